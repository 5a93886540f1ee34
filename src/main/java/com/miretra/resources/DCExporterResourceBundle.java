/*
 * Holds the English batch file, directory and scenario file names plus the dialog texts used when
 * exporting the data collector, served by key through ListResourceBundle.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * DCExporterResourceBundle
 *
 * This class represents the DCExporterResourceBundle class for the DCExporter.
 * It adds the localization capabilities to the DCExporter class.
*/
 
public class DCExporterResourceBundle extends ListResourceBundle {
    
    /**
     * The directory values are bare names, some with spaces, and carry no path separators. In
     * DCE_DIALOG_MESSAGE_LINE_3 each \\ is one backslash, so the shown path reads miretra data
     * collection\DCT\properties\completion.txt. The compiler joins the three literals of
     * DCE_DIALOG_ERROR_MESSAGE into one string with two line breaks.
     */
    private Object[][] dcExporterMessages = {

	// The name of the batch file
        {"DCE_BATCH_FILENAME",			"DataCollector.bat"},
        {"DCE_APPLICATION_DIRECTORY_NAME",	"miretra data collection"},
        {"DCE_DIRECTORY_NAME",			"DCT"},
        {"DCE_PROPERTIES_DIRECTORY_NAME",	"properties"},
        {"DCE_RESOURCES_DIRECTORY_NAME",	"resources"},
        {"DCE_SCENARIOS_ATF_NAME",		"scenarios.scn"},
	{"DCE_DIALOG_MESSAGE_LINE_1",
     "Data Export Successful.  If necessary, please"},
     {"DCE_DIALOG_MESSAGE_LINE_3",
     "Edit file\n\"miretra data collection\\DCT\\properties\\completion.txt\" \n\nto update the message presented to respondents at \nthe end of a data collection session. "},
        {"DCE_DIALOG_ERROR_MESSAGE",
     "ERROR: Unable to preform export. \n" +
     "Please check the directory structure and ensure that the Data \n" +
     "Collection Tool is installed."},
        {"DCE_DIALOG_OK",			"OK"},
        {"DCE_DIALOG_TITLE",		"Export Data Collector"}
    };
    
    /**
     * Read by ListResourceBundle when it first looks up a key in this bundle.
     */
    @Override
    public Object[][] getContents() {
        // Returns the field array directly rather than a copy.
        return dcExporterMessages;
    } 
}
