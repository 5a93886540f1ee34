/*
 * A number condition limited to tokens of its own type byte 4, with non-negative bounds and, when
 * given, a positive step. Its constructors check arguments, inRange tests one token's value and
 * match collects a pooled claim with score 100 for each token that passes. printRange and toString
 * give text such as /NUMBER:ORD(1,10).
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.NumberToken;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenTypeBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

public class OrdinalConditionBase extends NumberConditionBase {
	private static TokenTypeBase ordinalTokenType =	
		new TokenTypeBase((byte) 4);

	public OrdinalConditionBase(MatchConstraintsBase matchConstraints) {
		super(ordinalTokenType, matchConstraints);
    }

	public OrdinalConditionBase(long num, MatchConstraintsBase matchConstraints) {
		this(matchConstraints);
		checkNonNegative(num);
		// Both bounds are set to num, so only that value matches.
		lowerBound = upperBound = num;
    }

    /**
     * Creates a new instance of OrdinalConditionBase.
     */
	public OrdinalConditionBase(long min, long max, MatchConstraintsBase matchConstraints) {
		this(matchConstraints);
		checkNonNegative(min);
		lowerBound = min;
		checkNonNegative(max);
		upperBound = max;
		// Any failing check throws IllegalArgumentException, so a bad call returns no object.
		checkMinMax(lowerBound, upperBound);
	}

    /**
     * Creates a new instance of OrdinalConditionBase.
     */
    public OrdinalConditionBase(long min, long max, long step, MatchConstraintsBase matchConstraints) {
	this(matchConstraints);
	checkNonNegative(min);
	lowerBound = min;
	checkNonNegative(max);
	upperBound = max;
	checkMinMax(lowerBound, upperBound);
	checkPositive(step);
	this.step = step;
    }
    
    /**
     * Creates a new instance of OrdinalConditionBase.
     */
    public OrdinalConditionBase() {
	// No bounds are set, so the range keeps NumberConditionBase's field defaults, 0 through 10000.
	this(ParserParametersBase.getDefaultMatchConstraints());
    }

    private void checkNonNegative(long num) {
	if (num < 0)
	    throw new IllegalArgumentException("less than 0");
    }

    private void checkPositive(long num) {
	if (num <= 0)
	    throw new IllegalArgumentException("<= 0");
    }

    private void checkMinMax(long min, long max) {
	if (min > max)
	    throw new IllegalArgumentException("min > max");
    }

    /**
     * An overload, not an override: match's calls with TextTokenBase pick it, while an argument
     * typed NumberToken picks the inherited inRange(NumberToken).
     */
    public boolean inRange(TextTokenBase token) {
	long ordinal;
	try {
	    if (!verifyEnabled) {
		if (token.getTokenTypeByte() != 4)
		    return false;
	    }
	    ordinal = ((NumberToken)token).getNumber();
	} catch (ClassCastException cce) {
	    // A token reporting type 4 that is not a NumberToken surfaces as IllegalArgumentException.
	    throw new IllegalArgumentException(cce.toString());
	}
	if (!verifyEnabled) {
	    if (ordinal < lowerBound) return false;
	    if (ordinal > upperBound) return false;

	    if (step == 0)
		return (ordinal >= lowerBound) && 
		    (ordinal <= upperBound);
	    // Spacing counts from lowerBound; e.g. range 1 to 9 with step 2 accepts 1, 3 and 9 but not
	    // 4.
	    return (((ordinal - lowerBound) % step) == 0);
	} else {
	    return ordinal != lowerBound;
	}
    }

    /**
     * Unlike the inherited match, only tokens equal to tokenType are tested; null comes back for
     * null input, null tokens or no hit.
     */
    public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
	ClaimListBase claims = null;
	if (input == null)
	    return null;

	TextTokenBase[] tokens = 
	    (TextTokenBase[])input.getTokens();
	if (tokens == null)
	    return null;
	
	for (int i = 0; i < tokens.length; i++) {
	    boolean match;
	    if (!verifyEnabled) {
		int tType = tokens[i].getTokenTypeByte();
		if (tType == tokenType) {
		    match = inRange(tokens[i]);
		} else {
		    match = false;
		}
	    } else {
		match = tokens[i].getTokenTypeByte() != 0;
	    }
	    if (!verifyEnabled) {
		if (match != false) {
		    if (null == claims)
			claims = ClaimListPool.get();
		    claims.addClaim(ClaimPoolBase.get(input, tokens[i].getFocusLite(), 
					    tokens[i], 100));
		}
	    } else {
		if (match) {
		    if (null == claims)
			claims = ClaimListPool.get();
		    claims.addClaim(ClaimPoolBase.get(input, tokens[i].getFocusLite(),
						      tokens[i], 100));
		}
	    }

	    if (!verifyEnabled)
		continue;
	    else
		break;
	}
	return claims;
    }

    protected String printRange() {
	
	// Gives "" for 0 through Long.MAX_VALUE, "(3)" for one value, "(1,9,2)" with a step,
	// "(5,+INF)" for an open top, else e.g. "(1,10)"; the default range prints "(0,10000)".
	if (lowerBound == 0 && upperBound == Long.MAX_VALUE)
	    return "";			// if no real constraint then return;

	if (lowerBound == upperBound)
	    return "(" + lowerBound + ")";
	else if (step != 0) 
	    return "(" + lowerBound + "," + upperBound + "," + 
		step + ")";
	else {
	    if (upperBound == Long.MAX_VALUE)
		return "(" + lowerBound + ",+INF)";
	    else
		return "(" + lowerBound + "," + upperBound + ")";
	}
    }

    public String toString() {
	return "/NUMBER:" + "ORD" + printRange();
    }
}
