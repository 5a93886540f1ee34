/*
 * Asks a StandardListener to clear the history of the chain stored at construction, which can
 * differ from the chain the message travels on. Two such messages count as the same only when they
 * hold the identical ChainIdentifier object.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

public class ClearHistoryMessage extends StandardMessage implements Serializable {
    ChainIdentifier chainID;

    public ClearHistoryMessage(ChainIdentifier chainID) {
        super(true, false, true, true);
        this.chainID = chainID;
    }

    public boolean doIt(ChainIdentifier chainID, StandardListener listener, AgentAddress sender) {
        // Uses the stored chain, not the chainID parameter.
        return listener.clearHistory(this.chainID);
    }

    /**
     * Compares references, so two distinct ChainIdentifier objects with equal contents are not the
     * same.
     */
    public boolean same(MessageContent message) {
        if (ClaimMessage.mode !=0) {
            return ((ClearHistoryMessage) message).chainID == this.chainID;
        }
        if (!(message instanceof ClearHistoryMessage)) {
            return false;
        }
        return ((ClearHistoryMessage) message).chainID == this.chainID;
    }

    public ChainIdentifier getChainID() {
        return this.chainID;
    }
}
