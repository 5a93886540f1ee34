/*
 * Adds the claim's matched target string to the actuation, and prints as "*.target".
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class TargetActionElementBase extends ActionElementBase {
	public void actuate(ActuationBaseInterface a) {
		a.addElement(getTarget(a.getClaim()));
	}

	/**
	 * It is static, so the matched target can be read without an element instance.
	 */
	public static String getTarget(ClaimBase claim){
		return claim.getMatchedTargetString();
	}

	public String toString() {
		return "*.target";
	}
	
	public String toLiteCode() {
		StringBuffer b = new StringBuffer();
		b.append("new ");
		b.append(NLTPConditionBase.getClassName(getClass().getName()));
		b.append("(");
		b.append(")");
		return b.toString();
	}

}
