/*
 * Checks that custom token types registered in TokenTypeBase.types get ids above the built-in ones
 * and map both ways through TokenType. Loading DateTokenBase registers date, so the class is
 * loaded before the id is read.
 */
package com.miretra.coreBase.nlp.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miretra.core.nlp.text.TokenType;

import org.junit.Test;

public class TokenTypeBaseTest {

    @Test
    public void customTypesAreRegisteredAfterTheBuiltIns() throws Exception {
        Class.forName(DateTokenBase.class.getName()); // registers "date" when loaded
        byte date = TokenTypeBase.types.get("date").byteValue();

        // The built-in ids are expected to be 4 or less; NUMBER, for example, has id 1.
        assertTrue(date > 4);
        assertEquals(1, new TokenType("NUMBER").getID());
        assertEquals(date, new TokenType("date").getID());
        assertEquals("date", new TokenType(date).customType);
    }
}
