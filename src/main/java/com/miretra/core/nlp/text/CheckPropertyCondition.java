/*
 * Property check condition that passes its constraints, GetActionElement and expected value
 * unchanged to CheckPropertyConditionBase, adding no logic of its own.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.CheckPropertyConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;

public class CheckPropertyCondition extends CheckPropertyConditionBase implements Serializable {

	public CheckPropertyCondition(MatchConstraintsBase constraints, GetActionElement get, Object value) {
		super(constraints, get, value);
	}

}
