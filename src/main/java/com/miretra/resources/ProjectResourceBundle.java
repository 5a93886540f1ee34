package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 *  Messages related to NewProjectDlg classes.
 * All keys are in capitals and are prepended with P_
 */
public class ProjectResourceBundle extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return projectEntries;
  }

  /**
   * Not every value is display text. P_NEW_PROJECT_ICON is a resource path and P_DEFAULT_FOLDER a
   * folder name, so a locale bundle that overrides them changes what gets used. LOCALE_TITLE has
   * no P_ prefix and must be looked up exactly as written.
   */
  private Object[][] projectEntries =
  { 		{ "P_NEW_PROJECT_ICON", "/resources/new_project.gif" },
			{ "P_OK", "OK" },
			{ "P_CANCEL", "Cancel" },
			{ "P_TITLE", "New Project" },
			{ "P_NAME", "Project Name: " },
			{ "P_FOLDER", "Projects Folder: " },
			{ "P_DEFAULT_FOLDER", "projects" },
			{ "P_PARENT_NETWORK", "Extends: " },
			{ "P_LOCALE", "Default Locale: " },
			{ "P_NATIVE_PROJECT", "Native Project: " },
			{ "P_BROWSE", "Browse" },
			{ "LOCALE_TITLE", "Set Network Locale" }, /* This string
			 * should be
			 * translated as
			 * "Set English
			 * Network Locale"
			 */
			{ "P_DIR_EXIST_WARNING", "The project folder already exists. Are you sure you want to continue? (some resources may be overwritten)" },
			{ "P_DIR_AND_FILE_EXIST_WARNING", "The project folder and destination opal file already exists. Are you sure you want to continue? (current opal file will be overwritten)" },
			{ "P_PARENT_NOT_EXISTS_ERROR", "Parent network does not exist!" }, // for PlatformProjectDlgAdapter subclasses
			{ "P_NO_PROJECT_NAME_ERROR", "Please provide a project name." } // for PlatformProjectDlgAdapter subclasses
  };

}
