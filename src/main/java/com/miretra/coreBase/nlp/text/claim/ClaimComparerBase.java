/*
 * Adapts a MatchCriteriaBase to the Comparer interface by casting both arguments to ClaimBase and
 * asking the criteria to compare them. With ClaimBase.controlFlag 0, only a criteria result of
 * exactly 1 counts as better.
 */
package com.miretra.coreBase.nlp.text.claim;

public class ClaimComparerBase implements Comparer
{
	protected MatchCriteriaBase criteria = null;
	public ClaimComparerBase(MatchCriteriaBase c)
	{
		criteria = c;
	}

	public MatchCriteriaBase getCriteriaLite()
	{
		return criteria;
	}

	public boolean isBetterThan(Object e1, Object e2)
	{
		try
		{
			int result = criteria.compare((ClaimBase) e1, (ClaimBase) e2);
			if (ClaimBase.controlFlag == 0) 
				result = result == 1 ? 1 : 0;
			return (result & 1) != 0;
		}
		catch (ClassCastException ex)
		{
			// An argument that is not a ClaimBase is reported as not better, and the cast failure
			// does not reach the caller.
			return false;
		}
	}
}
