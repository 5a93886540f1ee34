/*
 * Returns an interaction's result to an InteractionListener, together with the input it concerns.
 * doIt reports success once interactionResult returns.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.InteractionListener;
import com.miretra.core.io.Interaction;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.Input;

import java.io.Serializable;

public class InteractionResultMessage extends MessageContent implements Serializable {
    Input input;
    private Interaction interaction;

    /**
     * Leaves both fields null; MessageLibrary builds prototypes through this constructor.
     */
    public InteractionResultMessage() {
        this.input = null;
        this.interaction = null;
    }

    public InteractionResultMessage(Input input, Interaction interaction) {
        this.input = input;
        this.interaction = interaction;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        ((InteractionListener) listener).interactionResult(this.input, this.interaction);
        return true;
    }

    public Interaction getInteraction() {
        return this.interaction;
    }

    public String toString() {
        // A null interaction is reported as no result yet.
        if (this.interaction == null) {
            return "InteractionResultMessage: No result yet";
        }
        return "InteractionResult: " + this.interaction;
    }
}
