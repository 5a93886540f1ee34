package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.PolicyConditionBase;

import java.io.Serializable;

/**
 * This class represents a condition which matches one of the AASAPAgent's
 * Claims using one of the Claims' PolicyIDs.
 *
 * @see PolicyConditionBase
 */
public class PolicyCondition extends PolicyConditionBase implements Serializable{

	/**
	 * Generates a new PolicyCondition that looks for Claims with a given PolicyID and for
	 * Claim that match the MatchConstraints
	 *
	 * @param policyID		the Claim must have this PolicyID
	 * @param mc			the Claim must match these constraints
	 */
	public PolicyCondition(String policyID, MatchConstraintsBase mc) {
		// The name is wrapped in a new PolicyID, so two conditions built from the same String hold
		// separate PolicyID objects.
		super(new PolicyID(policyID), mc);
	}

    /**
     * Uses the given PolicyID object as it is, without wrapping or copying it.
     */
    public PolicyCondition(PolicyID policyID, MatchConstraintsBase mc) {
        super(policyID, mc);
    }
}
