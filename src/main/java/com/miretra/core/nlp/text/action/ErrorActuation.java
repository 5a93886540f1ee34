package com.miretra.core.nlp.text.action;

/**
 * An actuation that carries an error instead of information.
 * 
 */
public class ErrorActuation extends XmlActuation {

    /**
     * 
     * This is used to signify the error is an unclassified error
     */
    public final static String AAP_MISC_ERROR="AAP_MISC_ERROR";

    /**
     * Constructor
     */
    public ErrorActuation() {
        // Every error carries the same tag, so errors are told apart only by their text.
        setTag(AAP_MISC_ERROR);
    }

    /**
     * @param text the error text
     */
    public ErrorActuation(String text) {
        setTag(AAP_MISC_ERROR);
        // The error text is added as character data.
        addCData(text);
    }
}
