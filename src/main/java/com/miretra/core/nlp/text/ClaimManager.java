/*
 * Keeps two claim lists for one agent, incoming and outgoing, both created empty in the
 * constructor together with a ClaimComparer built from the criteria. Incoming claims are added and
 * looked up by owner. Outgoing claims are collected, filtered by owner, reduced to a best set
 * through ClaimList.pickBestSet, and stripped of private claims.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.PriorityListBase;
import com.miretra.coreBase.nlp.text.claim.PriorityScoreBase;

import java.io.Serializable;

/**
 * Holds the incoming and outgoing claims of its owning agent.
 */
public class ClaimManager extends ClaimManagerBase implements Serializable 
{	
	private ClaimList outgoingClaims, incomingClaims;
	private AgentAddress owningAgent;
	
	public ClaimManager(MatchCriteria criteria, AgentAddress owningAgent) {
		super(criteria);
		// The comparer field is inherited from ClaimManagerBase and is set here from the same
		// criteria.
		this.comparer = new ClaimComparer(criteria);
		this.owningAgent = owningAgent;
		outgoingClaims = new ClaimList();
		incomingClaims = new ClaimList();
	}
	
	public void addIncomingClaim(Claim claim) {
		incomingClaims.addClaim(claim);
	}

	public void addIncomingClaims(ClaimList claims) 
	{
		int mode = Actuation.mode;
		incomingClaims.addClaims(claims);
		// The loop covers the whole incoming list, not just the new claims, and resets the
		// priority list of any claim whose list has a highest score. Outside mode 0 it stops after
		// the first claim.
		for( int loop = 0; loop < incomingClaims.size(); loop++ )
		{
			Claim claim = (Claim) incomingClaims.getClaim( loop );
			PriorityListBase priorityList = claim.getPriorityListLite();
			if (mode != 0) break;

			// reset the priority list of claims that have a highest priority score
			if (priorityList != null) {
				PriorityScoreBase highestPriorityScore = priorityList.getHighestPriorityScore();
				if (highestPriorityScore != null)
					claim.resetPriorityList();
			}
		}
	}

	@Override
	public void addOutgoingClaims(PolicyBase p, ClaimListBase claims) 
	{
		// The policy is not used, and a null list is ignored.
		if (claims != null) { outgoingClaims.addAll( claims ); }
	}
	
	public void addOutgoingClaims(ClaimListBase claims) {
		outgoingClaims.addClaims(claims);
	}

	public ClaimList getClaims() {
		return null;
	}

	public ClaimList getIncomingClaims() {
		return incomingClaims;
	}

	public ClaimListBase getIncomingClaims(PolicyID owner) {
		return incomingClaims.getClaims( owner );
	}
	
	public ClaimList getAllOutgoingClaims() {
		return outgoingClaims;
	}

	public ClaimList getBestSetOfClaims(Claim basicClaim) {
		return outgoingClaims.pickBestSet(basicClaim);
	}

	/**
	 * Returns null when no incoming claim was created by that agent, because that is what
	 * ClaimList.getClaims does.
	 */
	public ClaimListBase getIncomingClaimsOf(AgentAddress id) {
		return incomingClaims.getClaims( id );
	}

	@Override
	public ClaimListBase getOutgoingClaimsOf(PolicyIDBase id) {
		return outgoingClaims.getClaims(id);
	}
	
	public AgentAddress getOwningAgent() {
		return owningAgent;
	}
	
	public void removePrivateFromOutgoing()
	{
		outgoingClaims.removePrivate();
	}
}
