package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * A message whose action is performed on a StandardListener.
 */
public class StandardMessage extends MessageContent implements Serializable {
    private static LogManager log = new LogManager( StandardMessage.class );

    /**
     * Default flags are true, true, false, the same as the qualified SetMessage.
     */
    public StandardMessage() {
        super( true, true, false );
    }

    public StandardMessage( boolean reply, boolean go, boolean postPone ) {
        super (reply, go, postPone );
    }

    public StandardMessage( boolean reply, boolean go, boolean postPone, boolean isBroadcastRequest ) {
        super (reply, go, postPone, isBroadcastRequest );
    }

    @Override
    public boolean doIt(ChainIdentifier chainID, Listener server,
            AgentAddress sender) {

        StandardListener container;
        // A listener of the wrong type is logged and gives false instead of a ClassCastException
        // from the cast below.
        if (!(server instanceof StandardListener)) {
            log.error("Error sending StandardMessage from: " + sender + " to: " +
                server.getAddress() + ". Listener is not a StandardListener!");
            return false;
        }
        container = (StandardListener)server;
        // Dispatches to the typed overload, which subclasses replace with their own action.
        return doIt( chainID, container, sender );
    }

    /**
     * Performs the message's action on a StandardListener; subclasses override it.
     * @param chainID for the current message passing chain
     * @param container the StandardListener receiving this message
     * @param sender is the agent's address which sent this message first
     * @result the result of the action; false here
     */
    public boolean doIt( ChainIdentifier chainID, StandardListener container, AgentAddress sender) {
        // Reached only when a subclass does not override the typed doIt, so the action fails with
        // false.
        log.error ("Undefined message action. Override action().");
        return false;
    }

    @Override
    public String toString () {
        return "Standard message.";
    }
}
