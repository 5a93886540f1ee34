/*
 * Signals a template syntax error, keeping the expected and found token text so callers can read
 * them back or print them through toString.
 */
package com.miretra.templates;

public class TemplateParseException extends TemplateException {
    protected String expected;
    protected String found;
    public TemplateParseException(int index, String expected, String found) {
        super("Expected token not found!", index);
        this.expected = expected;
        this.found = found;
    }
    @Override
    public String toString() {
        // Builds the text from errorPosition and both tokens rather than the fixed message passed
        // to super.
        return "Error at position " + errorPosition + 
               ", expected '" + expected + "' but found '" + found + "'.";
    }
    public String getExpected() {
        return expected;
    }
    public String getFound() {
        return found;
    }
}
