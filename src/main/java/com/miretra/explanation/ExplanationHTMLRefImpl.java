package com.miretra.explanation;

import com.miretra.core.io.HTMLPresentationFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * HTML explanations: line breaks, bold tags, escaped text, and links that send a natural-language
 * request to the natural-language input URL.
 */
public class ExplanationHTMLRefImpl extends ExplanationFormatterBase {

    private static final String[][] MARKUP_STRINGS = {
        { "explanation.newLine", "<br>" },
        { "explanation.boldStart", "<b>" },
        { "explanation.boldEnd", "</b>" },
        { "explanation.seperator", "<hr>" },
    };

    protected String[][] getMarkupStrings() {
        return MARKUP_STRINGS;
    }

    /**
     * For example, title and command "list movies" give
     * &lt;a href="?input=list+movies"&gt;list movies&lt;/a&gt; with the default URL.
     */
    public String getNaturalLanguageLink(String title, String command) {
        String encoded;
        try {
            encoded = URLEncoder.encode(command, getNaturalLanguageInputEncoding());
        } catch (UnsupportedEncodingException e) {
            log.error("Unsupported natural language input encoding " + getNaturalLanguageInputEncoding());
            return escape(title);
        }
        return "<a href=\"" + escape(getNaturalLanguageInputURL() + encoded) + "\">" + escape(title) + "</a>";
    }

    protected String escape(String text) {
        if (text == null) {
            return "";
        }
        return HTMLPresentationFormatter.escapeHtml(text);
    }
}
