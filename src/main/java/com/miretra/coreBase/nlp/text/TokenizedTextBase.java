package com.miretra.coreBase.nlp.text;

import java.io.Serializable;

/**
 * Holds a text together with its tokens.
 * The text is tokenized with the tokenizer from <code>ParserParametersBase</code>
 * when no tokenizer is set.
 */
public class TokenizedTextBase implements TokenizedTextInterface, Serializable {

    protected TextTokenBase[] textTokens;
    protected String text;
    /**
     * Not serialized. After deserialization it is null, and setText fetches the current tokenizer
     * from ParserParametersBase.
     */
    protected transient TextTokenizerInterface textTokenizer;


    /**
     * For serialization purposes
     */
    public TokenizedTextBase() {
    }

    public TokenizedTextBase(String text) {
        // Taken once here; a later tokenizer change in ParserParametersBase does not affect this
        // object.
        textTokenizer = ParserParametersBase.getTokenizer();
        setText(text);
    }

    /**
     * Sets the text and then tokenizes it.
     * If no tokens are produced, an empty token array is arranged.
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
        if (textTokenizer==null) {
            textTokenizer = ParserParametersBase.getTokenizer();
        }
        // Same fallback order as TextInputBase.tokenize: patterns provider, then file token
        // provider, then an empty array.
        textTokens = textTokenizer.tokenize(text, ParserParametersBase.getAlphabet(), ParserParametersBase.getNumeric(), ParserParametersBase.getSymbol(), ParserParametersBase.getCommonPatternsProvider());
        if (textTokens == null) {
            if (textTokenizer instanceof TextTokenizerBase) {
                textTokens = (((TextTokenizerBase) textTokenizer).tokenize(text,
                    ParserParametersBase.getAlphabet(), ParserParametersBase.getNumeric(), ParserParametersBase.getSymbol(), ParserParametersBase.getCommonFileTokenProvider()));
            }
        }
        if (textTokens == null) {
            textTokens = new TextTokenBase[0];
        }
    }

    public String getText() {
        return text;
    }

    public TextTokenBase[] getTextTokens() {
        // Returns the internal array, not a copy.
        return textTokens;
    }

    public String toString() {
        return getText();
    }
}
