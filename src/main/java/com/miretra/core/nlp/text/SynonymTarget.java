/*
 * Identifies what a synonym list belongs to: a lowercase id plus an optional value. When parsed
 * from text, "id(value)" splits at the parentheses, while text without '(' serves as the value
 * and, lowercased, as the id; equality and hashing use the id alone.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.converter.policyparser.ParseException;

import java.io.Serializable;

public class SynonymTarget implements Serializable
{
	String targetId;
	String targetValue;

	String original;

	public SynonymTarget(String targetId, String targetValue)
	{
		this.targetId = targetId.toLowerCase();
		this.targetValue = targetValue;
		this.original = null;
	}

	public SynonymTarget(String original) throws ParseException
	{
		this.original = original;
		int startPos = FileBasedSynonymTable.find(original, "(", 0);
		if (startPos == -1) {
			targetValue = original;
			targetValue = FileBasedSynonymTable.removeEscapeChars(targetValue).trim(); 
			targetId = targetValue.toLowerCase();
			return;
		}
		
		// A '(' without a later ')' is an error; text after ')' is dropped, e.g. "Car (Auto) x"
		// gives id "car" and value "Auto".
		int endPos = FileBasedSynonymTable.find(original, ")", startPos);
		if (endPos == -1)
			throw new ParseException("Expected ')' in: " + original);

		targetId = original.substring(0, startPos);
		targetId = FileBasedSynonymTable.removeEscapeChars(targetId).trim(); 
		targetId = targetId.toLowerCase();
		targetValue = original.substring(startPos + 1, endPos);
		targetValue = FileBasedSynonymTable.removeEscapeChars(targetValue).trim(); 
	}

	/**
	 * Parsed targets echo their source text; built ones render as id(value), or just id when the
	 * value is null.
	 */
	public String toString() {
		if (original != null)
			return original;

		StringBuffer buff = new StringBuffer();
		buff.append(targetId);
		if (targetValue != null)
		{
			buff.append("(").append(targetValue).append(")");
		}
		return buff.toString();
	}

	/**
	 * Accepts another target or a plain String, comparing ids ignoring case.
	 */
	public boolean equals(Object target)
	{
		if (target instanceof SynonymTarget) {
			if (targetId.equalsIgnoreCase(((SynonymTarget)target).targetId))
				return true;
		}
		if (target instanceof String) {
			if (targetId.equalsIgnoreCase((String)target))
				return true;
		}

		return false;
	}

	public String getTargetID()
	{
		return targetId;
	}

	public String getTargetValue()
	{
		return targetValue;
	}

	/**
	 * Both constructors store the id lowercase, so targets differing only in case hash alike.
	 */
	public int hashCode()
	{
		return targetId.hashCode();
	}

}
