package com.miretra.core.agents;

import com.miretra.core.converter.OPALConverter;
import com.miretra.core.converter.OPALGenerator;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.AgentDescription;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.InitiateInterpretationMessage;
import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.exceptions.NetworkException;
import com.miretra.exceptions.OPALParseException;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/** 
 * Agents of this type load a component agent network from an OPAL file and
 * connect themselves to the top agent of that network.
 */
public class ComponentNetworkAgent extends BaseComponentNetworkAgent {

    /**Localized error strings*/
    public static final ResourceBundle errorResources = ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");

    final private static LogManager logger = new LogManager(ComponentNetworkAgent.class);

    /**Property for the name of the subdirectory that contains the OPAL file*/
    public static final String SUBDIR_PROPERTY = "SubDirectory";
    
    /**Property for the name of the opal file*/
    public static final String OPAL_FILE_NAME_PROPERTY = "OpalFileName";
    
    /**Property for deciding whether sharing should be enabled */
    public static final String ALLOW_SHARING = "AllowSharing";
    
    public static final String IS_LIBRARY_COPY = "IsComponentLibraryCopy";
    
    public static final String COMPONENT_INFO = "ComponentNetworkInfo";
    
    /**Default name of template for component agents in the component library*/
    public static final String DEFAULT_COMPONENT_TEMPLATE = "component.template";
    
    /**
     * Template name suffix that marks an agent as top agent; it is matched case-insensitively.
     */
    public static final String SYSTEM_TEMPLATE = "system.template";
    
    /**The file extension for OPAL files*/
    public static final String OPAL = ".opal";
    
    /**Path to the icon showing component agents*/
    public static final String DEFAULT_COMPONENT_AGENT_ICON = "/resources/component.gif";
    
    /**Class name of the initiate interpretation message*/
    private static final String initiateMessageName = InitiateInterpretationMessage.class.getName();
    
    /**Document of the OPAL file load by this component*/
    private Document opalDocument = null;
    
    /**True if components can share Domain with components in other networks*/
    private Boolean allowSharing = Boolean.TRUE;
    
    /**The network defaults element of the OPAL file*/
    private Element defaultsElement = null;
    
    /**The agent list element of the OPAL file*/
    private Element agentListElement = null;
    
    /**The top agent in the component agent network*/
    private Agent topAgent = null;
    
    /**Flag to check if the component is using an already loaded agent*/
    private boolean externalTopAgent = false;
    
    protected FileProperty componentNetworkInfo = new FileProperty();
    
    
    
    /**
     * Open a component network from a filepath
     */
    public static Document loadDocument(String filePath) throws OPALParseException {
        Document ret = null;
        try {
            ret = OPALConverter.openOpal(filePath);
        } catch (OPALParseException e2) {
            // The cause's message is preferred when there is one. The new exception carries only
            // the message, not the cause.
            Throwable cause = e2.getCause();
            if (cause == null) cause = e2;
            throw new OPALParseException ("Cannot load component network opal: " + cause.getMessage());
        }
        return ret;
    }

    public static void setAsComponentAgents(NetworkTable network, boolean isComponent) {
        List allAgents = network.getAllAgents();
        for (int i=0; i< allAgents.size();i++) {
            Agent next = (Agent) allAgents.get(i);
            next.setComponentAgent(isComponent);
        }
    }
    
    /**
     * Remove agents in the component network agent that were not loaded by
     * us, and any Domains that have no agents attached to them.
     */
    public static void removeUnwantedAgents(NetworkTable network, List usedAgents, List initialDomains) {
        removeAgentsNotIn(network,usedAgents);
        Domain[] allDomains = network.getDomains();
        for (int i=0; i<allDomains.length;i++) {
            // A domain with no agents is still kept if it was in initialDomains; otherwise its
            // domain default is removed.
            int noAgents = network.getAgents(allDomains[i]).length;
            if (noAgents==0) {
                noAgents = initialDomains.contains(allDomains[i])?1:0;
            }
            if (noAgents==0) {
                DomainDefaults.removeDomainDefault(allDomains[i]);
            }
        }
        // clean up unused domains
        network.removeUnusedDomains();
    }

    /**
     * Remove agents that were not used from the network.
     */
    private static void removeAgentsNotIn(NetworkTable network, List usedAgents) {
        List allAgents = network.getAllAgents();
        // Unused agents are collected first and removed in a second pass, so the scan does not
        // walk a list that removals change.
        List toBeRemoved = new ArrayList();
        for (int i=0;i<allAgents.size();i++) {
            boolean isUsed = usedAgents.contains(allAgents.get(i));
            if (!isUsed) toBeRemoved.add(allAgents.get(i));
        }
        for (int i=0; i<toBeRemoved.size();i++) {
            Agent nextToRemove = (Agent) toBeRemoved.get(i);
            // Component network agents go through deleteComponentNetwork rather than a plain
            // removal.
            if (!(nextToRemove instanceof ComponentNetworkAgent)) {
                network.removeAgent(nextToRemove);
            } else {
                deleteComponentNetwork(nextToRemove, network);
            }
        }
        // Once removal is done, every remaining agent drops its listens-to links to the removed
        // agents.
        removeListensToAgents(network,toBeRemoved);
    }
    
    /**
     * Remove links to agents that were not loaded from this component.
     */
    private static void removeListensToAgents(NetworkTable network, List toBeRemoved) {
        List allAgents = network.getAllAgents();
        for (int i=0;i<allAgents.size();i++) {
            Agent next = (Agent) allAgents.get(i);
            for (int j=0;j<toBeRemoved.size();j++) {
                next.removeListensTo((Agent) toBeRemoved.get(j));
            }
        }
    }
    
    /**
     * Returns a list of agents (for the given top agent) found by recursively
     * adding listeners to the list.
     * @param stopAtComponent If true, will stop at component agents
     */
    public static List getDownChainAgents(Agent top, NetworkTable network, boolean stopAtComponent) {
        List agents = new ArrayList();
        // A null top agent or network gives an empty list.
        if (top == null || network == null) return agents;
        collectDownChainAgents(top,agents,network,stopAtComponent);
        return agents;
    }
        
    /**Use recursion to add all down chain listeners of the given agent to the given list.*/
    private static void collectDownChainAgents(Agent currentAgent, List collectedAgents, NetworkTable network, boolean stopAtComponents){

        //add the agents to the list
        addDownChainAgents(currentAgent, collectedAgents, network, stopAtComponents);

        //remove topAgent if it has ended up in the list
        boolean containsTop = collectedAgents.contains(currentAgent);
        // The starting agent can be collected when a cycle leads back to it.
        if (containsTop) collectedAgents.remove(currentAgent);
    }
        
    /**Recursively add the down chain message listeners of the given agent.*/
    private static void addDownChainAgents(Agent currentAgent, List collectedAgents, NetworkTable network, boolean stopAtComponents){
        //get the listeners
        Vector currentListeners = getDownChainMessageListeners(currentAgent);
        if (currentListeners.size()==0) return;
        
        for (int i=0; i<currentListeners.size(); i++) {
            Agent nextAgent = (Agent) currentListeners.elementAt(i);

            //if we have not added the agent, we add it and recurse
            if (!collectedAgents.contains(nextAgent)) {
                    collectedAgents.add(nextAgent);
            
                    //if we are stopping at components, we recurse only if the agent is not a component
                    if (!stopAtComponents) addDownChainAgents(nextAgent,collectedAgents, network, stopAtComponents);
                    else if (!(nextAgent instanceof ComponentNetworkAgent)) addDownChainAgents(nextAgent,collectedAgents, network, stopAtComponents);
            }
        }
    }
    
    /**
     * Get the top agent for this component network.
     * @param network is the network to find the top agent in.
     * @return The top agent, or null if one cannot be found.
     */
    public static Agent getTopAgent(NetworkTable network) {
        //if there is a top agent set, return the agent at that address
        AgentAddress topAgentAddress = network.getTopAgent();
        // An explicit top address that is not found in the network falls through to the search
        // below.
        if (topAgentAddress != null) {
            Agent topAgent = network.getAgent(topAgentAddress);
            if (topAgent != null) return topAgent;
        }
        
        //no top agent set, so try to find it.

        List allAgents = network.getAllAgents();
        Agent topA = null;
        MessageContent initiateMessage = MessageLibrary.getMessage(initiateMessageName);

        for (int i=0; i<allAgents.size();i++){
            //check all agents
            Agent agent = (Agent) allAgents.get(i);
            if (agent instanceof TemplatizedAgent) {
                String templateName = ((TemplatizedAgent) agent).getTemplateName();
                // An agent whose template name ends in "system.template", in any case, wins at
                // once over initiate listeners.
                if (templateName != null && templateName.toLowerCase().endsWith(SYSTEM_TEMPLATE)) return agent;
            }
            //the last agent found listening to the initiate message is used
            Vector listeners = agent.getListenersTo(initiateMessage);
            if (listeners != null && listeners.size()>0) {
                // Only the first listener of each agent is taken, and a later agent overwrites an
                // earlier one. If agents A and B both have listeners, B's first listener is
                // returned.
                topA = (Agent) listeners.elementAt(0);
            }
        }
        return topA;
    }
    
    /**
     * Create a domain for a component that is not shared. This method takes
     * the shared domain, and adds to it in order to get on that is unique for
     * this component.
     * @param oldDomain is the domain used for this component agent.
     * @return The string name of the domain that the agents should be connected to.
     * Note that as the sharing may not be removed, we can already have renamed agents
     * when we start the method, so we may need to create a different Domain.
     */
    public static String createUnsedDomain(Domain oldDomain) {
        // Candidates are tried in order until one has no domain default. For a domain "Shop" these
        // are "Shop", then "Shop/unSharedComponentDomain/_1", then "_2", and so on.
        int count = 0;
        Domain nextDomain = new Domain(oldDomain.getName());
        while (DomainDefaults.hasDomainDefault(nextDomain)) {
            count++;
            nextDomain = new Domain(oldDomain.getName() + "/" + "unSharedComponentDomain" +"/" + "_" + count);
        }
        return nextDomain.getName();
    }

    /**
     * Add a component network agent into this agent network. This means we load the
     * agents from the component network agent.
     * @param newAgent is the component network agent to add to this network
     */
    public static void addComponentNetwork(NetworkTable network, ComponentNetworkAgent newAgent) {
        try {
            // On a NetworkException the error is only logged. The agent is still attached,
            // connected and started below.
            List allAgents = newAgent.getComponentNetworkTable().getAllAgents();
            network.addAgents(allAgents);
            for (int i=0;i<allAgents.size();i++) {
                Agent nextAgent = (Agent) allAgents.get(i);
                nextAgent.setNetworkTable(network);
            }
        } catch (NetworkException ex) {
            logger.error("Unable to load the component network agents " + ex.getMessage());
        }
        newAgent.setNetworkTable(network);
        Agent upChain = newAgent.getTopAgent();
        
        //remove the connections to the top agent and create them again
        if (upChain != null) {
            // Links in both directions are removed first, so addConnections starts from no links.
            newAgent.removeListensTo(upChain);
            upChain.removeListensTo(newAgent);
            addConnections(newAgent, upChain);
        }

        //always start the agent        
        newAgent.start();
    }
    
    public ComponentNetworkAgent() {
        this.getDescription().setIcon(DEFAULT_COMPONENT_AGENT_ICON);
    }
    
    /**
     * Set the subdirectory (relative to the OPAL directory) that contains the OPAL file.
     *
     * Throw an IllegalArgumentException for an invalid directory path.
     * @param directory is the sub directory to use.
     * @see #setOpalFileName
     */
    public void setSubDirectory(String directory) throws IllegalArgumentException {
        setSubDirectory(directory,true);
    }
    
    public void setSubDirectory(String subDirectory, boolean checkDir) throws IllegalArgumentException {
        String tempSubDirectory = subDirectory;
        
        //a null directory is not allowed
        if (tempSubDirectory == null) {
            throw new IllegalArgumentException("Null component subdirectory");
        } else {
            tempSubDirectory = tempSubDirectory.trim();
        }

        // The trimmed value is stored before checking. If the check fails it stays set and the
        // exception is rethrown; on success it is replaced by the separator-checked path.
        componentNetworkInfo.setDirectory(tempSubDirectory);
        
        if (checkDir) {
            try {
                componentNetworkInfo.setDirectory(checkSubDirectory(tempSubDirectory));
            } catch (IllegalArgumentException ex) {
                logger.error(ex.getMessage());
                throw ex;
            }
        }
        
    }

    /**
     * Get the sub directory that contains the OPAL file path.
     */
    public String getSubDirectory() {
        return componentNetworkInfo.getDirectory();
    }

    /**
     * Get the name of the OPAL file used by the component.
     */
    public String getOpalFileName() {
        return componentNetworkInfo.getName();
    }

    /**
     * Get the full path of the OPAL file.
     */
    public String getFilePath() {
        return resolveInOpalDirectory(getOpalFileName());
    }
    
    /**
     * Set the name of the opal file for the component to use.
     * @throws IllegalArgumentException An IllegalArgumentException is
      thrown when given an invalid file name.
     */
    public void setOpalFileName(String opalFileName) throws IllegalArgumentException {
        //check the format of the file name is valid. This may throw an exceptuion
        String fileName = validateOpalFileName(opalFileName);
        
        componentNetworkInfo.setName(fileName);
    }
    
    /**
     * Validate that the given file name is valid.
     * @param filename is the name of a file that could be used for the OPAL
     * file for this agent.
     * @return The cleaned up version of the file name (white space removed).
     * @throws IllegalArgumentException If an invalid file name is given.
     */
    private String validateOpalFileName(String filename)
    throws IllegalArgumentException {
        String tempFileName = filename;
        
        //check for illegal filename
        if (tempFileName == null) {
            String theExceptionMessage = " Given null OPAL file name for component network agent " + getName();
            throw new IllegalArgumentException(theExceptionMessage);
        }
        
        tempFileName = tempFileName.trim();
        
        // The name must be non-null and non-blank after trimming. It must end in ".opal" in any
        // case, so "a.OPAL" is accepted.
        if (tempFileName.length() == 0) {
            String theExceptionMessage = " Invalid OPAL file name for component network agent " + getName();
            throw new IllegalArgumentException(theExceptionMessage);
        }
        
        if (!(tempFileName.toLowerCase().endsWith(ComponentNetworkAgent.OPAL))) {
            String theExceptionMessage = " The OPAL file name must end in \".opal\" for component network agent " + getName();
            throw new IllegalArgumentException(theExceptionMessage);
        }
        
        //If a directory is set, then we make sure that the file exists in it.
        if (componentNetworkInfo.getDirectory().length() > 0) {
            String theFilePath = resolveInOpalDirectory(tempFileName);
            File theFile = new File(theFilePath);
            if (!(theFile.exists())) {
                String theExceptionMessage = " Invalid name for OPAL file: " + tempFileName + " for component network agent " + getName() + ". The OPAL file name must be a valid OPAL file that exists in the directory " + getOpalDirectory();
                throw new IllegalArgumentException(theExceptionMessage);
            }
        }
        return tempFileName;
    }
        
    /**
     * Checks that the sub dir is ok.
     */
    private String checkSubDirectory(String subDirectory)throws IllegalArgumentException {
        
        //check for illegal filename
        String subDir = subDirectory;
        if (subDir == null) {
            String theExceptionMessage = " Given null sub directory for component network agent " + getName();
            throw new IllegalArgumentException(theExceptionMessage);
        }
        // The name is trimmed first, then its path separators are checked.
        subDir = RunParameters.verifyPathSeparators(subDir.trim());
        String checkDir = getOpalDirectory(subDir);
        File source = new File(checkDir);
        if (!(source.exists())){
            throw new IllegalArgumentException(" The directory \"" + getOpalDirectory(subDir) + "\" does not exist for component network agent " + getName());
        }
        return subDir;
    }

    /**
     * Return the top agent (if set).
     * @return top agent (or null)
     */
    public Agent getTopAgent() {return topAgent;}

    /**
     * Load the component network agent from an OPAL file.
     * @return All the agents load from the OPAL file.
     * @throws  OPALParseException
     *    When an error occurs in accessing the opal file, of parsing/reading its contents
     */
    @Override
    public NetworkTable loadComponentNetwork() throws OPALParseException {
        // The converter's version is saved here and set back on the normal return and on a missing
        // top agent.
        String version = OPALConverter.getVersion();
        
        //make sure that the location and filename are set (should be set)
        try {
            // Both settings are checked again before loading. An IllegalArgumentException is
            // turned into an OPALParseException so the load reports a single exception type.
            checkSubDirectory(componentNetworkInfo.getDirectory());
            validateOpalFileName(componentNetworkInfo.getName());
        }
        catch (IllegalArgumentException ex) {
            //convert this exception to a parse exception, as the load cannot go on
            throw new OPALParseException(ex.getMessage());
        }
        
        //load the MiretraAgent Opal file (throws an error if it cannot be loaded).
        opalDocument = loadOpalDocument();
        // A missing defaults element is allowed and passed on as null; only the agent list is
        // required.
        defaultsElement = opalDocument.getRootElement().getChild("MiretraAgentNetworkDefaults");
        agentListElement = opalDocument.getRootElement().getChild("MiretraAgentNetworkAgentList");
        if (agentListElement==null) {
            //throw an exception stating that an element was missed
            String key = "OPAL_MISSING_ELEMENT";
            throw new OPALParseException(errorResources.getString(key) + ": " + "MiretraAgentNetworkAgentList");
        }
        // The address is read from the XML before any conversion, so it can be looked up in
        // loadedTopAgents.
        AgentAddress topAgentAddress = getTopAgentAddress(agentListElement, componentNetworkInfo.getSource());

        //throw an exception if no top agent was found
        if (topAgentAddress == null) {
            OPALConverter.setVersion(version);
            throw new OPALParseException("Could not find top agent in component network " + componentNetworkInfo.getName());
        }

        //check that the component has not already been loaded, just log an error, rather than throwing an
        //exception because we don't want to halt the load
        if (isAlreadyLoaded((ComponentNetworkInfo) loadedTopAgents.get(topAgentAddress))) {
            // This is logged rather than thrown, so the rest of the network load can go on.
            logger.error("The component network agent " + getOpalFileName() + " has already been loaded, which means there " +
            "has been a name clash. This agent has not been connected. " +
            "Please check the domains all loaded components are unique.");
            topAgent = null;
            return new NetworkTable();
        }

        ComponentNetworkInfo alreadyLoadedInfo = (ComponentNetworkInfo) loadedTopAgents.get(topAgentAddress);
        // allowSharing is auto-unboxed here and in the other checks, so a null passed to
        // setAllowSharing leads to a NullPointerException.
        if (alreadyLoadedInfo != null && allowSharing) {
            //We have already loaded this agent when sharing is allowed. We
            //use the exisitng component tree
            logger.info("Using existing loaded agents found when loading component network "
            + "\"" + toString() + "\"" + " (from opal file "
            + "\"" + componentNetworkInfo.getName() + "\"" + " in directory "
            + "\"" + getOpalDirectory() + "\"" + ")"
            + ". The " +"existing agents were loaded by the component network "
            + "\"" + alreadyLoadedInfo.getComponentAgentName() + "\"" + " "
            + "(from opal file " + "\"" + alreadyLoadedInfo.getOpalFileName() + "\""
            + " in directory " + "\"" + alreadyLoadedInfo.getLocation() + "\"" + ").");

            //set values used by the component network agent to the values from the
            //already loaded agents.
            topAgent = alreadyLoadedInfo.getTopAgent();
            // When sharing, the top agent belongs to the component that loaded it first. The empty
            // table means addComponentNetwork adds no agents to the outer network a second time.
            this.externalTopAgent = true;
            this.componentNetworkTable = new NetworkTable();
        } else {
            //check for existing domains in the network as these cannot exist into this
            //component
            List initialDomains = DomainDefaults.getDomains();
            
            //convert the component agents
                componentNetworkTable = OPALConverter.networkFromXMLElement(new NetworkTable(), agentListElement, getOpalDirectory(), defaultsElement);
                // This must run straight after conversion and before the top agent lookup, because
                // it may replace componentNetworkTable with a rebuilt one.
                renameUnsharedDomains(initialDomains);
            
            //get the top agent used in the opal document. The agents used are all
            //down chain of this, all other agents are discarded
            topAgent = getTopAgent(componentNetworkTable);

            //throw an exception if no top agent was found
            if (topAgent == null) {
                OPALConverter.setVersion(version);
                throw new OPALParseException("Could not find top agent in component network " + componentNetworkInfo.getName());
            }

            //get agents down chain (but not through other component network agents).
            List downChainAgents = getDownChainAgents(topAgent, componentNetworkTable, true);
            // getDownChainAgents drops the starting agent, so the top agent is added back here to
            // keep it.
            downChainAgents.add(topAgent);
            
            //remove all but the down chain agents from our agent list
            removeUnwantedAgents(componentNetworkTable, downChainAgents, initialDomains);
            
            //give a warning if the Domains overlap
            if (initialDomains.contains(topAgent.getDomainDefaults().getDomain())) {
                // An overlapping Domain only gives a warning; the load continues.
                logger.warn("Found exisitng Domain when loading component network " + toString() + "\"" + " (from opal file " + "\"" + componentNetworkInfo.getName() + "\"" + " in directory " + "\"" + getOpalDirectory() + "\"" + "). " +
                             "Different component networks should have different Domains " +
                             "or agent name clashes may occur");
            }
                          
            //get any listeners to this agent which are not inside the component network
            //these should be remembered for the remove operation
            List addedListeners = componentNetworkTable.getNonComponentAgents();

            //tag all agents as components
            setAsComponentAgents(componentNetworkTable, true);

            //make sure that the top agent uses full agent names
            if (topAgent instanceof TemplatizedAgent) {
                ((TemplatizedAgent) topAgent).setUseFullAgentNames(true);
            }
            
            //remember the agents loaded from the component network so that we can check if they
            //were already loaded by another component
            ComponentNetworkInfo newtopinfo = new ComponentNetworkInfo(topAgent, getOpalDirectory(), componentNetworkInfo.getName(), toString(), componentNetworkTable,addedListeners);
            // Registering the address lets later components with the same top agent either reuse
            // these agents when sharing, or be caught by the clash check above.
            ComponentNetworkAgent.addTopAgent(topAgent, newtopinfo);
            
            logger.debug("Just added topAgent " + topAgent.getAddress() + " to the store");
            this.externalTopAgent = false;
        }
        
        //load the connections to the top agent
        if (topAgent.getDescription() != null) {
            AgentDescription topDescription = topAgent.getDescription();
            this.getDescription().setFunctionality(topDescription.getFunctionality());
        }
        // This runs for both newly loaded and shared top agents.
        addConnections(this, topAgent);
        
        //mark the policies as not yet initialized
        initializedPolicies = false;
        // Without a template name, the agent is marked as a library copy and given the default
        // component template.
        if (!(this.getTemplateName() == null || this.getTemplateName().length() == 0)) {
        }
        else {
            this.setIsTemplateLibraryCopy(true);
            this.setTemplateName(DEFAULT_COMPONENT_TEMPLATE);
        }
        OPALConverter.setVersion(version);
        return this.componentNetworkTable;
    }

    
    /**
     * Add a top agent to a component. This is used to ensure that we know which network
     * agent installed the agent.
     * @param agent is the agent to add
     * @param tag is the information on the component network that installed the agent.
     */
    public static void addTopAgent(Agent agent,  ComponentNetworkInfo tag) {
        // Entries are keyed by address, so a second top agent with the same address replaces the
        // earlier entry.
        loadedTopAgents.put(agent.getAddress(), tag);
    }
    

    /**
     * A null entry is never already loaded. Otherwise, the entry counts as already loaded only
     * when its top agent already has outbound messages to this agent.
     */
    private boolean isAlreadyLoaded(ComponentNetworkInfo info) {
        if (info == null) return false;
        int count = info.getTopAgent().getOutboundMessagesTo(this).size();
        if (count > 0) return true;
        return ((count & 1) != 0);
    }


    /**
     *Get the address of the first agent to listen to the standard initiate message in this XML tree.
     *If there are none, look for the system.template
     *@param currentElement is the element which we are checking.
     *@return the address of the top agent, or null if none is found.
     */
    public static AgentAddress getTopAgentAddress(Element currentElement, String location){
 
        //where an agent is explicitly set as top agent, use it
        //Check the top agent
        AgentAddress address = null;
        // A valid TopAgent attribute wins outright. Without one, a warning is logged only when a
        // location is given, and the search below runs.
        String topAgentString = currentElement.getAttributeValue("TopAgent");
       //if string is a valid agent address return this agent address as the top agent
        if (topAgentString !=null && AgentAddress.isValidAddress(topAgentString))
            return new AgentAddress(topAgentString);
        else if (location!=null)
            logger.warn("Top Agent not set for component " + location);
       
        
        //search for an agent that listens to an initiate interpretation message
        List agentList = currentElement.getChildren("Agent");
        // Later matching SendsTo elements and later agents overwrite the address. A system
        // template agent returns at once.
        for (int i=0; i<agentList.size(); i++) {
            //for the current agent, check its listeners for an initiate message
            Element thisAgent = (Element) agentList.get(i);
            List sendsTos = thisAgent.getChildren("SendsTo");
            for (int j=0; j<sendsTos.size(); j++) {
                Element nextSendsTo = (Element) sendsTos.get(j);
                String messageType = nextSendsTo.getAttributeValue("messageType");
                if (messageType != null) {
                    //the agent has an initiate downstream
                    if (messageType.equals(initiateMessageName)) address = OPALConverter.getAgentAddress(nextSendsTo, nextSendsTo);
                }
            }
            List propertiesList = thisAgent.getChildren("Properties");
            for (int k=0;k<propertiesList.size();k++) {
                Element nextProperties = (Element) propertiesList.get(k);
                Element child = nextProperties.getChild("TemplateName");
                if (child!=null) {
                    String childString = child.getTextTrim();
                    if (childString!=null && childString.toLowerCase().endsWith(ComponentNetworkAgent.SYSTEM_TEMPLATE)) {
                        address = OPALConverter.getAgentAddress(nextProperties, nextProperties);
                        return address;
                    }
                }
            }
        }
        return address;
    }
    
    /**
     * If the agent shares Domains, then nothing is changed, else the agents of
     * component Domains that already exist are moved into new Domains.
     */
    private void renameUnsharedDomains(List initialDomains) {
        //do not update the Domains if the component agent is set to share Domains
        if (allowSharing) return;
        //get all the non-component Domains
        List allDomains = componentNetworkTable.getNonComponentDomains();

        //move each Domain to a different network
        boolean isAltered = false;
        List alteredAgents = new ArrayList();
        List origvalues = new ArrayList();
        int j=0;
        Agent topAgent  = null;
        
        // The top agent is looked up before any renaming, because the rebuilt table no longer
        // knows it.
        AgentAddress topAddress = componentNetworkTable.getTopAgent();
        if (topAddress!=null)
            topAgent = componentNetworkTable.getAgent(topAddress);

        //check each Domain in the component to see if it overlaps with another Domain
        for (int i=0;i<allDomains.size();i++) {
            Domain nextDomain = (Domain) allDomains.get(i);
            if (initialDomains.contains(nextDomain)) {
                String newDomain = createUnsedDomain(nextDomain);
                Agent[] agents = componentNetworkTable.getAgents(nextDomain);
                for (j=0;j<agents.length;j++) {
                    isAltered = true;
                    alteredAgents.add(agents[j]);
                    origvalues.add(agents[j].getAddress().getDomainName());
                    agents[j].getAddress().setDomainName(newDomain);
                }
            }
        }
        //ensure that the agents introduce them selves with the correct
        //Domain name
        if (isAltered) {
            NetworkTable tempTable = componentNetworkTable;
            // The network is written to XML and parsed again so that every agent is rebuilt under
            // its new domain name; the renamed addresses alone are not enough for agents to
            // introduce themselves with the new domain.
            componentNetworkTable = OPALConverter.networkFromXMLElement(new NetworkTable(), OPALGenerator.networkToXMLElement(componentNetworkTable), getOpalDirectory(), defaultsElement);
            // The rebuilt table has no top agent set. The address is cloned here, before the loop
            // below puts the old domain names back, so the clone keeps the renamed domain and is
            // not changed by that restore.
            if (topAgent!=null) componentNetworkTable.setTopAgent((AgentAddress) topAgent.getAddress().clone());
            // The old agent objects get their original domain names back; only the rebuilt table
            // carries the new names.
            for (j=0; j<alteredAgents.size();j++) {
                ((Agent) alteredAgents.get(j)).getAddress().setDomainName((String) origvalues.get(j));
            }
            // An empty list means no agent counts as used, so every agent of the old table is
            // removed, along with the listens-to links between them.
            removeAgentsNotIn(tempTable, new ArrayList());
        }
    }
        
    /**Returns true if this component agent is using an agent which was already loaded.*/
    public boolean usingExternalTopAgent() {
        return this.externalTopAgent;
    }

    /**Opens the OPAL file that this agent uses.*/
    private Document loadOpalDocument() throws OPALParseException {
        return loadDocument(resolveInOpalDirectory(componentNetworkInfo.getName()));
    }

    /**
     * Give the full path for this component network agent.
     */
    private String resolveInOpalDirectory(String fileName) {
        // Plain concatenation works because getOpalDirectory always ends in a separator.
        return getOpalDirectory() + fileName;
    }

    /**
     * Gets the directory in which all OPAL files come from. This ends in a \ or /.
     * Note that this is a derived property that should not be set arbitrarily.
     */
    public String getOpalDirectory() {
        return getOpalDirectory(componentNetworkInfo.getDirectory());
    }
    
    public String getOpalDirectory(String subDirectory) {
        String tmpLocation;
        // Library copies resolve against the component directory, and others against the working
        // directory. A missing directory is only logged, and the path is still returned.
        if (componentNetworkInfo.getIsLibraryCopy()) tmpLocation = RunParameters.getComponentDirectory(subDirectory,null);
        else tmpLocation = domainDefaults.appendWorkingDirectory(subDirectory);
        
        //check that this subdirectory is valid.
        File checkdir = new File(tmpLocation);
        if (!checkdir.exists()) {
            logger.error("Component directory " + tmpLocation + " not found for component " + getOpalFileName());
        }
        if (!tmpLocation.endsWith(RunParameters.SEPERATOR)) tmpLocation=tmpLocation+RunParameters.SEPERATOR;
        // The separator is appended before relative parts are compressed.
        return RunParameters.compressRelativePaths(tmpLocation);
    }

    @Override
    public Vector getPropertyNames() {
        // The superclass vector is cloned so the removals below do not change it.
        Vector properties = (Vector) ((Vector) super.getPropertyNames()).clone();
        properties.addElement(ComponentNetworkAgent.ALLOW_SHARING);
        properties.addElement(ComponentNetworkAgent.COMPONENT_INFO);
        properties.remove("Tag");
        properties.remove("Uri");
        properties.remove("AmbiguityTag");
        properties.remove("AutoApplyXmlTags");
        properties.remove("Attributes");
        return properties;
    }
    
    public Element getLocationElement() {
        //if we have no opal document, then there are no location details
        if (opalDocument == null) return null;
        //get the location data
        return opalDocument.getRootElement().getChild("MiretraAgentNetworkLocations");
    }    


    /**
     * Return true if the component network agent allows sharing.
     */
    public Boolean getAllowSharing() {
        return allowSharing;
    }

    /**
     * Set true if the component network agent is to allow sharing.
     */
    public void setAllowSharing(Boolean share) {
        this.allowSharing = share;
    }


    /**
     * Reload the component network agent.
     *
     * The network table is the table into which the agent has previously loaded.
     */
    public void reloadComponentNetwork(NetworkTable table) {
        try {
            // With no top agent yet, the network is simply loaded.
            if (topAgent != null) {
                if (!(allowSharing)) {
                    //without sharing, only the connections to the top agent are removed,
                    //and nothing is reloaded while other components listen to the top agent
                    if (getUpchainListeners(topAgent, this).size() > 0) return;
                    removeListensTo(topAgent);
                    topAgent.removeListensTo(this);
                } else {
                    //with sharing, the agents are kept while other components listen to the top agent
                    if (getUpchainListeners(topAgent, this).size() > 0) return;
                    removeTopAgent(topAgent);
                    removeListensTo(topAgent);
                    topAgent.removeListensTo(this);
                    //remove all unused agents from the network
                    deleteComponentNetwork(topAgent, table);
                    //remove any Domains that are unused
                    DomainDefaults.removeUnsedDomains(table);
                }
            }
            
            // A parse failure is logged, and addComponentNetwork is then skipped.
            loadComponentNetwork();
            ComponentNetworkAgent.addComponentNetwork(table, this);
        } catch (OPALParseException pe) {
            logger.error("Unable to load component network " + pe.getMessage());
        }
    }

    /**Sets that this opal loaded by this component network agent is from the component library */
    public void setIsComponentLibraryCopy(Boolean isComponentCopy) {
        componentNetworkInfo.setIsLibraryCopy(isComponentCopy);
    }

    /**
     * Return true if we are loading from the component library.
     */
    public Boolean getIsComponentLibraryCopy() {
        return componentNetworkInfo.getIsLibraryCopy();
    }
    
    /**Sets that this opal loaded by this component network agent is from the component library */
    public void setIsLibraryCopy(Boolean isComponentCopy) {
        componentNetworkInfo.setIsLibraryCopy(isComponentCopy);
    }
    
    @Override
    public Object get(ChainIdentifier chain, String key) {
        //try to get the key locally
        Object value = super.get(chain, key);

        //try get the value from the top agent
        if (value==null && topAgent!=null) {
            //see if the key is owned by the top agent
            Vector topPropertyNames = topAgent.getPropertyNames();
            // The top agent must be a StandardAgent here, or the cast throws ClassCastException.
            if (topPropertyNames.contains(key)) value = ((StandardAgent) topAgent).getPropertyValue(key);
        }
        
        //return the value
        return value;
    }
    
    /**
     * This method is called by the network table when it needs to remove an agent and any
     * down chain agents. This is needed to ensure that the agents that make up the component body
     * are all removed from the network. It does not remove agents that are used by other components.
     */
    @Override
    public void deleteComponentNetwork(NetworkTable network) {
        //do nothing if we have no top agent
        if (topAgent == null) return;
        
        //find any components that listen to the top agent. If we have any listeners, then
        //we do not remove any agents, as we are using the same top agent as another component.

        //remove the top agent from the list of top agents, so that a duplicate state of the
        //same component will not be found
        if (getUpchainListeners(topAgent, this).size()==0) {
            // The top agent is unregistered before its network is deleted, so a later load does
            // not find a stale entry.
            removeTopAgent(topAgent);
            deleteComponentNetwork(topAgent, network);
        }
    }
    
    @Override
    public void removeConnectionsToTopAgent(){
        //remove connections to the top agent
        if (topAgent != null) {
            topAgent.removeListensTo(this);
            this.removeListensTo(topAgent);
        }
    }
    
    @Override
    public List getTopAgents(){
        // The list holds at most the one top agent, and is empty when none is set.
        List agents = new ArrayList(2);
        if (topAgent != null) agents.add(topAgent);
        return agents;
    }


    /**
     * Get the properties of the location of the component network agent.
     */
    public FileProperty getComponentNetworkInfo() {
        return componentNetworkInfo;
    }


    /**
     * Set the properties that define the location of the component network agent.
    */
    public void setComponentNetworkInfo(FileProperty props) {
        // A null argument leaves all settings unchanged.
        if (props == null) return;
        // The library flag is set first because it decides which base directory getOpalDirectory
        // uses.
        setIsComponentLibraryCopy(props.getIsLibraryCopy());
        // The subdirectory is set first, so the file name is validated against the new
        // subdirectory.
        setSubDirectory(props.getDirectory());
        setOpalFileName(props.getName());
    }

    /*
     * Change the agent address and clear the tag.
     */
   @Override
   public void setAddress(AgentAddress address){
       super.setAddress(address);
       // The tag is cleared whenever the address changes.
       setTag("");
   }
 
}
