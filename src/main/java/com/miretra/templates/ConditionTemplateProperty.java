package com.miretra.templates;

import com.miretra.core.converter.Policies;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.text.ParseException;

/**
 * A condition template property is a kind of TemplateProperty that
 * contains the condition "true" by default.  This attribute is stored
 * internally as a String, and can be obtained as an NLTPConditionBase
 * object.
 * 
 */
public class ConditionTemplateProperty extends TemplateProperty
{
	/**
	 * Creates a new condition template property with a null string name and
	 * a "true" value.
	 */
	public ConditionTemplateProperty()
	{
		super();
		// The default condition is the text "true". It is not parsed until getCondition is called.
		value = "true";
	}

	/**
	 * Creates a new condition template property with the specified string name
	 * and a "true" value.
	 * 
	 * @param nm
	 *            string name of new template property
	 */
	public ConditionTemplateProperty(String nm)
			throws IllegalArgumentException
	{
		super(nm);
		value = "true";
	}

	/**
	 * Creates a new condition template property with the specified string name
	 * and string condition value.
	 * 
	 * @param nm
	 *            string name of new template property
	 * @param cnd
	 *            string condition value of new template property
	 */
	public ConditionTemplateProperty(String nm, String cnd)
			throws IllegalArgumentException, ParseException
	{
		super(nm);
		// A String argument selects setValue(String), which checks only for null. A malformed
		// condition is therefore stored as given, and its ParseException surfaces from
		// getCondition.
		setValue(cnd);
	}

	/**
	 * Sets the value of this condition template property to the specified String object.
	 * @param val String value to set of this template property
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
	 * Sets the value of this condition template property to the specified string condition.
	 * @param cnd string condition value to set of this condition value property
	 */
	public void setValue(String cnd)
	{
		// This overload is chosen for arguments typed String. It rejects null and does not parse
		// the text.
		if (cnd != null)
		{
			value = cnd;
		}
		else
		{
			throw new IllegalArgumentException("null value");
		}
	}

	/**
	 * Returns the string condition value of this condition template property.
	 * @return string value of this condition template property
	 */
	public String getValue()
	{
		return (String) value;
	}

	/**
	 * Returns a NLTPConditionBase condition value of this condition template property.
	 * @return NLTPConditionBase value of this condition template property
	 */
	public NLTPConditionBase getCondition(TemplatizedAgent agnt)
			throws ParseException
	{
		// A new Policies parses the stored text on every call. Nothing is cached, so each call
		// parses again and may throw ParseException.
		return new Policies().parseCondition(agnt, (String) value);
	}
}
