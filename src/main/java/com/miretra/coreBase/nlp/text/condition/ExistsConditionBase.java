package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * A unary Lite Condition that turns each
 * match of the child into a new Claim whose
 * exists-focus is the focus of the child's Claim.
 */
public class ExistsConditionBase
	extends UnaryConditionBase {

	public ExistsConditionBase(NLTPConditionBase child) {
		// Uses the parser's default constraints, not the child's.
		this(child, ParserParametersBase.getDefaultMatchConstraints());
	}
	/**
	 * constructor with explicit constraints.
	 */
	public ExistsConditionBase(
		NLTPConditionBase child, MatchConstraintsBase constraints) {
			super(child, constraints);
	}

	/**
	 * matches what the child matches; for each match
	 * a new Claim is created whose exists-focus is set
	 * to the focus of the child's Claim.
	 *
	 * @param input the InputBase whose tokens
	 *        are to be checked
	 * @param manager the claim manager
	 * @return the collection of Claims that match
	 *         this Condition.  Null if the child returns null.
	 */
	@Override
	public ClaimListBase match(
		InputBase input, ClaimManagerBase manager) {
    	ClaimListBase matches =
    	    getChildCondition().match(input, manager);
    	// A null from the child passes through. An empty list from the child gives an empty list,
    	// not null.
    	if (matches == null)return null;
    	ClaimListBase claims = new ClaimListBase();
    	for (int i = 0; i < matches.size(); i++) {
    	    ClaimBase kid = (ClaimBase)matches.elementAt(i);
    	    // A fresh pooled claim is made for each child match. Only its exists-focus is set, so
    	    // the child's claim itself is not kept in the result.
    	    ClaimBase parent = ClaimPoolBase.get(input);
    	    parent.setExistsFocus(kid.getFocus());
    	    claims.addClaim(parent);
   	}
    	return claims;
	}
   /**
    * display this code as a string
    * @return a representation of this Condition
    *         for display or debugging.
    */
   @Override
   public String toString() {
	   return "<exists>" + getChildCondition().toString();
   }

}
