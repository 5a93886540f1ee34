package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

import java.io.Serializable;
import java.text.RuleBasedCollator;

/**
  A TokenMatcher for token-to-token matches.
  It returns a 100% ClaimBase if token and otherToken are equal under the collator.
 */
public class AccentMatcher extends TokenMatcher implements Serializable {
    private RuleBasedCollator collator;

    /**
     constructor
     @param collator is the java collator used for matching
     @param domain the domain of this matcher
     */
    public AccentMatcher( RuleBasedCollator collator, Domain domain ) {
        super( domain );
        this.collator = collator;
    }

    /**
     computes the focus and the weight of a hit on the text
     @param token is concept token from an Agent's database
     @param otherToken is concept token from an Input
     @param input is the Input under analyzis
     @result a ClaimBase for a hit for token with otherToken on the text
      return null if no hit was found.
     */
    @Override
    public ClaimBase match( TextTokenBase token, TextTokenBase otherToken, InputBase input ) {
        // Both tokens are lower-cased before collation, so case never matters; whether accents
        // count depends on the collator's strength.
        if( collator.equals( token.getLowerCase(), otherToken.getLowerCase() ) ) {
            // An equal match always scores 100 and covers the whole focus of the input token.
            return new Claim( input, otherToken.getFocusLite(), token, 100 );
        }
        return null;
   }

    /**
     * @return the collator used for matching
     */
    public RuleBasedCollator getCollator() {
        return this.collator;
    }
}
