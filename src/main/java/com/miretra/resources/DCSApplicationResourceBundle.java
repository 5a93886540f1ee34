/*
 * Provides the English button labels, screen captions, prompts, error texts and icon path for the
 * data collection application as key/value pairs looked up by ListResourceBundle. Some values are
 * split into numbered parts whose line breaks and spacing only read correctly when the parts are
 * shown together with other text between them.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * DCSApplicationResourceBundle
 *
 * This class represents the DCSApplicationResourceBundle class for the DCS
 * It adds the localization capabilities to the DCSApplication class.
 */
 
public class DCSApplicationResourceBundle extends ListResourceBundle {
    
    /**
     * DCSA_PROGRAM_ARGUMENT_MUST_NAME is two literals joined at compile time into one message with
     * a line break. DCSA_RESPONSES_SAVED_FOR_FUTURE_1 ends with \n and _2 starts with \n, so
     * anything placed between them gets its own line. DCSA_PREPOSITIONAL_SEPARATOR is just "of",
     * with no spaces around it. Values containing \n show as multi-line text in the dialogs.
     */
    private Object[][] dcsApplicationMessages = {
        {"DCSA_BEGIN_DATA_COLLECTION",	"Begin Data Collection"},
        {"DCSA_NEXT",				"Next"},
        {"DCSA_BACK",				"Previous"},
        {"DCSA_HELP",				"Help?"},
        {"DCSA_OK",					"OK"},
        {"DCSA_CLOSE",				"Close"},
        {"DCSA_CANCEL",				"Cancel"},
        {"DCSA_SUSPEND",			"Suspend Session..."},
        {"DCSA_SUBMIT",				"Enter"},
        {"DCSA_HELP",       		"Help"},
        {"DCSA_ERROR",				"Error!"},
        {"DCSA_PROGRAM_ARGUMENT_MUST_NAME", "ERROR: Program argument must be the name of a valid\n" +
                                            "scenario file on local computer."},
        {"DCSA_FINISH",				"Finish"},
        {"DCSA_DIALOG",				"Dialog"},
        {"DCSA_USER_INPUT",			"Input:"},
        {"DCSA_INPUT_LOG",			"Input Log:"},
        {"DCSA_DESCRIPTION",		"Description:"},
        {"DCSA_PROMPT",				"PROMPT"},
        {"DCSA_START_SCREEN",		"Initial State:"},
        {"DCSA_NO_START_SCREEN",	"No initial state"},
        {"DCSA_END_SCREEN",			"Desired State:"},
        {"DCSA_NO_END_SCREEN",		"No desired state"},
	{"DCSA_NO_RESPONSES_NO_SAVED",
         "You have not entered any responses.  Nothing has been saved."},
	{"DCSA_RESPONSES_SAVED_FOR_FUTURE_1",
         "Your responses will be saved in file named\n"},
	{"DCSA_RESPONSES_SAVED_FOR_FUTURE_2",
         "\nfor future updating."},
	{"DCSA_INITIALIZATION_ERROR", "Initialization Error!"},
	{"DCSA_OK", "OK"}, 
    {"DCSA_ANONYMOUS", "Anonymous"}, 
	{"DCSA_AASAP_DATA_COLLECTION", "Data Collector"}, 
	{"DCSA_EXIT", "Exit"}, 
	{"DCSA_TITLE", "Data Collector"},
    {"DCSA_SCENARIO", "Scenario"},
    {"DCSA_PREPOSITIONAL_SEPARATOR", "of"},
    {"DCSA_DEFAULT_COMPLETION_TEXT", "Thank you for your participation. Please forward your responses\nto the appropriate party."},
    {"DCSA_SAVE_AS", "Save Results As"},
    {"DCSA_SESSION_RESULT", "Session Result"},
    {"DCSA_ASK_CANCEL_DLG_TITLE","Cancel Data Collection"},
    {"DCSA_PARSE_ERROR", "ERROR: Parsing error detected in the sample file.\nYou may not be using the correct sample file."},
    {"DCSA_ASK_CANCEL_DLG_TEXT", "Data Collection result for this session will not be saved,\npress OK to close and discard your changes."},
	{"DCSA_ICON_LOCATION", "/resources/data_collector.gif"}, 
	{"DCSA_FILE_NOT_FOUND", "ERROR: In accessing the requested file."}

    };
    /**
     * ListResourceBundle reads this once, when it builds its lookup table for this bundle.
     */
    @Override
    public Object[][] getContents() {
        // The array itself is returned; no copy is made.
        return dcsApplicationMessages;
    } 
}
