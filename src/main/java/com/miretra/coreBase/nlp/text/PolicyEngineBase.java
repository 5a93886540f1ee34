package com.miretra.coreBase.nlp.text;

import java.util.Vector;

/**
 * a PolicyEngineBase holds the policies used by an engine.
 *
 */
public class PolicyEngineBase extends EngineBase {

	public PolicyEngineBase() {
		super();
	}
	/**
	 * resets any cached actuations of the agent policies
	 */
	public void clearActuationCaches() {
		// Only AgentPolicyBase entries have an actuation cache; all other policies are skipped.
		Vector policies = getPolicies();
		for (int i = 0; i < policies.size(); i++) {
			PolicyBase p = (PolicyBase)policies.elementAt(i);
			if (p instanceof AgentPolicyBase) {
				((AgentPolicyBase)p).clearActuationsCache();
			}
		}
	}
}
