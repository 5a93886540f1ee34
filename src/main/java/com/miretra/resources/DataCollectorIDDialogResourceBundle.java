/*
 * Gives the English texts for the session selection dialog, covering user, administrator and
 * session labels, the new or previous session choices and the button captions, as key/value pairs
 * served by ListResourceBundle.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * DataCollectorIDDialogResourceBundle
 *
 * This class represents the DataCollectorIDDialogResourceBundle class
 * for the DataCollectorIDDialog.
 * It adds the localization capabilities to the DataCollectorIDDialog
 * classes.
 */
 
public class DataCollectorIDDialogResourceBundle extends ListResourceBundle {
    
    /**
     * Several label values end with a colon and no trailing space. DCIDD_CONTINUE spaces out its
     * dots as written.
     */
    private Object[][] dataCollectorIdDialogMessages = {
        {"DCIDD_USER_ID",				"User:"},
        {"DCIDD_RESUME_PREVIOUS_SESSION", 	"Previous Session"},
        {"DCIDD_BEGIN_NEW_SESSION",			"New Session"},
        {"DCIDD_SELECT_YOUR_USER_ID",		"Select Session"},
        {"DCIDD_CONTINUE",					"Next . . ."},
        {"DCIDD_TITLE",				"Session Selection"},
        {"DCIDD_SESSION_IDS", "Session ID's"},
        {"DCIDD_ADMINISTRATOR_ID", "Administrator:"},
        {"DCIDD_SESSION", "Session:"},
        {"DCIDD_DIALOG",				"Dialog"},
        {"DCIDD_CANCEL",				"Cancel"}
    };
    /**
     * Used by ListResourceBundle to build its key lookup on first access.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared field array without copying it.
        return dataCollectorIdDialogMessages;
    } 
}
