package com.miretra.templates;

import java.io.Serializable;

/**
 * A named value declared by a template. A templatized agent holds one per declared property, and
 * the template's policies refer to it as <code>this.name</code>. The subclasses fix the value
 * type; the value is saved to OPAL through the subclasses' getValue/setValue pair.
 */
public abstract class TemplateProperty implements Serializable
{
	/** one of the code's own flags: when set, the subclasses skip their value checks */
	static boolean skipChecks = false;

	protected String name;

	protected Object value;

	/** a constant property takes its value from the template, not from the agent */
	protected boolean constant = false;

	protected TemplateProperty()
	{
	}

	protected TemplateProperty(String name) throws IllegalArgumentException
	{
		setName(name);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name) throws IllegalArgumentException
	{
		if (name == null)
			throw new IllegalArgumentException("null name");
		this.name = name;
	}

	public boolean getConstant()
	{
		return constant;
	}

	public void setConstant(boolean constant)
	{
		this.constant = constant;
	}

	public abstract void setValue(Object value);

	/**
	 * Equal when of the same class with the same name and value.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		TemplateProperty p = (TemplateProperty)o;
		return (name == null ? p.name == null : name.equals(p.name))
			&& (value == null ? p.value == null : value.equals(p.value));
	}

	@Override
	public int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString()
	{
		return name + " = " + value;
	}
}
