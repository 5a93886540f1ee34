/*
 * Abstract holder for the outgoing claim lists of policies, looked up by PolicyIDBase. The
 * constructor ignores its criteria argument, so a subclass must assign comparer itself.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;

public abstract class ClaimManagerBase
{
	protected ClaimComparerBase comparer = null;

	public ClaimManagerBase(MatchCriteriaBase m)
	{
	}

	public abstract ClaimListBase getOutgoingClaimsOf(PolicyIDBase id);

	public abstract void addOutgoingClaims(PolicyBase client, ClaimListBase claims);

	public ClaimComparerBase getComparer()
	{
		return comparer;
	}
}
