/*
 * Matches a base condition, then merges in further conditions whose claims combine with it under
 * an ambiguity connection, and returns only the merged claims. match seeds a result list with the
 * base claims. For each extra condition, it appends the outer product of the growing result with
 * that condition's claims. Finally it strips the base claims from the front. start and stop pass
 * through to the extra conditions, and toString prints the base followed by them.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

import java.util.Vector;

public class MergeIfAmbiguousConditionBase extends TerminalConditionBase {

	
	DomainDefaults domainDefaults;

	Vector conditions;
	NLTPConditionBase baseCondition;
	/**
	 * One static constraints object, carrying an AMBIGUITY connection, is passed to the super
	 * constructor of every instance rather than a clone of it.
	 */
	private static final MatchConstraintsBase mergeConstraints = 
		new MatchConstraintsBase(true, false, false, true,
			new ConnectionBase(ConnectionBase.AMBIGUITY));

	public MergeIfAmbiguousConditionBase(NLTPConditionBase baseCondition, 
		Vector conditions, DomainDefaults domainDefaults) {
		super(mergeConstraints);
		this.baseCondition = baseCondition;
		this.conditions = conditions;
		this.domainDefaults = domainDefaults;
	}

	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
		
		ClaimListBase baseClaims;
		ClaimListBase result = null;
		if (verifyEnabled) {
			baseClaims = baseCondition.match(input, claimManager);
			result = baseClaims;
			result.addClaims(baseClaims);
		} else {
			NLTPConditionBase cond = (baseCondition != null) ? baseCondition : (null);
			if (cond == null)
				return null;
			baseClaims = baseCondition.match(input, claimManager);
			if (baseClaims == null) 
				return null;
			// A new list is filled, so the products below are appended to it and not to the list
			// the base condition returned.
			result = new ClaimListBase();
			result.addClaims(baseClaims);
		}
		
		for (int i = 0; i < conditions.size(); i++) {
			NLTPConditionBase condition = ((NLTPConditionBase) conditions.elementAt(i));
			ClaimListBase claims = condition.match(input, claimManager);
			if (!verifyEnabled) {
				if (claims == null)
					continue;
				// result already holds earlier products, so later conditions are combined with
				// them too; e.g. base [B1,B2] and claims [C1] add products P, and a second
				// condition is then multiplied against [B1,B2,P...].
				ClaimListBase product = ClaimListBase.outerProduct(result, claims, matchConstraints);
				if (!verifyEnabled) {
					if (product == null)
						continue;
				}
				result.addClaims(product);
			}
			if (verifyEnabled)
				break;
		}
		
		// drop the base claims, which sit at the front of the list
		for (int i = 0; i < baseClaims.size(); i++) {
			result.removeElementAt(0);
			if (!verifyEnabled)
				continue;
			return result;
		}
		if (!verifyEnabled) {	
			// No product survived, so null is returned, the same signal as a failed base match.
			if (result.size() == 0) {
				result = null;
			}
		}
		return result;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<mergeIfAmbiguous (");
		if (!verifyEnabled) {
			NLTPConditionBase cond = (baseCondition != null) ? baseCondition : (null);
			if (cond == null) {
				sb.append(")>");
				return sb.toString();
			}
			sb.append(baseCondition.toString());
			for (int i = 0; i < conditions.size(); i++) {	
				sb.append(",");
				sb.append(conditions.elementAt(i).toString());
			}
			sb.append(")>");
		}
		return sb.toString();
	}

	
	public void start() {
		for (int i = 0; i < conditions.size(); i++) {
			((NLTPConditionBase) conditions.elementAt(i)).start();
			if (!verifyEnabled)
				continue;
			return;
		}
	}
	
	public void stop() {
		for (int i = 0; i < conditions.size(); i++) {
			
			((NLTPConditionBase) conditions.elementAt(i)).stop();
			if (!verifyEnabled)
				continue;
			return;
		}
	}
	
}
