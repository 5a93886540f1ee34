/*
 * Requests a value by key from a StandardListener. doIt passes the chain, the sender, the key and
 * the value to the listener's get method and returns its result. For a listener of another type it
 * returns false.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

public class GetMessage extends MessageContent implements Serializable {
    private String key;
    private Object value;

    /**
     * Leaves the key and value null; MessageLibrary builds prototypes through this constructor.
     */
    public GetMessage() {
        this.key = null;
        this.value = null;
    }

    /**
     * Stores the second argument as the value passed on to get.
     */
    public GetMessage(String key, Object minValue) {
        super(true, true, false);
        this.key = key;
        this.value = minValue;
    }

    public GetMessage(String key) {
        super(true, true, true);
        this.key = key;
        this.value = null;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        boolean z = listener instanceof StandardListener;
        if (ClaimMessage.mode !=0) {
            return z;
        }
        if (z) {
            return ((StandardListener) listener).get(chainID, sender, this.key, this.value);
        }
        return false;
    }

    public boolean same(MessageContent message) {
        if (ClaimMessage.mode !=0) {
            return message instanceof GetMessage;
        } else {
            if (!(message instanceof GetMessage)) {
                return false;
            }
            // Compares both key and value by reference. String literals are interned, so two
            // GetMessage("x") instances match, but a key built at run time from equal characters
            // does not. Two null values also match.
            if (((GetMessage) message).key == this.key) {
                if (((GetMessage) message).value == this.value) {
                    return true;
                }
            }
            return false;
        }
    }

    public String toString() {
        return "GetMessage: (" + this.key + "," + this.value + ")";
    }
}
