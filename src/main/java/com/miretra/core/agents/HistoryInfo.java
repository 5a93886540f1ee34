/*
 * Holds one chain's record: the sent and received messages in two lists kept in order of arrival,
 * plus a key-value store for other data. History appends to the lists through the add methods and
 * scans them directly through the getters, which hand out the list objects themselves, so changes
 * made through them affect this record.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Class that represents one History entry.
 */
public class HistoryInfo implements Serializable {
    /**
     * getData returns null for keys that were never set or were last set to null.
     */
    protected Dictionary dataStore = new Hashtable();

    private ArrayList sentMessages = new ArrayList();
    private ArrayList receivedMessages = new ArrayList();

    protected HistoryInfo() {
    }

    public Object getData(Object key) {
        return dataStore.get(key);
    }

    protected void setData(Object key, Object value) {
        // Hashtable throws NullPointerException on a null value, so a null value is treated as a
        // request to remove the key.
        if (value != null) {
            dataStore.put(key, value);
        } else {
            dataStore.remove(key);
        }
    }

    protected void addSentMessage(AgentAddress aaReceiver, 
            Identifier messageID, Identifier otherID, MessageContent content) {
        SentMessageInfo sentMessageInfo =
                new SentMessageInfo(aaReceiver, messageID, otherID, content);

        // Appended at the end, so index 0 is the oldest message and the last index the newest.
        sentMessages.add(sentMessageInfo);
    }

    protected void addReceivedMessage(AgentAddress aaSender, 
            Identifier messageID, Identifier otherID, MessageContent content) {
        ReceivedMessageInfo receivedMessageInfo = 
            new ReceivedMessageInfo(aaSender, messageID, otherID, content);
        
        receivedMessages.add(receivedMessageInfo);
    }

    protected ArrayList getSentHistoryInfo() {return sentMessages;}

    protected ArrayList getReceivedHistoryInfo() {return receivedMessages;}

    protected ReceivedMessageInfo getLastMessageReceivedInfo() {
        if (receivedMessages.size() > 0) {
            // This is the newest received message, since addReceivedMessage only appends; an empty
            // list gives null.
            return (ReceivedMessageInfo) receivedMessages.get(receivedMessages.size() - 1);
        } else {
            return null;
        }
    }

    public String toString() {
        String s = "Sent messages (size=" + sentMessages.size() + "): \r\n";
        // Lists the newest first, joining each entry's own toString with no separator between
        // entries.
        for (int i = sentMessages.size() - 1; i >= 0; i--) {
            s += sentMessages.get(i);
        }
        s += "Received messages (size=" + receivedMessages.size() + "): \r\n";
        for (int i = receivedMessages.size() - 1; i >= 0; i--) {
            s += receivedMessages.get(i);
        }
        return s;
    }
}
