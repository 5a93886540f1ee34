package com.miretra.sdk.gui;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.NetworkTable;

/**
 * The agent and message displays of a network editor.
 */
public interface AgentDisplayManager
{
	/**
	 * @return the network shown
	 */
	public NetworkTable getNetwork();

	/**
	 * @return the display of the message link between the two agents, or null if there is none
	 */
	public MessageDisplay getMessageDisplay(Agent first, Agent second);
}
