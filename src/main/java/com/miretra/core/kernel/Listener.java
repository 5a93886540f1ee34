/*
 * Callbacks for anything that receives messages; Broadcaster indexes listeners by getAddress and
 * delivers only to those registered on a matching channel.
 */
package com.miretra.core.kernel;

public interface Listener
{

	public AgentAddress getAddress();

	public Identifier getID();

	public boolean messageReceived(ChainIdentifier senderID,
								Identifier messageID, Identifier replyID,
								AgentAddress sender,
								MessageContent messageBody);

	public void messageHandled(ChainIdentifier senderID, Identifier messageID,
							Identifier replyID, AgentAddress sender,
							MessageContent messageBody, boolean success);
}
