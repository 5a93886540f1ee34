/*
 * Checks ranking, replacing and combining of claims in ClaimListBase with a ClaimComparerBase
 * built from a default MatchCriteriaBase. Each leaf is a single-token claim on "tom hanks jr" with
 * a chosen score. Merged claims come from ClaimBase.merge under adjacent constraints, so only
 * neighbouring tokens in order combine.
 */
package com.miretra.coreBase.nlp.text.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.miretra.coreBase.nlp.text.TextInputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import org.junit.Test;

public class ClaimListBaseTest {

    private static final MatchConstraintsBase ADJACENT =
            new MatchConstraintsBase(false, true, true, ConnectionBase.ADJACENT);

    private final TextInputBase input = new TextInputBase("tom hanks jr");
    private final ClaimComparerBase comparer = new ClaimComparerBase(new MatchCriteriaBase());

    private ClaimBase leaf(int token, int score) {
        TextTokenBase t = input.getTextTokens()[token];
        return new ClaimBase(input, t.getFocusLite(), null, t, score);
    }

    @Test
    public void picksAndOrdersTheBestClaim() {
        ClaimBase tom = leaf(0, 100);
        ClaimBase fuzzyHanks = leaf(1, 80);
        ClaimBase tomHanks = ClaimBase.merge(tom, leaf(1, 100), ADJACENT);
        ClaimListBase list = new ClaimListBase();
        list.addClaim(fuzzyHanks);
        list.addClaim(tom);
        // Adding null leaves the list unchanged, so three claims remain.
        list.addClaim(null);
        list.addClaim(tomHanks);

        // The two-token claim ranks first, and tom at 100 ranks above hanks at 80.
        assertSame(tomHanks, list.getBestClaim(comparer));
        list.order(comparer);
        assertEquals(3, list.size());
        assertSame(tomHanks, list.getClaimLite(0));
        assertSame(tom, list.getClaimLite(1));
        assertSame(fuzzyHanks, list.getClaimLite(2));
        // An empty list has no best claim and returns null.
        assertNull(new ClaimListBase().getBestClaim(comparer));
    }

    @Test
    public void sameFocusClaimIsReplacedOnlyByABetterOne() {
        ClaimListBase list = new ClaimListBase();
        ClaimBase fuzzy = leaf(1, 80);
        ClaimBase exact = leaf(1, 100);

        // The 80 claim is added, and the 100 claim on the same focus replaces it; the 90 claim
        // ranks below the 100 one and is refused, and null is refused too, so one claim remains.
        assertTrue(list.addIfNoneBetterLite(fuzzy, comparer));
        assertTrue(list.addIfNoneBetterLite(exact, comparer));
        assertFalse(list.addIfNoneBetterLite(leaf(1, 90), comparer));
        assertFalse(list.addIfNoneBetterLite((ClaimBase) null, comparer));
        assertEquals(1, list.size());
        assertSame(exact, list.getClaimLite(0));
    }

    @Test
    public void productsKeepOnlyTheAllowedMerges() {
        ClaimListBase left = new ClaimListBase();
        left.addClaim(leaf(0, 100));
        left.addClaim(leaf(1, 100));
        ClaimListBase right = new ClaimListBase();
        right.addClaim(leaf(1, 100));
        right.addClaim(leaf(2, 100));

        // Of the four left and right pairs, only tom+hanks and hanks+jr are adjacent and in order,
        // giving 2; hanks+hanks overlap and tom+jr has a gap.
        assertEquals(2, ClaimListBase.innerProduct(left, right, ADJACENT).size());
        // When one side is null, innerProduct returns the other list itself.
        assertSame(right, ClaimListBase.innerProduct(null, right, ADJACENT));
        // combinationProduct gives 6 claims here, against 2 for innerProduct on the same lists.
        assertEquals(6, ClaimListBase.combinationProduct(left, right, ADJACENT).size());
        // merge gives null when both lists are null, and the other list's two claims when only one
        // is null.
        assertNull(ClaimListBase.merge(null, null, ADJACENT));
        assertEquals(2, ClaimListBase.merge(null, right, ADJACENT).size());
    }
}
