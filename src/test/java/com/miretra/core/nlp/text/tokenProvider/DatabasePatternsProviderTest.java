/*
 * Checks that a /DB condition parsed by Policies, pointing at a spec file made by
 * DatabaseHelperTest.table, claims only those words of the input that are rows of the table. The
 * agent serves only as the owner that parseCondition is given. Each claim's focus is turned back
 * into its text so the claimed words can be compared.
 */
package com.miretra.core.nlp.text.tokenProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.converter.Policies;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.databases.DatabaseHelperTest;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabasePatternsProviderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aDBPolicyClaimsTheWordsThatAreInTheTable() throws Exception {
        // The table holds two rows, voyager and nomad.
        File spec = DatabaseHelperTest.table(dir.getRoot(), "MN", "CHAR", "voyager\nnomad\n");
        AASAPAgent agent = new AASAPAgent(new AgentAddress("Model", "com.miretra.core.agents.AASAPAgent", "test"));
        // The condition text is /DB followed by the absolute spec path in single quotes.
        NLTPConditionBase condition = new Policies().parseCondition(agent, "/DB '" + spec.getAbsolutePath() + "'");

        String text = "the nomad please";
        ClaimListBase claims = condition.match(new TextInput(text), null);
        // A TreeSet drops duplicate words and sorts them, so the check holds whatever the order or
        // number of claims on nomad.
        Set claimed = new TreeSet();
        for (int i = 0; i < claims.size(); i++)
            claimed.add(claims.getClaimLite(i).getFocus().toString(text));
        assertEquals("[nomad]", claimed.toString());
        claims = condition.match(new TextInput("the zephyr please"), null);
        // Input with no table word may give null or an empty list, and both count as no match.
        assertTrue(claims == null || claims.size() == 0);
    }
}
