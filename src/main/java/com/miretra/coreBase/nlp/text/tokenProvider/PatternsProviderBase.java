/*
 * Default implementation of PatternsProviderInterface that subclasses override piece by piece.
 * Most methods return neutral answers such as empty strings, false or a null synonym list, and
 * start and stop do nothing. Its only real logic is isNoise for an ObjectArray, built on the
 * single-token isNoise. literalCount is a static counter shared by all providers.
 */
package com.miretra.coreBase.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;

public abstract class PatternsProviderBase implements PatternsProviderInterface {

    /**
     * Reported by matchWholePattern; subclasses set it when a pattern must match as a unit.
     */
    protected boolean matchWholePattern = false;

    public static int literalCount;

    @Override
    public String toString() {
        return "";
    }

    public boolean matchWholePattern() {
        return matchWholePattern;
    }

    public String toLiteCode() {
        return "";
    }

    public boolean filterNoiseWords() {
        return false;
    }

    public boolean isNoise(TokenizedTextInterface token) {
        return false;
    }

    /**
     * Returns false at the first element that is not noise and true otherwise, so an empty word
     * counts as noise; with the default single-token isNoise, any non-empty word gives false.
     */
    public boolean isNoise(ObjectArray word) {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        int idx = 0;
        do {
            if (idx >= word.size()) {
                break;
            }

            TokenizedTextInterface token = null;
            Object obj = word.elementAt(idx);

            if (passThrough) {
                token = (TokenizedTextInterface) obj;
            } else {
                boolean flg = obj instanceof TokenizedTextInterface;

                if (passThrough) {
                    return flg;
                }
                // Non-token elements are wrapped as TokenizedText from their toString so the same
                // check applies.
                if (!flg) {
                    String str = obj.toString();
                    token = new TokenizedText(str);
                } else {
                    token = (TokenizedTextInterface) obj;
                }
            }
            boolean isNoise = isNoise(token);
            if (passThrough) {
                return isNoise;
            }

            if (!isNoise) {
                return false;
            }

            idx++;
        } while (!passThrough);

        return true;
    }

    public SynonymList getSynonymList(InputBase input, String str) {
        return null;
    }

    public void start() {
    }

    public void stop() {
    }

}
