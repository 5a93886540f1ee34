/*
 * Delivers one message to a listener: the constructor stores both and calls run, which checks
 * messageReceived unless Agent.flag is set, then passes the message to Message.doIt, printing any
 * exception.
 */
package com.miretra.core.kernel;

public class MessageThread implements Runnable
{
	private Listener listener;
	private Message message;
	
	public MessageThread(Listener listener, Message message)
	{
		this.listener = listener;
		this.message = message;
		// run executes on the caller's thread, so construction returns only after the message has
		// been handled.
		this.run();
	}

	public void run()
	{
		try
		{
		  if (Agent.flag || this.listener.messageReceived(message.getChainID(), message.getID(), message.getInReplyTo(), message.getSender().getAddress(), message.getContent())) 
		     message.doIt(listener);
		}
		catch (Exception e)
		{
			System.err.println("Error trying to thread "+ message + " in listener " + listener);
			e.printStackTrace();
		}
	}

}
