/*
 * Runs the service agents of an example network end to end. Each test copies the network file and
 * its synonym and word files into a per-test scratch folder, loads the network from there, and
 * drives it in one of two ways. Some tests send set and get messages from one agent to another,
 * and a get's answer is read back from the sender's stored GET property. Others pass text for a
 * user to the interaction agent and compare the previous actuation kept in the reply context,
 * flattened to a string, or the target string of its claim.
 */
package com.miretra.core.agents;

import com.miretra.core.deployment.NetworkRunner;
import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.messages.GetMessage;
import com.miretra.core.messages.InitiateInterpretationMessage;
import com.miretra.core.messages.LogMessage;
import com.miretra.core.messages.SetMessage;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.TextInput;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import static org.junit.Assert.*;

/**
 * The service agents in the example network examples/services.opal, copied to a scratch folder so
 * that the profile files are written there. The licence check refuses every reply's text, so the
 * tests read the actuation tree and the claim behind it.
 */
public class ServicesNetworkTest {
    /**
     * TemporaryFolder gives each test a fresh folder, so profile files written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * load replaces both fields, so after a reload a test must look its agents up again, as the
     * profile test does.
     */
    NetworkTable network;
    InteractionAgent interaction;

    @Before
    public void copyExample() throws Exception {
        for (String name : new String[]{"services.opal", "services.synonym", "common.txt"})
            Files.copy(new File("examples", name).toPath(), new File(folder.getRoot(), name).toPath());
        load();
    }

    void load() {
        NetworkRunner runner = new NetworkRunner();
        network = runner.loadOPALNetwork(new File(folder.getRoot(), "services.opal").getPath());
        interaction = (InteractionAgent) network.getInteractionAgent();
    }

    Agent agent(String name) {
        // Returns the first agent whose name matches, or null if none does.
        for (Object a : network.getAllAgents())
            if (((Agent) a).getName().equals(name)) return (Agent) a;
        return null;
    }

    Interactions ask(String user, String text) {
        return interaction.process(new TextInput(new ChainIdentifier(user), text));
    }

    static String interpretation(Interactions replies) {
        return flatten(replies.getContext().getPreviousActuation());
    }

    /**
     * Recursively joins the string forms of the elements of nested Vectors, so a tree of
     * actuations becomes one string. Anything that is not a Vector, including null, is turned into
     * text by String.valueOf.
     */
    static String flatten(Object o) {
        if (!(o instanceof Vector)) return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        for (Object child : (Vector) o) b.append(flatten(child));
        return b.toString();
    }

    static String target(Interactions replies) {
        // The claim behind the last actuation must be a Claim, and its matched target string is
        // what the synonym checks compare.
        return ((Claim) replies.getContext().getPreviousActuation().getClaim()).getMatchedTargetString();
    }

    @Test
    public void anotherAgentSetsEvalAndGetsTheValueBack() {
        Agent learner = agent("Learner");
        ChainIdentifier chain = new ChainIdentifier("alice");
        // The set stores the expression on Evaluate for alice's chain, and the get that follows is
        // answered on that same chain. The commas read as thousands separators: 3123 + 3200 =
        // 6323.
        learner.sendMessage(chain, new SetMessage(EvaluateAgent.EVALUATE_PROPERTY, "3,123 + 3,200"), agent("Evaluate").getAddress());
        learner.sendMessage(chain, new GetMessage(EvaluateAgent.EVALUATE_PROPERTY), agent("Evaluate").getAddress());
        // the answer comes back as a set of GET, read as the get action of a policy reads it
        assertEquals("6323", ((StandardAgent) learner).get(chain, StandardAgent.GET, EvaluateAgent.EVALUATE_PROPERTY));
    }

    @Test
    public void aSynonymIsClaimedAsItsTarget() throws Exception {
        // Movie reads services.synonym
        Interactions replies = ask("alice", "flicks in london");
        // The interpretation keeps the typed word flicks, while the claim's target shows the word
        // it stands for.
        assertEquals("showtimes: movie=flicks city=london", interpretation(replies));
        assertEquals("movies london", target(replies));

        // City keeps its synonyms in memory
        ((AASAPAgent) agent("City")).getSynonymTable().addSynonyms(new SynonymList("paris: lutece", "memory"));
        // lutece was just added to City's in-memory table as a synonym of paris, so the target
        // reads paris.
        assertEquals("movies paris", target(ask("alice", "movies in lutece")));
    }

    @Test
    public void aLearnedSynonymIsUsedOnTheNextInputOfItsUser() {
        SynonymLearningAgent learner = (SynonymLearningAgent) agent("Learner");
        UserAgent user = (UserAgent) agent("User");
        // Before any lesson, 'the big apple' is not recognised as a city.
        assertEquals("showtimes: movie=movies", interpretation(ask("alice", "movies in the big apple")));

        // alice teaches on the chain of an input of hers, as a set action of a policy does
        TextInput lesson = new TextInput(new ChainIdentifier("alice"), "the big apple means new york");
        // The lesson carries alice's loaded profile, so the learned synonym is kept for her and
        // not for other users, as the check for bob below shows.
        lesson.setUserProfile(user.getProfileManager().load("alice"));
        learner.interpretInput(lesson);
        ChainIdentifier chain = lesson.getChainID();
        // The pair is given with mixed case and a double space, yet the map check below finds 'the
        // big apple', so the stored key is lower-cased with single spaces.
        learner.set(chain, SynonymLearningAgent.SYNONYM, SynonymLearningAgent.ADD, "The Big  Apple :: New York");
        assertTrue(((String) learner.get(chain, SynonymLearningAgent.SYNONYM_MAP, null)).contains("the big apple"));

        assertEquals("showtimes: movie=movies city=new york", interpretation(ask("alice", "movies in the big apple")));
        // bob's input on his own chain still lacks the synonym.
        assertEquals("showtimes: movie=movies", interpretation(ask("bob", "movies in the big apple")));

        learner.set(chain, SynonymLearningAgent.SYNONYM, SynonymLearningAgent.REMOVE, "the big apple");
        assertEquals("true", learner.get(chain, SynonymLearningAgent.DATA, SynonymLearningAgent.TEST_SYNONYM_EXISTS));
        assertEquals("showtimes: movie=movies", interpretation(ask("alice", "movies in the big apple")));

        learner.set(chain, SynonymLearningAgent.SYNONYM, SynonymLearningAgent.ADD, "big apple :: new york");
        // CLEAR empties the whole map, including the pair added just before, so the map reads as
        // an empty string.
        learner.set(chain, SynonymLearningAgent.SYNONYM, SynonymLearningAgent.CLEAR, null);
        assertEquals("", learner.get(chain, SynonymLearningAgent.SYNONYM_MAP, null));
    }

    @Test
    public void profileDataIsKeptPerUserAcrossASaveAndALoad() {
        Agent learner = agent("Learner");
        ChainIdentifier alice = new ChainIdentifier("alice"), bob = new ChainIdentifier("bob");
        // Each set writes to the profile of the chain's user, and the file check below shows that
        // alice's profile is saved in the scratch folder as services_alice right after her set.
        learner.sendMessage(alice, new SetMessage(UserProfileAgent.DATA, "color", "blue"), agent("User").getAddress());
        learner.sendMessage(bob, new SetMessage(UserProfileAgent.DATA, "color", "green"), agent("User").getAddress());
        assertTrue(new File(folder.getRoot(), "services_alice").exists());

        // Reloading builds new agent objects from the same folder, so the values read below can
        // come only from the saved profile files.
        load();
        learner = agent("Learner");
        learner.sendMessage(alice, new GetMessage(UserProfileAgent.DATA, "color"), agent("User").getAddress());
        assertEquals("blue", ((StandardAgent) learner).get(alice, StandardAgent.GET, UserProfileAgent.DATA));
        learner.sendMessage(bob, new GetMessage(UserProfileAgent.DATA, "color"), agent("User").getAddress());
        assertEquals("green", ((StandardAgent) learner).get(bob, StandardAgent.GET, UserProfileAgent.DATA));

        // a user name that leads out of the working directory writes no file
        String evil = folder.getRoot().getName() + "-evil";
        ((UserAgent) agent("User")).getProfileManager().load("x/../../" + evil).save();
        // The name with '..' would put the file beside the scratch folder, and no such file may
        // exist there after the save.
        assertFalse(new File(folder.getRoot().getParentFile(), evil).exists());
    }

    @Test
    public void theLogAgentTracesTheMessagesTheAgentsSend() {
        // The vector is fetched before the input and read after it, so the check relies on the
        // tracer adding to this same vector.
        Vector traced = ((LogAgent) agent("Log")).getMessageTracer().getMessages();
        assertEquals(0, traced.size());
        ask("alice", "movies in paris");
        boolean userToLearner = false;
        for (Object m : traced) {
            LogMessage message = (LogMessage) m;
            // Becomes true once any traced message carries an interpretation request sent from
            // User to Learner.
            userToLearner |= message.getContent() instanceof InitiateInterpretationMessage
                    && message.getSender().getName().equals("User") && message.getReceiver().getName().equals("Learner");
        }
        assertTrue(traced.size() + " traced", userToLearner);
    }
}
