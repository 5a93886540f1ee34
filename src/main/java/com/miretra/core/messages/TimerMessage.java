/*
 * Message content stamped with the moment it was constructed; delivering it logs that stamp next
 * to the current time, so the two can be compared, and reports success.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Date;

/**
 A message stamped with the time of its creation.
 */
public class TimerMessage extends MessageContent implements Serializable {
    private Date timestamp;

    private static LogManager log = new LogManager( TimerMessage.class );

    /**
     * Constructor
     */
    public TimerMessage( ) {
        super( false, true, false );
        // Set once here and never changed, so it marks creation, not sending or delivery.
        timestamp = new Date();
   }

    @Override
    public String toString () {
        return "TimerMessage (time:" + timestamp + ")";
    }

    @Override
    public boolean doIt(ChainIdentifier identifier, Listener listener, AgentAddress addres) {
        // Accepts any Listener, with no StandardListener check as in StandardMessage, so delivery
        // never returns false.
        log.error( listener + " got message stamped at " + timestamp + " at " + new Date() );
        return true;
    }
}
