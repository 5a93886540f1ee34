/*
 * Checks that fromString rebuilds an identifier equal to the one whose toString it read, even when
 * the user name contains a colon, while a separately made identifier for the same user is not
 * equal.
 */
package com.miretra.core.kernel;

import org.junit.Test;

import static org.junit.Assert.*;

public class ChainIdentifierTest {
    @Test
    public void aChainIdentifierComesBackFromItsString() {
        ChainIdentifier id = new ChainIdentifier("some:user");
        ChainIdentifier back = ChainIdentifier.fromString(id.toString());
        assertEquals("some:user", back.getUsername());
        assertEquals(id.toString(), back.toString());
        assertEquals(id, back);
        // Equality goes beyond the user name, so two identifiers built separately for "some:user"
        // differ.
        assertNotEquals(new ChainIdentifier("some:user"), back);
    }
}
