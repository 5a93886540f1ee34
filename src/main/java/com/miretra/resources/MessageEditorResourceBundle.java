/*
 * Supplies the English texts for the message editor and its find dialog as key/value pairs that
 * ListResourceBundle looks up by key. The resource lookup calls getContents once, loads the pairs
 * into a map, and then answers getString or getObject from that map. A key that is not listed here
 * makes the lookup throw MissingResourceException in the caller.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * Resource bundle class for Message Editor related messages
 *
 * Message  keys available using "ME_" prefix.
 * Message keys related to the Find Dialog use "FF_" prefix.
 *
 */
public class MessageEditorResourceBundle extends ListResourceBundle {
	/**
	 * Returns the field itself, not a copy. ListResourceBundle reads it only on the first lookup,
	 * so changes made to the array after that are not seen.
	 */
	public Object[][] getContents() {
		return messageEditorEntries;
	}

	/**
	 * Keys are case sensitive, so ME_Log must be requested exactly as written. ME_AGENT_A and
	 * ME_AGENT_B are separate keys that share the same text. A null key or value here would make
	 * the first lookup throw NullPointerException.
	 */
	private Object[][] messageEditorEntries = {
		{"ME_OK", "OK"},
		{"ME_APPLY", "Apply"},
		{"ME_CANCEL", "Cancel"},
		{"ME_LISTENSTO", "Listens To"},
		{"ME_DEFAULT_MESSAGES", "Set Default Messages"},
		{"ME_DELETE_ALL_MESSAGES", "Clear All Messages"},
		{"ME_AGENT_DOWNCHAIN", "Downchain Agent Name"},
		{"ME_AGENT_UPCHAIN", "Upchain Agent Name"},
		{"ME_MESSAGE_EDITOR", "Message Editor"},
		{"ME_MESSAGE", "Message"},
		{"ME_AGENT_A", "Agent Name"},
		{"ME_AGENT_B", "Agent Name"},
		{"ME_DELEGATION", "Delegation"},
		{"ME_INTERPRETIT", "InterpretIt"},
		{"ME_STANDARD", "Standard"},
		{"ME_CLAIM", "Claim"},
		{"ME_PROFILEREQUEST", "ProfileRequest"},
		{"ME_PROFILERESPONSE", "ProfileResponse"},
		{"ME_ACTUATION", "Actuation"},
		{"ME_NOCLAIM", "NoClaim"},
		{"ME_GET", "Get"},
		{"ME_INITIATEINTERPRETATION", "InitiateInterpretation"},
		{"ME_INTERACTIONRESULT", "InteractionResult"},
		{"ME_Log", "Log"},
		{"ME_REINTERPRETIT", "ReinterpretIt"},
		{"ME_SET", "Set"},
		{"ME_USERFEEDBACK", "UserFeedback"},
		{"ME_INTERACTION","Interaction"},
		{"ME_ERROR_TITLE", "Update message failed!"},
		{"ME_ERROR_SEND_TO_SELF", "Cannot send message to self!"},
		{"ME_ERROR_SEND_AND_RECEIVE_SAME_MESSAGE", "Cannot send and recieve the same message!"},
		{"ME_COMPONENT_ERROR",
			"Component Network Agents cannot have downchain Agents"},
		{"ME_MULTIPLE_DOWNCHAINS_FOR_TOP_ERROR",
			"Cannot assign more than one down chain to the top agent"},
		{"FF_FIND", "Find"},
		{"FF_SEARCH", "Search"},
		{"FF_SHOW_AGENT", "Show Agent"},
		{"FF_CLOSE", "Close"},
		{"FF_TEXT_SEARCH_FOR", "Look for:"},
		{"FF_AGENTS_CONTAINING_TEXT", "Results:"},
		{"FF_MATCH_CASE", "Match Case"},
		{"FF_POLICIES", "Policies"},
		{"FF_AGENT_NAMES_ONLY", "Agent Names Only"},
		{"FF_ALL_AGENT_FIELDS", "All Agent Fields"},
		{"FF_SEARCH_PANEL_LABEL", "Search"},
		{"FF_DIALOG", "Dialog"},
		{"FF_START_SEARCH_TXT", "Start search ..."},
		{"FF_NO_RESULT_TXT", "No items found."}
	};
}
