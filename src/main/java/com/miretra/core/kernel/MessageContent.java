package com.miretra.core.kernel;

import com.miretra.utils.log.LogManager;

// This is a class that models a message for an intelligent agent. It is quite generic, but not for
// other aplications.
// Any application using agents should extend this class from here.
/**
 * The contents of a new message type may be extended from this class.<BR>
 * The same method allows to know if two message contents are identical and should be redefined by the new 
 * subclasses.<BR>
 * A new message type inherits from this class and overrides doIt to perform its specific action.
 */
public class MessageContent
{
   // Default parameter values (SEND_REPLY and LOGABLE message parts can be modifyed at instances)
   private boolean sendReply;
   private boolean logable;
   private boolean cacheIt;
   private boolean preventReprocessing;
   
   private static LogManager logger = new LogManager(MessageContent.class);
   
   /** SEND_REPLY constant.
    * */
   public final static boolean SEND_REPLY = true;
   /** NOT SEND REPLY constant. 
    * */
   public final static boolean DO_NOT_SEND_REPLY = false;
   /** LOGABLE constant.
    * */
   public final static boolean LOG = true;
   /** NOT LOGABLE constant.
    * */
   public final static boolean DO_NOT_LOG = false;
   /** CACHE constant.
    * */
   public final static boolean CACHE = true;
   /** NOT CACHE constant.
    * */
   public final static boolean DO_NOT_CACHE = false;
   /** PREVENT_REPROCESSING constant.
    * */
   public final static boolean PREVENT_REPROCESSING = true;
   /** NOT PREVENT_REPROCESSING constant.
    * */
   public final static boolean DO_NOT_PREVENT_REPROCESSING = false;
   
   /**
    * Four parameters: sendReply, logable, cacheIt and preventReprocessing.
    * */
	public MessageContent(boolean reply, boolean log, boolean cacheIt, boolean avoidReprocessing)
   {
		 // Each flag is assigned only here and there are no setters, so the values are fixed for
		 // the life of the instance.
		 sendReply = reply;
		 logable = log;
        this.cacheIt = cacheIt;
        preventReprocessing = avoidReprocessing;
	}
	/**
	 * Three parameters: sendReply, logable and cacheIt (reprocessing is not prevented).
	 * */
	public MessageContent(boolean reply, boolean log, boolean cacheIt)
   {
	   this(reply, log, cacheIt, DO_NOT_PREVENT_REPROCESSING);
   }
	/**
	 * Only two parameters: sendReply and logable (no caching, reprocessing is not prevented).
	 * */
	public MessageContent(boolean reply, boolean log)
   {
	   this(reply, log, DO_NOT_CACHE, DO_NOT_PREVENT_REPROCESSING);
   }
	/**
	 * No parameters: SEND_REPLY and LOG are defaults (no caching, reprocessing is not prevented).
	 * */
	public MessageContent()
   {
		// Defaults are: the reply is sent, the message is logged, it is not cached, and
		// reprocessing is allowed.
		this(SEND_REPLY, LOG, DO_NOT_CACHE, DO_NOT_PREVENT_REPROCESSING);
	}
	
	// default method for equivalence. 
	/**
	 * Determines if both object representations are the same. For subclasses to consider all attributes
	 * this method might be overriden.
	 * */
	public boolean same(MessageContent mt) { return false; }
	
	/**
	 * Only sendReply and logable appear in the text, so contents that differ only in cacheIt or
	 * preventReprocessing print alike.
	 */
	public String toString()
	{
		return getClass().getName() + " - "
		 + "Send reply: " + sendReply + "  "
		 + "logable: " + logable;
	}
	
	public boolean getSendReply()
	{
		return sendReply;
	}

	public boolean getLogable()
	{
		return logable;
	}
	
	public boolean getCacheIt()
	{
	   return cacheIt;
	}
	
	public boolean getPreventReprocessing()
	{
	   return preventReprocessing;
	}
	
	//Method called to perform the specific action required
	public boolean doIt(ChainIdentifier chainID, Listener receiver, AgentAddress source)
	{
	   // Reached when a subclass does not override doIt. The false result makes Message.doIt
	   // report the message as not handled.
	   logger.error("Undefined message action. Override doIt() method of the message content.");
  	   return false;
	}
	

}
