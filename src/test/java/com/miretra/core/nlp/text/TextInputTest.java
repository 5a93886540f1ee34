/*
 * Checks TextInput tokenization: words, numbers and punctuation become separate tokens with type
 * bytes and character spans, and a number grouped by commas in threes stays a single token.
 */
package com.miretra.core.nlp.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.miretra.coreBase.nlp.text.TextTokenBase;

import org.junit.Test;

public class TextInputTest {

    @Test
    public void tokenizesWordsNumbersAndPunctuationWithSpans() {
        TextTokenBase[] tokens = new TextInput("Buy 3 tickets, at 12.50 each!").getTextTokens();

        String[] texts = new String[tokens.length];
        byte[] types = new byte[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            texts[i] = tokens[i].getText();
            types[i] = tokens[i].getTokenTypeByte();
        }
        assertArrayEquals(new String[] {"Buy", "3", "tickets", ",", "at", "12.50", "each", "!"}, texts);
        // The type bytes are 0 for words, 1 for numbers and 3 for punctuation.
        assertArrayEquals(new byte[] {0, 1, 0, 3, 0, 1, 0, 3}, types);
        // "12.50" occupies indexes 18 to 22 inclusive of "Buy 3 tickets, at 12.50 each!", and "!"
        // sits at index 28.
        assertEquals(18, tokens[5].getFocusLite().getLowestFocus());
        assertEquals(22, tokens[5].getFocusLite().getHighestFocus());
        assertEquals(28, tokens[7].getFocusLite().getLowestFocus());
    }

    @Test
    public void keepsGroupedNumberAsOneToken() {
        TextTokenBase[] tokens = new TextInput("pay 1,250,000 now").getTextTokens();

        assertEquals(3, tokens.length);
        assertEquals("1,250,000", tokens[1].getText());
        // In "1,250000" the group after the comma is not three digits, so the number ends at "1".
        assertEquals("1", new TextInput("pay 1,250000 now").getTextTokens()[1].getText());
    }
}
