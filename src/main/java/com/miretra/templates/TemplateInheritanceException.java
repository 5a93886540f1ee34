package com.miretra.templates;

/**
 * TemplateInheritanceException is a template exception
 * related to inheritance.
 * 
 */

public class TemplateInheritanceException extends TemplateException
{
	/**
	 * creates a generic template inheritance exception
	 * 
	 * @param mess
	 *            the message associated with this exception
	 */
	public TemplateInheritanceException(String mess)
	{
		// Inheritance errors have no source position and always report position 0.
		super(mess, 0);
	}

	/**
	 * @return the exception's message
	 */
	public String toString()
	{
		// Only the message is returned, without the "Error ... at position" wrapper from the
		// parent.
		return getMessage();
	}
}
