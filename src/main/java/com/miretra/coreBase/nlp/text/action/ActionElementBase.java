package com.miretra.coreBase.nlp.text.action;

/**
 * An element of an action that adds its result to an actuation.
 */
public abstract class ActionElementBase  {
	/**
	 * Adds this element's result to the given actuation.
	 */
	public abstract void actuate(ActuationBaseInterface actuation);
	
	public String toString() {
		return "";
	}
	public String toLiteCode() {
		return "";
	}
		/**
		 * Shared static state; code in this package branches on zero versus nonzero.
		 */
		public static int liteCodeCount = 0;
	
}
