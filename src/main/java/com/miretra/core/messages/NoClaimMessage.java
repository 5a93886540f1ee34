package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.coreBase.nlp.text.InputBase;

import java.io.Serializable;

/**
  This message carries an Input that got no claims.
 */
public class NoClaimMessage extends MessageContent implements Serializable {
    private InputBase input;

    /**
     default constructor
     */
    public NoClaimMessage() {
        // The no-argument form leaves input null, so getInput may return null.
        this(null);
    }

    /**
     constructor with a given input base
     @param input which gets no hit
     */
    public NoClaimMessage(InputBase input) {
        this.input = input;
    }

    /**
     * Nothing is done on receipt; this always returns true, and the message only carries its
     * input.
     */
    @Override
    public boolean doIt(ChainIdentifier chainID, Listener server,
            AgentAddress sender) {
        return true;
   }

    @Override
    public String toString () {
        return "NoClaimMessage";
    }

    public InputBase getInput() {
        return this.input;
    }
}
