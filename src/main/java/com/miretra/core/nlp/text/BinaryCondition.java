/*
 * Abstract serializable base for two-operand conditions, typed to this package's NLTPCondition and
 * MatchConstraints.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;

import java.io.Serializable;

public abstract class BinaryCondition extends BinaryConditionBase implements Serializable {

    public BinaryCondition(NLTPCondition c1, NLTPCondition c2,MatchConstraints constraints) {
        super(c1,c2,constraints);
        // Both operands go through ConditionUtil's check after being passed to the base
        // constructor.
        ConditionUtil.checkArguments(c1,c2);

    }

}
