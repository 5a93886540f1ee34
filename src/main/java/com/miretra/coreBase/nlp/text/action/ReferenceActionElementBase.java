/*
 * Base for action elements that point at a target object on behalf of an owning policy and agent,
 * holding all three in protected fields that subclasses read directly. findTopicActuation builds
 * on the subclass's getPreviousActuations and on ActuationBaseInterface.find to locate the most
 * recent earlier actuation that contains a given element.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.core.io.TopicInterface;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyCreatorInterface;
import com.miretra.coreBase.nlp.text.PolicyIDBase;

import java.util.Vector;

public abstract class ReferenceActionElementBase extends ActionElementBase {
	protected  PolicyIDBase owningPolicy;
	protected PolicyCreatorInterface owningAgent;
	protected Object target;
	
	public ReferenceActionElementBase(PolicyIDBase owningPolicy, PolicyCreatorInterface owningAgent, Object target){
		this.owningAgent=owningAgent;
		this.owningPolicy=owningPolicy;
		this.target = target;
	}
	
	public abstract  String getElementName()  ;
	public abstract  String toString() ;
	
	public abstract Vector getPreviousActuations(InputBase data);
	
	public PolicyIDBase getOwningPolicy(){
		return owningPolicy;
	}
	
	public PolicyCreatorInterface getOwningAgent(){
		return owningAgent;
	}
	
	public Object getTarget(){
		return target;
	}
	
	/**
	 * The default says no topic matches the target.
	 */
	public boolean targetEquals(TopicInterface t){
		return false;
	}

	
	/**
	 * Scans previous actuations from the last, the newest, backwards, and returns the first one
	 * whose find(element) path is non-empty and ends in an actuation with the same owner. It
	 * returns null when none qualify.
	 */
	public ActuationBaseInterface findTopicActuation(InputBase data, ActuationBaseInterface element) {
		Vector preActuations=getPreviousActuations(data);
		if (preActuations==null)
			return null;
		for (int i=preActuations.size()-1; i>=0; i--){
			if (!(preActuations.get(i) instanceof ActuationBaseInterface))
				continue;
			ActuationBaseInterface a=(ActuationBaseInterface)preActuations.get(i);
			Vector found=a.find(element);
			if (found.size()==0)
				continue;
			if (found.size()>0){
				// Only the last entry of the found path is compared with the candidate's owner.
				ActuationBaseInterface foundEnd=(ActuationBaseInterface)found.get(found.size()-1);
				if (foundEnd.sameOwner(a))
					return a;
			}
		}
		return null;
	}
}
