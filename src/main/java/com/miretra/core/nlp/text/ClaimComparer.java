package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ClaimComparerBase;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator view of isBetterThan under the given MatchCriteria.
 */
public class ClaimComparer extends ClaimComparerBase implements Comparator, Serializable 
{

	public ClaimComparer(MatchCriteria criteria) {
		super(criteria);
	}
	
	public MatchCriteria getCriteria() {
		return (MatchCriteria) criteria;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object a, Object b) {
		int mode = Actuation.mode;
		// In mode 0 the better claim sorts first: -1 when a is better, 1 when b is better, otherwise 0.
		boolean aIsBetter = isBetterThan(a, b);
		if (mode != 0) return aIsBetter ? 1 : 0;
		boolean bIsBetter = !aIsBetter && isBetterThan(b, a);
		return aIsBetter ? -1 : (bIsBetter ? 1 : 0);
	}
}
