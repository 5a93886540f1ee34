/*
 * Appends a fixed object to an actuation, and renders it as quoted text or as a constructor call
 * that rebuilds it from a string literal.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class ConstantActionElementBase extends ActionElementBase {
	private Object constant;

	public ConstantActionElementBase(Object o) {
		constant = o;
	}

	public void actuate(ActuationBaseInterface actuation) {
		if( constant!=null ){
			actuation.addElement(constant);
		}
	}

	/**
	 * Wraps the constant in single quotes, so x gives 'x'.
	 */
	public String toString() {
		return "'" + constant.toString() + "'";
	}

	public Object getConstant() {
		return constant;
	}
	public String getStringValue(){
		return constant.toString();
	}

	/**
	 * The constant always goes in as an escaped string literal, whatever its type. When
	 * ActuationBase.countLiteCode is true, each call also increments liteCodeCount.
	 */
	public String toLiteCode() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("new ");
		stringbuffer.append(NLTPConditionBase.getClassName( getClass().getName()) );
		stringbuffer.append("(");
		stringbuffer.append("\"");
		stringbuffer.append(Util.escapeDoubleQuotes(constant.toString()));
		stringbuffer.append("\"");
		stringbuffer.append(")");
		String ret=stringbuffer.toString();
        if(  ActuationBase.countLiteCode==true ){
          ActionElementBase.liteCodeCount++;
        }
		return ret;
	}
}
