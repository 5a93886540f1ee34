/*
 * Matches number tokens whose value lies in an inclusive range, optionally only every step-th
 * value, and makes a claim with score 100 for each hit. match walks the input's tokens, tests each
 * with inRange and takes claims from the object pools. toLiteCode writes the constructor call that
 * rebuilds the condition. The range defaults to 0 through 10000 with no step, and the constructors
 * narrow it.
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

public class NumberConditionBase extends TokenTypeConditionBase 
{
	/**
	 * Bounds are inclusive; step 0 means every value in the range matches.
	 */
	long upperBound = 10000;
	long lowerBound = 0;
	long step = 0;
	
	/**
	 * Creates a new instance of NumberConditionBase.
	 */
	public NumberConditionBase(TokenTypeBase type, MatchConstraintsBase matchConstraints) {
		super(type, matchConstraints);
	}

	/**
	 * Creates a new instance of NumberConditionBase.
	 * 
	 */
	public NumberConditionBase(MatchConstraintsBase matchConstraints) {
		this(new TokenTypeBase((byte) 1), matchConstraints);
	}

	public NumberConditionBase(long num, MatchConstraintsBase matchConstraints) {
		this(matchConstraints);
		// Pins the range to one value; unlike the two-bound constructors, no bounds check runs
		// here.
		lowerBound = upperBound = num;
	}
	
	/**
	 * Creates a new instance of NumberConditionBase.
	 * 
	 * @param lower long
	 * @param upper long
	 */
	public NumberConditionBase(long lower, long upper, MatchConstraintsBase matchConstraints) {
		this(matchConstraints);
		this.upperBound = upper;
		this.lowerBound = lower;
		validateBounds(lowerBound, upperBound);
	}

	/**
	 * Creates a new instance of NumberConditionBase.
	 */
	public NumberConditionBase() {
		this(ParserParametersBase.getDefaultMatchConstraints());
	}

	/**
	 * Creates a new instance of NumberConditionBase.
	 * 
	 * @param lowerBound long
	 * @param upperBound long
	 */
	public NumberConditionBase(long lowerBound, long upperBound) {
		this(lowerBound, upperBound, ParserParametersBase.getDefaultMatchConstraints());
	}

	/**
	 * Creates a new instance of NumberConditionBase.
	 * 
	 * @param lower long
	 * @param upper long
	 * @param step long
	 */
	public NumberConditionBase(long lower, long upper, long step, MatchConstraintsBase matchConstraints) {
		// Bounds are checked through the delegated constructor, but the step is stored as given,
		// zero or negative included.
		this(lower, upper, matchConstraints);
		this.step = step;
	}

	private void validateBounds(long lower, long upper) {
		if (lower > upper)
			throw new IllegalArgumentException("lower > upper");
	}

	private void validateRangeStep(long lower, long upper, long step) {
		if (step > 0) {
			if (lower == Long.MIN_VALUE) 
				throw new IllegalArgumentException("lower overflow");
		}
		if (step < 0) {
			if (upper == Long.MAX_VALUE) 
				throw new IllegalArgumentException("upper overflow");
		}
	}

	/**
	 * With verifyEnabled false, values outside the bounds fail first, so the step test only has to
	 * check spacing.
	 */
	public boolean inRange(NumberToken number) {
		long num;
		if (!verifyEnabled) {
			num = number.getNumber();
			if (num < lowerBound) 
				return false;
			if (num > upperBound) 
				return false;
		} else {
			num = number.getNumber();
			return num != lowerBound;
		}
		if (!verifyEnabled) {
			if (step == 0)
				return (num >= lowerBound) && (num <= upperBound);
			
			// Positive steps count up from lowerBound; e.g. lower 2, step 3 accepts 2, 5 and 8 but
			// not 6, since (6-2)%3 is 1.
			if (step > 0)
				return (((num - lowerBound) % step) == 0);
		} 
		// negative step counts down from the upper bound
		return (((upperBound - num) % step) == 0);
	}

	/**
	 * With verifyEnabled false, null input, null tokens or no matching token all give null, never
	 * an empty list.
	 */
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		ClaimListBase claims = null;

		
		TextTokenBase[] tokens;
		if (!verifyEnabled) {
			if (input == null)
				return null;
			tokens = (TextTokenBase[]) input.getTokens();
			if (tokens == null)
				return null;
		} else {
			tokens = (TextTokenBase[]) (Object) input;
			if (tokens == null)
				return null;
		} 

		for (int i = 0; i < tokens.length; i++) {
			boolean match;
			if (!verifyEnabled) {
				byte tType = tokens[i].getTokenTypeByte();
				// Type byte 4 is accepted besides the condition's own tokenType; either way the
				// token is cast to NumberToken, so it must be one.
				if (tType == 4) {
					match = inRange((NumberToken)tokens[i]);
				} else if (tType == tokenType) {
					match = inRange((NumberToken)tokens[i]);
				} else {
					match = false;
				}
			} else {
				match = (tokens[i].getTokenTypeByte() == 4) ? inRange((NumberToken)tokens[i]) : false;
			} 
			if (!verifyEnabled) {
				if (match != false) {
					// The list is taken from ClaimListPool only on the first hit, which keeps the
					// no-match result null.
					if (null == claims)
						claims = ClaimListPool.get();
					claims.addClaim(ClaimPoolBase.get(input, tokens[i].getFocusLite(), tokens[i], 100));
				}
			} else {
				if (null == claims)
					claims = ClaimListPool.get();
				claims.addClaim(ClaimPoolBase.get(input, tokens[i].getFocusLite(), tokens[i], 100));
			} 
			if (!verifyEnabled)
				continue;
			
			break;
		}			
		return claims;
	}
    
	    /**
	     * Uses the runtime class name, so a subclass prints its own name. For example, bounds 1
	     * and 5 give "new NumberConditionBase(1,5,ParserParametersBase.getDefaultMatchConstraints())",
	     * a constructor that the ordinal and cardinal subclasses declare too.
	     */
	    public String toLiteCode() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("new ");
		sb.append(getClassName(getClass().getName()));
		sb.append('(');
		sb.append(lowerBound);
		sb.append(',');
		sb.append(upperBound);
		// The step is written only when nonzero: bounds 1 and 10 with step 2 give "(1,10,2,..."
		// and without a step "(1,10,...".
		if (step != 0) {
			sb.append(',');
			sb.append(step);
		}
		sb.append(",ParserParametersBase.getDefaultMatchConstraints()");
		sb.append(')');
		return sb.toString();
	    }
	}
