package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

import java.io.Serializable;
import java.text.RuleBasedCollator;

/**
  This class matches words that differ with accents only.
  It creates Claims with 100% certainty when 2 words have the same digits/letters,
  but with possible differences in accents.
  It searches for substrings as well, so one token claims can contain more than one word.
  A substring match needs at least threshold characters and a score of at least leastLength.
 */
public class AccentSubstringMatcher extends AccentMatcher implements Serializable  {
    private int leastLength;

    private int threshold;

    /**
     constructor
     @param defaults for default setting
     @param domain the domain I came from
     */
    public AccentSubstringMatcher( DomainDefaults defaults, Domain domain ) {
        this( defaults.getCollator(), defaults.getSubstringLeastLength(), defaults.getSubstringThreshold(), domain );
    }

    /**
     constructor
     @param collator is an rule based java collator
     @param leastLength - the lowest score (percent) a match may have
     @param threshold - the fewest letters a matched substring may have
     @param cameFrom the domain I came from
     */
    public AccentSubstringMatcher( RuleBasedCollator collator, int leastLength,
            int threshold, Domain cameFrom) {
        super( collator, cameFrom );
        this.leastLength = leastLength;
        this.threshold = threshold;
    }

    /**
     computes the focus and the weight of a hit on the text
     @param token is concept token from an agent's database
     @param otherToken is concept token from an Input
     @param input is the Input under analyzis
     @result a ClaimBase for a hit for token with otherToken on the text or null if the Claim was not OK
     */
    @Override
    public ClaimBase match( TextTokenBase token, TextTokenBase otherToken, InputBase input ) {
        boolean match;
        int pc = 0;
        FocusBase focus = null;
        String lcBase = token.getLowerCase();
        String lcCompare = otherToken.getLowerCase();
        int lBase = lcBase.length();
        int lCompare = lcCompare.length();
        // Equal lengths score 100 over the whole token with no threshold check; this also keeps
        // two empty tokens away from the divisions below.
        if ( lBase == lCompare ) {
            pc = 100;
            focus = otherToken.getFocusLite();
        }
        if ( pc == 0 ) {
            if ( lCompare < lBase ) {
                focus = otherToken.getFocusLite();
                // Input token shorter: 6 of 10 characters gives pc 60, and only the first 6
                // characters of the base are compared.
                pc = ( lCompare * 100 ) / lBase;
                lcBase = lcBase.substring( 0, lCompare );
                // cut this off to match parts of the text
                if ( lCompare < threshold ) {
                    return null;
                }
            }
            else {
                // Input token longer: base 4 and input 8 give pc 50, and only the first 4 input
                // characters are compared.
                pc = ( lBase * 100 ) / lCompare;
                lcCompare = lcCompare.substring( 0, lcBase.length() );
                // cut this off to match parts of the text
                if ( lcBase.length() < threshold ) {
                    return null;
                }
            }
        }
        // leastLength is a percentage floor on pc, applied after the threshold check on character
        // count.
        if ( pc < leastLength ) {
            return null;
        }
        match = getCollator().equals( lcBase, lcCompare );
        if ( match ) {
            // Focus is still null only when the input token was longer than the base.
            if ( focus == null ) {
                // focus on the part of the input covered by the matched prefix
                focus = otherToken.getFocusLite();
                int lowest = focus.getLowestFocus();
                // The focus spans the base length from the token's lowest position; lowest 7 and
                // length 4 give positions 7 to 10.
                focus = input.getFocus( lowest, lowest + lcBase.length() - 1 );
            }
            return  new Claim( input, focus, token, pc );
        }
        return null;
   }

}
