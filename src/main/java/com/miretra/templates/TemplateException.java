package com.miretra.templates;

/**
 * This is the base template exception class.
 * 
 */

public class TemplateException extends java.lang.Exception
{
	/**
	 * The position is whatever the thrower passes in. This class does not check it.
	 */
	protected int errorPosition;

	/**
	 * creates a generic template exception
	 * 
	 * @param mess
	 *            the message associated with this exception
	 */
	public TemplateException(String mess, int pos)
	{
		super(mess);
		errorPosition = pos;
	}

	public String toString()
	{
		// Example: "Error unexpected token at position 12".
		return "Error " + getMessage() + " at position " + errorPosition;
	}

	/**
	 * Get the position of the error
	 * 
	 * @return the position where the error occured
	 */
	public int getErrorPosition()
	{
		return errorPosition;
	}
}
