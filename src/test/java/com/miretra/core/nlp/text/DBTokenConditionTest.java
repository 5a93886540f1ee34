/*
 * Checks that the condition "/IDB 'TL'", parsed for a test AASAPAgent, claims the database row
 * that an AdvancedTextInput carries under key TL, and gives null for a plain TextInput. The rows
 * come from an anonymous DBFieldMap that answers only key TL.
 */
package com.miretra.core.nlp.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.converter.Policies;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

import org.junit.Test;

public class DBTokenConditionTest {

    @Test
    public void anIDBPolicyClaimsTheRowsTheInputCarriesUnderItsKey() throws Exception {
        AASAPAgent agent = new AASAPAgent(new AgentAddress("Theater", "com.miretra.core.agents.AASAPAgent", "test"));
        NLTPConditionBase condition = new Policies().parseCondition(agent, "/IDB 'TL'");

        String text = "movies in mountain view";
        // The token starts at position 10 because "movies in " is 10 characters long, so its span
        // covers "mountain view" in text.
        DBToken row = new DBToken(new TextToken("mountain view", new TokenType((byte) 0), 10), "mountain view");
        row.setExactMatch(true);
        final Vector rows = new Vector();
        // The Vector returned for TL holds the key string followed by the row.
        rows.add("TL");
        rows.add(row);
        DBFieldMap fields = new DBFieldMap() {
            public Object get(Object key) {
                return "TL".equals(key) ? rows : null;
            }
        };

        ClaimListBase claims = condition.match(new AdvancedTextInput(text, fields), null);
        assertEquals(1, claims.size());
        // The focus of the single claim, rendered against the text, gives back exactly the row's
        // words.
        assertEquals("mountain view", claims.getClaimLite(0).getFocus().toString(text));
        // A plain TextInput has no field map, and the condition then returns null rather than an
        // empty claim list.
        assertNull(condition.match(new TextInput(text), null));
    }
}
