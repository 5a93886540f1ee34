/*
 * Maps the fuzzy matcher's error and warning identifiers to English message patterns. Callers look
 * them up through public String constants whose values equal their names. Most patterns take
 * positional arguments, such as a class name or threshold numbers, that are filled in when the
 * message is formatted.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class FuzzyMatcherResourceBundle extends ListResourceBundle {
    
	/**
	 * All eight constants have a matching row in fuzzyMatcherMessages, so each one can be used as
	 * a lookup key.
	 */
	public static final String NO_COMPARERS = "NO_COMPARERS";
	public static final String NO_EMPTY_CONSTRUCTOR = "NO_EMPTY_CONSTRUCTOR";
	public static final String INVALID_CLASS_TYPE = "INVALID_CLASS_TYPE";
	public static final String CLASS_NOT_FOUND = "CLASS_NOT_FOUND";
	public static final String THRESHOLD_WARNING = "THRESHOLD_WARNING";
	public static final String THRESHOLD_ERROR = "THRESHOLD_ERROR";
	public static final String NULL_ARGUMENT = "NULL_ARGUMENT";
	public static final String CREATION_ERROR = "CREATION_ERROR";
    
    /**
     * Patterns use java.text.MessageFormat syntax, where {0,number,integer} formats argument 0 as
     * a whole number. For example, THRESHOLD_WARNING with 150, "X" and 100 reads "Threshold 150
     * used in X class is greater than the max score 100...". The later {2} markers repeat that
     * same 100. In an English locale, integer formatting adds grouping, so 1000 shows as "1,000".
     */
    private Object[][] fuzzyMatcherMessages = {
        {NO_COMPARERS,			"No comparers found in fuzzy matcher."},
        {NO_EMPTY_CONSTRUCTOR, "Comparer class {0} does not have an empty constructor!"},
		{INVALID_CLASS_TYPE,	"Class {0} does not implement FuzzyStringComparer!"},
		{CLASS_NOT_FOUND,	"Class {0} not found!"},
		{THRESHOLD_WARNING,	"Threshold {0,number,integer} used in {1} class is greater than the max score {2,number,integer}. This algorithm will return a score of 0 when comparing strings if the threshold is not between 0 to {2,number,integer}."},
		{THRESHOLD_ERROR,	"Invalid threshold {0,number,integer} used in {1} class. Theshold should be an integer between 0 to 100."},
		{NULL_ARGUMENT,		"This class does not accept null arguments"},
		{CREATION_ERROR,	"Error creating an instance of {0}"}
    };
    
    /**
     * ListResourceBundle reads this table once, when the bundle is first asked for a key.
     */
    @Override
    public Object[][] getContents() {
        // Returns the field array directly, without copying.
        return fuzzyMatcherMessages;
    } 
}
