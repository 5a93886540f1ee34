/*
 * Wraps a child condition and filters the child's claims, keeping those that contain the stored
 * tag. Matching, filtering and printing all go through the child.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

import java.io.Serializable;

public class CheckTagCondition extends UnaryConditionBase implements
		Serializable {

	String tag;
	
	/**
	 * Reuses the child's own match constraints when none are given.
	 */
	public CheckTagCondition(NLTPConditionBase childCondition, String tag) {
		this(childCondition, childCondition.getMatchConstraintsLite(), tag);
	}

	public CheckTagCondition(NLTPConditionBase childCondition, MatchConstraintsBase constraints, String tag) {
		super(childCondition, constraints);
		this.tag = tag;
	}

	/**
	 * Keeps only those claims of the child condition that contain the tag.
	 */
	@Override
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) 
	{
		int mode = Actuation.mode;
		ClaimListBase result = getChildCondition().match(input, claimManager);
		// Filtering happens only in mode 0; otherwise the child's list comes back untouched.
		if ((mode == 0) && (result != null)) {
			ClaimListBase claimsToReturn = new ClaimListBase();
			for (int l = 0; l < result.size(); l++) {
				Claim claim = (Claim) result.getClaimLite(l);
				boolean isAdmissible = claim.containsTag(tag);
				if (isAdmissible) claimsToReturn.addClaim(claim);
			}
			// If no child claim carries the tag the result is null; for example, claims tagged a
			// and b filtered by c give null.
			result = (claimsToReturn.size() <= 0) ? null : claimsToReturn;
		}
		return result;		
	}

	@Override
	public String toString() {
		return "<check tag:'" + tag + "'>" + getChildCondition().toString();
	}

}
