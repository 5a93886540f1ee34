/*
 * Provides the labels, button texts and validation error texts for the policy editing panel,
 * grouped by the PP_, BPF_ and BPD_ key prefixes. PP_POLICY_ERROR_NAME_ALREADY_EXISTS ends with
 * "Policy name: ", so a name appended after it completes the message on the same line.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle class for PolicyPanel classes.
 * 
 */
public class PolicyPanelResourceBundle extends ListResourceBundle {
  /**
   * the list resource bundle
   */
  private Object[][] policyPanelEntries =
  {
	{"PP_NAME", "Name:" },
    {"PP_TITLE", "Title:" },
    {"PP_XML_TAG", "XML Tag:" },
	{"PP_XML_TYPE", "XML Type:" },
	{"PP_CONDITION", "Condition:" },
    {"PP_REMOVE", "Remove" },
    {"PP_PRIORITY", "Priority:" },
    {"PP_ATTRIBUTES", "Private" },
	{"PP_COMMENT", "Comment:" },
	{"PP_ERROR_POLICY_MUST_CONDITION", "ERROR: Invalid policy. \nPolicy must have a condition!" },
    {"PP_POLICY_ERROR_MUST_HAVE_VALID_NAME", "ERROR: Invalid policy. \nPolicy must have a valid name!" },
    {"PP_POLICY_ERROR_NAME_ALREADY_EXISTS", "ERROR: Invalid policy ID. \nPolicy with this name already exists. \nPolicy name: " },
    {"PP_CONDITION_ERROR", "Condition Error" },
    {"PP_POLICY_ID_ERROR", "Policy ID Error" },
    // for PolicyBooleanFrame
    { "BPF_LAST_VALID_ENTRY", "Last Valid Entry:" },
    { "BPF_CURRENT_ENTRY", "Current Entry:" },
    { "BPF_RESTORE_BUTTON_LABEL", "Restore" },
    { "BPF_OK_BUTTON_LABEL", "OK" },

    // for BooleanPolicyDialog
    {"BPD_OK_BUTTON_LABEL", "OK" }
  };

	/**
	 * the method for retrieving the Object resource bundle
	 * @return the list resource bundle
	 */
	public Object[][] getContents() {
		// The table is an instance field, so it is filled in while the bundle is constructed and
		// before ListResourceBundle can call this method.
		return policyPanelEntries;
	}
}
