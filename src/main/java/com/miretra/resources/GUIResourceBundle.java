/*
 * Supplies the text, shortcut key codes, icon names and file names that the agent network GUI
 * looks up by key, in one static two-column table grouped by screen area (network manager, canvas,
 * data model, log view, XML editor, find/replace). Each row pairs a String key with its value.
 * Most values are Strings, but rows whose keys end in _HOTKEY hold Integer key codes from
 * KeyEvent. ListResourceBundle calls getContents to read the table and builds its key map from it,
 * and that map answers every getString or getObject call made on this bundle.
 */
package com.miretra.resources;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Agent Network Manager GUIs.
 */
public class GUIResourceBundle extends ListResourceBundle {
    /**
     * Static, so every instance of this bundle shares one table and getContents hands out that
     * same array each time. Keys must be distinct Strings, because ListResourceBundle loads the
     * rows into a map and a repeated key would keep only its later row. Some values expect a
     * caller to add text: ANC_NOWHOW_DIALOG_ERROR_MESSAGE ends in a space for an appended name.
     * NM_CONFIRM_SAVE_DIALOG_MESSAGE_1 ends, and _2 starts, with line breaks, so text placed
     * between them stands on its own line. XML_EDITOR_ERROR carries a {0} slot after its colon.
     */
    static private Object[][] guiContents = {
        // Network Manager
        {"NM_TITLE", "Agent Network Development Environment"},
        {"NM_MESSAGES", "Messages"},
        {"NM_AGENTS","Agents"},
        {"NM_FILE_MENU_TITLE", "File"},
        {"NM_MERGE_MENU", "Merge Network..."},
        {"NM_DEPLOY_MENU", "Save As Binary..."},
        {"NM_RECENT_OPALS_MENU", "Recent OPALs"},
        {"NM_CLOSE_MENU", "Close ANDE"},
        {"NM_PRINT_MENU", "Print Network..."},
        {"NM_PRINT_MENU_HOTKEY", new Integer(KeyEvent.VK_P)},
        {"NM_PRINT_AGENTS_MENU", "Print Selected Agents' Code..."},
        {"NM_NETWORK_TO_DTD_MENU", "Network To DTD"},
        {"NM_APPLY_AGENT_TEMPLATE_MENU", "Apply Agent Template"},
        {"NM_ALIGN_HORIZONTALLY_MENU", "Align Horizontally"},
        {"NM_ALIGN_VERTICALLY_MENU", "Align Vertically"},
        {"NM_ADJUST_AGENT_LOCATION_MENU", "Adjust Agent Location"},
        {"NM_VIEW_MENU", "View"},
        {"NM_CLAIM_VIEW_MENU", "Claim Viewer..."},
        {"NM_CLAIM_VIEW_MENU_HOTKEY", new Integer(KeyEvent.VK_L)},
        {"NM_FIND_REPLACE_MENU", "Find/Replace..."},
        {"NM_FIND_REPLACE_MENU_HOTKEY", new Integer(KeyEvent.VK_F)},
        {"NM_FIND_MENU", "Find in agents..."},
        {"NM_FIND_MENU_HOTKEY", new Integer(KeyEvent.VK_G)},
        {"NM_DOMAIN_MENU", "Domain"},
        {"NM_DOMAIN_MENU_HOTKEY", new Integer(KeyEvent.VK_D)},
        {"NM_REPLACE_TEMPLATE_MENU","Manage Templates"},
        {"NM_REPLACE_TEMPLATE_MENU_HOTKEY", new Integer(KeyEvent.VK_R)},
        {"NM_INTERACTION_MENU", "Interaction"},
        {"NM_INTERACT_MENU", "Interaction Console..."},
        {"NM_SETTINGS_MENU", "Settings"},
        {"NM_DEBUGGING_ENABLED_MENU", "Debugging"},
        {"NM_VISUAL_TRACING_ENABLED_MENU", "Visual Tracing"},
        {"NM_INTERACT_MENU_HOTKEY", new Integer(KeyEvent.VK_I)},
        {"NM_SET_IO_MODE_MENU", "Set Window Console IO Mode..."},
        {"NM_SAVE_AS_PROMPT", "Save As"},
        {"NM_SAVE_AS_TITLE", "Save As Warning"},
        {"NM_SAVE_AS_WARNING", "Saving an OPAL file in a different directory can result in errors\n"
        + " because agents are unable to find resources via relative paths.\n"
        + "Do you wish to continue?"},
        {"NM_OPEN_PROMPT", "Open"},
        {"NM_MERGE_PROMPT", "Merge Network"},
        {"NM_DEPLOY_PROMPT", "Save As Binary"},
        {"NM_USER_INPUT_TITLE", "input"},
        {"NM_LOAD_ERROR", "ERROR: In loading OPAL file"},
        {"NM_MERGE_ERROR", "ERROR: In merging networks"},
        {"NM_ICON_NAME", "network_manager.gif"},
        {"NM_CONFIRM_DELETE_TITLE", "Confirm"},
        {"NM_CONFIRM_DELETE_MESSAGE_LINE_1", "WARNING:  Deleting an agent or message permanently erases \ndata."},
        {"NM_CONFIRM_DELETE_MESSAGE_LINE_2", "Do you want to delete selected element(s)?"},
        {"NM_CONFIRM_DELETE_BUTTON_1", "OK"},            
        {"NM_OK", "OK"},
        {"NM_CONFIRM_DELETE_BUTTON_2", "Cancel"},
        {"NM_NAVIGATOR", "Navigator:"},
        {"NM_INVALID_FILENAME_DIALOG_TITLE", "Error Message"},
        {"NM_INVALID_FILENAME_DIALOG_MESSAGE", "ERROR: Invalid Path or Directory Name. \n\nPlease re-enter a valid destination."},
        {"NM_INVALID_FILENAME_DIALOG_OK", "OK"},
        {"NM_CONFIRM_SAVE_DIALOG_TITLE","Confirm Save"},
        {"NM_CONFIRM_SAVE_DIALOG_MESSAGE_1", "WARNING: File already exits.\n"},
        {"NM_CONFIRM_SAVE_DIALOG_MESSAGE_2", "\n\nOverwrite?"},
        {"NM_CONFIRM_SAVE_DIALOG_OK","OK"},
        {"NM_CONFIRM_SAVE_DIALOG_CANCEL", "Cancel"},
        {"NM_PRINT_ON_MULTIPLE_PAGES_TITLE", "Acme Network"},
        {"NM_PRINT_ON_MULTIPLE_PAGES_PAGE_NUMBER", "Page Number:"},
        {"NM_PRINT_ON_MULTIPLE_PAGES_FONT","TimesRoman"},
        {"NM_ERROR_CLOSING_DIALOG_TITLE", "Close"},
        {"NM_ERROR_CLOSING_DIALOG_MESSAGE", "Cannot close Network Manager while Network Tester is active."},
        {"NM_ERROR_CLOSING_DIALOG_OK", "OK"},
        {"NM_AGENT_NETWORK_TITLE", "Agent Network"},
        {"NM_COPY_NETWORK_IMAGE", "Copy Network Image to Clipboard"},
        {"NM_CLEAR_ERRORVIEW_MENU", "Clear log view"},
        
        // Agent Network Canvas
        {"ANC_NOSHOW_FILENAME", "noshowcanvassizing.txt"},
        {"ANC_NOSHOW_DIALOG_TITLE", "Memory Warning"},
        {"ANC_NOSHOW_DIALOG_MESSAGE", "WARNING: Beware of memory limitations. \n\n"
        + "It is possible for memory limitations to cause display problems.\n"
        + "Memory can be conserved by moving the agents closer together."},
        {"ANC_NOSHOW_DIALOG_CHECKBOX_LABEL", "Do not show this message again."},
        {"ANC_NOSHOW_DIALOG_BUTTON_LABEL", "OK"},
        {"ANC_NOWHOW_DIALOG_ERROR_MESSAGE", "AgentNetworkCanvas: Could not create "},
        {"ANC_ARE_YOU_SURE", "Confirmation needed!"},
        {"ANC_DELETE_AGENT_CONFIRMATION", "Are you sure you want to delete these agent(s) from the network?" },
        {"ANC_DELETE_MESSAGE_CONFIRMATION", "Are you sure you want to delete the selected message?" },
        {"ANC_OPEN_AGENT_EDITOR_POPUP", "Open agent editor"},
        {"ANC_COPY_WANRING" , "Any external files associated with Agents (eg synonyms files)\nare not copied. Do you wish to continue?"},
        {"ANC_COLLAPSE_POPUP", "Collapse"},
        {"ANC_EXPAND_POPUP", "Expand"},
        {"ANC_INVISIBLE_POPUP", "Invisible"},
        {"ANC_VISIBLE_POPUP", "Visible"},
        {"ANC_NEW_AGENT_POPUP", "New agent"},
        {"ANC_LOAD_COMPONENT_POPUP", "Load component network"},
        {"ANC_FIND_AGENT_POPUP", "Find agent"},
        {"ANC_OPEN_MESSAGE_EDITOR_POPUP", "Open message editor"},
        {"ANC_SHOW_CLAIMVIEW_POPUP", "Show claim view"},
        {"ANC_COPY_POPUP", "Copy"},
        {"ANC_CUT_POPUP", "Cut"},
        {"ANC_EDIT_COMPONENT", "Edit component network"},
        {"ANC_MAKE_TOP_AGENT", "Set As Top Agent"},
        {"ANC_SUBSUME_COMPONENT", "Subsume component network"},
        {"ANC_CREATE_COMPONENT", "Create component network"},
        {"ANC_SUBSUME_ARE_YOU_SURE", "Are you sure you want to subsume this component network?\n" 
            + "This action will overwrite any files with the same name\n in the current opal file directory."},
        {"ANC_SUBSUME_TITLE", "Subsume Component Network Agent"},
        {"ANC_COPY_COMPONENT", "Component Network Agents cannot be copied, they must be loaded directly.\n Do you want to continue?"},
        {"ANC_COPY_COMPONENT_TITLE", "Component Network Agent"},
        {"ANC_CREATE_COMPONENT_ERROR" , "Component networks must be created from at least two agents."},
        {"ANC_CREATE_COMPONENT_TITLE" , "Create Component Network Agent"},
        {"ANC_PASTE_POPUP", "Paste"},
        {"ANC_DELETE_POPUP", "Delete"},
        {"ANC_RENAME_POPUP", "Rename"},
        {"ANC_APPLY_TEMPLATE_POPUP", "Apply Template"},
        {"ANC_ADJUST_AGENT_LOCATION_MENU", "Adjust Agent Location"},
        // Agent Data Model
        {"ADM_COPY_OF_SUFFIX", "_copy_"},
        {"ADM_UNDEFINED_OPAL_FILENAME", "Undefined OPAL File"},
        {"ADM_NON_TEMPLATIZED_AGENTS", "Non-Templatized Agents"},
        {"ADM_NON_TEMPLATIZED_AGENT_LIST_MESSAGE", "Following agents are non-templatized agents-"},
        {"ADM_NON_TEMPLATIZED_AGENT_MESSAGE", "We cannot apply templates to non-templatized agents.\n" 
         + "Apply templates on all the selected templatized agents?"},
        // Print on a Single Page
        {"SPNP_PRINT_ON_SINGLE_PAGE_TITLE", "Acme Network"},
        
        // ERROR VIEW
        { "NM_ERRORVIEW_SUB_MENU", "Logs" },
        { "NM_DISPLAY_LOGFILE_MENU", "Open log file" },
        { "NM_FILTER_ERRORVIEW_MENU", "Filter log view" },
        {"SEVERITY_FATAL_ICON_NAME", "Red16x16.gif"},
        {"SEVERITY_ERROR_ICON_NAME", "Red16x16.gif"},
        {"SEVERITY_WARNING_ICON_NAME", "Yellow16x16.gif"},
        {"SEVERITY_DEBUG_ICON_NAME", "Green16x16.gif"},
        {"SEVERITY_INFO_ICON_NAME", "Grey16x16.gif"},
        {"NM_ERRORVIEW_TAB", "Log view"}, 
        { "NM_ERRORVIEW_CHOOSE_TOPIC_DIALOG_MESSAGE", "Please choose severity levels to display in Log view." },
        { "NM_ERRORVIEW_CHOOSE_TOPIC_DIALOG_TITLE", "Choose Severity Levels" },
        { "NM_ERRORVIEW_SEVERITY_LEVELS_INFO", "Information"},
        { "NM_ERRORVIEW_SEVERITY_LEVELS_WARNING", "Warning"},
        { "NM_ERRORVIEW_SEVERITY_LEVELS_DEBUG", "Debug" },
        { "NM_ERRORVIEW_SEVERITY_LEVELS_ERROR", "Error" },
        { "NM_ERRORVIEW_SEVERITY_LEVELS_FATAL", "Fatal" },
        
        // XML Editor Dialog 
        {"XML_EDITOR_TITLE", "Agent Network Defaults Editor"},
        {"XML_EDITOR_SAVE", "Save"},
        {"XML_EDITOR_CANCEL", "Cancel"},
        {"XML_EDITOR_RELOAD", "Restore Defaults"},
        {"XML_EDITOR_ERROR", "Unable to parse the XML document:\n{0}"},
        
        // Find/Replace Dialog
        {"FR_FIND_REPLACE_TITLE"," Find/Replace"},
        {"FR_FIND_ICON_LOCATION", "/resources/find.gif"},
        {"FR_FIND_NEXT","Find Next"},
        {"FR_REPLACE","Replace"},
        {"FR_REPLACE_ALL","Replace All"},
        {"FR_CANCEL","Cancel"},
        {"FR_FIND_TEXT", "Find Text:"},
        {"FR_REPLACE_WITH", "Replace With:"},
        {"FR_MATCH_CASE", "Match Case"},
        {"FR_WHOLE_WORD", "Whole word"},
        {"FR_REG_EXP", "Reg Exp"},
        {"FR_START_FROM_TOP", "Start from top"},
    };

    /**
     * ListResourceBundle calls this when it first needs its key map, not on every lookup. A caller
     * fetching a _HOTKEY entry must use getObject and cast the result to Integer. getString casts
     * the value to String, so it throws ClassCastException for these Integer rows, while text keys
     * work with either method. For a key absent from the table, getString and getObject fall back
     * to any parent bundle and, failing that, throw MissingResourceException.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy. A row changed through this reference
        // alters the table that every later-loading instance reads. A bundle whose map is already
        // built keeps the values it loaded.
        return guiContents;
    }
}
