package com.miretra.templates;

import java.util.ArrayList;
import java.util.List;

/**
 * A list template property is a kind of TemplateProperty that
 * contains a list, with an empty list as the default value.
 * 
 */
public class ListTemplateProperty extends TemplateProperty
{
	/**
	 * Creates a new list template property with a null string name.
	 */
	public ListTemplateProperty()
	{
		super();
		// Each instance gets its own empty list, so instances never share a default list.
		value = new ArrayList();
	}

	/**
	 * Creates a new list template property with the specified string name.
	 * 
	 * @param nm
	 *            string name of new template property
	 */
	public ListTemplateProperty(String nm)
			throws IllegalArgumentException
	{
		super(nm);
		value = new ArrayList();
	}

	/**
	 * Creates a new list template property with the specified string name and list
	 * value.
	 * 
	 * @param nm
	 *            string name of new template property
	 * @param val
	 *            list value of new template property
	 */
	public ListTemplateProperty(String nm, List val)
			throws IllegalArgumentException
	{
		super(nm);
		// The argument is typed List, so this call goes to setValue(List). That method is
		// overridden in AgentAddressListTemplateProperty, and the override runs here during
		// construction.
		setValue(val);
	}

	/**
	 * Sets the value of this list template property to the specified List object.
	 * 
	 * @param val
	 *            List value to set of this template property
	 */
	@Override
	public void setValue(Object val)
	{
		if (!skipChecks
			&& (val == null))
		{
			throw new IllegalArgumentException("null value");
		}
		// instanceof is false for null, so this check rejects null as well as any value that is
		// not a List.
		if (!(val instanceof List))
		{
			throw new IllegalArgumentException("wrong type");
		}
		this.value = val;
	}

	/**
	 * Sets the value of this list template property to the specified list.
	 * 
	 * @param val
	 *            list value to set
	 */
	public void setValue(List val)
	{
		if (val != null)
		{
			// The caller's list is stored without a copy, so later changes to it change this
			// property's value.
			this.value = val;
		}
		else
		{
			throw new IllegalArgumentException("null value");
		}
	}

	/**
	 * Returns the value of this property as a list value.
	 * 
	 * @return list value of this list template property
	 */
	public List getValue()
	{
		return (List) this.value;
	}
}
