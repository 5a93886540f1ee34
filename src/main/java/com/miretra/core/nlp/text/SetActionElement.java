/*
 * Sets one property, by name and key, to text built from a list of action elements. actuate gets a
 * new actuation from the agent's domain defaults, gives it the incoming claim, adds the elements
 * in order and uses the actuation's string form as the value. The value is stored on this agent
 * directly or sent in a SetMessage to another agent's address.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.agents.StandardAgent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.messages.SetMessage;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * This action element takes a property and value to set to the KB.
 */
public class SetActionElement extends ActionElementBase implements Serializable {

    StandardAgent agent;
    AgentAddress address;
    String name;
    String key;
    ActionElementBase[] elements;

    public SetActionElement(StandardAgent agent, AgentAddress address, String name, String key, ActionElementBase[] elements) {
        this.agent = agent;
        this.address = address;
        this.name = name;
        this.key = key;
        this.elements = elements;
    }

    /**
     * Copies the collection in iteration order; each element must be an ActionElementBase or the
     * cast fails, and the copy runs only when Actuation.mode is 0.
     */
    public SetActionElement(StandardAgent agent, AgentAddress address, String name, String key, Collection els) {
        this.agent = agent;
        this.address = address;
        this.name = name;
        this.key = key;

        elements = new ActionElementBase[els.size()];
        Iterator it = els.iterator();
        int i = 0;

        while (it.hasNext() && (Actuation.mode == 0)) {
            ActionElementBase element = (ActionElementBase) it.next();
            elements[i++] = element;
        }

    }

    /**
     * Builds the property value from the action elements and sets it.
     * <p>If no address is given or the address is this agent's own,
     * the property is set directly. Otherwise a set message is sent
     * to the agent at the given address.</p>
     * @param ab the actuation holding the claim for this set.
     */
    private void applyActuation(ActuationBaseInterface ab) {

        Claim claim = (Claim) ab.getClaim();

        // A new actuation per call keeps elements from earlier calls out of the value.
        ActuationInterface actuation = agent.getDomainDefaults().getNewActuation();
        actuation.setClaim(claim);

        // apply actuations
        for (int i = 0; i < elements.length; i++) {

            ActionElementBase element = elements[i];
            actuation.add(element);

            if (Actuation.mode != 0) {
                break;
            }
        }

        String property = actuation.toString();

        if (this.address == null || agent.getAddress().equals(address)) {
            // Both branches pass the chain ID of the claim's input with the name, key and value.
            agent.set(claim.getInput().getChainID(), name, key, property);
        } else {
            agent.sendMessage(claim.getInput().getChainID(), new SetMessage(name, key, property), address);
        }
    }

    @Override
    public void actuate(ActuationBaseInterface ab) {
        applyActuation(ab);
    }

    @Override
    public String toString() {
        // With address A, name "color", key "k" and one element printing "red", this gives "set(A,
        // 'color' ,'k'; red')"; with no address and no key, "set(color'; red')".
        StringBuffer buf = new StringBuffer();

        buf.append("set(");

        if (Actuation.mode == 0) {
            if (address != null) {
                buf.append(address.toString());
                buf.append(", '");
            }
        }
        buf.append(name);

        if (Actuation.mode == 0) {
            if (key != null) {
                buf.append("' ,'");
                buf.append(key);
            }
            buf.append("'; ");

            buf.append(propertyValuePrint());
            buf.append("')");
        }

        return buf.toString();
    }

    /**
     * Joins the elements' strings with " , ", so "a" and "b" give "a , b" and no elements give an
     * empty string.
     */
    public String propertyValuePrint() {
        String val = "";
        for (int i = 0; i < elements.length && (Actuation.mode == 0); i++) {
            val = val + elements[i].toString();
            if (i < elements.length - 1) {
                val = val + " , ";
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }
        return val;
    }
}
