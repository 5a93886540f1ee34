/*
 * Delivers an Interaction, together with the chain ID, to a BaseInteractionListener and returns
 * the result of its interact method.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.BaseInteractionListener;
import com.miretra.core.io.Interaction;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

public class InteractionMessage extends MessageContent implements Serializable {
	private Interaction interaction;

	public InteractionMessage() {
		// Leaves the interaction null; MessageLibrary builds prototypes through this constructor.
		this(null);
	}

	public InteractionMessage(Interaction interaction) {
		this.interaction=interaction;
	}

	public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
		// A listener of another type makes the cast throw ClassCastException.
		return ((BaseInteractionListener) listener).interact(this.interaction, chainID);
	}

	public Interaction getInteraction() {
		return this.interaction;
	}

	public String toString() {
		return "Interaction: " + this.interaction;
	}
}
