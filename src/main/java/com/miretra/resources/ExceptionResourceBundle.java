/*
 * Maps error and warning identifiers to English message texts for exceptions and log output. Each
 * identifier is a public String constant whose value is its own name, so callers can pass a
 * constant such as FILE_NOT_FOUND to getString and have the compiler check the key. Some texts
 * carry numbered placeholders that are filled with arguments when the message is formatted.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * This class represents the ResourceBundle class for exception messages.
 */
 
public class ExceptionResourceBundle extends ListResourceBundle {
    
	/**
	 * Each of the 21 constants here has exactly one row in exceptionMessages, so any of them can
	 * be used as a lookup key.
	 */
	public static final String IOFORMAT_NULL   ="IOFORMAT_NULL";
	public static final String OPAL_FILENAME_NULL   ="OPAL_FILENAME_NULL";
	public static final String OPAL_MISSING_ELEMENT   ="OPAL_MISSING_ELEMENT";
	public static final String NETWORK_MISSING_AGENT   ="NETWORK_MISSING_AGENT";
	public static final String SEE_ERROR_LOG   ="SEE_ERROR_LOG";
	public static final String LEFT_CONDITION_NULL = "LEFT_CONDITION_NULL";
	public static final String RIGHT_CONDITION_NULL = "RIGHT_CONDITION_NULL";
	public static final String MATCH_CONSTRAINTS_NULL = "MATCH_CONSTRAINTS_NULL";
	public static final String NULL_ARGUMENT = "NULL_ARGUMENT";	
	public static final String ACCENT_LIMIT_ERROR = "ACCENT_LIMIT_ERROR";
	public static final String ACCENT_LIMIT_OVERLAP = "ACCENT_LIMIT_OVERLAP";
	public static final String ACCENT_NULL_ARGUMENT = "ACCENT_NULL_ARGUMENT";
	public static final String CLASS_NOT_FOUND = "CLASS_NOT_FOUND";
	public static final String UNABLE_TO_INSTANTIATE = "UNABLE_TO_INSTANTIATE";
	public static final String ILLEGAL_ACCESS = "ILLEGAL_ACCESS";
	public static final String ILLEGAL_CLASS_CAST = "ILLEGAL_CLASS_CAST";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String XML_PARSING_EXCEPTION = "XML_PARSING_EXCEPTION";
	public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";
	public static final String DEPRECATED_PARSER_PARAMETER_XML_ELEMENT = "DEPRECATED_PARSER_PARAMETER_XML_ELEMENT";
	public static final String CHARACTER_RANGE_ERROR = "CHARACTER_RANGE_ERROR";
    
    /**
     * Static, so every instance of this bundle shares one array. The {0}, {1}, {2} markers follow
     * java.text.MessageFormat syntax. For example, CLASS_NOT_FOUND formatted with "Foo" gives
     * "Foo: Class not found!". CHARACTER_RANGE_ERROR takes three arguments in the order character,
     * policy, agent, and its \" escapes put literal quotes around the policy and agent names. The
     * comma after the last row is legal in a Java array initializer.
     */
    private static Object[][] exceptionMessages = {
        {IOFORMAT_NULL,			"IOFormat is null"},
	{OPAL_FILENAME_NULL,		"OPAL filename is null"},
	{OPAL_MISSING_ELEMENT,			"OPAL file does not contain element"},
	{NETWORK_MISSING_AGENT,		"Network is missing required agent"},
	{SEE_ERROR_LOG,		"See error log for details"},
	{ACCENT_LIMIT_ERROR,		"UpperLimit is below LowerLimit for accent character {0}: ignoring this mapping"},
	{ACCENT_LIMIT_OVERLAP,		"Accent limits overlap with previously  defined limits for character {0}. Prior mapping has priority"},
	{ACCENT_NULL_ARGUMENT,		"Given null argument when removing accents"},
	{CLASS_NOT_FOUND,				"{0}: Class not found!"},
	{UNABLE_TO_INSTANTIATE,			"{0}: unable to instantiate."},
	{ILLEGAL_ACCESS,				"{0}: illegal access."},
	{ILLEGAL_CLASS_CAST,			"{0}: illegal class cast."},
	{EXCEPTION,				"Exception from object {0}: {1}"},
	{XML_PARSING_EXCEPTION,			 "XML Parsing exception {0}"},
	{FILE_NOT_FOUND,				"File not found "},
	{DEPRECATED_PARSER_PARAMETER_XML_ELEMENT,		"ParserParameter.xml element has been deprecated is being ignored"},
	{LEFT_CONDITION_NULL,	"Left child condition is null"},
	{RIGHT_CONDITION_NULL,	"Right child condition is null"},
	{MATCH_CONSTRAINTS_NULL, "Match constraints is null"},
	{NULL_ARGUMENT,		"Null argument"},
	{CHARACTER_RANGE_ERROR,	"The character {0} defined in the \"{1}\" Policy of the \"{2}\" Agent is not within the character ranges set \nin the MiretraAgentNetworkDefaults element of the opal file."},		
    };
    
    /**
     * ListResourceBundle calls this to fill its lookup table when a key is first requested.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array shared by all instances.
        return exceptionMessages;
    } 
}
