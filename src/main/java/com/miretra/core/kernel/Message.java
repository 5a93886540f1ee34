package com.miretra.core.kernel;

import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * A message is a data structure to be transmitted as a transmission element. 
 * <BR><BR>The structure of a message is as follow:<BR>
 <UL>
 * 		<LI>MessageID:     unique ID.</LI>
 *		<LI>ChainID:       the ID of the conversation.</LI>
 *		<LI>InReplyTo:     the ID of the message sent previously to which this message is a response. (null if this message is a new one).</LI>
 *		<LI>Sender:        the originator of the message.</LI>
 *		<LI>Receiver:      the destination listener.</LI>
 *		<LI>Messagecontent:the content of the message if any (the object received or null).</LI>
 *</UL>
 */
public class Message implements Serializable
{
	private Identifier messageId;
	private ChainIdentifier chainId;
	private Identifier inReplyTo;
	private Listener receiver;
	private Sender sender;
	private MessageContent content;
    private static LogManager logger = new LogManager(Message.class);
    
	/** Constructor.
	 * The constructor is invoked by the extended classes when it is necessary to send a message.
     * @param chainID Useful to keep track of the conversation
     * @param inReplyTo Points to the message to which is a reply. Reflexive relationship.
     * @param sender The component sending the message.
     * @param receiver The component that should receive the message.
     * @param content The content of dhe message.
     */
	public Message(ChainIdentifier chainID, Identifier inReplyTo, Sender sender, Listener receiver, MessageContent content)
	{
	   // A null chain ID is replaced by a fresh ChainIdentifier and a warning is logged, so
	   // getChainID never returns null.
	   if (chainID == null)
		{
			logger.warn("Chain Identifier nor provided! Default user name is used.");
			chainId = new ChainIdentifier();
		}
		else chainId = chainID;
		// Every message gets its own new Identifier, never one from the caller, so a reply is
		// linked to its original only through inReplyTo.
		messageId = new Identifier();
		this.inReplyTo = inReplyTo;
		this.sender = sender;
		this.receiver = receiver;
		this.content = content;
	}
	/**  Constructor.
	 * Same as main constructor, but setting in_reply_to to null.
	 */
	public Message(ChainIdentifier chainID, Sender sender, Listener receiver, MessageContent content)
	{
		// This form marks the message as new rather than a reply: inReplyTo is null.
		this(chainID, null, sender, receiver, content);
	}
	
	/** 
	 * Method to obtain the ID of the message.
     * @return the ID of the message (the MessageID object).
     */
	public Identifier getID()
	{
		return messageId;
	}

	/** 
	 *Method to obtain the ID of the chain to which that message belongs.
     * @return the ID of the chain (the ChainID object).
     */
	public ChainIdentifier getChainID()
	{
	   return chainId;
	}

	/** 
	 * Method to obtain the ID of the message to which that message is a reply (null if the message is new).
     * @return the ID of the message to which that message is a reply (the InReplyTo object).
     */
	public Identifier getInReplyTo()
	{
		return inReplyTo;
	}
	/** 
	 * Method to obtain the agent to which the message should be sent to.
     * @return the destination agent (the Receiver object).
     */
	public Listener getReceiver()
	{
		return receiver;
	}
	/** 
	 * Method to obtain the the ID of the agent sending the message.
     * @return the origin agent (the Sender object).
     */
	public Sender getSender()
	{
		return sender;
	}
	
	/** 
	 * Method to obtain the content of the message.
     * @return the content of the message (the object its self).
     */
	public MessageContent getContent()
	{
		return content;
	}
	/** 
	 * Method to obtain a textual description of the message.
	 * @return a textual description of the message. 
	 */
	public String toString()
	{
		return "[" + messageId + ", " + chainId + ", " + inReplyTo + "]\r\n" +
		"sender: " + sender + "\r\n" + "receiver: " + receiver + "\r\n" + "content: " + content;
	}

	 /**
	  * Notifies the listener that the corresponding message
	  * requests to perform an action on the listener. In order for
	  * the action to be performed, the messageReceived
	  * listener method must accept it.
	  * 
	  */
	public final void doIt(Listener listener)
	{
	  // sender must not be null, since its address is read for both listener calls. The listener
	  // sees the message first, and its answer decides whether the action runs.
	  boolean accepts = listener.messageReceived(chainId, messageId, inReplyTo, sender.getAddress(), content);

	  // When Agent.flag is set, content.doIt is skipped and messageHandled reports the
	  // messageReceived result. Otherwise a refusal returns without any messageHandled call, and
	  // an acceptance reports the outcome of content.doIt.
	  if (!Agent.flag)
	  {
		  if (!accepts)
			  return;
		  // content must be non-null on this path. The base MessageContent.doIt returns false, so
		  // an accepted message whose content does not override doIt is reported as not handled.
		  accepts = content.doIt(chainId, listener, sender.getAddress());
	  }
		
		listener.messageHandled(chainId, messageId, inReplyTo, sender.getAddress(), content, accepts);
	}

}
