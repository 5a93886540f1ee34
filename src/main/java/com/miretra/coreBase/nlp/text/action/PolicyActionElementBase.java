/*
 * Acts on a referenced policy, its target. On actuation it takes the immediate sub-claims of the
 * current claim that belong to the target. It passes each one to the engine and adds every
 * non-null result to the actuation. It can also find the owning agent's earlier actuations stored
 * under "previous_action". It does this by walking each stored actuation tree until it reaches
 * nodes whose claim owner is the target, following only children created by the agent itself.
 * toLiteCode renders the element as a source expression that looks the element up again by policy
 * and target IDs.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.EngineBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyCreatorInterface;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.UserProfileManagerInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;

import java.util.Vector;

public class PolicyActionElementBase extends ReferenceActionElementBase{
	EngineBase engine;
	
	public PolicyActionElementBase(PolicyIDBase owningPolicy,
			PolicyCreatorInterface owningAgent, PolicyIDBase target, EngineBase engine, UserProfileManagerInterface userProfileMng) {
		super(owningPolicy, owningAgent, target);
		this.engine=engine;
	}

	public PolicyActionElementBase(PolicyIDBase owningPolicy,
			PolicyCreatorInterface owningAgent, PolicyIDBase target, EngineBase engine) {
		super(owningPolicy, owningAgent, target);
		this.engine=engine;
	}

	public PolicyActionElementBase(PolicyIDBase owningPolicy,
			PolicyCreatorInterface owningAgent, PolicyIDBase target) {
		// The engine comes from the owning agent, so owningAgent must be non-null for this
		// constructor.
		this(owningPolicy, owningAgent, target, owningAgent.getEngine());
	}

	public  void actuate(ActuationBaseInterface abi) {
		// A null or empty sub-claim list means the target did not match under this claim, and
		// nothing is added.
		ObjectArray l=abi.getClaim().getImmediateSubClaimsOf(target);
		if (l==null)
			return;
		int c=l.size();
		if (c<=0)
			return;
		for (int i=0; i<l.size(); i++){
			ClaimBase claim=(ClaimBase)l.elementAt(i);
			// The engine may return null for a claim, and that claim is then skipped rather than
			// added as an empty element.
			ActuationBaseInterface a=engine.actuate(claim);
			if (a!=null)
				abi.addElement(a);
		}
	}
	
	public String getElementName(){
		return ((PolicyIDBase)target).getName();
	}
	
	public String toString(){
		return getElementName();
	}
	
	/**
	 * Returns null instead of an empty Vector when there is no agent, no stored list or no match,
	 * and findTopicActuation in the base class relies on that null.
	 */
	public Vector getPreviousActuations(InputBase data){
		if (owningAgent==null)
			return null;
		Vector v=(Vector)owningAgent.get(data, "previous_action", owningAgent.getCreatorAddress());
		if (v==null)
			return null;
		if (v.size()==0)
			return null;
		Vector actuations=new Vector();
		for (int i=0; i<v.size(); i++){
			Object o=v.get(i);
			if (o instanceof ActuationBaseInterface)
				collectActuations(actuations, (ActuationBaseInterface)o);
		}
		if (actuations.size()>0)
			return actuations;
		return null;
	}
	
	/**
	 * Depth-first: a node whose claim owner equals the target is collected and its subtree is not
	 * searched further. Children are visited from last to first, so later children's matches come
	 * first in the result.
	 */
	private void collectActuations(Vector actuations, ActuationBaseInterface a){
		boolean matched=a.getClaim().getOwnerLite().equals(target);
		if (matched) {
			actuations.add(a);
			return;
		}
		for (int i=a.size()-1; i>=0; i--){
			Object o=a.elementAt(i);
			if (!(o instanceof ActuationBaseInterface))
				continue;
			//only children in its private memory
			if (!((ActuationBaseInterface)o).getClaim().getCreator().equals(owningAgent.getCreatorAddress()))
				continue;
			collectActuations(actuations, (ActuationBaseInterface)o);
		}
	}

	/**
	 * Matches either a PolicyIDBase equal to the target or a String equal to the target's name,
	 * and anything else gives false.
	 */
	public boolean targetEquals(Object target1){
		PolicyIDBase target=(PolicyIDBase)getTarget();
		if (target1 instanceof PolicyIDBase && target.equals(target1))
			return true;
		return (target1 instanceof String && target.getName().equals(target1));
	}

	/**
	 * For owning policy P and target T (their toString values, double quotes escaped) this yields:
	 * Util.findPolicyActionElement(policyActions, (PolicyIDBase) policyIDs.get("P"), policyEngine,
	 * (PolicyIDBase) policyIDs.get("T")).
	 */
	public String toLiteCode() {
		StringBuffer b = new StringBuffer();
		b.append("Util.findPolicyActionElement(policyActions, (PolicyIDBase) policyIDs.get(\"");
		b.append(Util.escapeDoubleQuotes(owningPolicy.toString()));
		b.append('"');
		b.append("), policyEngine, (PolicyIDBase) policyIDs.get(\"");
		b.append(Util.escapeDoubleQuotes(target.toString()));
		b.append('"');
		b.append(')');
		b.append(')');
		return b.toString();
	}
}
