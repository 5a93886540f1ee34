/*
 * Serializable ambiguity condition over two sub-conditions, with matching left to
 * AmbiguityConditionBase.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.AmbiguityConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class AmbiguityCondition extends AmbiguityConditionBase  implements Serializable {

    public AmbiguityCondition(NLTPConditionBase c1, NLTPConditionBase c2) {
        super(c1, c2);
        // The check runs only after the base constructor has already received both conditions.
        ConditionUtil.checkArguments(c1,c2);
    }

}
