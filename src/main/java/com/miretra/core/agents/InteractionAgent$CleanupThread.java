package com.miretra.core.agents;

import com.miretra.core.io.Context;
import com.miretra.core.kernel.ChainIdentifier;

import java.util.Enumeration;

public class InteractionAgent$CleanupThread extends Thread
{
    boolean stopped = false;
	/**
	 * The interrupt wakes the thread from its sleep, so it stops without waiting out a full
	 * interval.
	 */
	public synchronized void stopRunning(){
		stopped = true;
		interrupt();
	}
	
   final InteractionAgent agent;
	public InteractionAgent$CleanupThread( InteractionAgent agent, String name ){
		super(name);
		this.agent = agent;
		// Priority is read once here; later changes to the agent's setting do not affect a running
		// thread.
		setPriority(agent.getHistoryCleanupThreadPriority());
		stopped = false;
		}
//** Implements Runnable **/

	public void run(){
		while( !stopped ) {
			History hist = agent.getHistory();
			Enumeration e = hist.keys();
			long now = System.currentTimeMillis();
			for( ;   e.hasMoreElements();) {
				Object key = e.nextElement();
				long stamp = hist.getTimeStamp(key);
				// Entries with no positive timestamp never age out.
				if( stamp > 0 ) {
					long age = now - stamp;
					if ( age > InteractionAgent.readInteractionTimeOut(agent).longValue()) {
					   // Only chains that have a stored context are cleared.
					   if ((Context) agent.get ((ChainIdentifier) key, InteractionAgent.CONTEXT_KEY) != null) {
					      agent.clearLocalHistory ((ChainIdentifier)key );
					   }
					}
				}
			}
			try { Thread.sleep( agent.getHistoryCleanupInterval() ); }
			catch ( InterruptedException ex ){}
		}
	}
	
}
