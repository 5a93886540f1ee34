/*
 * Base for IO modes that holds the interaction agent, chain, follow-up flag, choices and output
 * format. Its setters only store values and startProcessing does nothing, so subclasses provide
 * the input loop.
 */
package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.kernel.ChainIdentifier;

import java.util.Vector;

/**
* Abstract class BaseIOMode implement starter behavior from IOMode
*  
* @see com.miretra.core.io.IOMode
* @see com.miretra.core.io.ConsoleIOMode
*/
public abstract class BaseIOMode implements IOMode
{
	/**
	 * CR LF terminator that ConsoleIOMode.printLine writes after each line.
	 */
	public final static String NEWLINE = "\r\n";

	// local state
	protected InteractionAgent interactionAgent = null;
	protected ChainIdentifier currentChainID = new ChainIdentifier();
	protected boolean hasFollowUpInteractions = false;
	protected Vector choices = null;
	protected IOFormat ioFormat = null;


	public void setOwningInteractionAgent(InteractionAgent agent)
	{
		this.interactionAgent = agent;
	}

	public void startProcessing()
	{
	}


	public void setIOFormat(IOFormat format)
	{
		this.ioFormat = format;
	}
}
