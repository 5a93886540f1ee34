package com.miretra.core.agents;

import com.miretra.core.deployment.NetworkRunner;
import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.nlp.text.AgentPolicyID;
import com.miretra.core.nlp.text.Claim;
import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The component example network: Films, a ComponentNetworkAgent, pulls in the cinema network of
 * cinema-dialog.opal. The licence check refuses the reply's text, so the test reads the result
 * tree kept in the reply's context.
 */
public class ComponentNetworkTest {

    /** Each actuation as the name of the agent that made it, with its parts in brackets. */
    static String tree(Object part) {
        if (!(part instanceof ActuationBase))
            return String.valueOf(part).trim();
        ActuationBase actuation = (ActuationBase) part;
        StringBuilder b = new StringBuilder(((AgentPolicyID) ((Claim) actuation.getClaim()).getOwner()).getCreator().getName());
        b.append('[');
        for (int i = 0; i < ((Vector) actuation).size(); i++)
            b.append(i > 0 ? " " : "").append(tree(((Vector) actuation).get(i)));
        return b.append(']').toString();
    }

    @Test
    public void theComponentsAgentsAreLoadedAndInterpretThroughTheComponentAgent() {
        NetworkRunner runner = new NetworkRunner();
        assertNotNull(runner.loadOPALNetwork("examples/component.opal"));
        NetworkTable network = runner.getNetwork();
        TreeSet names = new TreeSet();
        List agents = network.getAllAgents();
        for (int i = 0; i < agents.size(); i++)
            names.add(((Agent) agents.get(i)).getAddress().getName() + "@" + ((Agent) agents.get(i)).getAddress().getDomainName());
        // the component's top agent and its down chain; its own interaction and output agents are left out
        assertEquals("[Cinema@cinema, City@cinema, Films@shows, Interaction@shows, Movie@cinema, Output@shows, "
            + "Shows@shows, Star@cinema, Theater@cinema, Ticket@shows, Time@cinema, User@shows]", names.toString());

        // an address in a domain made for an unshared component reads back whole
        String unshared = ComponentNetworkAgent.createUnsedDomain(new Domain("cinema"));
        assertEquals("cinema" + AgentAddress.UNIQUE_DOMAIN_SUFFIX + "1", unshared);
        AgentAddress address = new AgentAddress("Movie", AASAPAgent.class.getName(), unshared);
        assertEquals(address, new AgentAddress(address.toString()));

        Interactions reply = ((InteractionAgent) network.getInteractionAgent()).process("movies in sunnyvale at five");
        assertEquals("Invalid License for AAP", reply.toString().trim());
        assertEquals("Shows[Films[Cinema[showtimes: City[city= sunnyvale] Time[time= five]]]]",
            tree(reply.getContext().getPreviousActuation()));
    }
}
