package com.miretra.coreBase.nlp.text.claim;

import java.util.Arrays;

/**
 * The rules for match selection. Typically used in an ordered set to chose among
 * several competing <code>ClaimList</code>s and to merge the top matches.
 *
 */
public class MatchCriteriaBase {

	/** Match criterion. FOCUS that includes the other FOCUS is better. */
	public static final int COVERAGE = 1;

	/**
	 * Match criterion. More prominent ANCHOR is better.
	 *
	 */
	public static final int CLAIM_PRIORITY = 2;

	/**
	 * Match criterion. Less ambiguous MATCH is better.
	 */
	public static final int AMBIGUITY = 3;

	/**
	 * Match criterion. More firm MATCH, less accommodation, is better.
	 */
	public static final int FIRMNESS = 5;

	/**
	 * Match criterion. Ordered (in sequence) FOCUS is better.
	 */
	public static final int ORDERED = 6;

	/**
	 * Match criterion. Connected (adjacent) words are better than scattered.
	 */
	public static final int ADJACENT = 7;

	/**
	 * Match criterion. More restrictive MATCH, more reduction of domain of meaning,
	 * is better.
	 */
	public static final int RESTRICTIVENESS = 8;

	/**
	 * Match criterion. Compares the variables, gaps in FOCUS, of the matches.
	 */
	public static final int VARIABLE_LENGTH = 9;

	/**
	 * Match criterion. Longer FOCUS is better.
	 */
	public static final int FOCUS_LENGTH = 10;

	/**
	 * Match criterion. Earlier focus in text is better.
	 */
	public static final int DEFAULT = 11;

	protected byte[] criteriaPriority;

	/**
	 * ORDERED (6) is left out of this default order, so it only takes part when a caller supplies
	 * a list containing it.
	 */
	private static final byte[] DEFAULT_CRITERIA_PRIORITY = { COVERAGE, CLAIM_PRIORITY, AMBIGUITY, FIRMNESS, ADJACENT, RESTRICTIVENESS, VARIABLE_LENGTH, FOCUS_LENGTH, DEFAULT };

	/**
	 * Constructor for MatchCriteria.
	 */
	public MatchCriteriaBase() {
		// Every default-built instance holds this one shared array. Writing into the array
		// returned by getCriteriaPriority changes the order for all of them.
		this.criteriaPriority = DEFAULT_CRITERIA_PRIORITY;
	}

	/**
	 * Constructor for MatchCriteria.
	 * 
	 * @param criteriaPriority - The priority ordered list of criteria identifiers.
	 */
	public MatchCriteriaBase(byte[] criteriaPriority) {
		// The array is kept as given. A null array makes compare and bestClaim(ClaimListBase)
		// throw NullPointerException, while equals and hashCode accept it.
		this.criteriaPriority = criteriaPriority;
	}

	/**
	 * Compare two claims using all criteria. <br>
	 * Returns 1 when first is better, -1 when second is better and 0 when neither
	 * dominates. <br>
	 * Loops through criteria in order, applying each until one defines the
	 * comparison.
	 * 
	 * @param claim1 <code>Claim</code> to compare.
	 * @param claim2 <code>Claim</code> to compare.
	 * @return Comparison.
	 */
	public int compare(ClaimBase claim1, ClaimBase claim2) {
		ClaimBase c;
		int size = criteriaPriority.length;
		for (int i = 0; i < size; i++) {
			// An id not handled by compareClaims yields null, so it acts as a tie and the loop
			// moves on. An empty list always gives 0.
			c = compareClaims(claim1, claim2, criteriaPriority[i]);
			if (c == claim1) // claim1 beats claim2
				return 1;
			else if (c == claim2) // claim2 beats claim1
				return -1;
			// otherwise check next criterion in criteria priority list.
		}
		return 0; // claim1 ties with claim2 at all criteria.
	}

	/**
	 * Find the best <code>Claim</code> according to all criteria.
	 * 
	 * @param claims - Pool of matches from which to chose.
	 * @param criteriaPriority - The priority ordered list of criteria identifiers.
	 * @return Best match.
	 */
	public ClaimBase bestClaim(ClaimListBase claims, byte[] criteriaPriority) {
		// A single claim is returned without any comparison. An empty list gives null.
		if (claims.size() != 1) {
			ClaimBase best;
			if (claims.size() > 1) {
				/*
				 * Keep only the best by successively using increasingly higher criterion.
				 */
				ClaimListBase beatOuts = (ClaimListBase) claims.clone();
				// Each pass uses one criterion and removes every claim beaten by a peer. Claims
				// that tie under it survive to be judged by the next criterion.
				for (int c = 0; c < criteriaPriority.length; c++)
					if (beatOuts.size() > 1)
						for (int i = 0; i < beatOuts.size(); i++) {
							ClaimBase claim1 = beatOuts.getClaimLite(i);
							for (int j = i + 1; j < beatOuts.size(); j++) {
								ClaimBase claim2 = beatOuts.getClaimLite(j);
								best = compareClaims(claim1, claim2, criteriaPriority[c]);
								if (best == claim1) {
									// Removing shifts later claims down by one, so j is stepped
									// back to revisit the same index.
									beatOuts.removeElementAt(j);
									j--;
								} else if (best == claim2) {
									// claim1 is out. The i-- and break restart the outer loop at
									// this index, which now holds the next claim.
									beatOuts.removeElementAt(i);
									i--;
									break;
								}
							}
						}
				// Claims still tied after every criterion leave the last one in list order. For
				// example, if A and B tie throughout, B is returned.
				if (beatOuts.size() > 0) 
					return (beatOuts.getClaimLite(beatOuts.size()-1));
				else 
					return null;  // no claims left
			}
			return null; // claims.size() is less than 1
		} else  // only 1 choice
			return claims.getClaimLite(0);
	}
	
	/**
	 * Find the best <code>Claim</code> according to all criteria.
	 * 
	 * @param claims - Pool of matches from which to chose.
	 * @return Best match.
	 */
	public ClaimBase bestClaim(ClaimListBase claims) {
		return bestClaim(claims, criteriaPriority);
	}

	/**
	 * Compare two claims for the specified criterion. <br>
	 * Returns the better claim, or null when neither dominates. When one claim is
	 * null, the other one is returned.
	 * 
	 * @param claim1    <code>Claim</code> to compare.
	 * @param claim2    <code>Claim</code> to compare.
	 * @param criterion Criterion (scope, priority, ambiguity, etc.).
	 * @return Better claim.
	 */
	public ClaimBase compareClaims(ClaimBase claim1, ClaimBase claim2, int criterion) {
		// When both claims are null, claim2 (null) is returned.
		if ((claim1 == null) || (claim2 == null))
			if (claim1 == null)
				return claim2;
			else if (claim2 == null)
				return claim1;
			else
				return null;
		switch (criterion) {
		case COVERAGE:
			// Equal foci, or foci where neither includes the other, give no winner.
			if (claim1.getFocus().equals(claim2.getFocus()))
				// claims have same focus
				return null;
			// break tie
			if (claim1.getFocus().includes(claim2.getFocus()))
				return claim1;
			else if (claim2.getFocus().includes(claim1.getFocus()))
				return claim2;
			else
				return null;
		case CLAIM_PRIORITY:
			PriorityListBase pl1 = claim1.getPriorityListLite();
			PriorityListBase pl2 = claim2.getPriorityListLite();
			if (pl1 != null) {
				// pl2 may be null here and is passed through to pl1.compare.
				int p = pl1.compare(claim1.getFocus().size(), pl2, claim2.getFocus().size());
				if (p > 0)
					return claim1;
				else if (p < 0)
					return claim2;
				else
					return null;
			}
			if (pl2 == null)
				return null;
			else {
				// pl1 is null here. The call is made from claim2's side, so a positive result
				// favours claim2.
				int p2 = pl2.compare(claim2.getFocus().size(), pl1, claim1.getFocus().size());
				if (p2 > 0)
					return claim2;
				else if (p2 < 0)
					return claim1;
				else
					return null;
			}
		case AMBIGUITY:
			/* ambiguity scores are relative inside phrase ambiguities so first
			 * test preference of inherited ambiguity and then relative ambiguity. 
			 */ 
			if (claim1.getInheritedAmbiguity() > claim2.getInheritedAmbiguity() && ClaimBase.validMerge(claim1, claim2))
				return claim1;
			else if (claim1.getInheritedAmbiguity() < claim2.getInheritedAmbiguity() && ClaimBase.validMerge(claim1, claim2))
				return claim2;
			else if (claim1.getInheritedAmbiguity() != claim2.getInheritedAmbiguity())
				return null;
			else if (claim1.getAmbiguity() < claim2.getAmbiguity() && ClaimBase.validMerge(claim1, claim2))
				return claim1;
			else if (claim2.getAmbiguity() >= claim1.getAmbiguity())
				return null;
			else if (ClaimBase.validMerge(claim1, claim2))
				return claim2;
			else
				return null;
		case FIRMNESS:
			// compare connections
			int f = claim1.getConnectionLite().compareTo(claim2.getConnectionLite());
			// The higher connection wins. An equal connection falls back to the higher similarity
			// score.
			if (f > 0)
				return claim1;
			if (f < 0)
				return claim2;
			// still same, so check Similarity score
			else if (claim1.getSimilarityScore() > claim2.getSimilarityScore())
				return claim1;
			else if (claim1.getSimilarityScore() >= claim2.getSimilarityScore())
				return null;
			else
				return claim2;
		case ORDERED:
			if (claim1.isOrdered()) {
				if (claim2.isOrdered())
					return null;
				else
					return claim1;
			} else if (claim2.isOrdered())
				return claim2;
			else
				return null;
		case ADJACENT:
			// A lower adjacency score is better. A tie falls back to the focus adjacency score
			// measured against each claim's own input.
			if (claim1.getAdjacencyScore() < claim2.getAdjacencyScore())
				return claim1;
			else if (claim1.getAdjacencyScore() > claim2.getAdjacencyScore())
				return claim2;
			else if (claim1.getFocus().adjacencyScore(claim1.getInputBase()) < claim2.getFocus()
					.adjacencyScore(claim2.getInputBase()))
				return claim1;
			else if (claim2.getFocus().adjacencyScore(claim2.getInputBase()) < claim1.getFocus()
					.adjacencyScore(claim1.getInputBase()))
				return claim2;
			else
				return null;
		case RESTRICTIVENESS:
			// convert ambiguity to restrictiveness
			if (claim1.getMatchRestrictiveness() > claim2.getMatchRestrictiveness())
				return claim1;
			else if (claim1.getMatchRestrictiveness() < claim2.getMatchRestrictiveness())
				return claim2;
			else if (claim1.getMatchRestrictiveness() != claim2.getMatchRestrictiveness())
				return null;
			else if (claim1.getSimilarityScore() > claim2.getSimilarityScore())
				return claim1;
			else if (claim1.getSimilarityScore() >= claim2.getSimilarityScore())
				return null;
			else
				return claim2;
		case VARIABLE_LENGTH:
			// a claim without variables beats one with variables
			if (claim1.getVariableCount() == 0)
				if (claim2.getVariableCount() > 0)
					return claim1;
				else ; // do nothing
			if (claim2.getVariableCount() == 0)
				if (claim1.getVariableCount() > 0)
					return claim2;
				else {}
			if (claim1.getVariableCount() > claim2.getVariableCount())
				return claim1;
			else if (claim1.getVariableCount() < claim2.getVariableCount())
				return claim2;
			else if (claim1.getVariableCount() <= 0)
				return null;
			else if (claim2.getVariableCount() <= 0)
				return null;
			else {
				// Equal non-zero counts are settled by the larger variable list.
				int vl1Size = claim1.getVariableLite().size();
				int vl2Size = claim2.getVariableLite().size();
				if (vl2Size == 0)
					if (vl1Size != 0)
						return claim1;
					else {}
				if (vl1Size == 0)
					if (vl2Size != 0)
						return claim2;
					else {}
				if (vl1Size > vl2Size)
					return claim1;
				else if (vl1Size < vl2Size)
					return claim2;
				else
					return null;
			}
		case FOCUS_LENGTH: // longer focus better
			if (claim1.getFocus().size() > claim2.getFocus().size())
				return claim1;
			else if (claim1.getFocus().size() >= claim2.getFocus().size())
				return null;
			else
				return claim2;
		case DEFAULT:
			if (claim1.getFocus().startsEarlierThan(claim2.getFocus()))
				return claim1;
			else if (claim2.getFocus().startsEarlierThan(claim1.getFocus()))
				return claim2;
			else
				return null;
		// Unknown ids, including 4, give no winner.
		default:
			return null;
		}
	}

	/**
	 * Returns the priority of the criteria.
	 * 
	 * @return byte[]
	 */
	public byte[] getCriteriaPriority() {
		return criteriaPriority;
	}

	public void setCriteriaPriority(byte[] priority) {
		this.criteriaPriority = priority;
	}

	/**
	 * Orders are compared element by element, so two instances with equal contents are equal even
	 * when they hold different arrays.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof MatchCriteriaBase))
			return false;
		MatchCriteriaBase candidate = (MatchCriteriaBase) o;

		if (criteriaPriority == null)
			if (candidate.getCriteriaPriority() != null)
				return false;
			else
				return true; // both null
		if (candidate.getCriteriaPriority() == null)
			return false;

		if (criteriaPriority.length != candidate.getCriteriaPriority().length)
			return false;
		for (int i = 0; i < criteriaPriority.length; i++) {
			if (criteriaPriority[i] != candidate.getCriteriaPriority()[i])
				return false;
		}
		return true;
	}

	public int hashCode() {
		// content-based, consistent with equals
		return (criteriaPriority == null ? 0 : Arrays.hashCode(criteriaPriority));
	}
}
