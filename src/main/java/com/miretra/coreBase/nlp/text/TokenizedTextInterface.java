package com.miretra.coreBase.nlp.text;

/**
 * A text together with its tokens.
 */
public interface TokenizedTextInterface {
    /**
     * Implementations here return an empty array rather than null once text has been set.
     */
    public TextTokenBase[] getTextTokens();
    public String getText();
}
