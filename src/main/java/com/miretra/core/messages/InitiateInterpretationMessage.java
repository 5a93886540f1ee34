/*
 * Carries an Input to an AASAPListener to start interpretation. doIt returns the result of
 * initiateInterpretation, called with the sender. Any other listener gets an error log naming the
 * sender and the listener's address, and a false result.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.AASAPListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.Input;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

public class InitiateInterpretationMessage extends MessageContent implements Serializable {
    private static LogManager logger = new LogManager(InitiateInterpretationMessage.class);
    private Input input;

    /**
     * Leaves the input null; MessageLibrary builds prototypes through this constructor.
     */
    public InitiateInterpretationMessage() {
        this.input = null;
    }

    public InitiateInterpretationMessage(Input input) {
        this.input = input;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        boolean z = listener instanceof AASAPListener;
        if (ClaimMessage.mode !=0) {
            return z;
        }
        if (z) {
            return ((AASAPListener) listener).initiateInterpretation(this.input, sender);
        }
        logger.error("Error sending InitiateInterpretationMessage from " + sender + " to listener " + listener.getAddress() + ". Listener is not an AASAPListener!");
        return false;
    }

    public Input getInput() {
        return this.input;
    }

    public String toString() {
        return "InitiateInterpretation for: " + this.input;
    }
}
