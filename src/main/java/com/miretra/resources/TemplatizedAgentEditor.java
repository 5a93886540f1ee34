package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle class for the template parser and editor.
 */
public class TemplatizedAgentEditor extends ListResourceBundle {

	private Object[][] templatizedAgentEditorEntries =
	  {
		// {0} is the name of the inherited template
		{ "template.inheritanceErrorMsg", "Unable to inherit the template {0}" }
	};

	public Object[][] getContents()
	{
		return templatizedAgentEditorEntries;
	}
}
