package com.miretra.sdk.gui;

import com.miretra.core.kernel.Agent;

/**
 * An interface of the network editor, which is not part of this project: an agent as shown in
 * the editor.
 */
public interface AgentDisplay
{
	public Agent getAgent();
}
