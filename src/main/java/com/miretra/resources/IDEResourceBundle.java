/*
 * Supplies menu labels, shortcut key codes, about-dialog text and help document file paths for the
 * IDE by key, as rows of an instance table that getContents hands to ListResourceBundle. Rows
 * whose keys end in _HOTKEY hold Integer key codes and must be read with getObject, while the rest
 * are Strings. Building an instance also has a side effect: when
 * WindowConsoleIOModeResourceBundle.enabled is true, the constructor flips
 * ActuationBase.countLiteCode. That shared flag therefore depends on how many instances get
 * created.
 */
package com.miretra.resources;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * ResourceBundle for the IDE (Agent Network Manager).
 */
public class IDEResourceBundle extends ListResourceBundle {

        /**
         * An instance field, so each construction builds a fresh array. Each _HOTKEY value goes
         * with the _MENU text of the same prefix, for example IDE_NEW_MENU_HOTKEY with
         * IDE_NEW_MENU. Some key codes repeat across rows: VK_C serves both IDE_COPY_MENU_HOTKEY
         * and IDE_COLLAPSE_MENU_HOTKEY, and VK_E serves IDE_EDIT_NETWORK_DEFAULTS_MENU_HOTKEY and
         * IDE_EXPAND_MENU_HOTKEY. The keys themselves stay distinct, since ListResourceBundle
         * keeps only the later row of a repeated key. Each _FILE_NAME row follows the _MENU row
         * whose label it goes with.
         */
        private Object[][] ideContents = {
	{"IDE_FILE_MENU_TITLE", "File"},
	{"IDE_NEW_MENU", "New"},
        {"IDE_NEW_OPAL_MENU", "Opal"},
        {"IDE_NEW_PROJECT_MENU", "Project"},
        {"IDE_NEW_MENU_HOTKEY", new Integer(KeyEvent.VK_N)},
	{"IDE_OPEN_MENU", "Open..."},
	{"IDE_OPEN_MENU_HOTKEY", new Integer(KeyEvent.VK_O)},
	{"IDE_SAVE_MENU", "Save"},
	{"IDE_SAVE_MENU_HOTKEY", new Integer(KeyEvent.VK_S)},
	{"IDE_SAVE_AS_MENU", "Save As..."},
	{"IDE_EXPORT_OPAL_MENU","Export..."},
	{"IDE_EXIT_MENU_HOTKEY", new Integer(KeyEvent.VK_X)},
	{"IDE_EDIT_MENU", "Edit"},
	{"IDE_COPY_MENU", "Copy"},
	{"IDE_COPY_MENU_HOTKEY", new Integer(KeyEvent.VK_C)},
	{"IDE_DELETE_MENU", "Delete"},
	{"IDE_DELETE_MENU_HOTKEY", new Integer(KeyEvent.VK_DELETE)},
	{"IDE_CUT_MENU", "Cut"},
	{"IDE_CUT_MENU_HOTKEY", new Integer(KeyEvent.VK_X)},
	{"IDE_PASTE_MENU", "Paste"},
	{"IDE_PASTE_MENU_HOTKEY", new Integer(KeyEvent.VK_V)},
	{"IDE_OPEN_AGENT_EDITOR_MENU", "Open agent editor"},
	{"IDE_OPEN_AGENT_EDITOR_MENU_HOTKEY", new Integer(KeyEvent.VK_SPACE)},
	{"IDE_OPEN_MESSAGE_EDITOR_MENU", "Open message editor"},
	{"IDE_OPEN_MESSAGE_EDITOR_MENU_HOTKEY", new Integer(KeyEvent.VK_M)},
	{"IDE_SET_LOCALE_MENU", "Set Locale"},
	{"IDE_SET_LOCALE_MENU_HOTKEY", new Integer(KeyEvent.VK_Y)},
	{"IDE_EXTEND_NETWORK_MENU", "Extend Network"},
	{"IDE_EXTEND_NETWORK_MENU_HOTKEY", new Integer(KeyEvent.VK_H)},
	{"IDE_EDIT_NETWORK_DEFAULTS_MENU", "Edit Network Defaults"},
	{"IDE_EDIT_NETWORK_DEFAULTS_MENU_HOTKEY", new Integer(KeyEvent.VK_E)},
	{"IDE_EDIT_EXPLANATION_MENU", "Edit Explanation"},
	{"IDE_EDIT_EXPLANATION_MENU_HOTKEY", new Integer(KeyEvent.VK_J)},
	{"IDE_EDIT_SQL_MENU", "Edit SQL"},
	{"IDE_EDIT_SQL_MENU_HOTKEY", new Integer(KeyEvent.VK_U)},
	{"IDE_SELECT_ALL_MENU", "Select All"},
	{"IDE_SELECT_ALL_MENU_HOTKEY", new Integer(KeyEvent.VK_A)},
	{"IDE_CLEAR_ALL_MENU", "Clear All"},
	{"IDE_CLEAR_ALL_MENU_HOTKEY", new Integer(KeyEvent.VK_L)},
	{"IDE_COLLAPSE_MENU", "Collapse"},
	{"IDE_COLLAPSE_MENU_HOTKEY", new Integer(KeyEvent.VK_C)},
	{"IDE_EXPAND_MENU", "Expand"},
	{"IDE_EXPAND_MENU_HOTKEY", new Integer(KeyEvent.VK_E)},
	{"IDE_INVISIBLE_MENU", "Make agent invisible"},
	{"IDE_INVISIBLE_MENU_HOTKEY", new Integer(KeyEvent.VK_I)},
	{"IDE_VISIBLE_MENU", "Make agent visible"},
	{"IDE_VISIBLE_MENU_HOTKEY", new Integer(KeyEvent.VK_V)},
	{"IDE_LOAD_COMPONENT_MENU", "Load Component Network"},
	{"IDE_LOAD_COMPONENT_MENU_HOTKEY", new Integer(KeyEvent.VK_W)},
	{"IDE_EDIT_COMPONENT_MENU", "Edit Component Network"},
	{"IDE_EDIT_COMPONENT_MENU_HOTKEY", new Integer(KeyEvent.VK_T)},
	{"IDE_SUBSUME_COMPONENT_MENU", "Subsume Component Network"},
	{"IDE_SUBSUME_COMPONENT_MENU_HOTKEY", new Integer(KeyEvent.VK_B)},
	{"IDE_CREATE_COMPONENT_MENU", "Create Component Network"},
	{"IDE_CREATE_COMPONENT_MENU_HOTKEY", new Integer(KeyEvent.VK_K)},
	{"IDE_SET_TOP_AGENT_MENU", "Set Top Agent"},
        {"IDE_SAVE_TITLE", "Save Agent Network"},
        {"IDE_SAVE_LIBRARY_COMPONENT", "You are attempting to save a library component.\n " 
         + "These changes will effect all agent networks that use this component.\n " 
         + "Are you sure you want to save these changes?"},
	{"IDE_SET_TOP_AGENT_MENU_HOTKEY", new Integer(KeyEvent.VK_Q)},
	{"IDE_HELP_MENU", "Help"},
        {"IDE_ABOUT_MENU", "About..."},
        {"IDE_CORPUS_MANAGEMENT_SUITE_MENU", "Corpus Management Suite"},
        {"IDE_SCENARIO_BUILDER_MENU", "Scenario Builder"},
        {"IDE_DATA_COLLECTOR_MENU", "Data Collector"},
        {"IDE_CORPUS_MANAGER_MENU", "Corpus Manager"},
        {"IDE_NETWORK_MANAGER_MENU", "Agent Network Development Environment"},
	{"IDE_NETWORK_TEST_MENU", "Agent Network Test Environment"},
	{"IDE_NETWORK_TESTER_MENU", "Test ONE"},
	{"IDE_NETWORK_TEST_SUITE_MENU", "Test SET"},
	{"IDE_APPLICATIONS_MENU", "Applications"},
        {"IDE_ABOUT_DIALOG_TITLE", "About Answers Anywhere Platform"},
        {"IDE_ABOUT_DIALOG_PROGRAM_NAME"," ANDE"},
        {"IDE_ABOUT_DIALOG_INFO_LINE_1", "\u00A9 2000-2001. For more information, visit our web"},
        {"IDE_ABOUT_DIALOG_INFO_LINE_2", "site at www.vendor.example"},
        {"IDE_ABOUT_DIALOG_INFO_LINE_3", "Build: "},
        {"IDE_ABOUT_DIALOG_OK", "OK"},
        {"IDE_QUIT_MENU", "Exit All Tools"},
	{"IDE_REGISTERED_TO", "This software is licensed to "},
	{"IDE_LICENSE_EXPIRY", "The license expires on "},


        { "IDE_CORPUS_GUIDE_MENU", "Corpus Management Guide "},
        { "IDE_CORPUS_GUIDE_FILE_NAME", "aaCorpus/CorpusGuide.pdf"},
        { "IDE_ANDE_GUIDE_MENU", "Agent Network Developer's Guide "},
        { "IDE_ANDE_GUIDE_FILE_NAME", "pdf/aa_agent_network_developers_guide_en5.pdf"},
        { "IDE_MIGRATION_DOC_MENU", "Migration to 2.7 "},
        { "IDE_MIGRATION_DOC_FILE_NAME", "aaMigration/2.5.4TO2.7.0.pdf"},
        { "IDE_TUTORIAL_MENU", "Answers Anywhere Getting Started "},
        { "IDE_TUTORIAL_FILE_NAME", "pdf/aa_getting_started_en5.pdf"},
        { "IDE_POLICY_REFERENCE_MENU", "Policy Reference "},
        { "IDE_POLICY_REFERENCE_FILE_NAME", "pdf/aa_policy_reference_en5.pdf"},
        { "IDE_EMBEDDED_TUTORIAL_MENU", "AANative Getting Started "},
        { "IDE_EMBEDDED_TUTORIAL_FILE_NAME", "pdf/aa_native_getting_started_en5.pdf"},
        { "IDE_EMBEDDED_REFERENCE_MENU", "AANative Policy Reference "},
        { "IDE_EMBEDDED_REFERENCE_FILE_NAME", "pdf/aa_native_policy_reference_en5.pdf"},
        { "IDE_AA_INTRODUCTION_MENU", "Introduction to Answers Anywhere "},
        { "IDE_AA_INTRODUCTION_FILE_NAME", "pdf/aa_introduction_en5.pdf"},
        { "IDE_HELP_CONTENTS_MENU", "Contents"},
        { "IDE_HELP_CONTENTS_FILE_NAME", "htmlhelp/answers_anywhere_en5.chm"},
        { "IDE_END_TO_END_EXAMPLE_MENU", "End to End Example"},
        { "IDE_END_TO_END_EXAMPLE_FILE_NAME", "pdf/aaaden5.pdf"},
        { "IDE_SDF_MENU", "Answers Anywhere Service Deployment Framework "},
        { "IDE_SDF_FILE_NAME", "pdf/aa_service_deployment_framework_en5.pdf"},
        { "IDE_WHATS_NEW_MENU", "Release Notes "},
        { "IDE_WHATS_NEW_FILE_NAME", "readme.txt"},
        { "IDE_LIBRARY_HELP_MENU", "Library "},
        { "IDE_LIBRARY_INDEX_FILE_NAME", "index.htm"},
        { "IDE_EXAMPLES_MENU", "Examples "},
        { "IDE_EXAMPLES_INDEX_FILE_NAME", "index.htm"}

	};

        /**
         * Runs each time the bundle is instantiated, including when ResourceBundle.getBundle
         * creates it through this no-argument constructor. The flag change therefore happens when
         * the bundle loads, not when any of its text is read.
         */
        public IDEResourceBundle() {
	    // toggles the shared flag whenever the global switch is set
	    if (WindowConsoleIOModeResourceBundle.enabled) {
		// A flip rather than an assignment, so the flag's value after loading depends on how many
		// instances were created while the switch was on. Starting from false, one construction
		// leaves it true and a second restores false. Code that builds this bundle more than once
		// therefore changes the outcome.
		ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
            }
	}

	/**
	 * ListResourceBundle calls this when it first needs its key map. getString on a _HOTKEY key
	 * throws ClassCastException, because those values are Integer.
	 */
	@Override
	public Object[][] getContents() {
	    // Returns this instance's own array directly, so each bundle instance reads only the table
	    // built by its own construction.
	    return ideContents;
	}
}
