/*
 * Supplies the texts, file names and resource paths for the interaction console window and its
 * save-comment tip, keyed with the WC_ prefix. Not every entry is display text. WC_NEWLINE holds a
 * line break, and WC_NOSHOW_FILENAME, WC_NOSHOW_LOCATION and WC_ICON_LOCATION hold a file name and
 * two resource paths.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * 
 * Resource bundle for class WindowConsoleIOMode
 * 
 */
public class WindowConsoleIOModeResourceBundle extends ListResourceBundle {

    /**
     * Static flags are shared by every instance and by all code in the JVM. enabled starts false
     * as the default boolean value, while bypassMode is set to false explicitly.
     */
    public static boolean enabled;
    public static boolean bypassMode = false;

    /**
     * WC_COMMENT_TIP is joined from several literals with + at compile time, giving one string of
     * seven lines separated by six \n. WC_MAX_TEXT_ERROR ends with "Text size: ", so a number
     * appended after it shows on the same line. The trailing comma in the WC_FORMATTER_LIST row is
     * allowed in an array initializer, so that row still has exactly two elements.
     */
    private Object[][] windowConsoleEntries = {
            { "WC_OK", "OK" },
            { "WC_APPLY", "Apply" },
            { "WC_CANCEL", "Cancel" },
            { "WC_CLEAR", "Clear" },
            { "WC_SAVE", "Save" },
            { "WC_ECHO_USER_INPUT_PROMPT", "Responding to input" },
            { "WC_CONTINUING_CHAIN_MESSAGE", "(continuing previous chain)" },
            { "WC_STARTING_NEW_CHAIN_MESSAGE", "(starting new chain)" },
            { "WC_UNKNOWN_INTERACTION_ERROR_MESSAGE","No interaction agent defined." },
            { "WC_NEWLINE", "\r\n" },

            // For UserInputExceptionDialog
            { "WC_TITLE", "Network Interaction" },

            { "WC_OUT_TITLE","Interactions: " },
            { "WC_USER_INPUT", "User Input: " },
            { "WC_COMMENTS", "Comments: " },
            { "WC_COMMENT_HINT", "Tip: Use comments to annotate unexpected interpretations." },
            { "WC_NO_COMMENT", "No comment to save." },
            { "WC_NO_INPUT", "There is no input to save\n" },
            { "WC_COMMENT_TIP_TITLE", "Network Interaction - Save tip" },

            // Interaction saving stuff
            { "WC_NO_INTERACTION_AGENT","No interaction agent found, Unable to process your input" },
            { "WC_COMMENT_TIP", "TIP: Use of this functionality requires that the \n" +
                        "\"User Logging\" property be set in the UserInputRecorder\n" +
                        "Agent.\n"+
                        "Additionally the UserInputRecorder agent must be\n" +
                        "connected to the Interaction agent. Please,\n" +
                        "verify such conditions are satisfied or comments\n"+
            			"will not be saved." },

            { "WC_CHKBOX_LABEL", "Check this box, if you don't want to see this message again." },
            { "WC_NOSHOW_FILENAME", "noshowdlg.txt" },
            { "WC_NOSHOW_LOCATION", "/properties/" },
            { "WC_ICON_LOCATION", "/resources/icon_interaction_console.gif" },
            { "WC_MAX_TEXT_ERROR", "Text length is bigger than maximum allowed:\nText size: " },
            { "WC_MAX_ALLOWED_LENGTH", "Maximum allowed: " },
            { "WC_FORMATTER_LIST", "Format Using: ", }
    };

    /**
     * Returns the table built by the field initializer; ListResourceBundle loads it into its
     * lookup map on first use.
     */
    public Object[][] getContents() {
        return windowConsoleEntries;
    }
}
