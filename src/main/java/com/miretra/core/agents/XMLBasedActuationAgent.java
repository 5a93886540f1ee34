package com.miretra.core.agents;

import com.miretra.core.io.AmbiguityTopic;
import com.miretra.core.io.Context;
import com.miretra.core.io.DisplayInteraction;
import com.miretra.core.io.Interaction;
import com.miretra.core.io.TopicList;
import com.miretra.core.io.XMLUtility;
import com.miretra.core.io.XmlTopic;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.ActuationMessage;
import com.miretra.core.messages.InteractionMessage;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.core.nlp.text.action.AmbiguityHint;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.hint.ContextReactiveHintsActuation;
import com.miretra.utils.log.LogManager;

import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;

/** This class specificly handles XmlActuation objects.
 * It should thus, in most cases, only be used,
 * together with another client, which forwards Actuations in an XmlActuation wrapper.
*/
public class XMLBasedActuationAgent extends ActuationAgent {

    /** Handle an actuation.
     *  @see Context
     */
    public boolean handleActuation(ChainIdentifier chainID, ActuationInterface a) {
        // Only XmlActuation is handled here. Anything else is logged as an error and passed to the
        // ActuationAgent handling.
        if (a instanceof XmlActuation) {
            // The normalized form is both broadcast and used to build interactions, so listeners
            // see the same structure that is displayed.
            XmlActuation results = ((XmlActuation)a).getNormalized();
            //---Log
            ActuationMessage msg = new ActuationMessage(results);
            broadcastMessage(chainID, msg);

            Vector interactions = handleActuation(results);
            // handleActuation(XmlActuation) below always returns one interaction, so this branch
            // runs only when a subclass returns none. A claim without an owner means nothing was
            // interpreted; with an owner, the missing results point to broken message links.
            if (interactions.size() == 0) {
                String text;
                if (results.getClaim().getOwnerLite() == null) {
                    text = getNoInterpretationText();
                }
                else {
                    text = getNoActuationText();
                    log.warn("No actuation results. Please check messaging links between up-chain and down-chain agents and between Actuation agent and the network.");
                }
                // This fallback display has no context, so no follow-up topics are offered.
                Interaction interaction = new DisplayInteraction(text, null);
                InteractionMessage interactionMessage = new InteractionMessage(interaction);
                broadcastMessage(chainID, interactionMessage);
            }
            else
                handleInteractions(interactions, chainID);
        }
        else {
            log.error(getAddress() + " did not get an XmlActuation. Instead got a " + a.getClass().getName() + " with value: " + a);
            return super.handleActuation(chainID, a); 
        }
        return true;
    }

    /** Handle an Interpretation.
     *  Creates a Context, handles hints or ambiguities and
     *  creates an Interaction with that Context.
     */
    public Vector handleActuation(XmlActuation normalized) {
        // The order matters. The context must exist before hint or ambiguity handling adds topics
        // to it and may change normalized. Only after that is the text rendered, so any added
        // Question element appears in the output.
        Vector interactions = new Vector();
        Context context;

        context = createContext(normalized);
        handleActuation(normalized, context);
        Interaction interaction = createInteraction(normalized, context);
        interactions.add(interaction);
        return interactions;
    }

    protected Context createContext(XmlActuation normalized) {
        Context context;

        // Create Context
        context = new Context(normalized);
        // Every command element, then every object element, with a non-null tag becomes an
        // XmlTopic, so command topics come first.
        TopicList topics = context.getFollowupTopics();

	//--- Add Commands to topics
	Vector commands = normalized.findXmlElement(null,null, XmlActuation.COMMAND_TYPE_ATTRIBUTE );
	Iterator it = commands.iterator();
	while (it.hasNext()) {
	    XmlActuation node = (XmlActuation) it.next();
	    if (node.getTag() != null)
            topics.addTopic( new XmlTopic(node.getTag(), node.getUri()) );
	}
   
	//--- Add remaining Objects of results to topics
	Vector objects = normalized.findXmlElement(null,null, XmlActuation.OBJECT_TYPE_ATTRIBUTE );
	it = objects.iterator();
	while (it.hasNext()) {
	    XmlActuation node = (XmlActuation) it.next();
	    if (node.getTag() != null)
                topics.addTopic( new XmlTopic(node.getTag(), node.getUri()) );
        }
        context.setFollowupTopics(topics);
        return context;
    }

    protected Interaction createInteraction(XmlActuation normalized, Context context) {
        DisplayInteraction interaction = null;
        // Pretty printing goes through a DOM. If that fails, the error is logged and plain
        // toString output is used instead.
        if (prettyPrintOutput.booleanValue()) {
            try {
                Document doc = normalized.toDom();
                // Add Context
                interaction = new DisplayInteraction(XMLUtility.toStringPretty(doc, false) , context);
            }
            catch (Exception e) {
                log.error( "The actuation object does not represent a valid XML document. " + e.getMessage() );
            }                
        }
        if (interaction == null) {
            String text = normalized.toString();
            // Empty plain text is replaced by the no-actuation text, but the context is still
            // attached.
            if (text.length() == 0)
                interaction = new DisplayInteraction(getNoActuationText(), context);
            else
                // Add Context
                interaction = new DisplayInteraction(text, context);
        }
        return interaction;      
    }

    /** Handle hints for an InterpretationActuation, otherwise handle ambiguities.
     */
    public void handleActuation(XmlActuation normalized, Context context) {
        // For an InterpretationActuation the ambiguity becomes a hint on its hints container.
        // Otherwise a Question element is added to the result body itself.
        if (normalized instanceof InterpretationActuation)
            handleHints((InterpretationActuation) normalized, context);
        else
            handleAmbiguity(normalized, context);
    }

    /** Handle ambiguous results.
     * <ol>
     * <li> Create a hint <code>&lt;Question&gt;</code> 
     * <li> copy the deepest set of filtered results to this hint
     * </ol>
     * Each top level entry of that set is added as a follow-up topic.
     * For example, <code>&lt;City&gt;Potsdam&lt;/City&gt;&lt;Restaurant&gt;</code> gives two follow-up topics, namely <code>City</code> and <code>Restaurant</code>.
     * 
     * @param normalized contains the Filter block.
     * @param context the context in which the interpretation was asked for.
     */
    public void handleAmbiguity(XmlActuation normalized, Context context) {
        // The Filter block is taken out of the output whether or not it holds an ambiguity.
        XmlActuation filterElement = normalized.findAndRemoveXml(FILTER_TAG);
        if (!filterElement.includesAmbiguity()) return;
        ObjectArray results = filterElement.getAmbiguities();
        // The last ambiguity is the innermost one. With three nested levels, element 2 is used and
        // becomes the narrow-down topic.
        XmlActuation result = (XmlActuation)results.elementAt(results.size()-1); // take innermost
        context.setNarrowDownTopic(result);
        // Create according Hint and add the first level results as topics.
        AmbiguityHint hint = new AmbiguityHint();
        hint.setTag(QUESTION_TAG);
        hint.addElement(result);
        normalized.addElement(hint);
        TopicList topics = context.getFollowupTopics();
        // Handle all first level entries of result as a followup topic.
        for (int j=0; j < result.size(); j++) {
            XmlActuation wordAmbiguity = (XmlActuation) result.get(j); 
            topics.addTopic(new XmlTopic(wordAmbiguity.getTag(), wordAmbiguity.getUri()));
        }
    }

    /** Create Hints and make them available via InterpretationActuation.getHints().
     * Collects ambiguity parts in results and sets the ambiguity hint.
     * @param actuation the Actuation results of the interpretation.
     * @param context the context in which the interpretation was asked for.
     */
    public void handleHints(InterpretationActuation actuation, Context context) {
        // We always create a hints container. If it is empty in the first place, we may remove it later.
        ContextReactiveHintsActuation hints = new ContextReactiveHintsActuation();
        actuation.setHints(hints);
        // Get Ambiguity hints
        if (actuation.includesAmbiguity())
            handleAmbiguityHint(actuation, context);
        if (hints.size() == 0)
            actuation.setHints(null);
    }

    /** Set an AmbiguityHint on the hints of the actuation and add ambiguity topics to the context. */
    public void handleAmbiguityHint(InterpretationActuation actuation, Context context) {
        XmlActuation filterElement = actuation.findAndRemoveXml(FILTER_TAG);
        if (!filterElement.includesAmbiguity()) return;
        ObjectArray results = filterElement.getAmbiguities();
        XmlActuation result = (XmlActuation)results.elementAt(results.size()-1); // take innermost
        context.setNarrowDownTopic(result);
        // Create according Hint and add the first level results as topics.
        AmbiguityHint hint = new AmbiguityHint();
        hint.setTag(QUESTION_TAG);
        // Unlike handleAmbiguity, the ambiguity is held by the hint and not added to the actuation
        // body.
        hint.setAmbigousActuation(result);
        actuation.getHints().setAmbiguityHint(hint);
        TopicList topics = context.getFollowupTopics();
        // Handle all first level entries of result as a followup topic.
        for (int j=0; j < result.size(); j++) {
            XmlActuation wordAmbiguity = (XmlActuation) result.get(j);
            // Each topic carries its index j and an AmbiguousEntity over the whole ambiguity,
            // unlike the plain XmlTopic used in handleAmbiguity.
            topics.addTopic(new AmbiguityTopic(new AmbiguousEntity(result), j, wordAmbiguity.getTag(), wordAmbiguity.getUri()));
        }
    }

    //+++ property and services
    /** A flag controlling the behaviour of the ActuationAgent.
     * If it is true (default), the output of ActuationAgent
     * is formatted with newline and tabs
     * If it is false, everything is printed in one line.
     */
    private Boolean prettyPrintOutput = Boolean.TRUE;
    protected static LogManager log = new LogManager(XMLBasedActuationAgent.class);

    //--- Constants
    public final static String PRETTY_PRINT_OUTPUT = "PrettyPrintOutput";
    public final static String MAX_RESULTS = "MaximumResults";


    //--- Constants
    public static final String QUESTION_TAG = "Question";
    public static final String INPUT_TAG = "Input";
    public static final String FILTER_TAG = "Filter";

    private Integer fallbackResults = new Integer(1);
    protected Integer maxResults = new Integer(50);
    /**
     * Each added name matches a getter/setter pair in this class: PrettyPrintOutput and
     * MaximumResults.
     */
    public Vector getPropertyNames() {
        Vector properties;
        properties = super.getPropertyNames();
        properties.addElement(PRETTY_PRINT_OUTPUT);
        properties.addElement(MAX_RESULTS);
        return properties;
    }
    public Boolean getPrettyPrintOutput() {
        return prettyPrintOutput;
    }
    public void setPrettyPrintOutput(Boolean flag) {
        prettyPrintOutput = flag;
    }
    /** max results control how many Interpretations can be returned from the interpretation.
     * Default value is 50.
     */
    public Integer getMaximumResults() {
        return maxResults;
    }
    public void setMaximumResults(Integer results) {
        maxResults = results;
    }
}
