package com.miretra.coreBase.nlp.text.matcher;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.NumberToken;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * This class extends TokenMatcherBase and matches two tokens
 * that are both numbers and have the same value.
 */
public class NumericMatcherBase extends TokenMatcherBase {

	/**
	 * Default constructor which does not ignore accents for conditions
	 */
	public NumericMatcherBase() {
		this(false);
	}

	/**
	 * Constructor which takes as a parameter a flag indicating whether or
	 * not accents should be ignored for condition matching
	 */
	public NumericMatcherBase(boolean ignoreAccents) {
		super(ignoreAccents);
	}

	/**
	 * This matches only when both tokens are numeric and equal in value. A mix of one number and
	 * one non-number, or two non-numbers, gives null.
	 */
	public ClaimBase match(TextTokenBase left, TextTokenBase right, InputBase cmInput) {		

		int numericComparison = 0;

		byte leftTokenType = left.getTokenTypeByte();
		byte rightTokenType = right.getTokenTypeByte();

		// token types 1 and 4 are the numeric ones
		if ((leftTokenType == 1 || leftTokenType == 4) || (rightTokenType == 1 || rightTokenType == 4)) {
			//both numbers so compare them
			if ((leftTokenType == 1 || leftTokenType == 4) && (rightTokenType == 1 || rightTokenType == 4)) {

				// These casts assume every token of type 1 or 4 is a NumberToken.
				long ln = ((NumberToken) left).getNumber();
				long rn = ((NumberToken) right).getNumber();

				// Only equality leads to a claim. Less and greater both end in null below.
				if (ln < rn) {
					numericComparison = -1;
				} else if (ln == rn) {
					numericComparison = 0;
				} else if (ln > rn) {
					numericComparison = 1;
				}
			}
			else {
				//one is a number
				return null;
			}	
		}
		else {
			//neither is a number
			return null;
		}
		
		if(numericComparison == 0) {
			// The claim scores 100, takes the right token's focus and holds the left token.
			ClaimBase cb = ClaimPoolBase.get(cmInput, right.getFocusLite(), left, 100);
			// Equal values of different numeric types, such as 1 and 4, still match but get
			// connection type -10000.
			if(leftTokenType != rightTokenType){
				cb.setConnectionType(ConnectionBase.INEXACT_MATCH);
			}
			return cb;
		}
		else return null;
	}

	public String toString() {
		return "numeric";
	}
        
}
