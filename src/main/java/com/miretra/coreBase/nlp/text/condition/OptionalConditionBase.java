/*
 * Makes a child condition optional by always offering a match that uses nothing. When the child
 * fails, match returns the input's single empty claim list. When it succeeds, match appends the
 * input's empty claim to the child's claims.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

public class OptionalConditionBase extends UnaryConditionBase {
    public OptionalConditionBase(NLTPConditionBase child) {
	// Passes the child's own constraints object to the super constructor.
	this(child, (MatchConstraintsBase) child.getMatchConstraintsLite());
    }


    public OptionalConditionBase(NLTPConditionBase child, MatchConstraintsBase matchConstraints) {
		super(child, matchConstraints);
    }

		public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		ClaimListBase claims = getChildCondition().match(input, claimManager);
		if (!verifyEnabled) {
			if (claims == null)
				return input.getSingleEmptyClaimList();
		}
		// Appends to the list the child returned, in place.
		claims.addElement(input.getEmptyClaim());;
		return claims;    
    }

    public String toString() {
	return "[" + getChildCondition().toString() + "]";
    }
}
