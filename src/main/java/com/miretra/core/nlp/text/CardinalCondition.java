/*
 * Matches tokens of this condition's token type whose number lies in the range kept by
 * NumberCondition, giving one claim per admissible token. The constructors only pass bounds and
 * step to the parent.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;

public class CardinalCondition extends NumberCondition implements Serializable {

	public CardinalCondition(MatchConstraintsBase constraints) {
		super(constraints);
	}

	public CardinalCondition(Double value, MatchConstraintsBase constraints) {
		super(value, constraints);
	}

	public CardinalCondition(Double lower, Double upper, MatchConstraintsBase constraints) {
		super(lower, upper, constraints);
	}
	
	public CardinalCondition(Double lower, Double upper, Double step, MatchConstraintsBase constraints) {
		super(lower, upper, step, constraints);
	}

	@Override
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) 
	{
		// Mode is read once. In mode 0 the tokens come from the input; otherwise the input object
		// itself is cast to a token array.
		int mode = Actuation.mode;
		Object source = input;
		if (mode == 0)
		{
			if (input == null) return null;
			source = input.getTokens();
		}
		TextToken[] tokens = (TextToken[]) source;
		
		if (tokens == null) return null;
		
		ClaimListBase claimList = new ClaimListBase();
		
		for ( int i = 0; i < tokens.length; i++ )
		{
			int tokenTypeByte = tokens[i].getTokenTypeByte();
			// Outside mode 0 the first token decides: a type byte of zero or less gives null, and
			// anything else gives the still empty list.
			if (mode != 0) return (tokenTypeByte <= 0) ? null : claimList;
			if( tokenTypeByte != tokenType ) continue; // check that token is a number
			boolean isAdmissible = inRange((NumberToken) tokens[i]); // check that number is in acceptable range	
			if(isAdmissible) claimList.addClaim(new Claim(input, tokens[i].getFocusLite(), tokens[i], 100));
		}
		
		// In mode 0 an empty result becomes null, so callers test for null rather than for size.
		if ((mode == 0) && (claimList.size() <= 0)) return null;
		
		return claimList;
	}

	@Override
	public String toString() {
		return "/NUMBER:CARD" + printRange();
	}

}
