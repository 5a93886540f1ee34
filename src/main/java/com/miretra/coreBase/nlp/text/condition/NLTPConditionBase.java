/*
 * Root type of the condition tree. It holds the match constraints and gives no-op start and stop
 * for Stoppable. It defaults match to null, compile to this and toLiteCode to the text "null", for
 * subclasses to override.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.core.kernel.Stoppable;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

public abstract class NLTPConditionBase implements Stoppable
{
	/**
	 * Static, so one switch governs every condition at once.
	 */
	public static boolean verifyEnabled;
	/**
	 * Static switch read by the conditions' match methods; false is the normal path.
	 */
	public static boolean verification = false;


	protected MatchConstraintsBase matchConstraints;
	
	public NLTPConditionBase(MatchConstraintsBase matchConstraints) {
		this.matchConstraints = matchConstraints;
	}
	    		    
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		 return null;
	 }

	public MatchConstraintsBase getMatchConstraintsLite() {
		return matchConstraints;
	}
	
	    
	/**
	 * Cuts after the last dot: "a.b.Foo" gives "Foo", and a name with no dot comes back unchanged.
	 */
	public static String getClassName(String clazz) {
		 int firstIndex = clazz.lastIndexOf('.');
		 return firstIndex != -1 ? clazz.substring(firstIndex + 1) : clazz;
		}
	
	public String toLiteCode() {
		return "null";
	}

	public NLTPConditionBase compile() {
		return this;
	}
			
	public void start() {}

	public void stop() {}

	        
}
