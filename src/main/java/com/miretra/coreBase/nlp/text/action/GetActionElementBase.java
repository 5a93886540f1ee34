/*
 * Adds a property that a subclass reads from the claim's input. With liteCodeCount zero, a null
 * value adds nothing, a Vector has its elements added one by one through addAll, and any other
 * value is added as a single element.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.InputBase;

import java.util.Vector;

public abstract class GetActionElementBase extends ActionElementBase {
	protected String propertyName;
	protected Object propertyKey;

  public GetActionElementBase(String property, Object key) {
		propertyName = property;
		propertyKey = key;
	}

	abstract public Object getProperty(InputBase input);

	public void actuate(ActuationBaseInterface actuation) {
		Object o = getProperty(actuation.getClaim().getInputBase());
		if( ActionElementBase.liteCodeCount==0 && o==null ) return;
		if( o instanceof Vector ) {
			actuation.addAll((Vector) o);
			if( ActionElementBase.liteCodeCount==0 ) return;
		}
		actuation.addElement(o);
	}

	/**
	 * With name color and key 2 this builds get(color','2'), and without a key it builds
	 * get(color').
	 */
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer("get(");
		stringbuffer.append(propertyName);
		if( ActionElementBase.liteCodeCount==0 ) {
			if( propertyKey != null ) {
				stringbuffer
						.append("','")
						.append( propertyKey);
			}
			stringbuffer.append("')");
		}
		return stringbuffer.toString();
	}

}
