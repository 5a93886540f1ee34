package com.miretra.templates;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.sdk.gui.AgentDisplay;
import com.miretra.sdk.gui.AgentDisplayManager;
import com.miretra.sdk.gui.MessageDisplay;
import com.miretra.utils.FileUtil;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 *  A singleton manager for templates/templatized agents:
 *  <ul>
 *  <li>saving a template</li>
 *  <li>keeping track of templatized agents and their templates</li>
 *  <li>updating the templatized agent's policies</li>
 *  <li>deleting the templatized agents</li>
 *  <li>keeps track of all the templates loaded</li>
 *  </ul>
 */
public class TemplateManager {

    private static TemplateManager instance = new TemplateManager();
    private static LogManager logger = new LogManager(TemplateManager.class);
    private static TemplateParser parser = TemplateParser.getInstance();
    
    private static final String lineSeparator = "\n";
    private static final String emptyString = "";
    
    private static final DomainDefaults domainDefaults = DomainDefaults.getDomainDefaults();

    private TemplateManager() {}
    
    /**
     *  Gets the singleton instance.
     *  @return the manager instance
     */
    public static TemplateManager getInstance() {
        return instance;
    }

    //templatized agents and their templates
    private Map agentTemplates = new HashMap();
    /**
     * Reverse of agentTemplates: each Template keys the list of agents assigned to it.
     * assignTemplateToAgent and removeTemplateFromAgent update both maps together.
     */
    private Map templateAgents = new HashMap();
    /**
     * Cache keyed by the file name exactly as passed in. A template loaded once is reused until
     * clearTemplatizedAgents empties the cache.
     */
    private Map templatesByName = new HashMap();

    /**
     *  Assigns the agent to a template
     *  @param templateFileName file name of template or null if none
     *  @param agent Agent to be set on the template
     */
    public void assignTemplateToAgent(String templateFileName, TemplatizedAgent agent) {
        // A null or empty file name, or a null agent, leaves any existing assignment untouched
        // rather than removing it.
        if (templateFileName == null || templateFileName.length() == 0 || agent == null)
            return;
        // The file is read from disk only the first time this name is assigned; later assignments
        // share the same Template object.
        Template template = getTemplate(templateFileName);
        if (template == null) {
            String templateString;
            try {
                // On a read failure nothing has been removed yet, so the agent keeps the template
                // it had before.
                templateString = getTemplateString(templateFileName);
            } catch (IOException e) {
                logger.error(e.getMessage());
                return;
            }
            template = new Template(templateFileName, templateString);
            templatesByName.put(templateFileName, template);
        }
        // Removing first keeps the agent from staying listed under its previous template. It also
        // avoids a duplicate entry when the same template is assigned again.
        removeTemplateFromAgent(agent);
        agentTemplates.put(agent, template);
        // The first agent assigned to a template creates that template's list.
        if (templateAgents.containsKey(template))
            ((List)templateAgents.get(template)).add(agent);
        else {
            List agents = new ArrayList();
            agents.add(agent);
            templateAgents.put(template, agents);
        }
    }

    /**
     *  Returns the template given its file name.
     *  @param templateFileName the template's file name to return 
     *  @return the template requested
     */
    public Template  getTemplate(String templateFileName) {
        return (Template)templatesByName.get(templateFileName);
    }

    /**
     *  Handles the templatized agents to be deleted.
     *  Removes the templates from the agents and 
     *  collects the templatized listeners of the deleted agents
     *  whose policies need updating.
     *  @param agentsToDelete Agents to be deleted
     *  @param manager AgentDisplayManager managing all the agent displays
     *  @return the agents to update
     */
    public Set handleTemplatizedAgentsDeletion(LinkedList agentsToDelete, AgentDisplayManager manager) {

        Set agentsToUpdate = new HashSet();
        List deletedAgentList = new ArrayList();
        // Elements must be AgentDisplay instances; any other element type fails the cast.
        for (AgentDisplay agentDisplay : (LinkedList<AgentDisplay>)(agentsToDelete)) {
            Agent agentToDelete = (agentDisplay).getAgent();
            deletedAgentList.add(agentToDelete);

            //  remove templates from agents being deleted
            removeTemplateFromAgent(agentToDelete);

            //  find all templatized listeners that are the upchain agent of the deleted agent
            Vector listeners = agentToDelete.getListeners();
            for (int i = 0; i < listeners.size(); i++) {
                // An address that no longer resolves in the network returns null and is skipped.
                Agent agent = manager.getNetwork().getAgent((AgentAddress)listeners.get(i));
                if (agent != null && agent instanceof TemplatizedAgent) {
                    MessageDisplay md = manager.getMessageDisplay(agent, agentToDelete);
                    // A listener counts only when the message display between the two agents names
                    // it as the upchain end.
                    if (md != null && md.getUpchainAgent().getAgent().equals(agent))
                        agentsToUpdate.add(agent);
                }
            }
        }
        // Agents deleted in the same batch can be collected as listeners of one another. Dropping
        // them avoids updating agents that are about to disappear.
        agentsToUpdate.removeAll(deletedAgentList);

        return agentsToUpdate;
    }

    /**
     *  Saves the template to a file.
     *  @param fileName File to save the template to
     *  @param templateString The template to save
     *  @throws IOException if saving to file fails
     */
    public void saveTemplate(String fileName, String templateString) throws IOException {
    	
        // Both null checks run before any write. They are reported as IOException so callers
        // handle a single exception type.
        if (templateString == null) {
            final String msg = "Unable to save template " + fileName + ". " +
                "Given null template string." ;
            logger.error(msg);
            throw new IOException(msg);
        }

        if (fileName == null) {
            final String msg = "Given null template name. Unable to save template";
            logger.error(msg);
            throw new IOException(msg);
        }

        //  save template file
        writeTemplateFile(fileName, templateString);
        // This runs only after the write succeeded. Only a template already in the cache gets its
        // text refreshed and its agents re-instantiated; an unloaded template stays unloaded.
        Template template = getTemplate(fileName);
        if (template != null) {
            template.setTemplateString(templateString);
            updateAssignedAgentPolicies(template);
        }
    }

    
    /**
     *  saves the template to file 
     *  @param fileName file name
     *  @param templateString template content
     *  @throws IOException if problem writing file
     */
    private void writeTemplateFile(String fileName, String templateString)
    		throws IOException {
        try {
            // Uses the same domain encoding that getTemplateString reads with, so saved text loads
            // back unchanged.
            FileUtil.saveToFile(fileName, domainDefaults.getFileEncoding(),
            		templateString);
        } catch (IOException e) {
        	
        	//  log and rethrow
            logger.error("Unable to save template " + fileName + ": " + e.getMessage());
            throw e;
        }
    	
    }
    
    /**
     *  Updates the agent policies from it's template.
     *  Updating a templatized agent's policy means re-instantiating the policy with the agent's 
     *  template properties.
     *  @param agent The agent to update the policies on
     *  @throws com.miretra.templates.TemplateParseException if parsing the templatized policies fails 
     *  due to incorrect syntax
     *  @throws com.miretra.templates.TemplatePropertyException if getting the current values 
     *  of the properties fails
     *  @throws com.miretra.templates.TemplateInheritanceException if inheriting any templates fails
     *  @return the instantiated policy string
     */
    public String updateAgentPolicy(Agent agent)
        throws TemplateParseException, TemplatePropertyException, TemplateInheritanceException {

        // A null or non-templatized agent returns null, while an agent without a template returns
        // an empty string.
        if (agent == null)
            return null;
        if (!(agent instanceof TemplatizedAgent))
            return null;
        TemplatizedAgent templatizedAgent = (TemplatizedAgent)agent;
        templatizedAgent.resetChildren();

        // Parse or property errors propagate from here, before stop(), so a failing template
        // leaves the agent running with its old policies.
        String instantiatedPolicy = getPolicy(templatizedAgent);
        // An empty policy is still applied below; the missing template is only logged.
        if (instantiatedPolicy.equals(emptyString))
            logger.warn("No template set for agent " + templatizedAgent.getName());
        logger.debug("Updating templatized policy for agent " + templatizedAgent.getName());
        // Policies are replaced only while the agent is stopped.
        templatizedAgent.stop();
        templatizedAgent.setPolicies(instantiatedPolicy);
        templatizedAgent.start();
        
        return instantiatedPolicy;
    }

    /**
     *  Gets the agent's policy
     *  @param agent templatized agent to get instantiated policy
     *  @throws com.miretra.templates.TemplateParseException if a syntax problem 
     *  parsing the template
     *  @throws com.miretra.templates.TemplatePropertyException property resolution problem evaluating
     *  a template property
     *  @throws com.miretra.templates.TemplateInheritanceException problem inheriting templates
     *  @return the instantiated policy string, empty if the agent has no template
     */
    public String getPolicy(TemplatizedAgent agent)
        throws TemplateParseException, TemplatePropertyException, TemplateInheritanceException, TemplateInheritanceException {
        
        // The lookup uses the agent's own file name, not agentTemplates. A template never loaded
        // into the cache yields an empty policy.
        Template template = (Template)templatesByName.get(agent.getTemplateFileName());
        if (template == null)
            return emptyString;
        String templateString = template.getTemplateString();
        // Empty template text short-circuits without calling the parser.
        if (templateString.length() == 0)
            return emptyString;
        Map templateProperties = agent.getTemplatePropertiesMap();

        //  add properties new to the template and turn string values
        //  of file properties into file properties
        boolean setTemplateProperties = false;
        // Properties come from the current template text. Relative file paths resolve against the
        // agent's template directory under the working directory.
        List latestTemplateProperties = parser.getTemplateProperties(template.getTemplateString(),
        		agent.getDomainDefaults().appendWorkingDirectory(
                		agent.getTemplateInfo().getDirectory()), agent);
        for (int i = 0; i < latestTemplateProperties.size(); i++) {
            TemplateProperty property = (TemplateProperty)latestTemplateProperties.get(i);
            boolean hasProperty = templateProperties.containsKey(property.getName());
            // A property the agent lacks is registered on the agent and in the local map, with the
            // value the template declares.
            if (!hasProperty) {
                agent.addTemplateProperty(property);
                templateProperties.put(property.getName(), property);
                continue;
            }
            // Only properties that the template declares as file properties take part in the
            // conversion below.
            TemplateProperty templateProperty = property;
            if (templateProperty instanceof FileTemplateProperty == false)
                continue;
            templateProperty = (TemplateProperty)templateProperties.get(property.getName());
            // A file property that the agent still holds as a string is rebuilt as a
            // FileTemplateProperty carrying the same text value.
            if (templateProperty instanceof StringTemplateProperty) {
                FileTemplateProperty newProperty = new FileTemplateProperty(property.getName(),
                    ((StringTemplateProperty)templateProperty).getValue());
                templateProperties.put(newProperty.getName(), newProperty);
                setTemplateProperties = true;
            }
        }
        // The agent's property list is rewritten only when a conversion happened. Added properties
        // were already registered through addTemplateProperty.
        if (setTemplateProperties)
            agent.setTemplateProperties(new ArrayList(templateProperties.values()));
        // The map is read from the agent again, so parsing sees the agent's properties after the
        // updates above.
        return parser.parseTemplate(
            template.getTemplateString(),
            agent.getTemplateFileName(),
            agent.getTemplatePropertiesMap(),
            agent);
    }

    /**
     *  Get template string, check for cached.
     *  @param fileName file name of the template
     *  @throws IOException if problem accessing the file
     *  @return String with template string
     */
    public String getTemplateString(String fileName) throws IOException {
        // A null name is an error, but an empty name yields empty text without touching the file
        // system.
        if (fileName == null)
            throw new IOException("Given null tempate name");
        if (fileName.length() == 0)
            return emptyString;

        // Cached text wins over the file on disk. saveTemplate refreshes the cache only when it
        // writes the file itself.
        if (!templatesByName.containsKey(fileName)) {
            StringBuffer templateStringBuffer = new StringBuffer();
            try {

                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                        new FileInputStream(fileName),
                        domainDefaults.getFileEncoding()));
                String line;
                try {
                    // readLine strips line terminators and each line gets "\n" appended. For example,
                    // "a\r\nb" becomes "a\nb\n", including a final newline the file lacked.
                    while ((line = reader.readLine()) != null) {
                        templateStringBuffer.append(line);
                        templateStringBuffer.append(lineSeparator);
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                logger.error("Unable to load template file " + fileName + ". " + e.getMessage());
                throw e;
            }
            return templateStringBuffer.toString();
        } else {
            return ((Template)templatesByName.get(fileName)).getTemplateString();
        }
    }

    /**
     *  Gets formatted string of a list of templatized agents
     *  @param agents list of TemplatizedAgent
     *  @return selection string to be displayed
     */
    public static String getAgentsString(List agents) {
        // One address per line; trim drops the trailing separator, and an empty list yields "".
        // Elements must be TemplatizedAgent.
        StringBuffer selectionStringBuffer = new StringBuffer();
        for (int i = 0; i < agents.size(); i++) {
            selectionStringBuffer.append(((TemplatizedAgent)agents.get(i)).getAddress().toString()).append(lineSeparator);
        }
        return selectionStringBuffer.toString().trim();
    }

    /**
     *  Updates all assigned agent policies for the given template
     *  @param template the template whose agents are updated
     */
    private void updateAssignedAgentPolicies(Template template) {

        //  update assigned agents
        if (template == null)
            return;
        // Iterates over a copy. A failing agent is logged, and the remaining agents are still
        // updated.
        List assignedAgents = getAssignedAgents(template.getName());
        for (int i = 0; i < assignedAgents.size(); i++) {
            try {
                updateAgentPolicy((TemplatizedAgent)assignedAgents.get(i));
            } catch (TemplateException e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     *  Get list of TemplatizedAgent's assigned to the given template file name
     *  @param templateFileName template file name
     *  @return List of assigned TemplatizedAgents if any
     */
    public List getAssignedAgents(String templateFileName) {
        // Always returns a fresh list, never null; an unknown name gives an empty one. Changing
        // the result does not affect the manager.
        Template template = (Template)templatesByName.get(templateFileName);
        if (template == null)
            return new ArrayList(0);
        if (templateAgents.containsKey(template))
            return new ArrayList((List)templateAgents.get(template));
        else
            return new ArrayList(0);
    }

    /**
     *  Gets the file names of all loaded templates.
     *  @return List of template file names
     */
    public List getTemplateFileNames() {
        // Snapshot of the cache keys; later loads do not show up in it.
        return new ArrayList(templatesByName.keySet());
    }

    /**
     *  Removes the template the given agents are using.
     *  @param agents A list of agents to have their templates removed
     */
    public void removeTemplatesFromAgents(List agents) {

        //  remove templates from agents
        if (agents == null)
            return;
        // Elements must be Agent instances.
        for (int i = 0; i < agents.size(); i++) {
            removeTemplateFromAgent((Agent)agents.get(i));
        }
    }

    /**
     *  Removes the template from an agent.
     *  @param agent Agent to have template removed
     */
    public void removeTemplateFromAgent(Agent agent) {

        //  agent not in template in the first place
        if (!(agent instanceof TemplatizedAgent))
            return;
        // Agents without an address are left as they are.
        if (agent.getAddress() == null)
            return;
        if (!agentTemplates.containsKey(agent))
            return;  

        //  remove from template's agents map
        Template template = (Template)agentTemplates.remove(agent);
        // An emptied list stays in templateAgents, and the template stays cached in
        // templatesByName.
        List agentsUsingTemplate = (List)templateAgents.get(template);
        if (agentsUsingTemplate == null)
            return;
        agentsUsingTemplate.remove(agent);
    }

    /**
     *  Get the manager's list of template properties for the template if any
     *  @param templateFileName name of template
     *  @param agent The template property's parent agent
     *  @throws com.miretra.templates.TemplateParseException if parsing problem
     *  @throws com.miretra.templates.TemplatePropertyException if property problem
     *  @throws com.miretra.templates.TemplateInheritanceException if inheritance problem
     *  @return List of template properties
     */
    public List getTemplateProperties(String templateFileName, TemplatizedAgent agent) 
    		throws TemplateParseException, TemplatePropertyException,
    		TemplateInheritanceException {

        // Read failures give an empty list, but parse, property and inheritance errors still
        // propagate.
        try {
        	
        	//  obtain template from disk or cache
            String templateString = getTemplateString(templateFileName);
            // The file's parent directory resolves relative paths; it is null when the name has no
            // directory part.
            File templateFile = new File(templateFileName);
            return parser.getTemplateProperties(
                templateString,
                templateFile.getParent(), agent);
        } catch (IOException e) {
        	
        	//  unable to retrieve template, return empty list
            logger.error(e.getMessage());
            return new ArrayList();
        }
    }

    /**
     *  Generates and updates agent policies for all agents given.
     *  @param agents Collection of Agents to update policies
     */ 
    public void updatePolicies(Collection agents) {
        // Non-templatized agents are skipped without error, and template errors are logged per
        // agent so the loop continues.
        for (Iterator it = agents.iterator(); it.hasNext(); ) {
            try {
                updateAgentPolicy((Agent)it.next());
            } catch (TemplateException e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     *  Do a reset and clean all caches.
     */
    public void clearTemplatizedAgents() {
        // All three maps are cleared together so they stay consistent. Agents keep their current
        // policies, and the next assignment reads files from disk again.
        agentTemplates.clear();
        templateAgents.clear();
        templatesByName.clear();
    }
    
}  //  end class TemplateManager
