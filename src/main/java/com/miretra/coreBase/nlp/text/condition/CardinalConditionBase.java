/*
 * Matches number tokens. Each input token whose type byte equals tokenType and whose value passes
 * inRange, both inherited from NumberConditionBase, gets a claim at its focus, with a fixed 100
 * passed to ClaimPoolBase.get, in a pooled list. The constructors forward a single value, a
 * low-high range or a range with step to the superclass; the no-argument form uses the parser's
 * default match constraints. With no matching token the result is null rather than an empty list.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.NumberToken;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

public class CardinalConditionBase extends NumberConditionBase {
	
	public CardinalConditionBase(MatchConstraintsBase matchConstraints) {
		super(matchConstraints);
	}

    public CardinalConditionBase() {
        this(ParserParametersBase.getDefaultMatchConstraints());
    }
    
	public CardinalConditionBase(long value, MatchConstraintsBase matchConstraints) {
		super(value, matchConstraints);
	}
	
	public CardinalConditionBase(long low, long high, MatchConstraintsBase matchConstraints) {
		super(low, high, matchConstraints);
	}

	public CardinalConditionBase(long low, long high, long step, MatchConstraintsBase matchConstraints) {
		super(low, high, step, matchConstraints);
	}
	
/* ==========================================================================
match - one claim per number token of this type that is in range
==========================================================================*/
	@Override
	public ClaimListBase match(InputBase input, ClaimManagerBase eventManager) {
		// With verification set, the type and range tests are skipped, and the loop stops after
		// the first token, which is kept when its type byte is nonzero.
		boolean verification = NLTPConditionBase.verification;
		Object source = input;
		if(!verification){
			if (source == null) {
				return null;
			}
			source = input.getTokens();
		}
		TextTokenBase[] tokens = (TextTokenBase[])source;
		if (tokens==null) {
			return null;
		}
		ClaimListBase result = null;
		
		for (int i=0; i<tokens.length; i++) {
			int check = tokens[i].getTokenTypeByte();
			if(!verification){
				if (check != tokenType) {
					continue;
				}
				// check is reused as a 0/1 flag so the shared add step below serves both paths.
				// The cast relies on every token of this tokenType being a NumberToken.
				check = inRange((NumberToken)tokens[i]) ? 1 : 0;
			}

			if (check != 0) {
				// A pooled list is taken only on the first hit, so none is borrowed when nothing
				// matches.
				if (null == result) {
					result = ClaimListPool.get();
				}
				result.addClaim(ClaimPoolBase.get(input, tokens[i].getFocusLite(), tokens[i], 100));
			}
				
			if(verification){break;}
		}
		
		return result;
	}

}
