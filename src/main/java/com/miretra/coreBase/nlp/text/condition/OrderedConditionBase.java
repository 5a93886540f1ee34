/*
 * An AND condition whose default constraints set the ORDERED connection; matching is inherited
 * unchanged from AndConditionBase, and only the printed form, left < right, differs.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class OrderedConditionBase extends AndConditionBase {
	private static final MatchConstraintsBase defaultConstraints =
		new MatchConstraintsBase(false,false,true, ConnectionBase.ORDERED);
	
	public OrderedConditionBase(NLTPConditionBase left, NLTPConditionBase right) {
		// Each instance gets a clone of the static default.
		this(left, right, (MatchConstraintsBase)defaultConstraints.clone());
	}
	
	public OrderedConditionBase(NLTPConditionBase left, NLTPConditionBase right, 
			MatchConstraintsBase matchConstraints) {
		super(left, right, matchConstraints);
	}
	
	public String toString() {
		return getLeftChild().toString() + " < " + getRightChild().toString();
	}

}
