package com.miretra.sdk.gui;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.NetworkTable;

/**
 * An interface of the network editor, which is not part of this project: the agent and message
 * displays of the editor.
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
