/*
 * Passes its two child conditions and match constraints straight to XORConditionBase, adding only
 * Serializable.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.XORConditionBase;

import java.io.Serializable;

public class XORCondition extends XORConditionBase implements Serializable {
	 public XORCondition(NLTPConditionBase leftChild,
			NLTPConditionBase rightChild,
			MatchConstraintsBase matchC) {
        super(leftChild, rightChild, matchC);
    }

}
