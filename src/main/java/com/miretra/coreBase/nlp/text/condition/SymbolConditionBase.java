/*
 * A token-type condition fixed to type byte 3; it prints as /SYMBOL, and its generated source
 * calls the no-argument constructor.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.TokenTypeBase;

public class SymbolConditionBase extends TokenTypeConditionBase 
{
	public SymbolConditionBase() {
		super(new TokenTypeBase((byte) 3));
	}

	/**
	 * Creates a new instance of SymbolConditionBase; the match constraints are ignored.
	 * 
	 */
	public SymbolConditionBase(MatchConstraintsBase matchConstraints) {
		this();
	}
	
	public String toString() {
		return "/SYMBOL";
	}

	/**
	 * Uses the runtime class name, so a subclass emits its own call; here the result is "new
	 * SymbolConditionBase()".
	 */
	public String toLiteCode() {
		StringBuffer sb = new StringBuffer();
		sb.append("new ");
		sb.append(getClassName(getClass().getName()));
		sb.append("()");
		return sb.toString();
	}
}
