/*
 * Wraps the base minus condition as a serializable class in this package, handing an include
 * condition and an exclude condition, and optionally match constraints, unchanged to the matching
 * base constructors.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.MinusConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class MinusCondition extends MinusConditionBase implements java.io.Serializable {

	public MinusCondition(NLTPConditionBase include, NLTPConditionBase exclude) {
		super(include,exclude);
	}

	public MinusCondition(NLTPConditionBase include, NLTPConditionBase exclude, MatchConstraintsBase mc) {
		super(include,exclude,mc);
	}

}
