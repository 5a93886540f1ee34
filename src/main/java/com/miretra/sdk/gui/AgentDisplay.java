package com.miretra.sdk.gui;

import com.miretra.core.kernel.Agent;

/**
 * An agent as shown in a network editor.
 */
public interface AgentDisplay
{
	public Agent getAgent();
}
