/*
 * Matches by policy: match ignores the input and returns the claim manager's outgoing claims for
 * the stored policy id as they are. The String constructors wrap the name in a PolicyIDBase.
 * toLiteCode writes Java source that looks the id up by name.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

public class PolicyConditionBase extends TerminalConditionBase {
	PolicyIDBase policyId;
	
	public PolicyConditionBase(String policyName) {
		this(new PolicyIDBase(policyName));
	}
	
	public PolicyConditionBase(PolicyIDBase policyID) {
		this(policyID, ParserParametersBase.getDefaultMatchConstraints());
	}
	
	public PolicyConditionBase(String policyName, MatchConstraintsBase matchConstraints) {
		this(new PolicyIDBase(policyName), matchConstraints);
	}
	
	public PolicyConditionBase(PolicyIDBase policyID, MatchConstraintsBase matchConstraints) {
		super(matchConstraints);
		policyId = policyID;
	}
	
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		ClaimListBase claims;
		claims = claimManager.getOutgoingClaimsOf(policyId);
		return claims;
	}

	public String toString() {
		return policyId.getName();
	}
	
	/**
	 * Output begins with a newline and reads new PolicyConditionBase((PolicyIDBase)
	 * policyIDs.get("name")), so the code it is placed in needs a policyIDs in scope; the name
	 * passes through Util.escapeDoubleQuotes before going between the quotes.
	 */
	public String toLiteCode() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("new ");
		sb.append(getClassName(getClass().getName()));
		sb.append("(");
		    sb.append("(PolicyIDBase) policyIDs.get(\"");
		    sb.append(Util.escapeDoubleQuotes(policyId.getName()));
		    sb.append('"');
		    sb.append(')');
		sb.append(')');
		
		return sb.toString();
	}
}
