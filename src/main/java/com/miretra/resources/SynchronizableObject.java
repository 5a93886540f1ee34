package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle class for synchronizing object definitions.
 */
public class SynchronizableObject extends ListResourceBundle {

	private Object[][] synchronizableObjectEntries =
	  {
		// followed by the path of the field
		{ "addedFieldDefinitionMessage", "Added field definition: " }
	};

	public Object[][] getContents()
	{
		return synchronizableObjectEntries;
	}
}
