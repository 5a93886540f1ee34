package com.miretra.templates;

import com.miretra.core.kernel.RunParameters;

/**
 * A file template property is a kind of StringTemplateProperty that
 * contains a string file name with an empty default value.  The main
 * difference between this and a string template property is that a
 * file template property passes every value through
 * RunParameters.verifyPathSeparators.
 *
 */
public class FileTemplateProperty extends StringTemplateProperty
{
	/**
	 * Creates a new filen name template property with a null string name.
	 */
	public FileTemplateProperty()
	{
		// The value defaults to the empty string from the parent.
		super();
	}

	/**
	 * Creates a new file name template property with the specified string name
	 * and an empty string value.
	 * @param nm string name of new template property
	 */
	public FileTemplateProperty(String nm)
		throws IllegalArgumentException
	{
		super(nm);
	}

	/**
	 * Creates a new file name template property with the specified string name
	 * and string value.
	 * @param nm string name of new template property
	 * @param val string value of new template property
	 */
	public FileTemplateProperty(String nm, String val)
		throws IllegalArgumentException
	{
		// The parent constructor stores this value directly, so it is passed through
		// verifyPathSeparators here first.
		super(nm, RunParameters.verifyPathSeparators(val));
	}

	/**
	 * Sets the value of this file template property to the specified String object.
	 * @param val String value to set of this template property
	 */
	@Override
	public void setValue(String val)
	{
		// Every String value is normalized before the parent's null check and assignment.
		super.setValue(RunParameters.verifyPathSeparators(val));
	}

	/**
	 * Sets the value of this file template property to the specified object.
	 * @param val value to set of this template property
	 */
	@Override
	public void setValue(Object val)
	{
		// A non-String value is passed on unchanged, so the parent's type check rejects it.
		if (!skipChecks)
		{
			if (val instanceof String)
			{
				val = RunParameters.verifyPathSeparators((String) val);
			}
		}
		else
		{
			val = RunParameters.verifyPathSeparators((String) val);
		}
		super.setValue(val);
	}
}
