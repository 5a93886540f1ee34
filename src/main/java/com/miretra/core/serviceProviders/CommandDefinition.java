/*
 * An entity definition that also holds a list of object definitions, exposed to the
 * property-editing framework as an extra "Objects" property next to the inherited path. toString
 * prints each object on its own line.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.converter.ListPropertyEditInfo;
import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.converter.PropertyAccessInfo;
import com.miretra.core.converter.PropertyEditInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommandDefinition extends EntityDefinition {

	/**
	 * Starts empty; setObjects replaces the list reference.
	 */
	protected List objects = new ArrayList();
	
	// PROPERTIES
	/** List of ObjectDefinition */
	public static final String OBJECTS_PROPERTY = "Objects";
	/**
	 * Describes an editable list whose elements are edited as ObjectDefinition values.
	 */
	public static final PropertyEditInfo OBJECTS_EDIT_INFO = new ListPropertyEditInfo(
												true, ObjectIntrospector.getClassPropertyAccessInfo(ObjectDefinition.class, CommandDefinition.OBJECTS_PROPERTY),
												new PropertyEditInfo(true, new PropertyAccessInfo("ObjectDefinition", ObjectDefinition.class)));

		
	@Override
	public Vector getPropertyNames()
	{
		// The parent builds a new Vector on each call, so adding here does not add the name more
		// than once across calls.
		Vector p = super.getPropertyNames();
		p.addElement(OBJECTS_PROPERTY);
		return p;
	}
	
	@Override
	public PropertyEditInfo getPropertyEditInfo(String property)
	{
		// Any other property gets the default edit info, just as in the parent.
		if (property.equals(OBJECTS_PROPERTY))
			return OBJECTS_EDIT_INFO;
		return PropertyEditInfo.generateDefaultEditInfo(this, property);		
	}		
	
	// PROPERTIES GETTER/SETTER
	public List getObjects() {
		return objects;
	}
	public void setObjects(List objects) {
		this.objects = objects;
	}
		
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Each object is followed by a newline; an empty list gives an empty string.
		for (int i = 0; i < objects.size(); i++) {
			result.append( objects.get(i).toString() );
			result.append("\n");
		}
		return result.toString();
	}

}
