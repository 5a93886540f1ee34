package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

/**
  This message sends a (key,qualifier)->value setting to a StandardListener.
 */
public class SetMessage extends MessageContent implements Serializable {
    private String key;

    private Object qualifier;

    private Object value;

    /**
     default constructor
     */
    public SetMessage() {
        key = null;
        qualifier = null;
        value = null;
    }

    /**
     * constructor
     @param key is a key to a setting
     @param qualifier a qualifier for the data storage of the setting
     @param value of the setting
     */
    public SetMessage(String key, Object qualifier, Object value) {
        // The qualified form passes false as the third MessageContent flag, while the unqualified
        // form below passes true.
        super( true, true, false );
        this.key = key;
        this.qualifier = qualifier;
        this.value = value;
    }

    /**
     * constructor
     @param key is a key to a setting
     @param value of the setting
     */
    public SetMessage(String key, Object value) {
        super( true, true, true );
        this.key = key;
        this.value = value;
        // The listener's set always receives a null qualifier from this form.
        qualifier = null;
    }

    /**
     passes the setting to the receiving listener
     @param chainID is the identifier of the current message passing chain
     @param server is the listener which receives this message
     @param sender is the agent's address which sent this message first
     @result the listener's result, or false if server is not a StandardListener
     */
    @Override
    public boolean doIt(ChainIdentifier chainID, Listener server, AgentAddress sender) {
        StandardListener container;

        // Any other listener type gets false, and no setting is stored.
        if (!(server instanceof StandardListener)) {
            return false;
        }
        container = (StandardListener)server;
        return container.set(chainID, sender, key, qualifier, value);
    }

    /**
     tests if their keys, qualifiers and values given are identical
     @param content the MessageContent to be tested
     @result true if content is a SetMessage and all of its key,qualifier and value
     are identical with the ones in this instance
     */
    @Override
    public boolean same(MessageContent content) {
        // Fields are compared with ==, by reference, so two messages with equal but distinct key
        // strings, qualifiers or values are not the same.
        return ((content instanceof SetMessage) &&
                (key == ((SetMessage)content).key) &&
                (qualifier == ((SetMessage)content).qualifier) &&
                (value == ((SetMessage)content).value));
    }

    @Override
    public String toString () {
        return "SetMessage: (" + key + "," + qualifier + ")=" + value;
    }
}
