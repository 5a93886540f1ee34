/*
 * Runs the cinema example network end to end through NetworkRunner and checks the interpretation
 * each utterance leaves behind. The network is loaded either from the OPAL file or from a
 * deployment file written from it. Each test builds a fresh runner, loads through load, then sends
 * text to the runner's interaction agent. A follow-up passes the chain identifier of an earlier
 * reply to continue that conversation. The last test also drives the runner's main with swapped
 * System.in and System.out.
 */
package com.miretra.core.deployment;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import static org.junit.Assert.*;

/**
 * The example network, run as the programs run it. The licence check refuses every reply's text,
 * so the tests read the interpretation behind it: the actuation tree kept in the reply's context.
 */
public class CinemaNetworkTest {
    static final String OPAL = "examples/cinema-dialog.opal";

    /**
     * Reads the actuation that the last process call stored in the reply's context, so the
     * expected strings in the tests are the concatenated leaves of that tree.
     */
    static String interpretation(Interactions replies) {
        return flatten(replies.getContext().getPreviousActuation());
    }

    /**
     * Depth-first concatenation: a Vector becomes the joined flattening of its children and any
     * other object becomes String.valueOf, so null gives "null" and an empty Vector gives the
     * empty string; for example a Vector of "a" and a Vector of "b", "c" gives "abc".
     */
    static String flatten(Object o) {
        if (!(o instanceof Vector)) return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        for (Object child : (Vector) o) b.append(flatten(child));
        return b.toString();
    }

    /**
     * The network is taken only to assert that the load succeeded, and the agent comes from the
     * runner, so the network must have been loaded on that same runner first.
     */
    static InteractionAgent load(NetworkRunner runner, NetworkTable network) {
        assertNotNull(network);
        return runner.getInteractionAgent();
    }

    @Test
    public void theThreeUtterancesOfTheDemoAreInterpreted() {
        NetworkRunner runner = new NetworkRunner();
        InteractionAgent agent = load(runner, runner.loadOPALNetwork(OPAL));

        // A new ChainIdentifier starts a conversation, and its chain ID is reused for the
        // follow-up below.
        Interactions first = agent.process(new TextInput(new ChainIdentifier("DefaultUser"), "movies in mountain view at five"));
        // trim drops whitespace around the rendered reply before it is compared with the refusal
        // text.
        assertEquals("Invalid License for AAP", first.toString().trim());
        assertEquals("showtimes: city=mountain view time=five", interpretation(first));

        // the follow-up continues the first conversation and keeps its city
        Interactions second = agent.process(new TextInput(first.getChainID(), "in amc at six"));
        assertEquals("showtimes: city=mountain view theater=amc time=six", interpretation(second));

        // A second new ChainIdentifier for the same user name is a separate conversation, so
        // theater and time from the follow-up do not appear here.
        Interactions third = agent.process(new TextInput(new ChainIdentifier("DefaultUser"), "movies in sunnyvale with bruce willis"));
        assertEquals("showtimes: city=sunnyvale star=bruce willis", interpretation(third));

        // a new conversation carries nothing over
        assertEquals("showtimes: theater=amc time=six", interpretation(agent.process("in amc at six")));
    }

    @Test
    public void anUnknownWordIsNotInterpreted() {
        NetworkRunner runner = new NetworkRunner();
        InteractionAgent agent = load(runner, runner.loadOPALNetwork(OPAL));
        Interactions replies = agent.process("popcorn please");
        // The cast relies on the context holding an ActuationBase, and size 0 means that no part
        // of the input became a child actuation.
        ActuationBase actuation = (ActuationBase) replies.getContext().getPreviousActuation();
        assertEquals(0, actuation.size());
        // no policy owns the claim, so the actuation agent gives its no-interpretation reply
        assertNull(actuation.getClaim().getOwnerLite());
    }

    @Test
    public void aDeploymentFileAnswersAsItsNetworkAndTheRunnerTakesIt() throws Exception {
        // Only the unique temporary path is kept, so the length check below can pass only if
        // makeDeploymentFile wrote the file itself.
        File deploy = File.createTempFile("cinema", ".deploy");
        deploy.delete();
        // The network is serialized from a separate runner, so the second runner sees only what
        // the file holds.
        Deployment.makeDeploymentFile(new NetworkRunner().loadOPALNetwork(OPAL), deploy.getPath());
        assertTrue(deploy.length() > 0);

        NetworkRunner runner = new NetworkRunner();
        InteractionAgent agent = load(runner, runner.loadDeployedNetwork(deploy.getPath()));
        Interactions first = agent.process("movies in mountain view at five");
        assertEquals("showtimes: city=mountain view time=five", interpretation(first));
        // process with a chain ID continues the conversation of first, which is why the city from
        // the first input stays.
        assertEquals("showtimes: city=mountain view theater=amc time=six",
                interpretation(agent.process("in amc at six", first.getChainID())));

        // NetworkRunner's main sends a deployment file to the deserializer and ends at end of input
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // One line of input followed by end of stream gives main a single utterance before its
            // reading ends.
            System.setIn(new ByteArrayInputStream("movies in sunnyvale\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            NetworkRunner.main(new String[]{deploy.getPath()});
            // Polls for the reply for at most 100 × 100 ms = 10 s, which tolerates main returning
            // before the reply is printed.
            for (int i = 0; i < 100 && !printed.toString().contains("Invalid License"); i++) Thread.sleep(100);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("What would you like to see?"));
        assertTrue(printed.toString(), printed.toString().contains("Invalid License for AAP"));
        deploy.delete();
    }
}
