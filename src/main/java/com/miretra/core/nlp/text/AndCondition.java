/*
 * Serializable conjunction of two sub-conditions; the constructor forwards both to
 * AndConditionBase and makes no ConditionUtil argument check of its own.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.AndConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class AndCondition extends AndConditionBase implements Serializable {
    public AndCondition(NLTPConditionBase c1, NLTPConditionBase c2) {
        super(c1, c2);
    }
}
