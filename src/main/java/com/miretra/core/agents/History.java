/*
 * Keeps an agent's message history per chain, mapping each ChainIdentifier to a HistoryInfo that
 * is created the first time the chain is looked up. The record methods append sent or received
 * messages to that chain's HistoryInfo. The query methods scan those lists from newest to oldest
 * for a message whose content is the same as a given one. Every value is stored as a pair of the
 * value and the time it was last put or read through get, and getTimeStamp reads that time without
 * changing it. Because lookups go through getHistoryInfo, even a query for an unknown chain adds
 * an empty entry and refreshes its time.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Hashtable containing the history of an agent. Hashtable is indexed by a
 * ChainIdentifier.
 */
public class History extends Hashtable implements Serializable {
    private static LogManager logger = new LogManager(History.class);


    protected void addToSentHistory(AgentAddress aaReceiver,
                                    Identifier messageID,
                                    ChainIdentifier chainID,
                                    Identifier otherID,
                                    MessageContent content) {
        // Going through getHistoryInfo means the first message on a chain creates its entry, and
        // each message is appended after earlier ones, so the list stays oldest first.
        getHistoryInfo(chainID).addSentMessage(aaReceiver,
                messageID,
                otherID,
                content);
    }

    protected void addToReceivedHistory(AgentAddress aaSender,
                                        Identifier messageID,
                                        ChainIdentifier chainID,
                                        Identifier otherID,
                                        MessageContent content) {
        getHistoryInfo(chainID).addReceivedMessage(aaSender,
                messageID,
                otherID,
                content);
    }

    protected Object getHistoryInfoData(ChainIdentifier chainID, Object key) {
        return getHistoryInfo(chainID).getData(key);
    }

    protected void setHistoryInfoData(ChainIdentifier chainID, Object key,
                                      Object value) {
        // A null value removes the key instead of storing it, as HistoryInfo.setData does.
        getHistoryInfo(chainID).setData(key, value);
    }

    public HistoryInfo getHistoryInfo(ChainIdentifier chainID) {
        // The overridden get unwraps the stored pair and refreshes its access time as a side
        // effect.
        HistoryInfo historyInfo = (HistoryInfo) get(chainID);

        if (historyInfo == null) {
            // The new empty entry is stored at once, so later calls with the same chainID share
            // and fill this same object.
            historyInfo = new HistoryInfo();
            put(chainID, historyInfo);
        }

        return historyInfo;

    }

    /**
     * Like Hashtable.containsKey(ChainIdentifier chainIdentifier)
     *
     * @return true if this hashtable contains specified chain identifier
     */
    public boolean contains(ChainIdentifier chainIdentifier) {
        // Uses the Hashtable lookup directly, so unlike getHistoryInfo it neither creates an entry
        // nor refreshes the access time.
        return super.containsKey(chainIdentifier);
    }

    public ReceivedMessageInfo getLastMessageReceivedInfo(ChainIdentifier chainID) {
        // Returns null when the chain has no received messages, but still creates the chain's
        // entry if it was absent.
        return getHistoryInfo(chainID).getLastMessageReceivedInfo();
    }

    public ReceivedMessageInfo hasReceivedSameMessage(
            ChainIdentifier chainID,
            MessageContent messageContent) {
        HistoryInfo historyInfo = getHistoryInfo(chainID);

        // Walks from the end of the list, so when several received messages are the same, the most
        // recent one is returned; null if none matches.
        for (int i = historyInfo.getReceivedHistoryInfo().size() - 1;
             i >= 0; i--) {
            ReceivedMessageInfo msgInfo = (ReceivedMessageInfo)
                    historyInfo.getReceivedHistoryInfo().get(i);

            if (msgInfo.getMessageContent().same(messageContent)) {
                return msgInfo;
            }
        }

        return null;
    }

    /**
     * @return the SentMessageInfo of the message if this agent has sent
     * the same message to the same receiver under the same chain
     * identifier.
     */
    public SentMessageInfo hasSentSameMessage(ChainIdentifier chainID,
                                              MessageContent messageContent,
                                              AgentAddress receiver) {
        SentMessageInfo sentMessageInfo = null;

        HistoryInfo historyInfo = getHistoryInfo(chainID);

        for (int i = historyInfo.getSentHistoryInfo().size() - 1; i >= 0; i--) {
            SentMessageInfo msgInfo = (SentMessageInfo)
                    historyInfo.getSentHistoryInfo().get(i);
            // A content match sent to another receiver is skipped and the scan goes on; with sent
            // list [x to A, x to B] and a query for x to A, index 1 fails the receiver test and
            // index 0 is returned.
            if (msgInfo.getMessageContent().same(messageContent)) {
                sentMessageInfo = msgInfo;

                if (sentMessageInfo.getMessageReceiver().equals(receiver)) {
                    return sentMessageInfo;
                }
            }
        }

        return null;
    }

    /**
     * @return the SentMessageInfo of the message if this agent has sent
     * the same message under the same chain identifier.
     */
    public SentMessageInfo hasSentSameMessage(ChainIdentifier chainID,
                                              MessageContent messageContent) {
        HistoryInfo historyInfo = getHistoryInfo(chainID);

        // Returns the newest matching message whatever its receiver was.
        for (int i = historyInfo.getSentHistoryInfo().size() - 1; i >= 0; i--) {
            SentMessageInfo msgInfo = (SentMessageInfo)
                    historyInfo.getSentHistoryInfo().get(i);
            if (msgInfo.getMessageContent().same(messageContent)) {
                return msgInfo;
            }
        }

        return null;
    }

    @Override
    public String toString() {

        String s = "";

        int j = 0;

        for (Object o : values()) {
            // values() yields the stored {value, time} arrays without going through get, so
            // element 0 is the HistoryInfo and access times stay untouched.
            HistoryInfo historyInfo = (HistoryInfo) ((Object[]) o)[0];

            // j is only the iteration position, which Hashtable ties neither to insertion order
            // nor to the chain identifier.
            s += "\r\n[" + j++ + "]\r\n" + historyInfo.toString() + "\r\n";
        }

        return s;
    }

    // Values are stored as {value, last access time in milliseconds}.
    @Override
    public synchronized Object put(Object key, Object value) {
        // Wrapping means the Hashtable never holds a null value itself, and every put stamps the
        // current time.
        return super.put(key, new Object[]{value, new Long(System.currentTimeMillis())});
    }

    @Override
    public synchronized Object get(Object key) {
        // Checked first because super.get returns null for an absent key, and tmp[0] would then
        // throw.
        if (!super.containsKey(key)) {
            return null;
        }

        Object[] tmp = (Object[]) super.get(key);

        Object value = tmp[0];

        // Putting the same value back with a new time makes each read count as an access.
        super.put(key, new Object[]{value, new Long(System.currentTimeMillis())});

        return value;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized Object clone() {
        return (History) super.clone();
    }

    @Override
    public synchronized Object remove(Object key) {
        return super.remove(key);
    }

    public synchronized void clearHistoryInfo(ChainIdentifier chainID) {
        // Drops the whole entry; the next getHistoryInfo for this chain starts a fresh empty
        // HistoryInfo.
        super.remove(chainID);
    }

    public long getTimeStamp(Object key) {
        // Reads the stored pair directly, so asking for the time does not itself update it.
        Object[] tmp = (Object[]) super.get(key);

        if (tmp == null) {
            // 0 stands for a key with no entry.
            return 0;
        }

        return ((Long) tmp[1]).longValue();
    }
}
