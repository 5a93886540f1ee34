package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

/**
 * A unary Lite Condition that filters results of
 * a Child that do not reach the end of the input.
 */
public class EOIConditionBase extends UnaryConditionBase {

	public EOIConditionBase(NLTPConditionBase child) {
		// The child's constraints object is shared as-is, not cloned.
		this(child, child.getMatchConstraintsLite());
	}
	/**
	 * constructor with explicit constraints.
	 */
	public EOIConditionBase(
		NLTPConditionBase child, MatchConstraintsBase constraints) {
			super(child, constraints);
	}

	/**
	 * matches what the child matches, but filters
	 * results that do not touch the end of input.
	 *
	 * @param input the InputBase whose tokens
	 *        are to be checked
	 * @param manager the claim manager
	 * @return the collection of Claims that match
	 *         this Condition.  Null if no matches.
	 */
	@Override
	public ClaimListBase match(
		InputBase input, ClaimManagerBase manager) {
		   	ClaimListBase matches =
		   	    getChildCondition().match(input, manager);
		   	// The child is matched once. A null from the child passes straight through.
		   	if (matches == null) return null;
    		ClaimListBase claims = new ClaimListBase();
		   	for (int i = 0; i < matches.size(); i++) {
		   	    ClaimBase claim = matches.getClaimLite(i);
		   		// Keeps only claims whose last character is the input's last index. Example: input
		   		// length 12 keeps claims ending at 11.
		   		if (claim.getFocus().getHighestFocus() ==
		   			input.getData().toString().length() - 1)
		   			claims.addClaim(claim);
		   	}
		   	// When no claim reaches the end, the result is null, not an empty list.
		   	if (claims.size() <= 0) claims = null;
		   	return claims;
	}
   /**
    * display this code as a string
    * @return a representation of this Condition
    *         for display or debugging.
    */
   @Override
   public String toString() {
	   return getChildCondition().toString() + " /EOI";
   }
}
