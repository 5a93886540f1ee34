/*
 * Adds the trimmed focus text of a claim variable to the actuation, using the named variable or
 * the claim's default one when the name is null. Nothing is added when the variable, its focus or
 * its text is missing or blank.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.VariableBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class VariableActionElementBase extends ActionElementBase {
	String variableName;
	
 
	public VariableActionElementBase(String vname){
		variableName=vname;
	}
	public void actuate(ActuationBaseInterface a) {
		ClaimBase claim = a.getClaim();
		VariableBase v;
		// A null name selects the default variable through the no-argument lookup.
		if (variableName==null)
			v=claim.getVariableLite();
		else
			v=claim.getVariableLite(variableName);
		String val=null;
		if (v!=null)
			val=evaluateFocus(v.getFocus(), claim.getInputBase());
		if (val!=null)
			a.addElement(val);
		return;
	}
	
	/**
	 * Returns null for a null or empty focus and for text that is blank after trimming, so actuate
	 * then adds nothing.
	 */
	private String evaluateFocus(FocusBase focus, InputBase data){
		if (focus==null)
			return null;
		if (focus.size()==0)
			return null;
		String s=focus.toString(data.toString()).trim();
		if (s.length()==0)
			return null;
		return s;
	}
	
	public String toString() {
		// A null or empty name prints "?", otherwise "?(name)", for example "?(city)".
		return variableName==null || variableName.length()==0?"?":"?("+variableName+")";
	}

	
	/**
	 * Emits "new", the class name from NLTPConditionBase.getClassName, and the name in quotes, or
	 * the literal null when variableName is null.
	 */
	public String toLiteCode() {
		StringBuffer b = new StringBuffer();
		b.append("new ");
		b.append(NLTPConditionBase.getClassName(getClass().getName()));
		b.append('(');
		if (variableName==null)
			b.append("null");
		else{
			b.append('"');
			b.append(variableName);
			b.append('"');
		}
		b.append(')');
		return b.toString();
	}
}
