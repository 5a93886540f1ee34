/*
 * Checks that DelimiterConditionBase ends its claims with the whitespace after the last token: in
 * "tom hanks  " that is the two spaces at 9 and 10.
 */
package com.miretra.coreBase.nlp.text.condition;

import static org.junit.Assert.assertEquals;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.TextInputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;

import org.junit.Test;

public class DelimiterConditionBaseTest {

    @Test
    public void theTrailingGapStartsAfterTheLastToken() {
        TextInputBase input = new TextInputBase("tom hanks  ");

        ClaimListBase claims = new DelimiterConditionBase().match(input, null);

        // "hanks" ends at 8, so the gap is the two spaces after it
        assertEquals(new FocusBase(9, 10), claims.getClaimLite(claims.size() - 1).getFocus());
    }
}
