package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * A token whose numeric value is parsed once at construction and kept with its text.
 */
public class NumberToken extends TextToken implements java.io.Serializable {

    private NumberFormat numberFormat;

    /**
     * holds the number value of the token once the parse has been completed.
     */
    private Number number;

    /**
     * Constructs a new <code>NumberToken</code> for a given classification given by <code>type</code> and with the specified
     * <code>text</code> and <code>focus</code> information.
     *
     * @param text the sequence of characters that make up this token.
     * @param type originating classification of this token as given by the tokenizer.
     * @param focus focus information of this token.
     * @exception IllegalArgumentException if <code>text</code> cannot be parsed as a number.
     */
    public NumberToken(String text, TokenType type, FocusBase focus) {
        super(text, type, focus);
        // Parses with the default locale, so grouping and decimal separators follow it.
        numberFormat = NumberFormat.getInstance();
        try {
            // The default format takes no "+" prefix, so it is stripped first; parsing stops at
            // the first unparsable character, so "12abc" yields 12.
            this.number = (text.startsWith("+") ? numberFormat.parse(text.substring(1)) :
                           numberFormat.parse(text));
        }
        catch (ParseException e) {
            // Text with no leading number makes construction fail with IllegalArgumentException.
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Constructs a new <code>NumberToken</code> for a given classification given by <code>type</code> and with the specified
     * <code>text</code> and a rules range of size <code>rulesRangeSize</code>.
     *
     * @param text the sequence of characters that make up this token.
     * @param type originating classification of this token as given by the tokenizer.
     * @param rulesRangeSize size of the range of tokens to be considered in finding rules for this token, starting with itself.
     * @exception IllegalArgumentException if <code>text</code> cannot be parsed as a number.
     */
    public NumberToken(String text, TokenType type, int rulesRangeSize) {
        super(text, type, rulesRangeSize);
        numberFormat = NumberFormat.getInstance();
        try {
            this.number = (text.startsWith("+") ? numberFormat.parse(text.substring(1)) :
                           numberFormat.parse(text));
        }
        catch (ParseException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * The value is available only while the token type is number or ordinal; any other type
     * throws.
     */
    public Number getNumber() {
        // 1: number, 4: ordinal
        if ((tokenType != 1) && (tokenType != 4)) {
            throw new IllegalArgumentException("token type is not number or ordinal");
        }
        else return number;
    }

}
