/*
 * Adds the claim's matched pattern string to an actuation, shows itself as *.matched, and writes
 * its lite code as a constructor call with no arguments.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class MatchedActionElementBase extends ActionElementBase {

	public void actuate(ActuationBaseInterface actuationbase) {
		actuationbase.addElement(getMatched(actuationbase.getClaim()));
	}

	/**
	 * Static, so a claim's matched pattern string can be read without an element instance.
	 */
	public static String getMatched(ClaimBase claim) {
		return( claim.getMatchedPatternString() );
	}

	public String toString() {
		return "*.matched";
	}

public String toLiteCode() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("new ");
		stringbuffer.append(NLTPConditionBase.getClassName( getClass().getName()) );
		stringbuffer.append("(");
		stringbuffer.append(")");
		return stringbuffer.toString();
	}

}
