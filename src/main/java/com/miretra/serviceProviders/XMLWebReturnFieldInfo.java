package com.miretra.serviceProviders;

import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;

import java.util.Vector;

/**
 * A field returned by an XML web service provider. OPAL files before 4.6.0.30 call its type
 * ObjectType.
 */
public class XMLWebReturnFieldInfo implements ObjectPropertiesInterface
{
	public final static String FIELD_TYPE_PROPERTY = "FieldType";

	private String fieldType = "";

	public String getFieldType()
	{
		return fieldType;
	}

	public void setFieldType(String fieldType)
	{
		this.fieldType = fieldType;
	}

	public Vector getPropertyNames()
	{
		Vector names = new Vector();
		names.addElement(FIELD_TYPE_PROPERTY);
		return names;
	}

	public PropertyEditInfo getPropertyEditInfo(String propertyName)
	{
		return PropertyEditInfo.generateDefaultEditInfo(this, propertyName);
	}
}
