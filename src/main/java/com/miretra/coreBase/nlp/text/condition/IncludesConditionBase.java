package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

/**
 * A unary Lite Condition that filters results of
 * a Child that do not include the an instance of
 * another specified condition.
 */
public class IncludesConditionBase extends UnaryConditionBase {
	/**
	 * Matched independently over the whole input. It only filters; its claims are never returned.
	 */
	NLTPConditionBase includedCondition;

    /**
     * Constructor using the default match constraints.
     */
    public IncludesConditionBase(
    		NLTPConditionBase child, NLTPConditionBase includeMe) {
		this(child, includeMe,
                ParserParametersBase.getDefaultMatchConstraints());
	}

    /**
     * Constructor with explicit match constraints.
     */
	public IncludesConditionBase(
		   NLTPConditionBase child,
		   NLTPConditionBase includeMe,
		   MatchConstraintsBase constraints) {
		   super(child, constraints);
		   includedCondition = includeMe;
	}

	/**
	 * matches what the child matches, but filters
	 * results that do not include the specified
	 * other required attribute.
	 *
	 * @param input the InputBase whose tokens
	 *        are to be checked
	 * @param manager the claim manager
	 * @return the collection of Claims that match
	 *         this Condition.  Null if either condition
	 *         returns null.
	 */
	@Override
	public ClaimListBase match(
				InputBase input,
				ClaimManagerBase manager) {
		   ClaimListBase matches =
		       	    getChildCondition().
		       	    	match(input, manager);
		   // The included condition is evaluated only when the child produced a list.
		   if (matches == null) return null;
		   ClaimListBase mustMatch =
		       	    includedCondition.match(
                       input, manager);
		   if (mustMatch == null) return null;
		   ClaimListBase claims = new ClaimListBase();
		   for (int i = 0; i < matches.size(); i++) {
		       ClaimBase candidate =
		           (ClaimBase)matches.elementAt(i);
		   	   boolean foundIt = false;
		   	    // The loop stops at the first required claim that the candidate's focus includes,
		   	    // so each candidate is added at most once.
		   	    for (int k = 0; 
		   	        foundIt == false &&
		   	        k < mustMatch.size(); 
		   			k++){ 
		   	         ClaimBase must =
                       (ClaimBase)mustMatch.elementAt(k);
		   			if (candidate.getFocus().
		   			    includes(must.getFocus()))
		   				foundIt = true;
		   		}
		   		// Child claim order is preserved.
		   		if (foundIt) claims.addClaim(candidate);
		   	}
			// Returns an empty list, not null, when no candidate includes a required claim.
			return claims;
	}

   /**
    * display this code as a string
    * @return a representation of this Condition
    *         for display or debugging.
    */
   @Override
   public String toString() {
	   return "<includes: " +
	       	 includedCondition.toString() +
	       	 ">" + getChildCondition().toString();
   }

}
