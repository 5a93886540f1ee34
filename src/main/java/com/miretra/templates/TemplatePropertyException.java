package com.miretra.templates;

/**
 * A template property that cannot be declared, found or used.
 */
public class TemplatePropertyException extends TemplateException
{
	protected String propertyName;

	public TemplatePropertyException(String message, int position, String propertyName)
	{
		super(message, position);
		this.propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	@Override
	public String toString()
	{
		// Example: "Error Undeclared property 'color' at position 12".
		return "Error " + getMessage() + " '" + propertyName + "' at position " + errorPosition;
	}
}
