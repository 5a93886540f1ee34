/*
 * Supplies the English labels, menu items, status and error messages, file extensions and an icon
 * path for the corpus processor screens as a fixed table of key/value pairs. ListResourceBundle
 * reads the table through getContents and answers getString or getObject lookups by key, so the UI
 * code depends only on these keys staying the same. Several values are sentence fragments with
 * spaces or line breaks kept at their ends so they can be joined with counts or file names when
 * shown.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * This class represents the ResourceBundle class
 * for the CorpusProcessor and CorpusProcessorPanel
 */
 
public class CorpusProcessorResourceBundle extends ListResourceBundle {
    
    /**
     * Each row is a two-element array of a String key and its String value, the shape
     * ListResourceBundle expects; a non-String key fails with a ClassCastException.
     * CP_OUT_OF_TOTAL keeps a space at both ends, so "3", " out of total of " and "4" join as "3
     * out of total of 4". The extension values "smp" and "opal" carry no leading dot.
     * CP_CONFIRM_SAVE_DIALOG_MESSAGE_1 ends and MESSAGE_2 starts with line breaks, so text placed
     * between them stands on its own line.
     */
    private Object[][] corpusProcessorMessages = {
        {"CP_ALL_FUNCTIONAL_POINTS", "All"},
        {"CP_SELECTED_FUNCTIONAL_POINT", "Selected Functional Points"},
        {"CP_SELECTED_CASE", "Selected Sample"},
        {"CP_PROCESS_CASES", "Process"},
        {"CP_DIALOG", "Dialog"},
        {"CP_READY", "Ready"},
        {"CP_STATUS", "Status:"},
        {"CP_FAILED_CASES_ONLY", "Failed Samples Only"},
        {"CP_INPUT", "Input:"},
        {"CP_ACTUAL_OUTPUT", "Actual Output:"},
        {"CP_EXPECTED_OUTPUT", "Expected Output:"},
        {"CP_CASE_FILE", "Sample File :"},
        {"CP_NETWORK_FILE", "OPAL File :"},
        {"CP_SET_EXPECTED_ACTUAL", "Set Expected to Actual"},
        {"CP_NEW_CASE", "New Sample"},
        {"CP_SAVE_CASE", "Save Sample"},
        {"CP_REMOVE_CASE", "Remove Sample"},
        {"CP_FUNCTIONAL_POINT", "Functional Point:"},
        {"CP_FUNCTIONAL_POINT_FILTER", "Functional Point Filter:"},
        {"CP_MIRETRA_NETWORK_TESTER", "Test ONE"},
        {"CP_SET_CASE_FILE_TEST", "Set Sample File to Test..."},
        {"CP_SET_OPAL_FILE_TEST", "Set OPAL File to Test..."},
        {"CP_RECENT_SMPS", "Recent Samples"},
        {"CP_RECENT_OPALS", "Recent OPALs"},
        {"CP_NEW", "New"},
        {"CP_SAVE", "Save"},
        {"CP_SAVE_AS", "Save As..."},
        {"CP_SAVE_WITHOUT_TEST_RESULTS", "Save Without Test Results"},
        {"CP_SET_FORMATTER", "Set Formatter..."},
        {"CP_PRINT", "Print Summarized Results..."},
        {"CP_DETAILED_PRINT", "Print Detailed Results..."},
        {"CP_CLOSE_NETWORK_TESTER", "Close Network Tester"},
        {"CP_CONFIRM_CASE_REMOVAL", "Confirm"},
        {"CP_CONFIRM_CASE_REMOVAL_MESSAGE", "WARNING: Deleting a sample erases all data permanently. \n\nDo you want to delete selected sample?"},
        {"CP_CONFIRM_CASE_REMOVAL_OK", "OK"},
        {"CP_CONFIRM_CASE_REMOVAL_CANCEL", "Cancel"},
        {"CP_STOP", "Stop..."},
        {"CP_LOADING_AGENT_NETWORK", "Loading Agent Network..."},
        {"CP_INVALID_OPAL_FILES", "Invalid OPAL files (check location)"},
        {"CP_PROCESSING_CASE_CORPUS", "Processing sample corpus..."},
        {"CP_COULD_NOT_LOCATE_INTERACTION_AGENT", "Could not locate Interaction Agent."},
        {"CP_PROCESSING_CASE_CORPUS", "Processing sample corpus...done with "},
        {"CP_OUT_OF_TOTAL", " out of total of "},
        {"CP_SAMPLE_FILE_EXTENSION", "smp"},
        {"CP_OPAL_FILE_EXTENSION", "opal"},
        {"CP_PERCENT_PASSED", "% passed"},
        {"CP_ON_PREVIOUS_RUN", " (on previously saved run)"},
        {"CP_STATUS", "Status:"},
        {"CP_ERROR", "Error:"},
        {"CP_READY", "Ready"},
        {"CP_INVALID_CASE_FILE", "Invalid sample file "},
        {"CP_INVALID_SAMPLE_FILE", "Invalid sample file "},
        {"CP_PRINT_HEADER", "Summary of Results"},
        {"CP_DETAILED_PRINT_HEADER", "Summary"},
        {"CP_DETAILED_PRINT_INPUTLIST_TITLE", "Input List"},
        {"CP_DETAILED_PRINT_DETAIL_TITLE", "Detail"},
        {"CP_DETAILED_PRINT_ACTUAL_OUTPUT", "Actual Result:"},
        {"CP_DETAILED_PRINT_EXPECTED_OUTPUT", "Expected Result:"},
        {"CP_PRINT_AGENT_TITLE", "Agent Network"},
        {"CP_PRINT_FILE_SIZE_INCREMENT", "bytes"},
        {"CP_PRINT_CASE_TITLE", "Sample Network"},
        {"CP_PRINT_TOTAL_CASES_TITLE", "Total Samples"},
        {"CP_PRINT_SUCCESS_RATE_TITLE", "Success Rate"},
        {"CP_PRINT_FUNCTIONAL_POINTS_TITLE", "Functional Point Success Rates"},
        {"CP_PRINT_CASE_MODIFIER", "sample"},
        {"CP_PRINT_CASES_MODIFIER", "samples"},
        {"CP_SAVE_AS_PROMPT", "Select File To Save Results In"},
        {"CP_ICON_LOCATION", "/resources/icon_network_tester.gif"},
	{"CP_SELECT_PROCESSING_MODE", "Select Processing Mode"},
	{"CP_INVALID_DESTINATION_DIALOG_TITLE", "Error Message "},
	{"CP_INVALID_DESTINATION_DIALOG_MESSAGE", "Invalid Path or Directory Name. Please re-enter a valid destination."}, 
	{"CP_INVALID_DESTINATION_DIALOG_OK", "OK"},
	{"CP_CONFIRM_SAVE_DIALOG_TITLE", "Confirm Save"},
        {"CP_CONFIRM_SAVE_DIALOG_MESSAGE_1","WARNING: File already exits.\n"},
        {"CP_CONFIRM_SAVE_DIALOG_MESSAGE_2","\n\nOverwrite?"},
	{"CP_CONFIRM_SAVE_DIALOG_OK", "OK"}, 
	{"CP_CONFIRM_SAVE_DIALOG_CANCEL", "Cancel"}

    };
    
    /**
     * ListResourceBundle calls this when it builds its lookup table on the first key lookup, not
     * on every getString call.
     */
    @Override
    public Object[][] getContents() {
        // Hands back the field itself, not a copy, so the bundle reads whatever the array holds at
        // that moment.
        return corpusProcessorMessages;
    } 
}
