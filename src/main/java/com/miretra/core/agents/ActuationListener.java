package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.ActuationInterface;

/**
 * <p>Title: ActuationListener</p>
 * <p>
 *  All agents that are to be notified of an actuation should implement this interface.
 * </p>
 */

public
interface ActuationListener
{
	/** Notification of an actuation through an agent */
	public
	boolean handleActuation(ChainIdentifier chainID, ActuationInterface actuation);

};
