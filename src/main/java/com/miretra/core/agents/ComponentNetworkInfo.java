package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;

import java.util.List;

/**
 * <p>Description: Encapsulates information about any OPAL defined component
 * of the network at any given time.
 * </p>
 */

public class ComponentNetworkInfo {

	/** The top level agent associated with this component **/
	protected Agent topAgent;

	/** The location of the folder holding component **/
	protected String location;

	/** The name of this components .opal file **/
	protected String opalFileName;

    /** The component agent name pointing to this network. May not be the top agent.
    */

    protected String componentAgentName;

    /** The component network of this particular component **/
    protected NetworkTable componentNetwork;

    /** List of all agents local to this component. **/
    protected List localAgents;

    /**
     * Only the top agent is set, so the other getters return null for instances built this way.
     */
    public ComponentNetworkInfo(Agent c) {topAgent = c;}

    public ComponentNetworkInfo(Agent c, String l, String n, String name, NetworkTable s, List local) {
			topAgent = c;
			location = l;
			opalFileName = n;
            componentAgentName = name;
			componentNetwork = s;
            localAgents = local;
    }

    public Agent getTopAgent() {return topAgent;}

    public String getLocation() {return location;}

    public String getOpalFileName() {return opalFileName;}

    /**
     * Joins folder and file with RunParameters.SEPERATOR; a null location yields a path starting
     * with "null".
     */
    public String getFullOpalPath() {return location + RunParameters.SEPERATOR + opalFileName;}

    public String getComponentAgentName() {return componentAgentName;}

    public NetworkTable getComponentNetwork() {return componentNetwork;}

    /**
     * Returns the stored list itself, not a copy, so updateModifiedComponents sees any change made
     * through it, including clearLocalAgents.
     */
    public List getLocalAgents() {return localAgents;}

    public void clearLocalAgents() {localAgents.clear();}
}
