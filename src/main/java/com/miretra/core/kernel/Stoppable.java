package com.miretra.core.kernel;

/**
 * Interface used to implement startable and stoppable threaded classes.
 */
public interface Stoppable
{
	/**
	 * Start the threaded service
	 */
	public void start();
	
	/**
	 * Stop the threaded service
	 */
	public void stop();
}
