/*
 * Records one message exchange and delivers itself to a LogListener: the chain, the message id,
 * the id of the message it followed from, the sender, the receiver and the content. The Listener
 * overload of doIt casts and forwards to the LogListener overload, which passes this record to
 * logMessage. toString prints the three identifiers in parentheses, then sender, receiver and
 * content on separate lines.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.io.Serializable;

public class LogMessage extends MessageContent implements Serializable {
    ChainIdentifier chainID;
    MessageContent content;
    Identifier consequenceOfId;
    Identifier id;
    AgentAddress receiver;
    AgentAddress sender;

    /**
     * Leaves every field null; MessageLibrary builds prototypes through this constructor.
     */
    public LogMessage() {
        super(false, false, false);
    }

    public LogMessage(ChainIdentifier chainID, Identifier id, Identifier consequenceOfId, AgentAddress sender, AgentAddress receiver, MessageContent content) {
        this();
        this.chainID = chainID;
        this.id = id;
        this.consequenceOfId = consequenceOfId;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        if (ActuationBase.countLiteCode) {
            ClaimMessage.mode++;
        }
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        // A listener that is not a LogListener makes the cast throw ClassCastException.
        return doIt(chainID, (LogListener) listener, sender);
    }

    public boolean doIt(ChainIdentifier chainID, LogListener listener, AgentAddress sender) {
        return listener.logMessage(chainID, this);
    }

    /**
     * For example: "(chain,id,cause),\r\n sender: A,\r\n receiver: B,\r\n content: ..." where A
     * and B are the agents' names.
     */
    public String toString() {
        boolean z = ClaimMessage.mode ==0;
        StringBuffer temp = new StringBuffer();
        temp.append("(");
        temp.append(this.chainID);
        temp.append(",");
        temp.append(this.id);
        temp.append(",");
        temp.append(this.consequenceOfId);
        temp.append("),\r\n sender: ");
        if (z) {
            if (this.sender != null) {
                // Uses the address's name rather than its full text.
                temp.append(this.sender.getName());
                if (!z) {
                    ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
                    temp.append(this.sender);
                }
            } else {
                temp.append(this.sender);
            }
        }
        temp.append(",\r\n receiver: ");
        if (z) {
            if (this.receiver != null) {
                temp.append(this.receiver.getName());
                if (!z) {
                    temp.append(this.receiver);
                }
            } else {
                // A null receiver appears as "null", because StringBuffer.append prints null that
                // way.
                temp.append(this.receiver);
            }
        }
        temp.append(",\r\n content: ");
        // Uses the content's own toString, so the wrapped message shows its details, such as an
        // actuation's text.
        temp.append(this.content);
        return temp.toString();
    }

    public ChainIdentifier getChainID() {
        return this.chainID;
    }

    public Identifier getID() {
        return this.id;
    }

    public Identifier getConsequenceOfID() {
        return this.consequenceOfId;
    }

    public AgentAddress getSender() {
        return this.sender;
    }

    public AgentAddress getReceiver() {
        return this.receiver;
    }

    public MessageContent getContent() {
        return this.content;
    }
}
