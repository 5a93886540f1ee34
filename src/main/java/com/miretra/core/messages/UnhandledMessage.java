/*
 * Message that tells a StandardListener which identifier went unhandled; StandardMessage's
 * dispatch checks the listener type first, then this override forwards the stored identifier and
 * returns the listener's answer.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;

import java.io.Serializable;

/**
 This message reports an unhandled message identifier to a StandardListener
 */
public class UnhandledMessage extends StandardMessage implements Serializable {
    private Identifier identifier;

    /**
     * Constructor
     */
    public UnhandledMessage( Identifier identifier ) {
        // The implicit super call runs StandardMessage's no-argument constructor, so the base
        // flags are true, true, false.
        this.identifier = identifier;
    }

    @Override
    public boolean doIt(ChainIdentifier chainID, StandardListener server,
            AgentAddress sender) {
        return server.unhandledMessage(chainID, identifier);
    }

    @Override
    public String toString () {
        return "Unhandled message [" + identifier + "].";
    }

}
