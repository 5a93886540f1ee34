package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

/**
 * This class is an extension of NLTPConditionBase that serves as the base class for
 * all NLTPConditionBase's that are leaves. Its match method returns no claims and is
 * meant to be overridden by subclasses.
 *  
 */
public abstract class TerminalConditionBase extends NLTPConditionBase {

	public TerminalConditionBase(MatchConstraintsBase mcl) {
		super(mcl);
	}

	/**
	 * 
	 * Match on a single term
	 * 
	 * @param input can be a text or a list of patterns
	 * @param cm the claim manager
	 * 
	 */
	public ClaimListBase match(InputBase input, ClaimManagerBase cm) {
		
		// Returning null means no claims; leaf conditions that actually match tokens override
		// this.
		return null;
	}
}
