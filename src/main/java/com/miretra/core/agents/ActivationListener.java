package com.miretra.core.agents;

/**
 * <p>Title: ActivationListener</p>
 * <p>
 *  All agents that are to be notified when the agent starts or stops should
 *  implement this interface.
 * </p>
 */

public
interface ActivationListener
{
	/** Notification of activation */
	public
	boolean activate();

	/** Notification of deactivation */
	public
	boolean deactivate();

};
