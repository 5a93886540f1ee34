/*
 * Boolean condition that hands its constraints and value to BooleanConditionBase and supplies
 * empty claims through the static ClaimPoolBase.get lookup for the given input.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.BooleanConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

public class BooleanCondition extends BooleanConditionBase {

	public BooleanCondition(MatchConstraintsBase constraints, Boolean value) {
		super(constraints, value);
	}

	@Override
	protected ClaimBase createEmptyClaim(InputBase input) {
		return ClaimPoolBase.get(input);
	}
}
