package com.miretra.core.kernel;

/**
 * Implemented by classes which send messages.
 */
public interface Sender
{
	/** 
	 *  Perform tasks when a message is ready to be sent.
	 */
	public boolean messageReadyToBeSent(ChainIdentifier chain, Identifier fromId, Identifier toId,
			AgentAddress address, MessageContent message);
	
	/** 
	 *  Retrieve the local identifier of this Sender.
	 */
	public Identifier getID();

	/**
	 * Get the address of the agent.
	 */
	public AgentAddress getAddress();
	
}
