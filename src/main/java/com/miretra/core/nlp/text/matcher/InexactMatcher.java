package com.miretra.core.nlp.text.matcher;

import com.miretra.core.kernel.Domain;
import com.miretra.core.nlp.text.TokenMatcher;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

/** Provides different string comparison algorithms which can be used
  * to match inexact strings (e.g. misspelled or syntactically different).
  * All inexact matches are tagged with connection type -10000.
  */

public class InexactMatcher extends TokenMatcher {

    /** Returns an instance of an inexact matcher using the given domain.
     */
    public InexactMatcher (boolean ignoreAccents,
            Domain domain) {
        super(ignoreAccents,
                domain);
    }

    /** Returns an instance of an inexact matcher using the given domain.
     */
    public InexactMatcher (Domain domain) {
        super(domain);
    }
    
    /**
     * Assigns type -10000 to the connection of the claim after a
     * successful match.
     */
    public ClaimBase match (TextTokenBase left, TextTokenBase right, InputBase input) {
        ClaimBase result = super.match(left,right,input);
        if (result != null) {
    result.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
    }
        return result;
    }

}
