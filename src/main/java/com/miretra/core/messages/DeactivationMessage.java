/*
 * Casts the receiving listener to ActivationListener and calls deactivate, then reports success; a
 * listener of another type makes the cast throw ClassCastException.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.ActivationListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

public class DeactivationMessage extends MessageContent implements Serializable {
    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        ((ActivationListener) listener).deactivate();
        return true;
    }
}
