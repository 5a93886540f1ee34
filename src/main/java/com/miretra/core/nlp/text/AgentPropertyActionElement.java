package com.miretra.core.nlp.text;

import com.miretra.core.agents.StandardAgent;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

/**
 * Action element that adds the value of a property of an agent to the actuation.
 */
public class AgentPropertyActionElement extends ActionElementBase {

    /**
     * Creates an Agent Property Action Element for the given Agent and property.
     */public AgentPropertyActionElement(StandardAgent agent, String
            propertyName){
        this.agent = agent;
        this.propertyName = propertyName;
        // the property is looked up once on creation
        agent.getPropertyValue(propertyName);
    }

    /**
     * A null property value adds nothing to the actuation. The value is read again on every
     * actuation.
     */
    public void actuate(ActuationBaseInterface actuation) {
        Object result = agent.getPropertyValue(propertyName);
        if(result!=null)
            actuation.addElement(result);
    }

    String propertyName;
    StandardAgent agent;

}
