/*
 * Collects LogMessages into a list that can be cleared; storeMessage and resetMessages lock this
 * tracer, but getMessages hands out the live Vector, not a copy.
 */
package com.miretra.core.agents;

import com.miretra.core.messages.LogMessage;

import java.io.Serializable;
import java.util.Vector;

/**
 * The LogAgent's in-memory trace of the log messages it receives.
 */
public class MessageTracer implements Serializable {

    private Vector messages = new Vector();

    public synchronized void storeMessage(LogMessage message) {
        messages.addElement(message);
    }

    public synchronized void resetMessages() {
        messages.removeAllElements();
    }

    public Vector getMessages() {
        return messages;
    }
}
