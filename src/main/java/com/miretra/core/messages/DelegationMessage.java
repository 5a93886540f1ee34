/*
 * Passes a claim, the claim it came from and the sender to an AASAPListener's handleDelegation. It
 * always reports success once that call returns.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.AASAPListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.Claim;

import java.io.Serializable;

public class DelegationMessage extends MessageContent implements Serializable {
    private Claim claim;
    private Claim sourceClaim;

    /**
     * Leaves both claims null; MessageLibrary builds prototypes through this constructor.
     */
    public DelegationMessage() {
        this(null, null);
    }

    public DelegationMessage(Claim sourceClaim, Claim claim) {
        super(true, true, false);
        this.claim = claim;
        this.sourceClaim = sourceClaim;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
           ((AASAPListener) listener).handleDelegation(this.sourceClaim, this.claim, sender);
        return true;
    }

    public Claim getClaim() {
        return this.claim;
    }

    /**
     * Gives "DelegationMessage: " followed by the focus of the claim, or just "DelegationMessage"
     * when the claim is null.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("DelegationMessage");
        if (ClaimMessage.mode !=0) {
            buffer.append(this.claim.getFocus().toString());
        } else if (this.claim != null) {
            buffer.append(": ");
            buffer.append(this.claim.getFocus().toString());
        }
        return buffer.toString();
    }
}
