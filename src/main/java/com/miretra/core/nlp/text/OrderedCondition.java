/*
 * Serializable wrapper over the base ordered condition, handing a first and a last condition, and
 * optionally match constraints, unchanged to the matching base constructors.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.OrderedConditionBase;

public class OrderedCondition extends OrderedConditionBase implements java.io.Serializable {

	public OrderedCondition(NLTPConditionBase first, NLTPConditionBase last) {
		super(first,last);
	}


	public OrderedCondition(NLTPConditionBase first, NLTPConditionBase last, MatchConstraintsBase mc) {
		super(first,last,mc);
	}

}
