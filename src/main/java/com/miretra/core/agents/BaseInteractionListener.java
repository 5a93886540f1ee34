package com.miretra.core.agents;

import com.miretra.core.io.Interaction;
import com.miretra.core.kernel.ChainIdentifier;

/**
 * <p>Title: BaseInteractionListener</p>
 * <p>
 *  Helps build plug-able interaction handling agents by allowing to agent to
 *  notify any listener of a new interaction to be carried out with a user.
 * </p>
 */

public
interface BaseInteractionListener
{
	/** Notification of interaction to be carried out */
	boolean interact(Interaction interaction, ChainIdentifier chainID);

};
