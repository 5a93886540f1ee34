/*
 * Serializable adjacency condition over two sub-conditions; both constructors pass their arguments
 * straight to AdjacentConditionBase, which holds all matching behaviour.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.AdjacentConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class AdjacentCondition extends AdjacentConditionBase implements Serializable {
	public AdjacentCondition(NLTPConditionBase c0, NLTPConditionBase c1) {
		super(c0, c1);
	}

	/**
	 * Same as the two-argument form, but also hands explicit match constraints to the base.
	 */
	public AdjacentCondition(NLTPConditionBase c0, NLTPConditionBase c1, MatchConstraintsBase constraints) {
		super(c0, c1, constraints);
	}
}
