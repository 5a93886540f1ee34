package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle class for QuitDialog classes.
 * 
 */
public class QuitDialogResourceBundle extends ListResourceBundle {

	/**
	 * the list resource bundle
	 */
	private Object[][] quitDialogEntries =
	  {
		{ "QDRB_SAVE", "Save" },
		{ "QDRB_DISCARD", "Discard" },
		{ "QDRB_DIALOG", "Dialog" },
		{ "QDRB_THERE_UNSAVED_CHANGES", "There are unsaved changes." },
		{ "QDRB_CANCEL", "Cancel" },
		{ "QDRB_AWT_APPLICATION_EXIT", "AWT Application - Exit" },
		{ "QDRB_PRINT_FULL_SIZE_MULTIPLE_PAGES", "Print Full-Size on Multiple Pages" },
		{ "QDRB_FIT_SINGLE_PAGE", "Fit to Single Page" },
		{ "QDRB_PRINT", "Print..." },
		{ "QDRB_SELECT_PRINT_MODEL", "Select Print Mode" }
	};

		/**
	 * the method for retrieving the Object resource bundle
	 * @return the list resource bundle
	 */
	public Object[][] getContents()
	        {
		// Returns the table field itself. Besides the quit prompt, the table also holds the print
		// mode choices. Every key starts with "QDRB_".
		return quitDialogEntries;
	}
}
