package com.miretra.core.io;

import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.coreBase.io.ContextBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Per-chain interpretation state. Follow-up topics say what the next input is read relative to,
 * and limit topics restrict where it may be interpreted. The setters here replace null with an
 * empty list, so the getters never return null.
 */
public class Context extends ContextBase 
        implements Serializable, Cloneable {
    
    /** 
     * the follow up topic for the next chain 
     */
    protected TopicList followupTopics = new TopicList();
    /**
     * the search space for the next chain
     */
    protected TopicList limitTopics = new TopicList();

    /**
     * logger for this class.
     */
    private static LogManager log = new LogManager(Context.class);
 
    /**
     * Reference to the context of an external chain.
     */
    private Context externalContext = null;
    /**
     * Generic data of an external chain.
     */
    private Map externalData = null;
    
    /**
     * Constructs an external context.
     * @return an external context
     */
    public static Context createExternalContext() {
        // Builds the same state that clear() leaves: follow-up by default on, and an empty
        // XmlActuation as the previous actuation.
        Context context = new Context();
        context.setFollowupByDefault(true);
        context.setPreviousActuation(new XmlActuation());
        return context;
    }

    public Context(ActuationInterface narrowDownTopic) {
        super(narrowDownTopic);
    }
    
    public Context() {
        super();
    }
    
    /**
     * Only the follow-up topics are emptied. The limit topics and the narrow-down topic are kept.
     */
    public void clear() {
        setFollowupByDefault(true);
        setPreviousActuation(new XmlActuation());
        followupTopics.clear();
        externalContext = null;
        externalData = null;
    }
    
    public TopicList getFollowupTopics() {
        return followupTopics;
    }    

    public TopicList getLimitTopics() {
        return limitTopics;
    }

    /**
     * A null argument becomes an empty list. A non-null list is stored by reference, so later
     * changes made by the caller show up in this context.
     */
    public void setFollowupTopics(TopicList topics) {
        if (topics == null) {
            followupTopics = new TopicList();
        } else {
            this.followupTopics = topics;    	
        }
    }

    public void setLimitTopics(TopicList topics) {
        if (topics == null) {
            limitTopics = new TopicList();
        } else {
            this.limitTopics = topics;      
        }
    }
        
    /**
     * Utility method - sets a single limit topic based on the ID that the
     * tag points to on the  given network
     * @param topicObject the tag to be used as a topic
     * @param network the network in which the tag with the above node id is
     * found.
     */ 
    public void setLimitTopic(String topicObject, NetworkTable network) {
        // The tag has to match exactly one agent. With zero or several matches this only logs an
        // error and leaves both topic lists unchanged.
        List agentList = network.findAgents("tag", topicObject);
        if ((agentList.size() == 0) || (agentList.size() > 1)) {
            log.error("topicObject with xml tag: " + topicObject + 
                       " should match to one and only one agent in the " +
                       "network. Instead matched to: " + agentList.size() + 
                       " agents.");
        } else {
            // Replaces any earlier follow-up topics with the single tag topic.
            followupTopics = new TopicList();
            followupTopics.addTopic(new LimitTopic(topicObject, null));

            limitTopics = new TopicList();
            // Limit topics become the downchain agents of the matched agent for the object-type
            // attribute. Only XMLBasedInterpretationAgent entries are added, so the list can end
            // up empty.
            AgentAddress[] result = network.getAllDownchains
                (((Agent) agentList.get(0) /* topicAgent */).getAddress(),
                XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue());
            for (int i = 0; i < result.length; i++) {
                Agent agent = network.getAgent(result[i]);
                if (agent instanceof XMLBasedInterpretationAgent) {
                    XMLBasedInterpretationAgent xmlAgent = 
                       (XMLBasedInterpretationAgent)agent;
                    limitTopics.addTopic(new XmlTopic(xmlAgent.getTag(), 
                                                      xmlAgent.getUri())); 
                }
            }
        }
    }
    
    /**
     * utility method - resets the follow up topic so that the next input sent
     * to the network is interpreated frm anywhere in the network.
     */
    public void resetFollowupTopics() {
        followupTopics.clear();
    }
    
    /**
     * utility method - resets the limit topics so that the next input sent
     * to the network is interpreted from the entire network and not from a 
     * sub-tree in the network.
     */
    public void resetLimitTopics() {
        limitTopics.clear();
    }
    
    /**
     * Returns the whole TopicList, not one topic.
     */
    public Object getFollowupTopic() {
        return followupTopics;
    }

    /**
     * Sets the follow up topic for the next NL sentence that is sent
     * @deprecated 
     * @see #setFollowupTopics(TopicList)
     * @param newTopic the name or address of the agent (or a Vector of them)
     * to be interpreted relative to
     */
    public void setFollowupTopic(Object newTopic) {
        // Vector elements that toTopic cannot convert are skipped. Any existing follow-up topics
        // are replaced.
        TopicList topicList = new TopicList();
        if (newTopic instanceof Vector) {
            for (int i = 0; i < ((Vector)newTopic).size(); i++) {
                TopicInterface topic = toTopic(((Vector)newTopic).get(i));
                if (topic != null)
                    topicList.addTopic(topic);
            }
        } else {
            topicList.addTopic(toTopic(newTopic));
        }
        setFollowupTopics(topicList);
    }

    /**
     * A String becomes a name topic and an AgentAddress becomes an address topic. Any other type
     * is logged and yields null.
     */
    private TopicInterface toTopic(Object newTopic) {
        BaseTopic topic = null;
        if (newTopic instanceof String) {
            topic = new AgentNameTopic((String)newTopic);
        } else if (newTopic instanceof AgentAddress) {
            topic = new AgentAddressTopic((AgentAddress)newTopic);
        } else {
            log.error("Unknown topic type: " + newTopic + 
                ". Please use setNarrowDownTopic and setFollowupTopics " + 
                "instead of the deprecate setFollowupTopic method.");
        }
        return topic;
    }

    @Override
    public String toString() {
        StringBuffer string = new StringBuffer();
        string.append("narrowdown topic:");
        string.append(this.narrowDownTopic);
        string.append(", followup by default:");
        string.append(this.isFollowupByDefault);
        string.append(", followup topics:");
        string.append(this.followupTopics);
        string.append(", limit topics:");
        string.append(this.limitTopics);
        string.append(", previous actuation:");
        string.append(this.previousActuation);
        return string.toString();
    }

    public Context getExternalContext() {
        return externalContext;
    }

    /**
     * externalContext must not be null, because its topics are read after the field is set. Its
     * topics are appended to this context's lists; existing entries are not replaced.
     */
    public void setExternalContext(Context externalContext) {
        this.externalContext = externalContext;
        if (this.followupTopics == null) {
            this.followupTopics = new TopicList();
        }
        this.followupTopics.addAllTopics(externalContext.getFollowupTopics());
        if (this.limitTopics == null) {
            this.limitTopics = new TopicList();
        }
        this.limitTopics.addAllTopics(externalContext.getLimitTopics());
    }
    
    public Map getExternalData() {
        return externalData;
    }

    public void setExternalData(Map externalData) {
        this.externalData = externalData;
    }

    public static boolean verbose = false;
    
    /**
     * Overrides Object.clone. 
     * Makes a shallow copy of this object. The follow up topics and limit
     * topics in the cloned object are equal to those of the original object
     * (same memory reference).
     * @return a shallow copy of this object.
     * @throws CloneNotSupportedException if the clone could not be created.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**************************************************************************
     * Methods to that set the topic list and synonym table that are used for
     * the disambiguation interaction. 
     * @param ambiguity
     * @param synonymTable
     *************************************************************************/
    
    /**
     * Update the context with ambiguous commands that are stored in 
     * synonymTable, whose topics are set to ambiguity
     * @param commandAmbiguity
     * @param synonymTable
     */
    public void setAmbiguousCommandsTopic(AmbiguousEntity commandAmbiguity, SynonymTable synonymTable) {
        // Disable the default topic.
        this.getFollowupTopics().clear();

        this.applyAmbiguityTopic(commandAmbiguity, synonymTable);
    }

    /**
     * Update the context with ambiguous objects that are stored in 
     * synonymTable, whose topics are set to ambiguity
     * @param objectAmbiguity
     * @param synonymTable
     */
    public void setAmbiguousObjectsTopic(AmbiguousEntity objectAmbiguity, SynonymTable synonymTable) {
        // Unlike the command variant, existing follow-up topics are kept. The narrow-down topic is
        // set after the ambiguity topic has been added.
        this.applyAmbiguityTopic(objectAmbiguity, synonymTable);
        // Set the narrow down topic for disambiguation.
        this.setNarrowDownTopic(objectAmbiguity.getAmbiguousActuation());
    }

    /**
     * Update the context with ambiguous fields that are stored in 
     * synonymTable, whose topics are set to fieldAmbiguity
     * @param fieldAmbiguity
     * @param synonymTable
     */
    public void setAmbiguousFieldsTopic(AmbiguousEntity fieldAmbiguity, SynonymTable synonymTable) {
        this.applyAmbiguityTopic(fieldAmbiguity, synonymTable);
        // Set the narrow down topic for disambiguation.
        this.setNarrowDownTopic(fieldAmbiguity.getAmbiguousActuation());
    }

    /**
     * Update the context with invalid fields that are stored in 
     * invalidField and are with the object specified by objectResult. Those
     * fields that are previously set are stored in allValues. 
     * @param objectResult
     * @param invalidField
     * @param allValues
     */
    public void setInvalidFieldTopic(ObjectResults objectResult, 
            InvalidField invalidField, SynonymTable allValues) {
        // Invalid fields go through the same path as missing fields.
        this.setMissingFieldTopic(objectResult, invalidField, allValues);
    }
    
    /**
     * Update the context with missing fields that are stored in 
     * stillMissingFields. Previous fields that are already set are
     * stored in previousFields.
     * @param objectResult
     * @param stillMissingFields
     * @param previousFields
     */
    public void setMissingFieldTopic(ObjectResults objectResult, 
            MissingField stillMissingFields, SynonymTable previousFields) {
        // Values set earlier are merged into the field's synonym table before the topic is added,
        // so the topic carries both.
        stillMissingFields.setSynonymTable(
                stillMissingFields.mergePossibleValues(previousFields));
        this.followupTopics.addMissingFieldTopic(objectResult, stillMissingFields);
    }
    
    /**
     * Merges the synonyms into the entity first, then appends it to the follow-up topics.
     */
    private void applyAmbiguityTopic(AmbiguousEntity ambiguity, SynonymTable synonymTable) {
        ambiguity.setSynonymTable(ambiguity.mergePossibleValues(synonymTable));
        this.followupTopics.addAmbiguityTopic(ambiguity);
    }
}
