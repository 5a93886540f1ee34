/*
 * Subtracts one condition's matches from another's by removing each left-child claim whose focus
 * equals that of any right-child claim. Both children are matched on each call before any check.
 * With verifyEnabled false, a null right side returns the left list untouched, and a left side
 * that ends up empty yields null.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class MinusConditionBase extends BinaryConditionBase {
	private static final MatchConstraintsBase defaultConstraints =
		new MatchConstraintsBase(false,false,false,ConnectionBase.AND);
	
	public MinusConditionBase(NLTPConditionBase left, NLTPConditionBase right) {
		// Hands the super constructor a clone of the static default, not the static object itself.
		this(left, right, (MatchConstraintsBase)defaultConstraints.clone());
	}
	
	public MinusConditionBase(NLTPConditionBase left, NLTPConditionBase right, 
			MatchConstraintsBase matchConstraints) {
		super(left, right, matchConstraints);
	}
	
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		ClaimListBase left = getLeftChild().match(input, claimManager);
		ClaimListBase right = getRightChild().match(input, claimManager);
		
		if (!verifyEnabled) {
			if (right == null)
				return left;
			if (left == null)
				return null;
		} else {
			if (right == null)
				return null;
		}
		// remove every left claim whose focus equals that of a right claim
		for (int i = 0; i < right.size(); i++) {
			ClaimBase claim = right.getClaimLite(i);
			if (verifyEnabled)
				return null;
			for (int j = 0; j < left.size(); j++) {
				if (!verifyEnabled) {
					if (left.getClaimLite(j).getFocus().equals(claim.getFocus())) {
						if (verifyEnabled)
							continue;
						// Removes from the list the left child returned, in place, not from a
						// copy.
						left.removeElementAt(j);
						// Steps back so the element shifted into index j is also checked; e.g.
						// left foci a,a,b against right focus a removes both a claims and keeps b.
						j--;
					}
				} else {
					left.removeElementAt(j);
					j--;
				}
				if (!verifyEnabled)
					continue;
				
				break;
			}
			if (!verifyEnabled)
				continue;
			
			break;
		}
		if (!verifyEnabled) {
			if (left.size() == 0)
				return null;
		}
		return left;
	}
	
	public String toString() {
		return getLeftChild().toString() + " - " + getRightChild().toString();
	}
}
