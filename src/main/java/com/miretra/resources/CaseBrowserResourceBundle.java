/*
 * Supplies the English labels, menu items, dialog titles, prompts, error messages and icon paths
 * for the corpus manager, scenario builder, image preview and merge-files dialogs, keyed by CB_,
 * SB_, IPD_ and MFD_ prefixes. Lookups go through ListResourceBundle, which builds its key table
 * from the array returned by getContents. Constructing the bundle also changes shared state: when
 * ActuationBase.countLiteCode is set, the constructor inverts the static bypassMode flag of
 * WindowConsoleIOModeResourceBundle, so how many times this class is instantiated decides that
 * flag's final value.
 */
package com.miretra.resources;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.util.ListResourceBundle;

public class CaseBrowserResourceBundle extends ListResourceBundle {

    /**
     * CB_MIRETRA_CORPUS_MANAGER and CB_DIALOG each appear twice with the same text.
     * ListResourceBundle keeps the later entry, so if only the earlier one is changed, the later
     * one still wins. Several values are fragments placed around a file name, such as
     * CB_VALID_ATF_FILE, CB_NOT_VALID_FILE and the two CB_SB_CONFIRM_SAVE_DIALOG_MESSAGE parts.
     * Keep their leading and trailing spaces and line breaks. The *_ICON_LOCATION values are
     * paths, not wording.
     */
    private Object[][] contents = {
      {"CB_NEW_SCENARIO", "New Scenario"},
      {"CB_NEW_CASE", "New Sample"},
      {"CB_REMOVE", "Remove"},
      {"CB_NEXT", "Next"},
      {"CB_PREVIOUS", "Previous"},
      {"CB_SCENARIOS", "Scenarios:"},
      {"CB_CASES", "Input Samples:"},
      {"CB_SCENARIO_CASE", "Samples:"},
      {"CB_SCENARIO", "Scenario ID:"},
      {"CB_CASE", "Input Sample:"},
      {"CB_SAMPLE", "Sample:"},
      {"CB_DESCRIPTION", "Description:"},
      {"CB_BEFORE_PICTURE", "Before Picture:"},
      {"CB_AFTER_PICTURE", "After Picture:"},
      {"CB_USER", "User:"},
      {"CB_ADMINISTRATOR", "Administrator:"},
      {"CB_INPUT", "Input:"},
      {"CB_EXPECTED_OUTPUT", "Expected Output:"},
      {"CB_FUNCTIONAL_OUTPUT", "Functional Point:"},
      {"CB_BROWSE", "Browse..."},
      {"CB_PREVIEW", "Preview"},
      {"CB_EDIT_BUTTON", "Edit..."},
      {"CB_MIRETRA_CORPUS_MANAGER", "Acme Corpus Manager"},
      {"CB_MIRETRA_CORPUS_MANAGER_2", "Acme Corpus Manager - "},
      {"CB_MIRETRA_SCENARIO_BUILDER", "Acme Scenario Builder"},
      {"CB_MIRETRA_SCENARIO_BUILDER_2", "Acme Scenario Builder - "},
      {"CB_SAVE_AS", "Save As..."},
      {"CB_RECENT_ATF", "Recent Files"},
      {"CB_PRINT_CASES", "Print..."},
      {"CB_CLOSE_CORPUS_MANAGER", "Close Corpus Manager"},
      {"CB_CLOSE_SCENARIO_BUILDER", "Close Scenario Builder"},
      {"CB_EDIT", "Edit"},
      {"CB_COPY", "Copy"},
      {"CB_PASTE", "Paste"},
      {"CB_PROCESS", "Process"},
      {"CB_IMPORT_SAMPLES", "Import Samples From XML ATF..."},
      {"CB_IMPORT_SCENARIOS", "Import Scenarios From XML ATF..."},
      {"CB_MERGE_SAMPLE_FILES", "Merge Sample Files..."},
      {"CB_MERGE_SCENARIO_FILES", "Merge Scenario Files..."},
      {"CB_GENERATE_CASE_STATISTICS", "Generate Sample Statistics..."},
      {"CB_ELIMINATE_DUPLICATE", "Create File Without Duplicates..."},
      {"CB_ABOUT", "About..."},
      {"CB_SCENARIO_BUILDER", "Scenario Builder..."},
      {"CB_CORPUS_MANAGER", "Corpus Manager..."},
      {"CB_NETWORK_MANAGER", "Network Manager..."},
      {"CB_NETWORK_TESTER", "Network Tester..."},
      {"CB_APPLICATIONS", "Applications"},
      {"CB_CORPUS_MANAGER_SAVE_BEFORE_CLOSING", "Corpus Manager - Save before closing?"},
      {"CB_SELECT_ATF_FILE", "Select ATF File"},
      {"CB_SELECT_SCENARIO_FILE", "Select Scenario File"},
      {"CB_SELECT_SAMPLE_FILE", "Select Sample File"},
      {"CB_SELECT_MERGED_SAMPLE_FILE", "Select Merge File"},
      {"CB_VALID_ATF_FILE", " must be a valid ATF file on local computer."},
      {"CB_VALID_SCN_FILE", " must be a valid scenario file on local computer."},
      {"CB_VALID_SMP_FILE", " must be a valid sample file on local computer."},
      {"CB_MIRETRA_CORPUS_MANAGER", "Acme Corpus Manager"},
      {"CB_SAVE_ATF_FILE", "Save Original Sample File As"},
      {"CB_SAVE_ATF_FILE_WITH_DUPLICATE", "Save Sample File With Duplicates Removed As"},
      {"CB_SAVE_ATF_FILE_WITHOUT_DUPLICATE", "Save Sample File Without Duplicates As"},
      {"CB_STATISTICS_FILENAME_LOCATION", "Choose Statistics Filename And Location"},
      {"CB_SELECT_IMAGE", "Select Image"},
      {"CB_SELECT_OLD_DIALOG_INPUT_FILE", "Select Old User Dialog Input File"},
      {"CB_SELECT_OLD_ATF_INPUT_FILE", "Select Old ATF Input File"},
      {"CB_SELECT_OLD_CORPUS_INPUT_FILE", "Select Old Corpus Input File"},
      {"CB_PICTURE_NAME_VERIFICATION_PROBLEM", "Currently, only *.gif, *.jpg, and *.jpeg are supported."},
      {"CB_PICTURE_NAME_VERIFICATION_QUESTION", "What would you like to do?"},
      {"CB_PICTURE_NAME_VERIFICATION_CONTINUE", "Continue"},
      {"CB_PICTURE_NAME_VERIFICATION_CHANGE", "Change"},
      {"CB_EXPORT_VERIFICATION_DIALOG_TITLE", "Select Destination Directory"},
      {"CB_EXPORT", "Export Data Collector..."},
      {"CB_VERIFY_PICTURE_NAME", "Verify Picture Name"},
      {"CB_EXPORT_FILENAME_ENTRY", "file.txt - Do not change"},
      {"CB_ICON_LOCATION", "/resources/corpus_manager.gif"},
      {"SB_ICON_LOCATION","/resources/scenario_builder.gif"},
      {"CB_NOT_VALID_FILE","ERROR: Invalid image filename. \nFilename: "},
      {"CB_INVALID_FILENAME_TITLE","Invalid Filename"},
      {"CB_DIALOG","Dialog"},
      {"CB_CM_TITLE","Corpus Manager"},
      {"CB_SB_TITLE","Scenario Builder"},
      {"CB_CONFIRM_ATF_CONVERSION","Confirm ATF Conversion"},
      {"CB_CONFIRM_SAMPLE_EXTRACTION_PROMPT","Do you want to create a sample file from this ATF file?"},
      {"SB_CONFIRM_SCENARIO_EXTRACTION_PROMPT","Do you want to create a scenario file from this ATF file?"},
      {"CB_CONFIRM_ATF_YES_BUTTON","Yes"},
      {"CB_CONFIRM_ATF_NO_BUTTON","No"},
      {"CB_CONFIRM_ATF_CANCEL_BUTTON","Cancel"},
      {"CB_DIALOG","Dialog"},
      {"CB_DUPLICATE_SCENARIO","ERROR: Duplicate scenario name not allowed.\nYour changes will be ignored."},
      {"CB_DUPLICATE_SAMPLE","ERROR: Duplicate sample name not allowed.\nYour changes will be ignored."},
      {"IPD_OK", "OK"},
      {"IPD_PREVIEW_OF", "Preview of "},
      {"CB_ATF_CONVERSION_ERROR", "ATF Conversion Error"},
      {"SB_NO_SCENARIOS_FOUND_ERROR", "ERROR:  There were no scenarios detected in the specified file."},
      {"CB_NO_SAMPLES_FOUND_ERROR", "ERROR:  There were no samples detected in the specified file."},
      {"CB_PARSE_ERROR", "ERROR: Parsing error detected in the requested file."},
      {"CB_FILE_NOT_FOUND", "ERROR: Requested file can not be accessed."},
      {"CB_OK", "OK"},
      {"CB_ATF_CONVERSION_ERROR_OK", "OK"},
      {"CB_SB_CONFIRM_SAVE_DIALOG_TITLE", "Confirm Save"},
      {"CB_SB_CONFIRM_SAVE_DIALOG_MESSAGE_1", "WARNING: File already exits.\n"},
      {"CB_SB_CONFIRM_SAVE_DIALOG_MESSAGE_2", "\n\nOverwrite?"},
      {"CB_SB_CONFIRM_SAVE_DIALOG_OK", "OK"},
      {"CB_SB_CONFIRM_SAVE_DIALOG_CANCEL","Cancel"},
      {"SB_CLEAR","Clear"},
      {"MFD_OK", "OK"},
      {"MFD_CANCEL", "Cancel"},
      {"MFD_FILE_NAVIGATOR", "File Navigator:"},
      {"MFD_FILES_TO_BE_MERGED", "Files To Be Merged:"},
      {"MFD_USE_LOADED_SMP", "Use Current Samples"},
      {"MFD_TITLE", "Merge Files"}
    };
    /**
     * CaseBrowserResourceBundle constructor.
     */
    public CaseBrowserResourceBundle() {
      // super() sets up an empty bundle with no parent; the contents field initializer runs right
      // after it, before the rest of this body.
      super();
      // Captures the flag before any change so the flip below is computed from the value seen at
      // entry. The effect is a plain negation: with countLiteCode true, a bypassMode of true
      // becomes false and false becomes true; with countLiteCode false, the flag is left exactly
      // as it was.
      boolean oldmode = WindowConsoleIOModeResourceBundle.bypassMode;
      // flip the shared bypass flag when lite-code counting is active
      if (ActuationBase.countLiteCode) {
        // Each construction toggles again, so two instances created while countLiteCode is true
        // put bypassMode back to its starting value, and three leave it inverted. Any code that
        // reads bypassMode therefore depends on how often and when this bundle is constructed, and
        // a read made before the first construction sees the unflipped value.
        WindowConsoleIOModeResourceBundle.bypassMode = oldmode ? false : true;
      }
    }

  /**
     * getContents
     *
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // Returns the field itself rather than a copy, and ListResourceBundle turns it into its
        // key table; a null key or value in the array makes building that table fail with a
        // NullPointerException. A key absent here and from any parent bundle makes getString throw
        // MissingResourceException.
        return contents;
    }
}
