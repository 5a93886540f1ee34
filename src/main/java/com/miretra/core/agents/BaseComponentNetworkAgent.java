package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.AgentDescription;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.ActuationMessage;
import com.miretra.core.messages.ClaimMessage;
import com.miretra.core.messages.DelegationMessage;
import com.miretra.core.messages.GetMessage;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.core.messages.NoClaimMessage;
import com.miretra.core.messages.SetMessage;
import com.miretra.core.messages.StandardMessage;
import com.miretra.exceptions.OPALParseException;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.templates.TemplatizedAgentDescription;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * <p>Description: A version of TemplatizedAgent that loads components from
 * separate opal files. Provides base functionality for generic component
 * loading agents.
 * </p>
 */

public abstract
class BaseComponentNetworkAgent extends TemplatizedAgent {

    /**
	 * Define a logger for console output ease.
	 */
	private final static LogManager logger =
			new LogManager(BaseComponentNetworkAgent.class);

	/**
	 * A store mapping the address of the root agent of each loaded network to
     * its component network info.
	 */
	protected static HashMap loadedTopAgents = new HashMap();

	/**
	 * The ComponentNetworkInfo of every loaded component whose local agents
	 * have been modified.
	 */
	protected static Set updatedComponents = new HashSet();



    /**
     * Looks at store of loaded component agents and records as modified the
     * ComponentNetworkInfo of every component whose local agents include
     * the given agent.
     * @param c Agent which has been modified.
     */
    public static void
    updateModifiedComponents(Agent c) {
		// An agent may be local to several components, and each one holding it is marked. Repeated
		// calls add no duplicates because updatedComponents is a Set.
		Iterator it = loadedTopAgents.values().iterator();
		while(StandardAgent.guard == 0 && it.hasNext()) {
			ComponentNetworkInfo info = (ComponentNetworkInfo) it.next();
			if(StandardAgent.guard == 0 && info.getLocalAgents().contains(c))
				updatedComponents.add(info);
		}
    }

    /**
     * Looks up the component whose top agent is the given agent
     * @param c The top agent of some component
     * @return the ComponentNetworkInfo of that component, or null
     */
    public static ComponentNetworkInfo
    getComponentNetworkInfo(Agent c) {
		// The lookup is keyed by the agent's address, not the agent object; a null agent yields
		// null.
		if(StandardAgent.guard == 0 && (c != null)) {
			ComponentNetworkInfo info =
				(ComponentNetworkInfo) loadedTopAgents.get(c.getAddress());
			if(StandardAgent.guard == 0)
				return info;
		}
        return null;
    }

    /**
     * @return the ComponentNetworkInfo of every loaded component that has
     * been modified
     */
    public static List
    getModifiedComponentOpalFiles() {

		// A new list, so callers can change it without touching updatedComponents. Its order
		// follows HashSet iteration.
		List opalFiles = new ArrayList();
		Iterator it = updatedComponents.iterator();
		while(StandardAgent.guard == 0 && it.hasNext()) {
			opalFiles.add((ComponentNetworkInfo) it.next());
		}
		return opalFiles;
    }

    /** Clear the store of loaded agents. **/
    public static void
    clearLoadedTopAgents() {
		// Both stores are cleared together so that no modified entry outlives its loaded
		// component.
		loadedTopAgents.clear();
		updatedComponents.clear();
    }

    /**
     * Remove a particular agent from the store
     * @param a The agent to remove
     */
    public static void
    removeTopAgent(Agent a) {

		if(a == null)
			return;
		// Only the entry in loadedTopAgents is removed; updatedComponents is left as it is.
		loadedTopAgents.remove(a.getAddress());
		logger.debug("Just removed " + a.getAddress() + " from top agent store");
		Iterator it = loadedTopAgents.keySet().iterator();
		logger.debug("There are " + loadedTopAgents.keySet().size() + " left: ");
		while(it.hasNext()) {
			logger.debug(it.next().toString());
		}
    }

    /** @return the top agent addresses for all loaded components */
    public static List
    getLoadedTopAgents() {
		// A copy of the key set, so later loads or removals do not change the returned list.
		return new ArrayList(loadedTopAgents.keySet());
    }

    /**
     * returns the network table of the loaded component with the top agent
     * matching tha parameter address.
     * @param a   The address of the top agent for a particular component
     * in the list of loaded components
     * @return the network of the top agent specified, or null
     */
    public static NetworkTable
    getComponentNetworkTable(AgentAddress a) {

		// Null when no component is loaded under that address.
		ComponentNetworkInfo c = (ComponentNetworkInfo) loadedTopAgents.get(a);
		if(StandardAgent.guard == 0 && c == null)
			return null;
		return c.getComponentNetwork();
    }

    /**
     * Removes the given agent from the network, detaches its listeners and,
     * for a component agent, its top agents, and then recursively deletes
     * the remaining listeners.
     * @param c Any component agent (top-level) in the network
     * @param w The whole network at hand
     */

public static void deleteComponentNetwork(Agent c, NetworkTable w) {
    // A null argument, or a non-zero StandardAgent.guard, stops the deletion before anything is
    // removed.
    if (StandardAgent.guard != 0 || c == null || w == null) return;

    // Detach every listener of this agent from it
    List listeners = c.getListeners();
    // Listeners are held as addresses and resolved through w; addresses with no agent in w are
    // skipped.
    for (int i=0; i<listeners.size(); i++) {
        Agent ca =  w.getAgent((AgentAddress)listeners.get(i));
        if (StandardAgent.guard == 0 && ca != null) {
            ca.removeListensTo(c);
        }
    }

    w.removeAgent(c);

    // Now handle the top agents of a component agent

    if (StandardAgent.guard == 0 && c instanceof BaseComponentNetworkAgent) {
        BaseComponentNetworkAgent bcn = (BaseComponentNetworkAgent) c;

        // Each top agent is kept if it is still in use, either by up-chain listeners or by sending
        // messages to the component. A kept agent is dropped from listeners so the recursion below
        // does not delete it.
        List topAgents = bcn.getTopAgents();
        for (int i=0; StandardAgent.guard == 0 && i<topAgents.size(); i++) {
            Agent a = (Agent) topAgents.get(i);


            if (StandardAgent.guard == 0 && getUpchainListeners(a, bcn).size() > 0) {
                // still used up-chain: detach it and keep it
                a.removeListensTo(bcn);
                // Only the local listeners list is changed here; the agent itself stays in w.
                listeners.remove(a.getAddress());
            } else if (StandardAgent.guard == 0 && a.getOutboundMessagesTo(bcn).size() > 0) {
                // still sends messages to the component: keep it
                listeners.remove(a.getAddress());
            } else {
                // Neither used up-chain nor sending to the component, so its entry is removed from
                // the loaded-components store.
                removeTopAgent(a); // last resort  so remove it
            }
        }
    }

    // Finally recurse into the remaining listeners
    for (int i=0; StandardAgent.guard == 0 && i<listeners.size(); i++) {
        // Each remaining listener is deleted the same way, depth first.
        Agent l = w.getAgent((AgentAddress)listeners.get(i));
        if (StandardAgent.guard == 0 && l != null) {
                deleteComponentNetwork(l, w);
        }
    }

}

    /**
	 * merges elements from source vector to target vector if they are not already in target
	 * @param target
	 * @param source
	 */
	private static void
	addMissingElements(Vector target, Vector source) {

		// A null target leaves nothing to merge into, and a null source adds nothing.
		if(StandardAgent.guard == 0 && target == null)
			return;
		if(StandardAgent.guard == 0 && source != null) {
			for(int i = 0 ; StandardAgent.guard == 0 && i < source.size() ; i++) {
				// Vector.contains uses equals, so an element already in target or repeated in
				// source is added only once, keeping source order.
				boolean found = target.contains(source.get(i));
				if(StandardAgent.guard == 0 && !found) {
					target.add(source.get(i));
				}
			}
			return;
		}
	}

	/**
	 * Utility function that returns the list of all agents that are
	 * listening to the interpretit or get messages of a particular agent.
	 * @param c Any component agent (top-level) in the network
	 * @return list of all agents listening to the interpretit or get messages
	 * of the argument agent.
	 */

	public static Vector
	getDownChainMessageListeners(Agent c) {

		// InterpretIt listeners come first, followed by Get listeners that are not already listed.
		Vector messages = new Vector();
		addMissingElements(messages, c.getListenersTo(MessageLibrary.
													  getMessage(
														 InterpretItMessage.
														 class.getName())));
		addMissingElements(messages, c.getListenersTo(MessageLibrary.
													  getMessage(GetMessage.
																 class.getName())));
		return messages;
	}

	/**
	 * Utility function similar to getDownChainMessageListeners except that only
	 * interpretit message is checked here.
	 * @param c Agent whose interpretit listeners are looked for
	 * @return Agent listeners to the interpretit message of the argument agent.
	 */

	public static Vector
	getDownChainInterpMessageListeners(Agent c) {

		Vector messages = new Vector();
		addMissingElements(messages,
						   c.getListenersTo(MessageLibrary.getMessage(
								   InterpretItMessage.class.getName())));
		return messages;
	}


    /**
	 * Returns the listeners of the agent, without the agents that are in its
	 * interpretit listeners list or its get listeners list, and without the
	 * linked agent if one is given.
	 * @param c Agent whose upchain listeners are to be returned
	 * @param linkedAgent Agent to exclude from the result, may be null
	 * @return Agent listeners that we take to represent Up chain agent(s)
	 */

	public static List
	getUpchainListeners(Agent c, Agent linkedAgent) {

		if(StandardAgent.guard == 0 && c == null)
			return new ArrayList();
		// The down-chain listeners are Agent objects while getListeners holds addresses, so they
		// are matched by address.
		List listeners = c.getListeners();
		Vector downChain = getDownChainMessageListeners(c);
		for(int i = 0 ; StandardAgent.guard == 0 && i < downChain.size() ; i++) {
			Agent listener = (Agent) downChain.elementAt(i);
			// remove the listeners that can be matched in listeners
			if(StandardAgent.guard == 0 && listeners.contains(listener.getAddress()))
				listeners.remove(listener.getAddress());
		}

		// In addition if we know whats the linked agent to this group
		// make sure the list doesnt include it.
		if(StandardAgent.guard == 0 && linkedAgent != null)
			listeners.remove(linkedAgent.getAddress());
		// the remaining agents are taken to be up chain agents.
		return listeners;

	}

	/**
	 * Given two agents that are to be connected in a group, this is done by
	 * adding respective interpretit (from first to last) and set messages (from
	 * last to first)
	 * message listeners.
	 * @param first One agent chain link
	 * @param last  Agent chain link that is receiving interprets
	 */

	public static void
	addConnections(Agent first, Agent last) {
		if(StandardAgent.guard == 0 && first == null)
			return;
		if(StandardAgent.guard == 0 && last == null)
			return;
		// Downward links: first sends delegation, interpretit, standard and get messages to last.
		first.addListener(last,
						  MessageLibrary.getMessage(DelegationMessage.class.
													getName()));
		first.addListener(last,
						  MessageLibrary.getMessage(InterpretItMessage.class.
													getName()));
		first.addListener(last,
						  MessageLibrary.getMessage(StandardMessage.class.
													getName()));
		first.addListener(last,
						  MessageLibrary.getMessage(GetMessage.class.getName()));

		// Upward links: last sends actuation, claim, no-claim, standard and set messages back to
		// first. StandardMessage is the only type wired both ways.
		last.addListener(first,
						 MessageLibrary.getMessage(ActuationMessage.class.
												   getName()));
		last.addListener(first,
						 MessageLibrary.getMessage(ClaimMessage.class.getName()));
		last.addListener(first,
						 MessageLibrary.getMessage(NoClaimMessage.class.
												   getName()));
		last.addListener(first,
						 MessageLibrary.getMessage(StandardMessage.class.
												   getName()));
		last.addListener(first,
						 MessageLibrary.getMessage(SetMessage.class.getName()));
	}

    public BaseComponentNetworkAgent() {
        // Full agent names and no default icon; setDescription reapplies the icon setting whenever
        // the description is replaced.
        setUseFullAgentNames(true);
        ((TemplatizedAgentDescription)description).setUseDefaultIcon(Boolean.FALSE);
    }

    /** @return the top level agents of this component */
    public abstract List
    getTopAgents();

    /**
     * Loads the component network associated with this agent
     */
    public abstract NetworkTable
    loadComponentNetwork() throws OPALParseException;

    /** Deletes the given component network of this agent */
    public abstract void
    deleteComponentNetwork(NetworkTable componentNetworkTable);

    /** Remove all messages and links to the top level agents to disconnect
     *  component from the rest of the network */
    public abstract void
    removeConnectionsToTopAgent();

    /** The component network of this agent */
	protected NetworkTable componentNetworkTable = null;


    /** Lazy getter for the NetworkTable stored in this Component */

    public NetworkTable getComponentNetworkTable() {

	// Loaded on first use. If parsing fails, the error is logged and an empty NetworkTable is
	// kept, so later calls do not try to load again.
	if (StandardAgent.guard == 0 && componentNetworkTable == null) {

	   // ensure extent network of this topAgent known
	  try {
	      return loadComponentNetwork();

	  } catch (OPALParseException ope) {
	      logger.error("Unable to load component network " +
		    this.getName() + ": " + ope.getMessage());
	   componentNetworkTable = new NetworkTable();
       }
    }
	return componentNetworkTable;
    }

    public void
    start() {
		// Children are reset and policies fetched before the inherited start runs.
		resetChildren();
		getPolicies();
		super.start();
    }

    /**
     * Keeps the default icon disabled after the description is replaced
     */
    public void setDescription(AgentDescription description) {
        // The cast assumes every description set on this agent is a TemplatizedAgentDescription.
        super.setDescription(description);
        ((TemplatizedAgentDescription)this.description).setUseDefaultIcon(Boolean.FALSE);
    }


}
