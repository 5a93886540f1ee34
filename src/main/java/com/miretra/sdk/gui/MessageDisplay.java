package com.miretra.sdk.gui;

/**
 * A message link between two agents as shown in a network editor.
 */
public interface MessageDisplay
{
	/**
	 * @return the display of the agent at the up chain end of the link
	 */
	public AgentDisplay getUpchainAgent();
}
