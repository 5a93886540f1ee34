/*
 * Abstract, serializable single-operand condition whose one constructor passes the operand
 * condition and match constraints unchanged to UnaryConditionBase.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

import java.io.Serializable;

public abstract class UnaryCondition extends UnaryConditionBase implements Serializable {
public UnaryCondition(NLTPConditionBase condition, MatchConstraintsBase matchConstraints) {
	super(condition, matchConstraints);
}
}
