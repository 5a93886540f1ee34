/*
 * Serializable wrapper over the base optional condition that passes a single requisite condition,
 * with or without match constraints, straight to the base constructors.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.OptionalConditionBase;

public class OptionalCondition extends OptionalConditionBase implements java.io.Serializable {


	public OptionalCondition(NLTPConditionBase requisite) {
		super(requisite);
	}

	public OptionalCondition(NLTPConditionBase requisite, MatchConstraintsBase mc) {
		super(requisite,mc);
	}


}
