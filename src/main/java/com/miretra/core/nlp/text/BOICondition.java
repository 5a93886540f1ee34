/*
 * Serializable condition wrapping a single sub-condition; both constructors forward to
 * BOIConditionBase, which holds the matching behaviour.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BOIConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class BOICondition extends BOIConditionBase implements Serializable {

    public BOICondition(NLTPConditionBase condition) {
        super(condition);
    }

    /**
     * Same as the one-argument form, but also passes explicit match constraints to the base.
     */
    public BOICondition(NLTPConditionBase condition,MatchConstraintsBase constraints) {
        super(condition,constraints);
    }

}
