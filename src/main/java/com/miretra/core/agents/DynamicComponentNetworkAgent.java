package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.exceptions.NetworkException;
import com.miretra.exceptions.OPALParseException;
import com.miretra.templates.TemplateInheritanceException;
import com.miretra.templates.TemplateManager;
import com.miretra.templates.TemplateParseException;
import com.miretra.templates.TemplatePropertyException;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * An agent that can load multiple component networks.
 * </p>
 */

public class DynamicComponentNetworkAgent extends BaseComponentNetworkAgent
{
    private static final LogManager logger = new LogManager(ComponentNetworkAgent.class);
    public final static String DEFAULT_DYNAMIC_COMPONENT_AGENT_ICON = "/resources/dynamic_component.gif";
    public final static String DEFAULT_DCNA_TEMPLATE = "relation.template";
    public final static String COMPONENT_NETWORKS = "ComponentNetworks";

    protected List componentNetworks = new ArrayList();
    protected List topAgents = new ArrayList();

    /**
     * Constructs this agent and sets an icon.
     */
    public DynamicComponentNetworkAgent()
    {
        super();

        getDescription().setIcon(DEFAULT_DYNAMIC_COMPONENT_AGENT_ICON);

        // Create the component network table
        componentNetworkTable = new NetworkTable();

        // Use the template library copy
        setIsTemplateLibraryCopy(true);
    }

    @Override
    public List getTopAgents()
    {
        // Returns a copy, so callers cannot change the tracked top agents.
        return new ArrayList(topAgents);
    }

    /**
     * Get the template name for the Dynamic Component Network agent. If the
     * template name is empty, set the template name for the agent.
     */
    @Override
    public String getTemplateName()
    {
        String value = templateInfo.getSource();
        // The source must not be null here. An empty source falls back to relation.template before
        // the parent reads the name.
        if (value.length() == 0)
        {
            setTemplateName(DEFAULT_DCNA_TEMPLATE);
        }
        return super.getTemplateName();
    }

    /**
     * <p>
     * Get the policy for the Dynamic Component Network agent. This
     * implementation overrides the parent. If there are no subnetworks added,
     * the policy is set to ";" and marked as initialized.
     */
    @Override
    public String getPolicies()
    {
        // With an empty list the policy is forced to ";" on every call.
        if (componentNetworks.size() == 0)
        {
            initializedPolicies = true;
            setPolicies(";");
        }
        return super.getPolicies();
    }

    /**
     * Return the component networks loaded in this agent
     *
     * @return List of ComponentNetworkAgents
     */
    public List getComponentNetworks()
    {
        // Returns a copy. Changing it does not add or remove networks.
        return new ArrayList(componentNetworks);
    }

    /**
     * Set the list of components that make up the loaded component network(s)
     *
     * @param list
     *
     */
    public void setComponentNetworks(List list)
    {
        // Every entry must be an Agent, or the cast throws ClassCastException. Agents that are not
        // component network agents are logged and skipped.
        for (int i = 0; i < list.size(); i++)
        {
            Agent agent = (Agent) list.get(i);
            if (!(agent instanceof ComponentNetworkAgent))
            {
                logger.error("Given non component network agent to load");
            }
            else
            {
                ComponentNetworkAgent componentNetworkAgent = (ComponentNetworkAgent) agent;
                addComponentNetworkAgent(componentNetworkAgent);
            }
        }
    }

    /**
     * Add a componentnetwork agent. It connects the agents from the given
     * componentNetwork to this dynamic componentNetwork agent. Moreover, adds
     * all the agents from the given componentnetwork to the table of the
     * dynamic componentnetwork agent.
     *
     * @param componentNetworkAgent
     *            - the loaded componentNetwork agent
     */
    public void addComponentNetworkAgent(ComponentNetworkAgent componentNetworkAgent)
    {
        try
        {
            // Add the agents to the table
            NetworkTable loadedTable = componentNetworkAgent.getComponentNetworkTable();
            componentNetworkTable.addAgents(loadedTable.getAllAgents());

            // Get the topAgent of the component network
            Agent topAgent = componentNetworkAgent.getTopAgent();
            if (topAgent == null)
            {
                logger.error("No top agent found for loaded component network " + componentNetworkAgent.getName());
                // On this early return the agents copied into the table above stay there, but the
                // network is neither connected nor recorded in componentNetworks or topAgents.
                return;
            }

            // first remove connections from the top agent to this componentnetwork
            // agent and reverse
            topAgent.removeListensTo(componentNetworkAgent);
            componentNetworkAgent.removeListensTo(topAgent);

            // Start the agents of the component network table
            componentNetworkAgent.getComponentNetworkTable().start();

            // Now we connect the topAgent of the component network to this
            // DynamicComponentNetworkAgent
            addConnections(this, topAgent);

            // Add the componentagent to the list
            componentNetworks.add(componentNetworkAgent);
            // keep track of the topAgent as well
            topAgents.add(topAgent);
            // Clears the flag that getPolicies sets while the list is empty, so the ";" policy is
            // not kept as initialized once a network exists.
            initializedPolicies = false;
        }
        catch (NetworkException e)
        {
            logger.error("Unable to load component network agent " + componentNetworkAgent.getName());
            return;
        }
    }

    /**
     * Add the component network to this dynamic component network agent. This
     * is done in 2 different steps. The first step is to create the correct
     * connections between the agents. The second step is to add all the loaded
     * agents to the given table and make it their network table.
     *
     */
    public void addComponentNetworkAgent(ComponentNetworkAgent componentNetworkAgent, NetworkTable table)
    {
        // This runs first; if it fails or returns early, the loaded agents are still moved to the
        // given table below.
        addComponentNetworkAgent(componentNetworkAgent);
        try
        {
            List agents = componentNetworkAgent.getComponentNetworkTable().getAllAgents();
            // Add all the loaded agents to the given table
            table.addAgents(agents);
            // Change the NetworkTable of these agents to the given table
            for (int i = 0; i < agents.size(); i++)
            {
                ((Agent) agents.get(i)).setNetworkTable(table);
            }
        }
        catch (NetworkException e)
        {
            logger.error("Unable to load the component network agents " + e.getMessage());
        }
        // Outside the try, so the component agent is moved to the given table even when moving its
        // agents failed.
        componentNetworkAgent.setNetworkTable(table);
        updateTemplatePolicy();
    }

    private void updateTemplatePolicy()
    {
        try
        {
            TemplateManager.getInstance().updateAgentPolicy(this);
        }
        catch (TemplateParseException tpe)
        {
            logger.error("Error updating dynamic component network agent policy: " + tpe.getMessage());
        }
        catch (TemplatePropertyException tpe)
        {
            logger.error("Error updating dynamic component network agent policy: " + tpe.getMessage());
        }
        catch (TemplateInheritanceException tpe)
        {
            logger.error("Error updating dynamic component network agent policy: " + tpe.getMessage());
        }
    }

    /**
     * Removes the tables from the loaded agents, and deletes the loaded
     * component network from the table
     *
     * @param componentNetworkAgent
     *            agent
     * @param table
     *            table
     */
    public void removeComponentNetworkAgent(ComponentNetworkAgent componentNetworkAgent, NetworkTable table)
    {
        // Remove it from the list
        componentNetworks.remove(componentNetworkAgent);
        // remove listenTo from the agent
        Agent topAgent = componentNetworkAgent.getTopAgent();
        // The network has already been taken out of componentNetworks at this point, so with no
        // top agent it is unlisted while its connections and table entries stay.
        if (topAgent == null)
        {
            logger.error("No top agent found for loaded component network " + componentNetworkAgent.getName());
            return;
        }
        topAgents.remove(topAgent);
        // Undoes the links made by addConnections, in both directions.
        topAgent.removeListensTo(this);
        this.removeListensTo(topAgent);

        // Only delete componentNetworks, if this was the last listener to this component network
        // If there is still another componentNetworkAgent listening to this topAgent, leave it in the table
        List listeners = getUpchainListeners(topAgent, this);
        // A top agent may be shared. Its agents are deleted from the table only when no upchain
        // listener other than this agent remains; otherwise the other network keeps using them.
        if (listeners.size() == 0)
        {
            // Remove the topagent from the checked list of ComponentAgent so
            // that the agents can be deleted
            ComponentNetworkAgent.removeTopAgent(topAgent);
            // Remove all the agents from the table
            deleteComponentNetwork(topAgent, table);

            // Remove unused domains from the table
            DomainDefaults.removeUnsedDomains(table);
        }

        // remove the component table from the table.
        componentNetworkTable.removeAgent(componentNetworkAgent);
        // Mirrors addComponentNetworkAgent, which copied every agent of the loaded table into the
        // internal table.
        componentNetworkTable.removeAgents(componentNetworkAgent.getComponentNetworkTable().getAllAgents());

        // Update the agent policy
        updateTemplatePolicy();
    }

    @Override
    public Vector getPropertyNames()
    {
        Vector props = super.getPropertyNames();
        // Appends to the vector returned by the parent, so the parent's property names come first.
        props.addElement(COMPONENT_NETWORKS);
        return props;
    }

    /**
     * Load the component network from the template. For a
     * DynamicComponentNetworkAgent we are using the internal network table in
     * order to check what was loaded after parsing the OPAL.
     *
     * @return the internal component network table
     */
    @Override
    public NetworkTable loadComponentNetwork() throws OPALParseException
    {
        // Nothing is parsed here. The internal table is returned, and networks are attached to it
        // later through addComponentNetworkAgent.
        if (getTemplateName() == null || getTemplateName().length() == 0)
        {
            setIsTemplateLibraryCopy(true);
            setTemplateName(DEFAULT_DCNA_TEMPLATE);
        }
        return componentNetworkTable;
    }

    /**
     * Removes all loaded component networks using the given table.
     */
    @Override
    public void deleteComponentNetwork(NetworkTable table)
    {
        // Iterates over a copy because removeComponentNetworkAgent removes each entry from
        // componentNetworks; looping over the field itself would skip every other network.
        List componentNetworks = getComponentNetworks();
        for (int i = 0; i < componentNetworks.size(); i++)
        {
            removeComponentNetworkAgent((ComponentNetworkAgent) componentNetworks.get(i), table);
        }
    }

    @Override
    public void removeConnectionsToTopAgent()
    {
        // Remove all listensTo from the components to this agent
        for (int i = 0; i < topAgents.size(); i++)
        {
            Agent topAgent = (Agent) topAgents.get(i);

            // first remove the connection we made from the topAgent to this componentnetwork agent
            topAgent.removeListensTo(this);
            this.removeListensTo(topAgent);
        }

    }

}
