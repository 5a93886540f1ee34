/*
 * Adds a per-chain history to the kernel agent and uses it to filter and record message traffic.
 * Incoming messages pass through messageReceived, which drops repeats and records those expecting
 * a reply before handing them to the superclass. Outgoing messages pass through
 * messageReadyToBeSent, which suppresses repeated cached sends, records them and can broadcast a
 * log message. The same history stores per-chain key/value data through the set and get overloads,
 * and get falls back to the agent's introspected properties. Most branches run only while the
 * static controlFlag is 0.
 */
package com.miretra.core.agents;

import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.messages.ClearHistoryMessage;
import com.miretra.core.messages.LogMessage;
import com.miretra.core.messages.SetMessage;
import com.miretra.core.messages.StandardListener;
import com.miretra.security.LicenseManager;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

public class StandardAgent extends Agent implements StandardListener, 
    	Serializable {

// You need to set log in StandardAgent to false in order to turn off autolog in all agents!!!

	private transient History history;
    public static final String GET = "GET";

    static {
        // Runs once when the class is loaded, before any StandardAgent can be constructed.
        LicenseManager.checkLicense(0);
    }

    protected static boolean log = true;
    private static LogManager logger = new LogManager(StandardAgent.class);
    // Flag checked throughout the agents; the normal flow runs while it is 0.
    public static int controlFlag;
    // Like controlFlag: the normal flow runs while it is 0.
    public static int guard = 0;

    public StandardAgent() {
        createHistory();
        
    }

    public StandardAgent(long magic) {
        this();
    }

    public StandardAgent(String domain, String agentClass, String name) {
        this(new AgentAddress(domain, agentClass, name));
    }

    public StandardAgent(AgentAddress address) {
        super(address);
        // This constructor does not chain to the no-argument one, so it must create the history
        // itself; without it history would be null and every message or data call would fail.
        createHistory();
    }

    protected void createHistory() {
        history = new History();
    }

    public boolean getLog() {
        return log;
    }

    /**
     * Although it is called on an instance, this writes the class-wide flag that getLog returns to
     * messageReadyToBeSent.
     */
    public void setLog(boolean log) {
        StandardAgent.log = log;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String verboseToString() {
        return super.verboseToString() + "\r\n" + "History:" + "\r\n" + history;
    }

    @Override
    public boolean messageReceived(ChainIdentifier chainID, Identifier
                                   messageID, Identifier inReplyToID, AgentAddress
                                   sender, MessageContent content) {
      
    	boolean handled = false;
    	
    	// A ClearHistoryMessage is accepted only when this agent holds history for the chain it
    	// names; otherwise false is returned before anything is recorded or the superclass sees
    	// it.
    	if (StandardAgent.controlFlag == 0) 
    	if (content instanceof ClearHistoryMessage) {
			handled = history.contains(((ClearHistoryMessage) content)
					.getChainID());
			
			if (StandardAgent.controlFlag == 0) 
	            if (! handled) {
            return false;
        }
			// For either kind of message, handled from here means only that the content asks for
			// reprocessing to be prevented.
			handled = content.getPreventReprocessing();
		} else
	         handled = content.getPreventReprocessing();
     
    	// If reprocessing must be prevented and the same content was already received on this
    	// chain, the message is dropped and false is returned.
    	if (StandardAgent.controlFlag == 0) 
            if (handled)
            if (findInReceivedMessageHistory(chainID, content) != null)
                return false;
     
    	// The flag is reused to hold whether the content expects a reply, and only such messages
    	// enter the received history.
    	handled = content.getSendReply();

    	if (StandardAgent.controlFlag == 0) 
    		if (handled)
    			addToReceivedHistory(sender, messageID, chainID, inReplyToID, content);
    		// Every message that got past the checks above reaches the superclass, and its result
    		// is what this method returns.
    		handled = super.messageReceived(chainID, messageID, inReplyToID,
                                        sender, content);
   
        return handled;
    }

    protected ReceivedMessageInfo findInReceivedMessageHistory(ChainIdentifier chainID,
            MessageContent content) {
    
    	// Callers treat a non-null result as a repeat of an earlier message with the same chain
    	// and content.
    	return history.hasReceivedSameMessage(chainID, content);
    }
    
    protected SentMessageInfo findInSentMessageHistory(ChainIdentifier chainID,
            MessageContent content, AgentAddress address) {
        return history.hasSentSameMessage(chainID, content, address);
    }

    protected void addToReceivedHistory(AgentAddress sender, Identifier messageID,
            ChainIdentifier chainID, Identifier inReplyToID, MessageContent content) {
        history.addToReceivedHistory(sender, messageID, chainID, inReplyToID, content);
    }

    protected void addToSentHistory(AgentAddress receiver, Identifier messageID,
            ChainIdentifier chainID, Identifier inReplyToID, MessageContent content) {
        history.addToSentHistory(receiver, messageID, chainID, inReplyToID, content);
    }

    @Override
    public boolean messageReadyToBeSent(ChainIdentifier chainID,
            Identifier messageID, Identifier inReplyToID, AgentAddress
                                        receiver, MessageContent content) {
        // Cached content is not sent twice to the same receiver on one chain; a matching entry in
        // the sent history makes this return false before the superclass is called.
        boolean send = content.getCacheIt();
        
        if (StandardAgent.controlFlag == 0) 
        if (send)
            if (findInSentMessageHistory(chainID, content,
                                         receiver) != null)
                return false;
      
        // Only content that expects a reply is recorded, so a later findInSentMessageHistory call
        // can match it.
        send = content.getSendReply();
        
        if (StandardAgent.controlFlag == 0) 
        if (send)
            addToSentHistory(receiver, messageID, chainID, inReplyToID, content);
     
        send = content.getLogable();
       
        if (StandardAgent.controlFlag == 0) 
        if (send)
          
        	if (getLog()) {
                    // Logging needs both the content's logable flag and the shared log flag; the
                    // entry is linked to the last message received on the chain, or to null when
                    // none has been received.
                    Identifier lastReceivedID = null;
                    ReceivedMessageInfo lastReceived = history.getLastMessageReceivedInfo(
                                                               chainID);
                    if (StandardAgent.controlFlag == 0) 
                    if (lastReceived != null)
                        lastReceivedID = lastReceived.getMessageID();
                    logMessage(chainID, content, getAddress(), receiver, messageID,
                               lastReceivedID);
                }
        
        
        // The superclass makes the final decision to send; the checks above can only veto it.
        send = super.messageReadyToBeSent(chainID, messageID,
                                              inReplyToID, receiver, content);
        
        return send;
    }
    
    /**
     *  Called once a message has been handled; passes messages expecting a reply
     *  that were not handled to <code>unhandled</code>.
     */
    @Override
    public void messageHandled(ChainIdentifier chainID, Identifier messageID,
                               Identifier replyID, AgentAddress agent,	MessageContent content, boolean handled) {
        // Messages that do not expect a reply are ignored here; those that do and were not handled
        // are passed to unhandled.
        if (StandardAgent.controlFlag == 0) 
        if (!content.getSendReply())
            return;
        if (!handled)
            unhandled(messageID, content, chainID);
    }
    
    /**
     * This method handles unhandled messages.
     * @param messageID is a message id of an unhandled message
     * @param content is the content of an unhandled message
     * @param chainID is an chain identifier of an active thread
     * @see MessageContent
     */
    protected void unhandled(Identifier messageID,
                             MessageContent content, ChainIdentifier chainID) {
        // As written this does nothing, so unhandled messages that expect a reply are dropped
        // without notice.
        return;
    }

    /**
     * Always returns <code>true</code>.
     */
    public final boolean unhandledMessage(ChainIdentifier chainID, Identifier
                                          messageID) {
        return true;
    }

    //Methods for manipulation of the history hashtable
    private Hashtable getHashtable(ChainIdentifier chainID, String p) {
        Hashtable h;
        try {
            // The value under p may be any object; if it is not a Hashtable, an error is logged
            // and it is replaced below by an empty table, which overwrites the old value in the
            // history.
            h = (Hashtable) get(chainID, p);
        } catch (ClassCastException e) {
            logger.error("Incorrect use of getHashtable, " + p +
                             " is not of type hashtable!");
            h = null;
        }
        if (StandardAgent.controlFlag == 0) 
        if (h == null) {
            // The new table is stored at once, so later calls for the same chain and key share it.
            h = new Hashtable();
            set(chainID, p, h);
        }
       
        return h;
    }

    public void set(ChainIdentifier chainID, String p, Object value) {
        history.setHistoryInfoData(chainID, p, value);
    }

    public void set(ChainIdentifier chainID, String p, Object i, Object value) {
        
    	// Null values are rejected with an error log because Hashtable does not accept null
    	// values; the call then changes nothing.
    	if (value == null){
            logger.error("Trying to set " + p + "." + i + " to null, in agent: " +
                             getAddress() + ".");
            return;
        }
       
        Hashtable h = getHashtable(chainID, p);
        h.remove(i);
        h.put(i, value);
    }

    public boolean set(ChainIdentifier chainID, AgentAddress sender, String p,
                       Object i, Object value) {
        
    	// With controlFlag at 0, a null index stores the value itself under p and replaces any
    	// table there; otherwise the value goes into the table under p at index i.
    	if (i == null) {
            set(chainID, p, value);
            
            if (StandardAgent.controlFlag == 0) 
            return true;
        }
        set(chainID, p, i, value);
        return true;
    }

    public Object get(ChainIdentifier chainID, String s) {
        //First try history then try properties.
        Object o = history.getHistoryInfoData(chainID, s);
        if (StandardAgent.controlFlag == 0) 
        if (o == null) {
            // A property is read only when the name appears in getPropertyNames, so other names
            // never reach the introspector.
            if (((Vector) getPropertyNames()).contains(s))
                o = getPropertyValue(s);
        }
        return o;
    }

    public Object getPropertyValue(String property) {
        Object o = null;
        try {
            o = ObjectIntrospector.getProperty(this, property);
        } catch (InvocationTargetException e) {}
        return o;
    }

    public void setPropertyValue(String property, Object value) throws
        InvocationTargetException {
        ObjectIntrospector.setProperty(this, property, value);
    }


    public Object get(ChainIdentifier chainID, String p, Object i) {
        
        // The table is fetched first, so a missing table is created and stored even when i is null
        // and null is then returned.
        Hashtable h = getHashtable(chainID, p);
       
        if (StandardAgent.controlFlag == 0) 
        if (h == null)
            return null;
        
        Object value = i;
        
        if (StandardAgent.controlFlag == 0) 
        if (value == null)
            return null;

        value = h.get(i);
       
        return value;
    }

    public boolean get(ChainIdentifier chainID, AgentAddress sender, String p,
                       Object i) {
        Object value = i;
        
        if (StandardAgent.controlFlag == 0) 
        if (value == null) {
            value = get(chainID, p);
        } else
            value = get(chainID, p, i);
        // The answer goes back to the sender as a SetMessage tagged GET, carrying the key and the
        // value, which may be null; this method always returns true.
        replyMessage(chainID, new SetMessage(GET, p, value), sender);
        return true;
    }

    private void readObject(ObjectInputStream in) throws IOException,
        ClassNotFoundException {
        in.defaultReadObject();
        // The history is transient, so after deserialization the agent starts with an empty
        // history, and its per-chain data and message records are not restored.
        createHistory();
    }

    public boolean clearHistory(ChainIdentifier chainID) {
        // Each receiving agent clears its own copy only if it holds history for the chain, as
        // checked in messageReceived; this agent then clears its own copy.
        broadcastMessage(chainID, new ClearHistoryMessage(chainID));
        clearLocalHistory(chainID);
        return true;
    }

    public boolean clearLocalHistory(ChainIdentifier chainID) {
        history.clearHistoryInfo(chainID);
        return true;
    }

    protected void logMessage(ChainIdentifier chainID,
                              MessageContent mContent,
                              AgentAddress sender,
                              AgentAddress receiver,
                              Identifier messageID,
                              Identifier replyID) {
        LogMessage msg = new LogMessage(chainID, messageID, replyID, sender,
                                        receiver, mContent);
       
        // The string form is checked only so that a conversion problem is logged; the message is
        // still logged and broadcast.
        if (msg.toString() == null)
            logger.error("Error converting message to string!");
        logger.debug(msg);
        broadcastMessage(chainID, msg);
    }

    protected void logMessage(ChainIdentifier chainID, MessageContent mContent,
                              AgentAddress sender, AgentAddress receiver) {
        // Used when the message and reply identifiers are not known; both are passed as null.
        logMessage(chainID, mContent, sender, receiver, null, null);
    }
    
    protected History getHistory() {
    	return history;
    }
    
}
