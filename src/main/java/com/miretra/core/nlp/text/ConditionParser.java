/*
 * Offers a static parse on an Input that returns null for every input.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class ConditionParser implements Serializable {
	
	public static NLTPConditionBase parse(Input pp) {
		return null;
	}

}
