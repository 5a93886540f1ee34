/*
 * Edit information for a list-valued property: the inherited part describes the property itself,
 * and elementsEditInfo describes how each element is edited.
 */
package com.miretra.core.converter;

public class ListPropertyEditInfo extends PropertyEditInfo {
	
	private PropertyEditInfo elementsEditInfo;
	
	public ListPropertyEditInfo(boolean isParameter, PropertyAccessInfo propertyEditAccessInfo, PropertyEditInfo editInfo){
		super(isParameter,propertyEditAccessInfo);
		this.elementsEditInfo=editInfo;
	}

	public PropertyEditInfo getElementsEditInfo() {
		return elementsEditInfo;
	}

	public void setElementsEditInfo(PropertyEditInfo info) {
		elementsEditInfo = info;
	}

}
