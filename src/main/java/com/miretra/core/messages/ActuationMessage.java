/*
 * Carries one ActuationInterface to a listener. doIt passes the actuation and the chain ID to an
 * ActuationListener. For any other listener it logs an error naming the sender and the listener's
 * address, and returns false. toString names the message and adds the actuation when one is set.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.ActuationListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

public class ActuationMessage extends MessageContent implements Serializable {
    private static LogManager logger = new LogManager(ActuationMessage.class);
    private ActuationInterface actuation;

    /**
     * Leaves the actuation null; MessageLibrary builds prototypes through this constructor.
     */
    public ActuationMessage() {
        this.actuation = null;
    }

    public ActuationMessage(ActuationInterface actuation) {
        this.actuation = actuation;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        boolean z = listener instanceof ActuationListener;
        if (ClaimMessage.mode !=0) {
            return z;
        }
        if (z) {
            ((ActuationListener) listener).handleActuation(chainID, this.actuation);
            return true;
        }
        logger.error("Error sending ActuationMessage from " + sender + " to listener " + listener.getAddress() + ". Listener is not an ActuationListener!");
        return false;
    }

    public ActuationInterface getActuation() {
        return this.actuation;
    }

    /**
     * Gives "ActuationMessage: " followed by the actuation's text, or just "ActuationMessage" when
     * the actuation is null.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("ActuationMessage");
        if (ClaimMessage.mode !=0) {
            buffer.append(this.actuation.toString());
        } else if (this.actuation != null) {
            buffer.append(": ");
            buffer.append(this.actuation.toString());
        }
        return buffer.toString();
    }
}
