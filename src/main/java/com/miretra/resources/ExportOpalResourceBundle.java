/*
 * Supplies the English texts for the export-to-OPAL dialog and its result message: field labels,
 * the browse button, folder and class-name validation errors, the overwrite warning and the
 * success, warning and failure outcomes. All are served by key through ListResourceBundle.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * This class represents the ResourceBundle class for the 
 * ExportOpalDialog and ExportOpalDialogPanel.
 */
 
public class ExportOpalResourceBundle extends ListResourceBundle {
    
    /**
     * The label values P_NAME, P_FOLDER and P_CPP_CLASS_NAME end with a colon and a trailing
     * space, so input placed right after them is not run together with the label. The comma after
     * the last row is allowed by Java array initializer syntax.
     */
    private Object[][] exportOpalMessages = {
        {"P_OK",			"OK"},
        {"P_CANCEL",			"Cancel"},
        {"P_TITLE",         "Export Opal"},
        {"P_NAME",         "Project Name: "},
        {"P_FOLDER",         "Output Folder: "},
        {"P_CPP_CLASS_NAME",         "C++ Classname: "},
        {"P_BROWSE",         "Browse"},
        {"P_OVERWRITE_WARNING",      "The project folder and destination opal file already exists. Are you sure you want to continue? (current opal file will be overwritten)"},
        {"P_NO_DIR_ERROR", "Please provide an output folder."},
        {"P_NO_SUCH_DIR_ERROR", "The specified folder does not exist."},
        {"P_INVALID_DIR_ERROR", "The specified folder is not a folder."},
        {"P_NO_CLASS_NAME_ERROR", "Please provide a class name." },
        {"P_INVALID_CLASS_NAME_ERROR", "The class name is not valid."},
        {"P_SUCCESS", "Success to export the agent network."},
        {"P_WARNING", "Some warnings are reported in exporting."},
        {"P_ERROR", "Fail to export the agent network."},
        {"P_TITLE_RESULT", "Export Result"},
        

    };
    
    /**
     * Read by ListResourceBundle when it first builds its key table.
     */
    @Override
    public Object[][] getContents() {
        // Gives back the array field itself rather than a copy.
        return exportOpalMessages;
    } 
}
