/*
 * Keeps outgoing claim lists in a Hashtable keyed by the name of the policy ID. A later add under
 * the same name replaces the earlier list, and the comparer wraps the criteria given to the
 * constructor.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;

import java.util.Hashtable;

/**
 * Claim Manager class.  Holds Claims and context about them.
 *
 */
public class ClaimManagerLite extends ClaimManagerBase
{
	// ctor
	public ClaimManagerLite(MatchCriteriaBase c)

	{
		super(c);
		comparer = new ClaimComparerBase(c);
	}

	@Override
	public void addOutgoingClaims(PolicyBase client, ClaimListBase claims)
	{
		// Hashtable rejects a null value, so a null claims list throws NullPointerException.
		outgoingClaims.put(client.getPolicyID().getName(),claims);
	}

	public void clear()
	{
		outgoingClaims.clear();
	}

	@Override
	public ClaimListBase getOutgoingClaimsOf(PolicyIDBase id)
	{
		ClaimListBase tmp=
			(ClaimListBase)outgoingClaims.get(id.getName());
		
		// A name with no entry yields null, which is returned without cloning. With
		// ClaimBase.controlFlag 0, a found list is handed out through its clone rather than as the
		// stored object.
		if(ClaimBase.controlFlag==0 && tmp!=null) tmp=(ClaimListBase)tmp.clone();
		
		return tmp;
	}

	private Hashtable outgoingClaims=
		new Hashtable();
}
