/*
 * Base for providers whose patterns are numbered records of TextTokenBase arrays. Subclasses
 * supply size and getRecordAt, and getPatterns calls init with the input, then turns each record
 * into one TokenizedText built from its joined tokens. The whole-pattern flag is kept in
 * wholePatternMatch, which matchWholePattern reports instead of the inherited field.
 */
package com.miretra.coreBase.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenProviderBase extends PatternsProviderBase {

    protected boolean wholePatternMatch = false;

    public abstract int size();

    public abstract TextTokenBase[] getRecordAt(int index);

    /**
     * Called at the start of each getPatterns so a subclass can prepare records for this input
     * before size is read.
     */
    public void init(InputBase input) {}

    @Override
    public String toString() {
        return "";
    }

    /**
     * Returns whether patterns of this provider must match as a whole.
     *
     * @return the wholePatternMatch
     */
    public boolean getWholePatternMatch() {
        return wholePatternMatch;
    }

    @Override
    public boolean matchWholePattern() {
        return getWholePatternMatch();
    }

    @Override
    public String toLiteCode() {
        return "";
    }

    /**
     * A new list is built on each call, one entry per record in index order.
     */
    public List getPatterns(InputBase input) {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        List patterns = new ArrayList();
        init(input);
        int idx = 0;
        do {
            if (idx >= size()) {
                break;
            }

            if (passThrough) {
                break;
            }

            String sentence = recordToText(idx);
            TokenizedText token = null;
            token = new TokenizedText(sentence);
            patterns.add(token);
            idx++;
        } while (!passThrough);

        return patterns;
    }

    /**
     * Tokens are appended through their toString with no separator, so go and home become gohome
     * unless the tokens carry their own spacing.
     */
    private String recordToText(int idx) {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        StringBuffer buff = new StringBuffer();
        TextTokenBase[] tokens = getRecordAt(idx);
        int i = 0;
        do {
            if (i >= tokens.length) {
                break;
            }

            buff.append(tokens[i]);
            i++;
            if (passThrough) {
                break;
            }
        } while (true);

        return buff.toString();
    }

    public boolean isNoise(TextToken textToken) {
        return false;
    }

}
