package com.miretra.explanation;

/**
 * Plain-text explanations: new lines, no bold, and links shown as their title.
 */
public class ExplanationTextRefImpl extends ExplanationFormatterBase {

    private static final String[][] MARKUP_STRINGS = {
        { "explanation.newLine", "\n" },
        { "explanation.boldStart", "" },
        { "explanation.boldEnd", "" },
        { "explanation.seperator", "----------" },
    };

    protected String[][] getMarkupStrings() {
        return MARKUP_STRINGS;
    }

    public String getNaturalLanguageLink(String title, String command) {
        return title;
    }
}
