package com.miretra.sdk.gui;

/**
 * An interface of the network editor, which is not part of this project: a message link between
 * two agents as shown in the editor.
 */
public interface MessageDisplay
{
	/**
	 * @return the display of the agent at the up chain end of the link
	 */
	public AgentDisplay getUpchainAgent();
}
