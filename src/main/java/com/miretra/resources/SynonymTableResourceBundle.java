/*
 * Holds the warning and error texts for reading synonym tables and looking up synonyms, keyed by
 * the string constants at the end of the class.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle class for synonym table related error and warning messages
 * 
 */
public class SynonymTableResourceBundle extends ListResourceBundle {
    /**
     * Adds nothing to the superclass constructor; the table below is built by its field
     * initializer once super() returns.
     */
    public SynonymTableResourceBundle() {
        super();
    }

    public Object[][] getContents() {
        return synonymTableEntries;
    }

    private Object[][] synonymTableEntries =
    { {NO_TARGET, "No target found at line {0,number,integer} of synonym table {1}" },
      {MULTI_TOKEN_TARGET, "Multi token target found at line {0,number,integer} of synonym table {1}" },
      {TARGET_ALREADY_DEFINED, "Target found at line {0,number,integer} of synonym table {1} has been already defined. Previous definition would be ignored." },
      {NO_SYNONYMS, "No synonyms found at line {0,number,integer} of synonym table {1}" },
      {NULL_TARGET, "Target should not be null when calling getSynonyms" },
      {NULL_SOURCE, "Synonym file name should not be null when calling SynonymTable constructor" },
      {TOO_MANY_ERRORS, "Encountered too many errors reading the synonym table. Loading has stopped." }
    };

    /**
     * These constants double as the table keys, and each one equals its own name.
     */
    public final static String NO_TARGET = "NO_TARGET";
    public final static String MULTI_TOKEN_TARGET = "MULTI_TOKEN_TARGET";
    public final static String TARGET_ALREADY_DEFINED = "TARGET_ALREADY_DEFINED";
    public final static String NO_SYNONYMS = "NO_SYNONYMS";
    public final static String NULL_TARGET = "NULL_TARGET";
    public final static String NULL_SOURCE = "NULL_SOURCE";
    public final static String TOO_MANY_ERRORS = "TOO_MANY_ERRORS";
}
