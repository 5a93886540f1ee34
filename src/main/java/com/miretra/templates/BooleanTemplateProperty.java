package com.miretra.templates;

/**
 * A boolean template property is a kind of TemplateProperty that
 * contains a Java boolean primitive value (using the Boolean wrapper class)
 * with false as the default value.
 * 
 */

public class BooleanTemplateProperty extends TemplateProperty {
	/**
	 * Creates a new boolean template property with a null string name and a false value.
	 */
	public BooleanTemplateProperty() {
		super();
		// The default is false.
		this.value = (Boolean) Boolean.valueOf(false);
	}

	/**
	 * Creates a new boolean template property with the specified string name and a false value.
	 * @param nm string name of new template property
	 */
	public BooleanTemplateProperty(String nm)
		throws IllegalArgumentException
	{
		super(nm);
		this.value = (Boolean) Boolean.valueOf(false);
	}

	/**
	 * Creates a new boolean template property with the specified string name and Boolean value.
	 * @param nm string name of new template property
	 * @param val Boolean value of new template property
	 */
	public BooleanTemplateProperty(String nm, Boolean val)
		throws IllegalArgumentException
	{
		super(nm);
		if (!skipChecks)
		{
			if (val == null)
			{
				throw new IllegalArgumentException("null value");
			}
			this.value = val;
		}
	}

	/**
	 * Sets the value of this boolean template property to the specified Boolean object.
	 * @param val Boolean value to set of this template property
	 */
	@Override
	public void setValue(Object val)
		throws IllegalArgumentException
	{
		if (!skipChecks
			&& (val == null))
		{
			throw new IllegalArgumentException("null value");
		}
		// instanceof is false for null, so this check rejects null as well as values of other
		// types.
		if (!(val instanceof Boolean))
		{
			throw new IllegalArgumentException("wrong type");
		}
		this.value = val;
	}

	/**
	 * Sets the value of this boolean template property to the specified Boolean object.
	 * @param val Boolean value to set of this template property
	 */
	public void setValue(Boolean val)
		throws IllegalArgumentException
	{
		// This overload is chosen at compile time for arguments typed Boolean. Arguments typed
		// Object go to setValue(Object).
		if (val != null)
		{
			this.value = val;
		}
		else
		{
			throw new IllegalArgumentException("null value");
		}
	}

	/**
	 * Returns the value of this property as a boolean value.
	 * @return boolean value of this boolean template property
	 */
	public Boolean getValue()
	{
		// The cast holds because every assignment in this class stores a Boolean.
		return (Boolean) this.value;
	}
}
