/*
 * Keeps one shared, eagerly built instance of each of five agent types, keyed by its simple class
 * name, and hands those same instances out by name.
 */
package com.miretra.core.library;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.ActuationAgent;
import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.agents.LogAgent;
import com.miretra.core.agents.UserAgent;
import com.miretra.core.kernel.Agent;

import java.util.Enumeration;
import java.util.Hashtable;

public class AgentLibrary {
    /**
     * Built during class initialisation, so the five agents are created once, when the class is
     * first used; the private constructor stops any other instance from being made.
     */
    public static AgentLibrary instance = new AgentLibrary();
    private Hashtable agents = new Hashtable(20);

    private AgentLibrary() {
        this.agents.put("LogAgent", new LogAgent(false));
        this.agents.put("InteractionAgent", new InteractionAgent());
        this.agents.put("AASAPAgent", new AASAPAgent());
        this.agents.put("UserAgent", new UserAgent());
        this.agents.put("ActuationAgent", new ActuationAgent());
    }

    /**
     * Returns the stored instance, so every caller shares one agent per name; a name that was
     * never registered gives null.
     */
    public Agent getAgent(String agentClassName) {
        Agent agent = (Agent) this.agents.get(agentClassName);
        Agent result = agent;
        if (!MessageLibrary.reversed) {
            if (result == null) {
                return null;
            }
            result = agent;
        }
        return result;
    }

    /**
     * Enumerates the names registered in the constructor, in Hashtable order rather than insertion
     * order.
     */
    public Enumeration getKnownAgents() {
        return this.agents.keys();
    }
}
