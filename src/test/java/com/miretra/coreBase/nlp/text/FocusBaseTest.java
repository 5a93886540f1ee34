/*
 * Checks FocusBase, which holds spans of an input as flat pairs of end-inclusive character
 * positions, together with the FocusCache helpers that add and subtract spans. In "tom hanks", for
 * example, (0, 2) is tom and (4, 8) is hanks. The tests fix these rules: -1,-1 is empty, touching
 * pairs equal one pair, and size counts positions rather than pairs.
 */
package com.miretra.coreBase.nlp.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FocusBaseTest {

    @Test
    public void unionCoversBothPartsAndKeepsTheirBounds() {
        FocusBase tom = new FocusBase(0, 2);
        FocusBase hanks = new FocusBase(4, 8);
        // The union keeps the two pairs 0..2 and 4..8, so the space at 3 stays outside it.
        FocusBase union = new FocusBase(FocusCache.add(tom, hanks));

        assertTrue(union.includes(tom));
        assertTrue(union.includes(hanks));
        // 2..4 spans the uncovered position 3, so it is not included even though both of its ends
        // are covered.
        assertFalse(union.includes(new FocusBase(2, 4)));
        // Size counts covered positions: 3 in 0..2 plus 5 in 4..8 gives 8.
        assertEquals(8, union.size());
        assertEquals(0, union.getLowestFocus());
        assertEquals(8, union.getHighestFocus());
        assertEquals("tom hanks", union.toString("tom hanks"));
    }

    @Test
    public void emptyFocusHasNoBoundsAndIsIncludedEverywhere() {
        // The pair -1,-1 marks an empty focus.
        FocusBase empty = new FocusBase(-1, -1);

        assertEquals(-1, empty.getLowestFocus());
        assertEquals(-1, empty.getHighestFocus());
        assertEquals(0, empty.size());
        assertTrue(new FocusBase(4, 8).includes(empty));
        assertFalse(empty.includes(new FocusBase(4, 8)));
        // A non-empty focus counts as starting earlier than an empty one.
        assertTrue(new FocusBase(4, 8).startsEarlierThan(empty));
    }

    @Test
    public void overlapIsTheOppositeOfExclusion() {
        // Two pairs, 0..2 and 8..12, with the gap 3..7 between them.
        FocusBase focus = new FocusBase(new int[] { 0, 2, 8, 12 });

        // 2..5 shares position 2 with 0..2, so it is not excluded; 3..7 lies wholly in the gap, so
        // it is.
        assertFalse(focus.excludes(new FocusBase(2, 5)));
        assertTrue(focus.excludes(new FocusBase(3, 7)));
        // The int overload follows the same rule: 10..20 overlaps 8..12, and 3..7 misses both
        // pairs.
        assertFalse(focus.excludes(10, 20));
        assertTrue(focus.excludes(3, 7));
    }

    @Test
    public void touchingPairsCoverTheSamePositionsAsOnePair() {
        // 0..2 and 3..5 leave no position between them, so together they cover the same positions
        // as 0..5.
        FocusBase split = new FocusBase(new int[] { 0, 2, 3, 5 });
        FocusBase whole = new FocusBase(0, 5);

        assertTrue(split.includes(new FocusBase(1, 4)));
        assertEquals(whole, split);
        assertEquals(whole.hashCode(), split.hashCode());
        // 0..2 and 4..5 leave position 3 uncovered, so 1..4 is not included.
        assertFalse(new FocusBase(new int[] { 0, 2, 4, 5 }).includes(new FocusBase(1, 4)));
    }

    @Test
    public void adjacencyScoreCountsTheTokensInTheGaps() {
        // The tokens are tom at 0..2, and at 4..6, and jerry at 8..12.
        TextInputBase input = new TextInputBase("tom and jerry");

        // The gap between 0..2 and 8..12 holds one token, "and", so the score is 1; 0..2 and 4..6
        // have no token between them, so the score is 0.
        assertEquals(1, new FocusBase(new int[] { 0, 2, 8, 12 }).adjacencyScore(input));
        assertEquals(0, new FocusBase(new int[] { 0, 2, 4, 6 }).adjacencyScore(input));
    }

    @Test
    public void subtractingARangeRemovesExactlyItsPositions() {
        // the words of "tom hanks in amc"; 3..10 cuts into "tom hanks" and ends where "in" starts
        int[] focus = new int[] { 0, 8, 10, 11, 13, 15 };

        // Removing 3..10 cuts 0..8 down to 0..2 and 10..11 down to 11..11, and leaves 13..15
        // untouched; removing 0..15 leaves an empty array.
        assertEquals("[0, 2, 11, 11, 13, 15]", java.util.Arrays.toString(FocusCache.subtract(focus, new FocusBase(3, 10))));
        assertEquals(0, FocusCache.subtract(focus, new FocusBase(0, 15)).length);
    }
}
