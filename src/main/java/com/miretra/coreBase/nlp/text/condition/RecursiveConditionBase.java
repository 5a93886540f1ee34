/*
 * Combines the claims a child condition finds in an input into larger claims, in the way of a
 * one-or-more repetition. match runs the child and sets empty-focus claims aside. It filters the
 * rest through addIfNoneBetterLite and passes them to combineByConnection, which picks the
 * recursive, adjacency-table, greedy or mixed combiner from this condition's connection type. It
 * then merges the empty-focus claims back in. Each combiner repeatedly takes the comparer's best
 * remaining claim and grows it with chains of neighbouring or excluded claims by recursion. A
 * millisecond budget from the input's timestamp stops that recursion, and claims built after it
 * runs out are flagged as timed out.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimComparerBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

import java.util.Hashtable;

public class RecursiveConditionBase extends UnaryConditionBase
{
	/**
	 * Template constraints; the one-argument constructors give each instance its own clone rather
	 * than sharing this object.
	 */
	private static final MatchConstraintsBase baseConstraints = new MatchConstraintsBase(false, ConnectionBase.LOOSE);

	/**
	 * The child condition; toString prints it and compile replaces it with its compiled form.
	 */
	NLTPConditionBase condition;

	// When true, timeouts are measured from the current time instead of the input's timestamp.
	private boolean useCurrentTime = false;

	/**
	 * Budget in milliseconds, since isTimedOut compares it against System.currentTimeMillis.
	 */
	public static final int HAD_ENOUGH_DEFAULT = 20000;
	public static final String RECURSIVE_TIME_OUT = "RECURSIVE_TIME_OUT";
	private static final String allInnerProductsProperty = "RECURSIVE_ALL_INNERPRODUCTS";

	/**
	 * Read once when the class loads; a value of zero or less turns the timeout off entirely (see
	 * isTimedOut).
	 */
	public static int HAD_ENOUGH;
	static
	{
		// For example, -DRECURSIVE_TIME_OUT=5000 gives a five-second budget, and a value such as
		// "5s" falls back to 20000.
		String timeoutStr = System.getProperty(RECURSIVE_TIME_OUT);
		int timeout;
		if (timeoutStr == null)
			timeout = HAD_ENOUGH_DEFAULT;
		else
		{
			try
			{
				timeout = Integer.parseInt(timeoutStr);
			}
			catch (NumberFormatException nfe)
			{
				timeout = HAD_ENOUGH_DEFAULT;
			}
		}
		HAD_ENOUGH = timeout;
	}

	/**
	 * Uses a clone of the shared template constraints so that later changes to one instance's
	 * constraints do not leak into others.
	 */
	public RecursiveConditionBase(NLTPConditionBase condition)
	{
		super(condition, (MatchConstraintsBase) baseConstraints.clone());
		this.condition = condition;
	}

	/**
	 * The int argument is not read; this behaves exactly like the one-argument constructor.
	 */
	public RecursiveConditionBase(NLTPConditionBase condition, int dummy)
	{
		this(condition);
	}

	public RecursiveConditionBase(NLTPConditionBase condition, MatchConstraintsBase matchConstraints)
	{
		super(condition, matchConstraints);
		this.condition = condition;
	}

	public RecursiveConditionBase(NLTPConditionBase condition, MatchConstraintsBase matchConstraints, int dummy)
	{
		this(condition, matchConstraints);
	}

	@Override
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager)
	{
		// matchClaims and returnValue start as the same list, so removing empty-focus claims below
		// also changes the child's returned list.
		ClaimListBase matchClaims = getChildCondition().match(input, claimManager);
		ClaimListBase returnValue = matchClaims;

		// The input's timestamp stands in for the start, so time spent before this call already
		// counts against HAD_ENOUGH.
		long startTime = input.getTimeStamp(); // Not really start time, close.

		if (useCurrentTime)
		{
			startTime = System.currentTimeMillis();
		}

		// Make sure got something to merge...if so, start merging.
		if (returnValue != null)
		{
			int numClaims = matchClaims.size();
			// A null result or a list with fewer than two claims has nothing to combine and is
			// returned unchanged.
			if (numClaims >= 2)
			{
				// If the budget is already spent before any combining, every child claim is
				// flagged as timed out and returned as is.
				boolean timedOut = isTimedOut(startTime);

				if (!timedOut)
				{
					// Remove empty focus claims and save to reattach later.
					ClaimComparerBase connectionComparer = claimManager.getComparer();
					ClaimListBase tempWinners = new ClaimListBase();

					ClaimListBase emptyClaims = returnValue.removeEmptyFocusClaimsLite();

					// Filtering through addIfNoneBetterLite keeps only claims no better claim
					// already covers, which shrinks the search space for the combiners.
					for (int i = 0; i < returnValue.size(); i++)
					{
						ClaimBase origElement = returnValue.getClaimLite(i);
						tempWinners.addIfNoneBetterLite(origElement, connectionComparer, true);
					}

					// The ADJACENT, AND and ORDERED combiners remove claims from tempWinners as
					// they go, so it cannot be relied on afterwards and is cleared before reuse.
					returnValue = combineByConnection(tempWinners, matchConstraints, claimManager, startTime);

					// Merge each empty claim into the results that have no push from its owner yet.
					for (int e = 0; e < emptyClaims.size(); e++)
					{
						ClaimBase nextEmpty = emptyClaims.getClaimLite(e);
						// tempWinners is reused as a scratch list for the results of merging this
						// one empty claim.
						tempWinners.removeAllElements();
						for (int r = 0; r < returnValue.size(); r++)
						{
							ClaimBase origResult = returnValue.getClaimLite(r);
							// A result that already holds sub-claims created by this empty claim's
							// owner is kept unmerged, so the same owner's contribution is not
							// added twice.
							int numPushes = origResult.getSubClaimsCreatedByPolicy(nextEmpty.getOwnerLite()).size();
							ClaimBase tempNewResult;
							if (numPushes == 0)
								tempNewResult = ClaimBase.merge(origResult, nextEmpty, matchConstraints);
							else
								tempNewResult = origResult;
							tempWinners.addClaim(tempNewResult);
						}

						// Cloned so that clearing tempWinners for the next empty claim does not
						// empty returnValue.
						returnValue = (ClaimListBase) tempWinners.clone();
					}

					// The empty-focus claims are also returned on their own, alongside the merged
					// results.
					returnValue.addClaims(emptyClaims);
				}
				else
				{
					// matchClaims still refers to the child's list here, so the claims are flagged
					// in place.
					markTimedOut(matchClaims);
					returnValue = matchClaims;
				}
			}
		}

		return returnValue;
	}

	/**
	 * The connection type is taken from this instance's own constraints, while myConstraints is
	 * only passed through for the merges.
	 */
	private ClaimListBase combineByConnection(ClaimListBase matchClaims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager, long startTime)
	{
		ClaimListBase returnValue;

		switch (getMatchConstraintsLite().getConnectionLite().getType())
		{
			case ConnectionBase.ADJACENT:
				returnValue = combineByFocusTable(matchClaims, myConstraints, claimManager, startTime);
				break;

			case ConnectionBase.AND:
				returnValue = combineGreedy(matchClaims, myConstraints, claimManager, startTime);
				break;

			case ConnectionBase.ORDERED:
				returnValue = combineMixed(matchClaims, myConstraints, claimManager, startTime);
				break;

			default:
				// Other connection types combine recursively, or greedily when the
				// RECURSIVE_ALL_INNERPRODUCTS property is "true".
				String allIPs = System.getProperty(allInnerProductsProperty);
				// equals is case-sensitive, so a value of "TRUE" or "yes" selects
				// combineRecursively just as a missing property does.
				if (allIPs == null)
					returnValue = combineRecursively(matchClaims, myConstraints, claimManager, startTime);
				else if (allIPs.equals("true"))
					returnValue = combineGreedy(matchClaims, myConstraints, claimManager, startTime);
				else
					returnValue = combineRecursively(matchClaims, myConstraints, claimManager, startTime);
		}

		return returnValue;
	}

	// Claims for which every claim in the list has the same owner and no focus inclusion are
	// merged into a single claim; the others are returned as they are, together with that merge.
	private ClaimListBase mergeSameOwner(ClaimListBase claims, ClaimComparerBase comparer, ClaimManagerBase claimManager)
	{
		ClaimListBase returnValue = new ClaimListBase();
		ClaimListBase newEmptyClaims = new ClaimListBase();
		// A claim passes only if every claim in the list, itself included, has the same owner and
		// no other claim's focus includes its focus or is included by it; any mixed ownership
		// therefore fails every claim.
		for (int g = claims.size() - 1; g >= 0; g--)
		{
			boolean onlySameOwner = true;
			ClaimBase nextSequence = claims.getClaimLite(g);

			// The check against itself (h equal to g) tests only ownership, since the inclusion
			// test is skipped when h equals g.
			for (int h = claims.size() - 1; h >= 0; h--)
			{
				ClaimBase otherSequence = claims.getClaimLite(h);

				boolean sameOwner = nextSequence.hasSameOwner(otherSequence.getOwnerLite());
				if (!sameOwner)
				{
					onlySameOwner = false;
					break;
				}
				else if ((h != g)
						&& (nextSequence.getFocus().includes(otherSequence.getFocus())
						|| otherSequence.getFocus().includes(nextSequence.getFocus())))
				{
					onlySameOwner = false;
					break;
				}
			}

			if (onlySameOwner)
				returnValue.addClaim(nextSequence);
			else
				newEmptyClaims.addClaim(nextSequence);
		}

		// If there are more than one left at this point, they all have the same owner.
		// Merge them in order.
		if (returnValue.size() > 1)
		{
			// returnValue was filled in descending index order, so starting from its last element
			// and walking back merges the passing claims in their original list order: for claims
			// at indices 0, 2 and 3 the result is merge(merge(c0, c2), c3).
			ClaimBase winner = returnValue.getClaimLite(returnValue.size() - 1);

			for (int w = returnValue.size() - 2; w >= 0; w--)
			{
				ClaimBase nextBetter = returnValue.getClaimLite(w);
				// Uses the instance's matchConstraints field; the comparer and claimManager
				// arguments play no part in the merge.
				winner = ClaimBase.merge(winner, nextBetter, matchConstraints);
			}
			if (winner != null)
			{
				newEmptyClaims.addClaim(winner);
			}
		}
		return newEmptyClaims;
	}

	@Override
	public String toString()
	{
		// For a child that prints as X this gives "(X)+".
		return "(" + condition.toString() + ")+";
	}

	/**
	 * Works on a clone, so the caller's list is left intact; an empty list gives an empty result.
	 */
	private ClaimListBase combineRecursively(ClaimListBase matchClaims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager, long startTime)
	{
		ClaimListBase remainingClaims = (ClaimListBase) matchClaims.clone();
		ClaimListBase combinedClaims = new ClaimListBase();
		boolean timedOut = false;
		ClaimComparerBase comparer = claimManager.getComparer();

		// If all claims form a non-overlapping sequence, just make a single element with everything appended.
		while (remainingClaims.size() > 0)
		{
			// The fast path applies as soon as the remaining claims, in list order, form a chain
			// of mutually excluding foci; one merged claim then replaces the whole search.
			if (isChainExcluding(remainingClaims))
			{
				ClaimBase groupedClaims = mergeAll(remainingClaims, myConstraints, claimManager);
				combinedClaims.addIfNoneBetterLite(groupedClaims, comparer);
				break;
			}
			else
			{
				// Only the best claim is removed each pass, so every pass either removes one claim
				// or exits, and the loop terminates.
				ClaimBase nextBetter = remainingClaims.getBestClaim(comparer);
				remainingClaims.removeElement(nextBetter);
				// Claims excluded by nextBetter stay in remainingClaims and can still become the
				// best claim of a later pass.
				ClaimListBase excludedClaims = filterExcludedBy(nextBetter, remainingClaims);
				if (excludedClaims.size() > 0)
				{
					timedOut = isTimedOut(startTime);

					if (!timedOut)
					{
						// The recursive call gets a strictly smaller list, since nextBetter was
						// removed, so recursion depth is bounded by the number of claims.
						ClaimListBase excludedCombinations = combineRecursively(excludedClaims, myConstraints, claimManager, startTime);

						for (int i = 0; i < excludedCombinations.size(); i++)
						{
							ClaimBase nextCombination = excludedCombinations.getClaimLite(i);
							ClaimBase nextSequence = ClaimBase.merge(nextBetter, nextCombination, myConstraints);
							combinedClaims.addIfNoneBetterLite(nextSequence, comparer);
						}
					} // end of not timed out case

					else
						combinedClaims.addIfNoneBetterLite(nextBetter, comparer); // timed out, keep it alone
				}
				else
				{
					combinedClaims.addIfNoneBetterLite(nextBetter, comparer); // No one left to combine with
				}
			}
		}

		// Once the clock has passed the budget, later checks also report it as passed, so flagging
		// the whole result covers everything built after the cutoff.
		if (timedOut) markTimedOut(combinedClaims);

		return combinedClaims;
	}

	// Selects the claims starting above the pivot's highest focus that start no later than
	// the end of the nearest such claim.
	private ClaimListBase selectAboveHighest(ClaimListBase claims, ClaimBase pivotClaim)
	{
		ClaimListBase selectedClaims = new ClaimListBase();

		int pivotFocus = pivotClaim.getFocus().getHighestFocus();
		int endOfSelection = Integer.MAX_VALUE;

		// First, figure out the range
		int i;
		// Example with pivot highest focus 5 and candidates in order C[10,11], A[6,9], B[8,12]: C
		// is added and the end becomes 11, A is added and it becomes 9, B is added since 8 is at
		// most 9. The second pass then drops C, whose start 10 is past 9, leaving A and B.
		for (i = 0; i < claims.size(); i++)
		{
			ClaimBase candidate = claims.getClaimLite(i);
			int candLow = candidate.getFocus().getLowestFocus();
			int candHigh = candidate.getFocus().getHighestFocus();

			if ((candLow > pivotFocus) && (candLow <= endOfSelection))
			{
				selectedClaims.addClaim(candidate);
				if (candHigh < endOfSelection)
					endOfSelection = candHigh;
			}
		}

		// Then drop the ones that start past the final range
		for (i = 0; i < selectedClaims.size(); i++)
		{
			// The second pass is needed because a claim added early can be left past the end once
			// a later claim shrinks it; i is stepped back after each removal so no element is
			// skipped.
			if (selectedClaims.getClaimLite(i).getFocus().getLowestFocus() > endOfSelection)
			{
				selectedClaims.removeElementAt(i);
				i--;
			}
		}

		return selectedClaims;
	}

	// Selects the claims ending below the pivot's lowest focus that end no earlier than
	// the start of the nearest such claim.
	private ClaimListBase selectBelowLowest(ClaimListBase claims, ClaimBase pivotClaim)
	{
		ClaimListBase selectedClaims = new ClaimListBase();

		// Mirror of selectAboveHighest: the range starts at MIN_VALUE and rises to the largest
		// start among selected claims, so only claims that overlap the nearest group below the
		// pivot survive.
		int pivotFocus = pivotClaim.getFocus().getLowestFocus();
		int endOfSelection = Integer.MIN_VALUE;

		// First, figure out the range
		int i;
		for (i = 0; i < claims.size(); i++)
		{
			ClaimBase candidate = claims.getClaimLite(i);
			int candLow = candidate.getFocus().getLowestFocus();
			int candHigh = candidate.getFocus().getHighestFocus();

			if ((candHigh < pivotFocus) && (candHigh >= endOfSelection))
			{
				selectedClaims.addClaim(candidate);
				if (candLow > endOfSelection)
					endOfSelection = candLow;
			}
		}

		// Then drop the ones that end before the final range
		for (i = 0; i < selectedClaims.size(); i++)
		{
			if (selectedClaims.getClaimLite(i).getFocus().getHighestFocus() < endOfSelection)
			{
				selectedClaims.removeElementAt(i);
				i--;
			}
		}

		return selectedClaims;
	}

	/**
	 * Folds left, so [a, b, c] becomes merge(merge(a, b), c); it stops as soon as a merge yields
	 * null and then returns null.
	 */
	private ClaimBase mergeAll(ClaimListBase claims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		ClaimBase merged = null;

		if (claims.size() == 0)
			merged = null;
		else if (claims.size() == 1)
			merged = claims.getClaimLite(0);
		else
		{
			merged = claims.getClaimLite(0);
			for (int i = 0; (i < (claims.size() - 1)) && (merged != null); i++)
			{
				merged = ClaimBase.merge(merged, claims.getClaimLite(i + 1), myConstraints);
			}
		}

		return merged;
	}

	// Lists of fewer than two claims count as a chain.
	private boolean isChainExcluding(ClaimListBase claims)
	{
		boolean returnValue = true;
		if (claims.size() >= 2)
		{
			// Accumulates the foci of all earlier claims, so each claim must be excluded by the
			// union of the claims before it, not only by its direct predecessor.
			FocusBase chainFocus = FocusCache.getFocus();
			for (int i = 0; i < claims.size() - 1; i++)
			{
				ClaimBase nextClaim = claims.getClaimLite(i);
				// The last claim's focus is never added, as nothing follows it to be checked.
				chainFocus = nextClaim.getInputBase().getFocus(chainFocus, nextClaim.getFocus());
				if (!chainFocus.excludes(claims.getClaimLite(i + 1).getFocus()))
				{
					returnValue = false;
					break;
				}
			}
		}

		return returnValue;
	}

	// Returns the claims whose focus is excluded by the base claim's focus.
	private ClaimListBase filterExcludedBy(ClaimBase baseClaim, ClaimListBase claims)
	{
		ClaimListBase excludedClaims = new ClaimListBase();

		// The claims list is only read, never changed.
		for (int i = 0; i < claims.size(); i++)
		{
			if (baseClaim.getFocus().excludes(claims.getClaimLite(i).getFocus()))
				excludedClaims.addClaim(claims.getClaimLite(i));
		}
		return excludedClaims;
	}

	@Override
	public NLTPConditionBase compile()
	{
		// Returns this rather than the compiled child, so the repetition wrapper stays in place
		// after compiling.
		condition = condition.compile();
		return this;
	}

	// Combines each claim with chains of right and left adjacent claims, caching the chains
	// by focus boundary. Consumes the input list.
	private ClaimListBase combineByFocusTable(ClaimListBase inputMatchClaims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager, long startTime)
	{
		ClaimListBase combinedClaims = new ClaimListBase();
		// The two tables live for the whole call, so a chain computed for one claim is reused by
		// any later claim with the same boundary focus.
		Hashtable rights = new Hashtable();
		Hashtable lefts = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();
		ClaimBase nextBetter = null;

		while (inputMatchClaims.size() > 0)
		{
			// Claims are taken best first, so the better claims are offered to addIfNoneBetterLite
			// before the weaker ones.
			nextBetter = inputMatchClaims.getBestClaim(comparer);
			inputMatchClaims.removeElement(nextBetter);

			// The chain lists are computed from the claims not yet taken, and both calls also add
			// their chains directly to combinedClaims.
			ClaimListBase matchingRights = mergeRightAdjacent(inputMatchClaims, nextBetter, rights, combinedClaims,
																			 startTime, myConstraints, claimManager);

			ClaimListBase matchingLefts = mergeLeftAdjacent(inputMatchClaims, nextBetter, lefts, combinedClaims,
																			startTime, myConstraints, claimManager);

			// Each right chain is joined to the base, and only when that result is accepted are
			// the left chains joined to it as well, which skips three-part combinations whose
			// middle part was already beaten.
			for (int i = 0; i < matchingRights.size(); i++)
			{
				ClaimBase nextLegit = matchingRights.getClaimLite(i);
				ClaimBase nextComboUp = ClaimBase.merge(nextBetter, nextLegit, myConstraints);
				if (nextComboUp != null)
				{
					if (combinedClaims.addIfNoneBetterLite(nextComboUp, comparer))
					{
						for (int j = 0; j < matchingLefts.size(); j++)
						{
							ClaimBase nextLeft = matchingLefts.getClaimLite(j);
							ClaimBase nextComboTotal = ClaimBase.merge(nextLeft, nextComboUp, myConstraints);
							if (nextComboTotal != null)
								combinedClaims.addIfNoneBetterLite(nextComboTotal, comparer);
						}
					}
				}
			}

			// And merge the base with the lefts
			for (int j = 0; j < matchingLefts.size(); j++)
			{
				// Left chains joined to the base alone cover the cases with no right neighbour.
				ClaimBase nextLeft = matchingLefts.getClaimLite(j);
				ClaimBase nextComboUp = ClaimBase.merge(nextLeft, nextBetter, myConstraints);
				if (nextComboUp != null)
					combinedClaims.addIfNoneBetterLite(nextComboUp, comparer);
			}

			// The base claim itself is kept too, so a claim with no neighbours still appears in
			// the result.
			combinedClaims.addIfNoneBetterLite(nextBetter, comparer);
		} // end of while

			return combinedClaims;
	}

	// Returns the right adjacent claims of the given claim together with their merged chains,
	// cached by its highest focus, and adds them to combinedClaims.
	private ClaimListBase mergeRightAdjacent(ClaimListBase inputMatchClaims, ClaimBase nextBetter, Hashtable table, ClaimListBase combinedClaims,
											long startTime, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		// Claims that share a highest focus share one cached list of right chains.
		Integer candidateHigh = new Integer(nextBetter.getFocus().getHighestFocus());
		if (table.containsKey(candidateHigh))
			return (ClaimListBase) table.get(candidateHigh);
		else
		{
			// Works on a clone so that adjacent claims can be removed from it without changing the
			// caller's list.
			ClaimListBase clonedMatchClaims = (ClaimListBase) inputMatchClaims.clone();
			ClaimListBase returnVal = new ClaimListBase();
			boolean timedOut = false;
			ClaimComparerBase comparer = claimManager.getComparer();
			for (int i = 0; i < clonedMatchClaims.size(); i++)
			{
				ClaimBase nextLegit = clonedMatchClaims.getClaimLite(i);
				if (nextLegit.isRightAdjacentTo(nextBetter))
				{
					// Removing the neighbour before recursing means each deeper level sees a
					// strictly smaller list; i is stepped back so the next element is not skipped.
					clonedMatchClaims.removeElement(nextLegit);
					i--;
					timedOut = isTimedOut(startTime);
					if (!timedOut)
					{
						// Chains found to the right of the neighbour are prefixed with it, so the
						// first merge argument is always the leftmost piece.
						ClaimListBase newClaims = mergeRightAdjacent(clonedMatchClaims, nextLegit, table, combinedClaims,
																		startTime, myConstraints, claimManager);
						for (int j = 0; j < newClaims.size(); j++)
						{
							ClaimBase nextComboUp = ClaimBase.merge(nextLegit, newClaims.getClaimLite(j), myConstraints);
							returnVal.addIfNoneBetterLite(nextComboUp, comparer);
						}
					}
					returnVal.addIfNoneBetterLite(nextLegit, comparer);
				}
			}

			if (timedOut)
				markTimedOut(returnVal);

			// These chains are added straight to combinedClaims, without the addIfNoneBetterLite
			// filter.
			combinedClaims.addClaims(returnVal);

			// Caching happens only after the loop, so calls made while this key is still being
			// computed do not see it.
			table.put(candidateHigh, returnVal);
			return returnVal;
		}
	}

	// Returns the left adjacent claims of the given claim together with their merged chains,
	// cached by its lowest focus, and adds them to combinedClaims.
	private ClaimListBase mergeLeftAdjacent(ClaimListBase inputMatchClaims, ClaimBase nextBetter, Hashtable table, ClaimListBase combinedClaims,
											long startTime, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		Integer candidateLow = new Integer(nextBetter.getFocus().getLowestFocus());
		if (table.containsKey(candidateLow))
			return (ClaimListBase) table.get(candidateLow);
		else
		{
			ClaimListBase returnVal = new ClaimListBase();
			boolean timedOut = false;
			// Unlike the right side, the input list is neither cloned nor reduced here, so each
			// recursive call scans the full list.
			for (int i = 0; i < inputMatchClaims.size(); i++)
			{
				ClaimBase nextLegit = inputMatchClaims.getClaimLite(i);
				if (nextLegit.isLeftAdjacentTo(nextBetter))
				{
					timedOut = isTimedOut(startTime);
					if (!timedOut)
					{
						ClaimListBase newClaims = mergeLeftAdjacent(inputMatchClaims, nextLegit, table, combinedClaims, startTime, myConstraints, claimManager);
						for (int j = 0; j < newClaims.size(); j++)
						{
							// The left chain comes first in the merge, keeping the leftmost piece
							// as the first argument.
							ClaimBase nextComboUp = ClaimBase.merge(newClaims.getClaimLite(j), nextLegit, myConstraints);
							returnVal.addIfNoneBetterLite(nextComboUp, claimManager.getComparer());
						}
					}
					returnVal.addIfNoneBetterLite(nextLegit, claimManager.getComparer());
				}
			}
			if (timedOut)
				markTimedOut(returnVal);
			combinedClaims.addClaims(returnVal);
			table.put(candidateLow, returnVal);
			return returnVal;
		}
	}

	/**
	 * Flags the claim objects themselves, so a claim shared by several lists is flagged in all of
	 * them.
	 */
	private void markTimedOut(ClaimListBase claims)
	{
		for (int i = 0; i < claims.size(); i++)
		{
			ClaimBase nextClaim = claims.getClaimLite(i);
			nextClaim.setTimedOut(true);
		}
	}

	private boolean isTimedOut(long startTime)
	{
		boolean returnVal;
		// Example: with HAD_ENOUGH 20000 and a start of 1000, the check first reports true once
		// the clock passes 21000.
		if (HAD_ENOUGH <= 0) returnVal = false;
		else
			returnVal = System.currentTimeMillis() > (startTime + HAD_ENOUGH);
		return returnVal;
	}

	// Merges each claim with the chains of claims its focus excludes, then combines
	// the results with combineMixed.
	private ClaimListBase combineGreedy(ClaimListBase matchClaims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager,  long startTime)
	{
		// Seeded with every input claim before the input list is consumed by the loop below.
		ClaimListBase highestClaims = new ClaimListBase();
		highestClaims.addClaims(matchClaims);
		Hashtable cachedClaims = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();

		while (matchClaims.size() > 0)
		{
			ClaimBase candidateClaim = matchClaims.getBestClaim(comparer);
			matchClaims.removeElement(candidateClaim);

			// Looks only at claims not yet taken, so each pair is built from the better claim's
			// side only once.
			ClaimListBase subClaims = expandIncluded(matchClaims, candidateClaim, cachedClaims, startTime, myConstraints, claimManager);

			for (int i = 0; i < subClaims.size(); i++)
			{
				ClaimBase nextSub = subClaims.getClaimLite(i);
				ClaimBase nextBigger = ClaimBase.merge(candidateClaim, nextSub, myConstraints);
				highestClaims.addIfNoneBetterLite(nextBigger, comparer);
			}
			highestClaims.addIfNoneBetterLite(candidateClaim, comparer);
		}

		// combineMixed consumes highestClaims and returns a new list, which replaces it.
		highestClaims = combineMixed(highestClaims, myConstraints, claimManager, startTime);

		return highestClaims;
	}

	/**
	 * Consumes matchClaims, taking the best remaining claim each pass until none are left.
	 */
	private ClaimListBase combineMixed(ClaimListBase matchClaims, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager,  long startTime)
	{
		ClaimListBase combinedClaims = new ClaimListBase();
		Hashtable cachedLowest = new Hashtable();
		Hashtable cachedHighest = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();

		while (matchClaims.size() > 0)
		{
			ClaimBase candidateClaim = matchClaims.getBestClaim(comparer);
			matchClaims.removeElement(candidateClaim);

			// subLower holds chains of claims that start above the candidate's highest focus, and
			// subHigher holds chains that end below its lowest focus.
			ClaimListBase subLower = expandLowestFocus(matchClaims, candidateClaim, cachedLowest, startTime, myConstraints, claimManager);
			ClaimListBase subHigher = expandHighestFocus(matchClaims, candidateClaim, cachedHighest, startTime, myConstraints, claimManager);

			for (int i = 0; i < subLower.size(); i++)
			{
				ClaimBase nextSub = subLower.getClaimLite(i);
				ClaimBase nextBigger = ClaimBase.merge(candidateClaim, nextSub, myConstraints);
				// Claims from above are joined after the candidate; only when that result is
				// accepted are claims from below joined in front of it.
				if (combinedClaims.addIfNoneBetterLite(nextBigger, comparer))
				{
					for (int j = 0; j < subHigher.size(); j++)
					{
						ClaimBase nextSuper = subHigher.getClaimLite(j);
						ClaimBase nextHigher = ClaimBase.merge(nextSuper, nextBigger, myConstraints);
						combinedClaims.addIfNoneBetterLite(nextHigher, comparer);
					}
				}
			}
			// Claims from below joined to the candidate alone cover the cases with nothing above
			// it.
			for (int i = 0; i < subHigher.size(); i++)
			{
				ClaimBase nextSuper = subHigher.getClaimLite(i);
				ClaimBase nextHigher = ClaimBase.merge(nextSuper, candidateClaim, myConstraints);
				combinedClaims.addIfNoneBetterLite(nextHigher, comparer);
			}
			combinedClaims.addIfNoneBetterLite(candidateClaim, comparer);
		}
		return combinedClaims;
	}

	/**
	 * Example with candidate [0,2], A[3,4] and B[5,6]: only A is selected, since B starts past A's
	 * end, and the recursion from A then finds B. The result offers A, B and merge(A, B) to
	 * addIfNoneBetterLite.
	 */
	private ClaimListBase expandLowestFocus(ClaimListBase allClaims, ClaimBase candidateClaim, Hashtable cachedValues, long startTime, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		ClaimListBase examining = (ClaimListBase) allClaims.clone();
		ClaimListBase bestPossibles = new ClaimListBase();
		Hashtable hashedLowests = new Hashtable();
		Hashtable starts = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();
		boolean timedOut = false;

		ClaimListBase remainingClaims = selectAboveHighest(examining, candidateClaim);
		// The selected claims are removed before recursing, so each deeper call works on a
		// strictly smaller list and recursion depth is bounded by the list size.
		examining.removeElements(remainingClaims);

		for (int i = 0; i < remainingClaims.size(); i++)
		{
			ClaimBase curElement = remainingClaims.getClaimLite(i);
			Integer startInt = new Integer(curElement.getFocus().getLowestFocus());
			// starts only receives keys on a cache hit, so a start is skipped only after its
			// cached chains were already added.
			if (starts.contains(startInt))
				continue;

			// A cached list for this start is used in place of recomputing the chains.
			if (cachedValues.containsKey(startInt))
			{
				ClaimListBase nextElements = (ClaimListBase) cachedValues.get(startInt);
				bestPossibles.addIfNoneBetterLite(nextElements, comparer);
				starts.put(startInt, startInt);
				continue;
			}

			Integer nextInt = startInt;
			if (!hashedLowests.containsKey(nextInt))
				hashedLowests.put(nextInt, new ClaimListBase());

			ClaimListBase matches = (ClaimListBase) hashedLowests.get(nextInt);
			matches.addIfNoneBetterLite(curElement, comparer);
			bestPossibles.addIfNoneBetterLite(curElement, comparer);

			timedOut = isTimedOut(startTime);

			if (!timedOut)
			{
				ClaimListBase newBestPossibles = expandLowestFocus(examining, curElement, cachedValues, startTime, myConstraints, claimManager);
				matches.addIfNoneBetterLite(newBestPossibles, comparer);
				bestPossibles.addIfNoneBetterLite(newBestPossibles, comparer);

				for (int j = 0; j < newBestPossibles.size(); j++)
				{
					ClaimBase curBestPossible = newBestPossibles.getClaimLite(j);
					// The lower claim comes first in the merge, so the chain reads in focus order.
					ClaimBase nextConcat = ClaimBase.merge(curElement, curBestPossible, myConstraints);
					matches.addIfNoneBetterLite(nextConcat, comparer);
					bestPossibles.addIfNoneBetterLite(nextConcat, comparer);
				}
			}
		}

		// Only the last check decides the flag, but once the budget has passed it stays passed, so
		// later elements are covered too.
		if (timedOut)
			markTimedOut(bestPossibles);

		return bestPossibles;
	}

	/**
	 * Mirror of expandLowestFocus, working downward: it selects with selectBelowLowest and keys by
	 * highest focus.
	 */
	private ClaimListBase expandHighestFocus(ClaimListBase allClaims, ClaimBase candidateClaim, Hashtable cachedValues, long startTime, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		ClaimListBase examining = (ClaimListBase) allClaims.clone();
		ClaimListBase bestPossibles = new ClaimListBase();
		Hashtable hashedHighests = new Hashtable();
		Hashtable starts = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();
		boolean timedOut = false;

		// Removing the selected claims before recursing bounds the depth just as in
		// expandLowestFocus.
		ClaimListBase remainingClaims = selectBelowLowest(examining, candidateClaim);
		examining.removeElements(remainingClaims);

		for (int i = 0; i < remainingClaims.size(); i++)
		{
			ClaimBase curElement = remainingClaims.getClaimLite(i);
			Integer startInt = new Integer(curElement.getFocus().getHighestFocus());
			if (starts.contains(startInt))
				continue;

			if (cachedValues.containsKey(startInt))
			{
				ClaimListBase nextElements = (ClaimListBase) cachedValues.get(startInt);
				bestPossibles.addIfNoneBetterLite(nextElements, comparer);
				starts.put(startInt, startInt);
				continue;
			}

			Integer nextInt = startInt;
			if (!hashedHighests.containsKey(nextInt))
				hashedHighests.put(nextInt, new ClaimListBase());

			ClaimListBase matches = (ClaimListBase) hashedHighests.get(nextInt);
			matches.addIfNoneBetterLite(curElement, comparer);
			bestPossibles.addIfNoneBetterLite(curElement, comparer);

			timedOut = isTimedOut(startTime);
			if (!timedOut)
			{
				ClaimListBase newBestPossibles = expandHighestFocus(examining, curElement, cachedValues, startTime, myConstraints, claimManager);
				matches.addClaims(newBestPossibles);
				bestPossibles.addIfNoneBetterLite(newBestPossibles, comparer);

				for (int j = 0; j < newBestPossibles.size(); j++)
				{
					ClaimBase curBestPossible = newBestPossibles.getClaimLite(j);
					// The lower chain comes first, so merged claims keep focus order.
					ClaimBase nextConcat = ClaimBase.merge(curBestPossible, curElement, myConstraints);
					matches.addIfNoneBetterLite(nextConcat, comparer);
					bestPossibles.addIfNoneBetterLite(nextConcat, comparer);
				}
			}
		}

		if (timedOut)
			markTimedOut(bestPossibles);

		return bestPossibles;
	}

	// Expands the candidate with chains of the claims its focus excludes.
	private ClaimListBase expandIncluded(ClaimListBase allClaims, ClaimBase candidateClaim, Hashtable cachedValues, long startTime, MatchConstraintsBase myConstraints, ClaimManagerBase claimManager)
	{
		// Same pattern as expandLowestFocus, but it selects every claim the candidate excludes
		// rather than only the nearest group.
		ClaimListBase examining = (ClaimListBase) allClaims.clone();
		ClaimListBase bestPossibles = new ClaimListBase();
		Hashtable hashedLowests = new Hashtable();
		Hashtable starts = new Hashtable();
		ClaimComparerBase comparer = claimManager.getComparer();
		boolean timedOut = false;

		// Since all excluded claims are removed from examining at once, a deeper call cannot pick
		// a claim again that this level already chose.
		ClaimListBase remainingClaims = filterExcludedBy(candidateClaim, examining);
		examining.removeElements(remainingClaims);

		for (int i = 0; i < remainingClaims.size(); i++)
		{
			ClaimBase curElement = remainingClaims.getClaimLite(i);
			Integer startInt = new Integer(curElement.getFocus().getLowestFocus());
			if (starts.contains(startInt))
				continue;

			if (cachedValues.containsKey(startInt))
			{
				ClaimListBase nextElements = (ClaimListBase) cachedValues.get(startInt);
				bestPossibles.addIfNoneBetterLite(nextElements, comparer);
				starts.put(startInt, startInt);
				continue;
			}

			Integer nextInt = startInt;
			if (!hashedLowests.containsKey(nextInt))
				hashedLowests.put(nextInt, new ClaimListBase());

			ClaimListBase matches = (ClaimListBase) hashedLowests.get(nextInt);
			matches.addIfNoneBetterLite(curElement, comparer);
			bestPossibles.addIfNoneBetterLite(curElement, comparer);

			timedOut = isTimedOut(startTime);
			if (!timedOut)
			{
				// The recursion extends each excluded claim with claims that it in turn excludes,
				// out of those this level did not select.
				ClaimListBase newBestPossibles = expandIncluded(examining, curElement, cachedValues, startTime, myConstraints, claimManager);
				matches.addIfNoneBetterLite(newBestPossibles, comparer);
				bestPossibles.addIfNoneBetterLite(newBestPossibles, comparer);

				for (int j = 0; j < newBestPossibles.size(); j++)
				{
					ClaimBase curBestPossible = newBestPossibles.getClaimLite(j);
					ClaimBase nextConcat = ClaimBase.merge(curElement, curBestPossible, myConstraints);
					matches.addIfNoneBetterLite(nextConcat, comparer);
					bestPossibles.addIfNoneBetterLite(nextConcat, comparer);
				}
			}
		}

		if (timedOut)
			markTimedOut(bestPossibles);

		return bestPossibles;
	}
}
