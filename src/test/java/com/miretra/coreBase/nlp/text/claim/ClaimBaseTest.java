/*
 * Checks how ClaimBase.merge joins two claims under match constraints, how a variable is trimmed
 * during a merge, and how owners are assigned and searched. Each leaf is a claim on one token of
 * "tom hanks jr", where tom is 0..2, hanks 4..8 and jr 10..11, with score 100 and no owner. merge
 * returns null when the constraints fail and otherwise a new unowned claim whose children are the
 * two parts. assignNewOwner then names the policy that owns a claim.
 */
package com.miretra.coreBase.nlp.text.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.TextInputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import org.junit.Test;

public class ClaimBaseTest {

    /**
     * Constraints with the ADJACENT connection; merges under them need the parts in order with no
     * token between them, as mergeRejectsWrongOrderGapsAndOverlap shows.
     */
    private static final MatchConstraintsBase ADJACENT =
            new MatchConstraintsBase(false, true, true, ConnectionBase.ADJACENT);

    private final TextInputBase input = new TextInputBase("tom hanks jr");

    private ClaimBase leaf(int token) {
        TextTokenBase t = input.getTextTokens()[token];
        // The leaf's focus is its token's focus; it has no variable and a score of 100.
        return new ClaimBase(input, t.getFocusLite(), null, t, 100);
    }

    @Test
    public void mergeJoinsTwoAdjacentClaimsUnderAnUnownedNode() {
        ClaimBase tom = leaf(0);
        ClaimBase hanks = leaf(1);

        ClaimBase merged = ClaimBase.merge(tom, hanks, ADJACENT);

        assertNotNull(merged);
        // The merged focus keeps the two token spans as separate pairs and leaves out the space at
        // 3.
        assertEquals(new FocusBase(new int[] { 0, 2, 4, 8 }), merged.getFocus());
        assertSame(tom, merged.getChild(0));
        assertSame(hanks, merged.getChild(1));
        assertNull(merged.getOwnerLite());
        assertEquals(1, merged.getConnectionLite().getTypeCount(ConnectionBase.ADJACENT));
        // No token lies between tom and hanks, so the adjacency score is 0.
        assertEquals(0, merged.getAdjacencyScore());
        assertEquals("tom hanks", merged.getMatchedPatternString());
    }

    @Test
    public void mergeRejectsWrongOrderGapsAndOverlap() {
        ClaimBase tom = leaf(0);
        ClaimBase hanks = leaf(1);
        ClaimBase jr = leaf(2);
        MatchConstraintsBase and = new MatchConstraintsBase(false, false, false, ConnectionBase.AND);

        // The merges below fail in turn for these reasons: hanks before tom breaks the order, tom
        // with jr leaves hanks in the gap, tom with itself overlaps, and a null part gives null.
        assertNull(ClaimBase.merge(hanks, tom, ADJACENT));
        assertNull(ClaimBase.merge(tom, jr, ADJACENT));
        assertNull(ClaimBase.merge(tom, tom, and));
        assertNull(ClaimBase.merge(null, tom, and));
        // Under AND the gap is allowed, and hanks inside it gives an adjacency score of 1.
        assertEquals(1, ClaimBase.merge(tom, jr, and).getAdjacencyScore());
        // Merging with an empty claim on the same input yields tom's focus unchanged.
        assertEquals(tom.getFocus(), ClaimBase.merge(tom, new ClaimBase(input), ADJACENT).getFocus());
    }

    @Test
    public void mergeTrimsAVariableByTheOtherPartOrFails() {
        // rest covers hanks at 4..8 and jr at 10..11.
        FocusBase rest = new FocusBase(new int[] { 4, 8, 10, 11 });
        ClaimBase variable = new ClaimBase(input, leaf(1).getFocus(),
                new LeftBoundVariableBase(rest), null, 100);
        MatchConstraintsBase ordered = new MatchConstraintsBase(false, false, true, ConnectionBase.ORDERED);
        MatchConstraintsBase ambiguous = new MatchConstraintsBase(true, ConnectionBase.AMBIGUITY);

        // Merging with jr trims the merged claim's variable to 4..8, while the original variable
        // keeps 4..8 and 10..11, so merge does not change its input.
        ClaimBase merged = ClaimBase.merge(variable, leaf(2), ordered);

        assertEquals(new FocusBase(4, 8), merged.getVariableLite().getFocus());
        assertEquals(rest, variable.getVariableLite().getFocus());
        // A second claim on hanks under AMBIGUITY cannot be merged with the variable claim, so the
        // result is null.
        assertNull(ClaimBase.merge(variable, leaf(1), ambiguous));
    }

    @Test
    public void newOwnerIsSetInPlaceOnlyOnAnUnownedClaim() {
        PolicyIDBase first = new PolicyIDBase("first");
        PolicyIDBase second = new PolicyIDBase("second");
        ClaimBase tom = leaf(0);

        // An unowned claim takes the owner in place and is returned itself.
        assertSame(tom, tom.assignNewOwner(first));
        // tom is owned now, so it stays unchanged and a new claim owned by second wraps it as its
        // first child.
        ClaimBase wrapper = tom.assignNewOwner(second);

        assertSame(tom, wrapper.getFirstChildLite());
        assertEquals(first, tom.getOwnerLite());
        assertEquals(second, wrapper.getOwnerLite());
        // An empty claim has no owner, so it counts as having the same owner as null.
        assertTrue(new ClaimBase(input).hasSameOwner(null));

        ClaimBase merged = ClaimBase.merge(wrapper, leaf(1).assignNewOwner(first), ADJACENT);
        // Only wrapper is owned by second directly, while first owns two claims: tom inside
        // wrapper and the second leaf.
        assertEquals(1, merged.getImmediateSubClaimsOf(second).size());
        assertSame(wrapper, merged.getImmediateSubClaimsOf(second).elementAt(0));
        assertEquals(2, merged.getSubClaimsOf(first).size());

        // pieces of one policy's claim joined again under that policy: its sub-claims are the
        // claims of the other policies inside the pieces
        ClaimBase rejoined = ClaimBase.merge(wrapper, leaf(1).assignNewOwner(first).assignNewOwner(second), ADJACENT);
        // rejoined is unowned, so second is set on it in place and the returned value need not be
        // kept.
        rejoined.assignNewOwner(second);
        assertEquals(2, rejoined.getImmediateSubClaimsOf(first).size());
    }
}
