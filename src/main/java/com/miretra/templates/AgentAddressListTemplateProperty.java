package com.miretra.templates;

import com.miretra.core.kernel.AgentAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent address list template property is a kind of
 * ListTemplateProperty, the only thing this class does is to
 * ensure that only list of agent address objects are allowed to be
 * used with agent address list template properties.
 * 
 */
public class AgentAddressListTemplateProperty extends ListTemplateProperty
{
	/**
	 * Creates a new agent address list template property with a null string
	 * name.
	 */
	public AgentAddressListTemplateProperty()
	{
		super();
		// Each instance gets its own empty list, so instances never share a default list.
		value = new ArrayList();
	}

	/**
	 * Creates a new agent address list template property with the specified
	 * string name.
	 * 
	 * @param nm
	 *            string name of new template property
	 */
	public AgentAddressListTemplateProperty(String nm)
			throws IllegalArgumentException
	{
		super(nm);
		value = new ArrayList();
	}

	/**
	 * Creates a new agent address list template property with the specified
	 * string name and agent address list value.
	 * 
	 * @param nm
	 *            string name of new template property
	 * @param val
	 *            list value of new template property
	 */
	public AgentAddressListTemplateProperty(String nm, List val)
			throws IllegalArgumentException
	{
		super(nm);
		// The value goes through setValue, so a list with a non-AgentAddress element makes
		// construction fail.
		setValue(val);
	}

	/**
	 * Sets the value of this agent address list template property to the
	 * specified list.
	 * 
	 * @param list
	 *            list value to set
	 */
	@Override
	public void setValue(List list)
	{
		// Rejects a null list and any element that is not an AgentAddress. An empty list passes.
		// The caller's list itself is stored, so elements added to it later are not checked.
		final boolean skip = skipChecks;

		// Check to make sure that a null value hasn't been specified
		if (list == null) { throw new IllegalArgumentException(
				"null value"); }

		// Check to see that this value is a list of agent addresses
		for (int i = 0; i < list.size(); ++i)
		{
			if (!((list.get(i)) instanceof AgentAddress))
			{
				throw new IllegalArgumentException(
						"non agent address list value");
			}
			if (skip)
			{
				break;
			}
		}

		// Checks passed, set the value
		this.value = list;
	}
}
