package com.miretra.core.agents;

import com.miretra.core.io.Context;
import com.miretra.core.io.DisplayInteraction;
import com.miretra.core.io.Interaction;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.ActuationMessage;
import com.miretra.core.messages.InteractionMessage;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>Title: ActuationAgent</p>
 * <p>Description: AASAPAgent whose purpose is to produce single interactions
 *                 for each actuation received. The actuation is displayed
 *                 as is.</p>
 */

public
class ActuationAgent
extends StandardAgent
implements ActuationListener, Serializable {

/**
 * The interaction to be dislayed in the absence of any response to an actuation
 */
public static String NO_ACTUATION = "No response!";

/** The interaction to be displayed in the absence of actuation due to the
 * input not being interpreted in a known way.
 */
public static String NO_INTERPRETATION = "Unable to interpret input";

/**
 * Field holding the response in case of no actuation
 */
private String noActuationText = NO_ACTUATION;

/**
 * Field holding the response in case of no interpretation
 */
private String noInterpretationText = NO_INTERPRETATION;

/**
 * Property name to access the nonActuation state
 */
public static final String NO_ACTUATION_TEXT_PROPERTY = "NoActuationText";

/**
 * Propert name to access the nonInterpretation state
 */
public static final String NO_INTERPRETATION_TEXT_PROPERTY = "NoInterpretationText";

/**
 * a standard log that captures e.g. no actuation details
 */
  private static LogManager logger =
        new LogManager(ActuationAgent.class);


public ActuationAgent() {

}

public  ActuationAgent(AgentAddress ua) {
    super(ua);
}

  public ActuationAgent(String name, String className, String domainName) {
    super(name, className, domainName);
}



/**
 * This method can be overriden by a subclass to provide pluggable executions.
 * In other words, its simply returns the textual format supplied to it
 */
public
String execute(String inputString) {
    // Returns the input unchanged by default; a subclass that returns null or an empty string
    // makes getExecutions add no interaction for that actuation.
    return inputString;
}


/**
 * Displays the entire actuation in its full textual form, as returned by
 * execute. Can be subclassed to any other form as per the requirements.
 * @param aci an ActuationInterface object
 */
public void getExecutions(ActuationInterface aci, Vector interactions) {
    // The whole actuation is rendered through its toString; a null or empty result adds nothing,
    // which handleActuation then treats as having no actuation.
    String action = execute(aci.toString());
    if (action!=null && action.length()>0) {
        Context context = new Context(aci);
        interactions.addElement(new DisplayInteraction(action,context));
    }
}


/**
 * The method is only a place holder in this particular agent
 * @param aci an ActuationInterface object
 */
public void getExplanations(ActuationInterface aci, Vector interactions) {
    // IGNORE
}


public String getNoActuationText() {
    return noActuationText;
}

public String getNoInterpretationText() {
    return noInterpretationText;
}

public boolean handleActuation(ChainIdentifier chainID, ActuationInterface actuations) {

    //Forward all actuations
    broadcastMessage(chainID, new ActuationMessage(actuations));

    //Construct this agents own actuations
    Vector interactions = new Vector();

    //Extract the agent specific actuations by calling subclass implementation
    getExecutions(actuations, interactions);
    // When getExecutions added nothing, exactly one fallback DisplayInteraction is broadcast. A
    // claim with no owner gets the no-interpretation text. Otherwise the no-actuation text is sent
    // and a warning is logged.
    if (interactions.size() == 0) {
	    //None received
	    String s;
	    //Unable to interpret if the claim has no owner
	    if (actuations.getClaim().getOwnerLite()==null) {
	    s = getNoInterpretationText();
	} else {
	    s = getNoActuationText();
	    logger.warn(
	    "No actuation results. Please check messaging links between up-chain and down-chain agents and between Actuation agent and the network.");
	}
	// The fallback interaction carries a null Context, unlike the ones built in getExecutions.
	DisplayInteraction di = new DisplayInteraction(s,null);
	broadcastMessage(chainID,new InteractionMessage(di));
    } else {
        //All other interactions are sent out verbatim
        handleInteractions(interactions, chainID);
    }
    return true;
}




public void handleInteractions(Vector interactions, ChainIdentifier chainID) {
    // Interactions are broadcast one by one in list order, only while StandardAgent.guard is 0.
    for (int i=0; guard == 0 && i<interactions.size(); i++) {
        Interaction interaction = (Interaction)interactions.elementAt(i);
        if (interaction instanceof Interaction) {
            broadcastMessage(chainID, new InteractionMessage(interaction));
        }
    }
}

public void setNoActuationText(String text) {
    // Null resets the text to the NO_ACTUATION default instead of storing null.
    if (text == null) noActuationText = NO_ACTUATION;
    else noActuationText = text;
}

/**
 * Null resets the text to the NO_INTERPRETATION default instead of storing null.
 */
public void setNoInterpretationText(String text) {
    if (text == null) noInterpretationText = NO_INTERPRETATION;
    else noInterpretationText = text;
}

public Vector getPropertyNames() {
    // The two text property names are appended after the inherited ones.
    Vector propertyNames = super.getPropertyNames();
    propertyNames.addElement(NO_ACTUATION_TEXT_PROPERTY);
    propertyNames.addElement(NO_INTERPRETATION_TEXT_PROPERTY);
    return propertyNames;
}

}
