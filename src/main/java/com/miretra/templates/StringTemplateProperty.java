package com.miretra.templates;

/**
 * A string template property is a kind of TemplateProperty that
 * contains a string value with the empty string as the default.
 * 
 */
public class StringTemplateProperty extends TemplateProperty
{
	/**
	 * Creates a new string template property with a null string name and an
	 * empty value.
	 */
	public StringTemplateProperty()
	{
		super();
		// The default is the empty string.
		value = "";
	}

	/**
	 * Creates a new string template property with the specified string name and an
	 * empty value.
	 * 
	 * @param nm
	 *            string name of new template property
	 */
	public StringTemplateProperty(String nm)
			throws IllegalArgumentException
	{
		super(nm);
		value = "";
	}

	/**
	 * Creates a new string template property with the specified string name and
	 * string value.
	 * 
	 * @param nm
	 *            string name of new template property
	 * @param val
	 *            string value of new template property
	 */
	public StringTemplateProperty(String nm, String val)
			throws IllegalArgumentException
	{
		// The value is assigned directly instead of through setValue, so a subclass override of
		// setValue is not applied to it.
		super(nm);
		if (!skipChecks)
		{
			if (val == null)
			{
				throw new IllegalArgumentException("null value");
			}
			value = val;
		}
	}

	/**
	 * Sets the value of this string template property to the specified String object.
	 * 
	 * @param val
	 *            String value to set of this template property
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
		// not a String.
		if (!(val instanceof String))
		{
			throw new IllegalArgumentException("wrong type");
		}
		value = val;
	}

	/**
	 * Sets the value of this string template property to the specified String
	 * object.
	 * 
	 * @param val
	 *            String value to set of this template property
	 */
	public void setValue(String val)
	{
		// This overload is chosen for arguments typed String. FileTemplateProperty overrides it.
		if (val != null)
		{
			value = val;
		}
		else
		{
			throw new IllegalArgumentException("null value");
		}
	}

	/**
	 * Returns the value of this property as a String value.
	 * 
	 * @return String value of this string template property
	 */
	public String getValue()
	{
		return (String) this.value;
	}
}
