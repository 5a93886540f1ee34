/*
 * Constant names shared by the interaction xml code: XMLInteraction passes FOLLOW_UP_TAG,
 * INPUT_TEXT_TAG and UNINTERPRETABLE_TAG as element names to addChild, and addResult wraps values
 * in RESULT_SIZE_TAG and INTERPRETATION_TAG elements.
 */
package com.miretra.core.io;

/**
 * Tag and attribute names used in interaction xml documents.
 */
public interface XMLNames {

	public static final String AMBIGUITY_TAG = "ambiguity";
	
	public static final String ID_ATTRIBUTE = "ID";

	public static final String INTERPRETATION_TAG = "interpretation";
	
	public static final String UNINTERPRETABLE_TAG = "uninterpretable";

	public static final String INTERACTION_TAG = "interaction";
	public static final String INPUT_TAG = "input";
	public static final String FOLLOW_UP_TAG = "followUp";
	public static final String MISSING_INFO_TAG = "missingInfo";
	public static final String RESULT_TAG = "result";
	public static final String SUGGESTION_TAG = "suggestion";
	/**
	 * XMLManipulator.addSuggestion nests these two elements inside a SUGGESTION_TAG element
	 * appended under the root.
	 */
	public static final String SUGGESTION_STRING_TAG = "suggestionString";
	public static final String SUGGESTION_CONFIDENCE_TAG = "suggestionConfidence";
	public static final String INPUT_TEXT_TAG = "inputText";
	
	public static final String SELECT_TAG = "select";
	public static final String REJECT_TAG = "reject";
	public static final String NEXT_TAG = "next";
	public static final String PREVIOUS_TAG = "previous";
	public static final String FROM_TAG = "from";


	/**
	 * addResult writes this element only when the given size is zero or more.
	 */
	public static final String RESULT_SIZE_TAG = "resultSize";

}
