/*
 * Supplies button labels, titles and confirmation prompts for the input editor dialogs by key,
 * handing its instance table to ListResourceBundle through getContents. Every value is a String,
 * so getString works for each key.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
* ResourceBundle for the Input Editor
*/
public class InputEditDialogResourceBundle extends ListResourceBundle {

/**
 * The IEDR_ and IE_ rows are separate keys even where their text matches, such as IEDR_OK and
 * IE_OK or IEDR_CANCEL and IE_CANCEL, so changing one leaves the other as it is.
 */
private Object[][] inputEditDialogContents = {

    {"IEDR_ADDITIONAL_INPUT","additional input"},
    {"IEDR_OK","OK"},
    {"IEDR_CANCEL","Cancel"},
    {"IEDR_ADD","Add"},
    {"IEDR_REMOVE","Remove"},
    {"IEDR_INPUT_EDITOR","Input Editor"},
    {"IEDR_DIALOG", "Dialog"},
    {"IEDR_DISCARD","Discard"},
    {"IEDR_SAVE_DISCARD_CHANGES","Save or discard changes?"},
    {"IEDR_THERE_ARE_UNSAVED_CHANGES", "There are unsaved changes."},
    {"IEDR_AWT_APPLICATION_EXIT","AWT Application - Exit"},
    {"IEDR_NO", "No"},
    {"IEDR_YES","Yes"},
    {"IEDR_ARE_YOU_SURE","Are you sure?"},
    {"IEDR_PLEASE_CONFIRM","Please confirm."},
    {"IE_TITLE", "Input Editor"},
    {"IE_ACCEPT_CHANGE", "Accept Change"},
    {"IE_INSERT_NEW", "Insert New"},
    {"IE_APPEND_NEW", "Append New"},
    {"IE_DELETE", "Delete"},
    {"IE_CANCEL", "Cancel"},
    {"IE_OK", "OK"}
};

@Override
public Object[][] getContents() {
    return inputEditDialogContents;
}
}
