package com.miretra.templates;

/**
 * An integer template property is a kind of TemplateProperty that
 * contains a Java integer primitive value (using the Integer wrapper class)
 * with 0 as the default value.
 * 
 */
public class IntegerTemplateProperty extends TemplateProperty
{
	/**
	 * Creates a new integer template property with a null string name and a 0
	 * value.
	 */
	public IntegerTemplateProperty()
	{
		super();
		// The default is 0.
		value = new Integer(0);
	}

	/**
	 * Creates a new integer template property with the specified string name and a
	 * 0 value.
	 * 
	 * @param nm
	 *            string name of new template property
	 */
	public IntegerTemplateProperty(String nm)
			throws IllegalArgumentException
	{
		super(nm);
		value = new Integer(0);
	}

	/**
	 * Creates a new integer template property with the specified string name and
	 * integer value.
	 * 
	 * @param nm
	 *            string name of new template property
	 * @param val
	 *            integer value of new template property
	 */
	public IntegerTemplateProperty(String nm, Integer val)
			throws IllegalArgumentException
	{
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
	 * Sets the value of this integer template property to the specified Integer object.
	 * 
	 * @param val
	 *            Integer value to set of this template property
	 */
	@Override
	public void setValue(Object val)
	{
		if (!skipChecks
			&& (val == null))
		{
			throw new IllegalArgumentException("null value");
		}
		// instanceof is false for null, so this check rejects null as well as values of other
		// types.
		if (!(val instanceof Integer))
		{
			throw new IllegalArgumentException("wrong type");
		}
		value = val;
	}

	/**
	 * Sets the value of this integer template property to the specified Integer
	 * object.
	 * 
	 * @param val
	 *            Integer value to set of this template property
	 */
	public void setValue(Integer val)
	{
		// This overload is chosen at compile time for arguments typed Integer. Arguments typed
		// Object go to setValue(Object).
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
	 * Returns the value of this property as an integer value.
	 * 
	 * @return integer value of this integer template property
	 */
	public Integer getValue()
	{
		// The cast holds because every assignment in this class stores an Integer.
		return (Integer) value;
	}
}
