package com.miretra.resources;

import java.util.ListResourceBundle;

/***********************************************************************
 *	ListResourceBundle class for ReadOnlyDialog classes.
 *	This resource bundle contains the error message that appears within
 *	a dialog when a read only file attemps to be saved.  Note:  the name
 *	of the file is appended to this message.
 *
 ***********************************************************************/
public class ReadOnlyDialogResourceBundle extends ListResourceBundle
{
  /***********************************************************************
   * the list resource bundle
   ***********************************************************************/
  private Object[][] readOnlyDialogEntries =
  {
      { "ROD_MESSAGE", "ERROR:  Unable to save file.  \nFile mode is read only." },
      { "ROD_OK", "OK" },
      { "ROD_TITLE", "Error Saving File" },
      { "ROD_MESSAGE_2", "ERROR:  Unable to save case file.  \nFile mode is read only." }
  };

  /**
   * Keeps the protected access that ListResourceBundle declares, so outside callers read entries
   * through getString rather than this method. ROD_MESSAGE_2 is the case-file variant of
   * ROD_MESSAGE.
   */
  protected Object[][] getContents() {
    return readOnlyDialogEntries;
  }
}
