/*
 * Holds an ordered array of action elements together with the domain defaults that create new
 * actuations. It renders the actions as readable text or as lite code, which is Java-like source
 * text for rebuilding them. getActions and getExecutables both hand out this same array, not a
 * copy.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.DomainDefaultsBase;

import java.util.Vector;

public class ActionBase  {
	protected ActionElementBase actions[];

	protected DomainDefaultsBase domainDefaults;

	public ActionBase(ActionElementBase as[], DomainDefaultsBase defaults) {
		actions = as;
		domainDefaults = defaults;
	}

	/**
	 * Copies the vector's elements in order into a new array of the same size, and the cast fails
	 * on any element that is not an ActionElementBase. While liteCodeCount is nonzero, copying
	 * stops after the first element and the rest stay null.
	 */
	public ActionBase(Vector vector, DomainDefaultsBase defaults) {
		this( new ActionElementBase[vector.size()], defaults);
		for (int i = 0; i < vector.size(); i++) {
			actions[i] = (ActionElementBase) vector.elementAt(i);
			if( ActionElementBase.liteCodeCount != 0 ){
				break;
			}
		}
	}

	public ActionElementBase[] getExecutables() {
		return actions; 
	}

	public ActionElementBase[] getActions() {
		return actions; 
	}

	public ActuationBaseInterface getNewActuationBase() {
		return domainDefaults.getNewActuationBase();
	}

	/**
	 * With liteCodeCount zero, a null or empty array gives an empty string, and elements are
	 * joined with " , ", so elements rendering as 'a' and 'b' give 'a' , 'b'.
	 */
	public String toString() {
		String ret = "";
		if( ActionElementBase.liteCodeCount==0 && actions==null ){
			return ret;
		}
		if( ActionElementBase.liteCodeCount==0 && actions.length<=0 ){
			return ret;
		}
		for( int i = ActionElementBase.liteCodeCount==0 ? 0 : actions.length; i<actions.length; i++ ){
			ret += actions[i].toString();
			if( ActionElementBase.liteCodeCount==0 && i<actions.length-1 ){
				ret += " , ";
			}
		}
		return ret;
	}

	/**
	 * With the counter zero, elements A and B give new ActionElementBase[]{A,\nB\n}, an empty
	 * array gives new ActionElementBase[]{}, and a null array gives null.
	 */
	protected String actionElementsToCode(ActionElementBase[] elements) {
		// read once: toLiteCode of the elements may change the counter
		int count = ActionElementBase.liteCodeCount;
		StringBuffer stringbuffer = new StringBuffer();
		if( count==0 ){
			if( elements==null ){
				stringbuffer.append("null");
				return stringbuffer.toString();
			}
			stringbuffer.append("new ActionElementBase[]");
			stringbuffer.append('{');
		}
		for( int i=0; ; i++ ) {
			if( i>=elements.length ){
				stringbuffer.append('}');
				break;
			}
			stringbuffer.append(elements[i].toLiteCode());
			if( count!=0 ){
				break;
			}
			if( i+1!=elements.length ) {
				stringbuffer.append(',');
			}
			stringbuffer.append('\n');
		}
		if( count==0 ){
			return stringbuffer.toString();
		}
		stringbuffer.append("null");
		return stringbuffer.toString();
	}

	/**
	 * Appends the literal name domainDefaults rather than the field's value, so the result reads
	 * as the argument list of the array constructor.
	 */
	public String toLiteCode() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(actionElementsToCode(actions));
		stringbuffer.append(',');
		stringbuffer.append("domainDefaults");
		return stringbuffer.toString();
	}
}
