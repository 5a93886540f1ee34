/*
 * Checks follow-up answers on the XML example network. tree renders a result as tag:text pairs
 * with the children in brackets, and result applies it to the previous actuation kept in a reply's
 * context. An input that fits two readings yields an ambiguous node. A second input sent on the
 * same chain keeps one reading, while an input sent without a chain starts afresh.
 */
package com.miretra.core.agents;

import com.miretra.core.deployment.NetworkRunner;
import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.Agent;
import com.miretra.core.nlp.text.action.XmlActuation;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The XML example network. The licence check refuses the reply's text, so the tests read the
 * result tree kept in the reply's context.
 */
public class XMLFollowupNetworkTest {

    /** Tag:text of each element; the readings of an ambiguity in "ambiguous[...]". */
    static String tree(XmlActuation x) {
        // An ambiguous node prints as 'ambiguous' instead of its tag, with each reading as a
        // child, for example Showtimes[ambiguous[Movie:camera Theater:camera]].
        StringBuilder b = new StringBuilder(x.isAmbiguous() ? "ambiguous" : x.getTag());
        if (x.getText() != null) b.append(':').append(x.getText().getValue());
        if (x.size() > 0) {
            b.append('[');
            // Each child is cast to XmlActuation, so every element of the tree must be one.
            for (int i = 0; i < x.size(); i++) b.append(i > 0 ? " " : "").append(tree((XmlActuation) x.get(i)));
            b.append(']');
        }
        return b.toString();
    }

    static String result(Interactions replies) {
        return tree((XmlActuation) replies.getContext().getPreviousActuation());
    }

    @Test
    public void anAmbiguousWordGivesBothReadingsAndTheAnswerKeepsOne() {
        NetworkRunner runner = new NetworkRunner();
        assertNotNull(runner.loadOPALNetwork("examples/xml-followup.opal"));
        InteractionAgent agent = (InteractionAgent) runner.getNetwork().getInteractionAgent();

        Interactions first = agent.process("camera");
        assertEquals("<error>Invalid License for AAP</error>", first.toString().trim());
        assertEquals("Showtimes[ambiguous[Movie:camera Theater:camera]]", result(first));
        assertEquals("Showtimes[Theater:camera]", result(agent.process("theater", first.getChainID())));

        // A new input without a chain makes its own ambiguity, so the answer 'movie' resolves it
        // apart from the earlier one.
        Interactions again = agent.process("camera");
        assertEquals("Showtimes[Movie:camera]", result(agent.process("movie", again.getChainID())));

        // the ambiguity stands beside the other parts of the input
        assertEquals("Showtimes[Time:5 ambiguous[Movie:camera Theater:camera]]", result(agent.process("camera at 5")));
    }

    @Test
    public void anAnswerKeepsWhatAPolicyMadeInTheResultBefore() {
        NetworkRunner runner = new NetworkRunner();
        assertNotNull(runner.loadOPALNetwork("examples/xml-followup.opal"));
        // Adds an 'again' policy whose action adds the previous query result to Showtimes, then
        // calls start on that agent after its policies have changed.
        for (Object a : runner.getNetwork().getAllAgents())
            if (((Agent) a).getName().equals("Showtimes")) {
                ((AASAPAgent) a).setPolicies(((AASAPAgent) a).getPolicies() + "again: 'again' {action: addPrevious(query)};");
                ((AASAPAgent) a).start();
            }
        InteractionAgent agent = (InteractionAgent) runner.getNetwork().getInteractionAgent();

        Interactions first = agent.process("at 5");
        assertEquals("Showtimes[Time:5]", result(first));
        // the element that the query policy made comes back whole
        assertEquals("Showtimes[Showtimes[Time:5]]", result(agent.process("again", first.getChainID())));
    }
}
