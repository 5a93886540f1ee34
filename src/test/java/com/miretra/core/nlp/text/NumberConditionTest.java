/*
 * Checks that NumberCondition with range 0 to 10, step 0.01 and a null last argument accepts the
 * token 2.01 as in range.
 */
package com.miretra.core.nlp.text;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberConditionTest {

    @Test
    public void aValueOnTheStepGridIsInRange() {
        NumberCondition cents = new NumberCondition(0.0, 10.0, 0.01, null);
        NumberToken price = (NumberToken) new TextInput("2.01").getTextTokens()[0];
        assertTrue(cents.inRange(price));
    }
}
