package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.LogListener;
import com.miretra.core.messages.LogMessage;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Vector;

/** This is the basic implementation of the LogAgent capability. */
public class LogAgent extends StandardAgent implements LogListener, Serializable {
  
  /**
   * Defaults are tracing on and logging off, so the agent listens from the start.
   */
  private boolean messageTracing = true;
  private boolean messageLogging = false;
  private MessageTracer messageTracer = null;
  
  //property names
  public static final String MESSAGE_LOGGING_PROPERTY = "MessageLogging";
  public static final String MESSAGE_TRACING_PROPERTY = "MessageTracing";

  /** The LogAgent constuctor. */
  public LogAgent(boolean log){
    // The field is always null here, so every instance gets its own tracer.
    if (messageTracer == null) messageTracer = new MessageTracer(); 
    if (getAddress()==null) setAddress(new AgentAddress());
    // LogAgent(false) builds the tracer but does not register for LogMessage broadcasts.
    if (log) broadcaster.addListenerToAll(this,new LogMessage());
  }

  /** The LogAgent constuctor. */
  public LogAgent(){ this(true); }

  /** Stores the message with the message tracer when message tracing is on. */
  public synchronized boolean logMessage(ChainIdentifier chainIdentifier, LogMessage logm){
    if (messageTracer == null) return true; //nothing to do -- just return true immediately
    else if (messageTracing) { messageTracer.storeMessage(logm); }
    // Returns true whether or not the message was stored.
    return true;
  }

  /**
   * Set the value of messageLogging.
   * Messages will only be logged if at least one of messageLogging or messageTracing are true.
   * Default value of messageLogging is false.
   */
  public void setMessageLogging(boolean b) throws Exception {
    messageLogging = b;
    // Logging stays enabled while either flag is true. It is disabled only when both are false.
    if(messageLogging || messageTracing) { setLog(true); } else { setLog(false); }
  }
      
  /** Are messages being logged? */
  public boolean getMessageLogging() { return messageLogging; }
  
  /**
   *  Set the value of messageTracing.  
   *  Messages will only be logged if at least one of messageLoggin or messageTracing are true.
   *  Default value for messageTracing is true. 
   */
  public void setMessageTracing(boolean b) throws Exception {
    messageTracing = b;
    // Turning tracing off resets the tracer's stored messages before the log state is recomputed.
    if(!messageTracing) { messageTracer.resetMessages(); }
    if(messageLogging || messageTracing) { setLog(true); } else { setLog(false); }  
  }
  
  /** Is message tracing being performed? */
  public boolean getMessageTracing() { return messageTracing; }
  
  /** 
   *  Return the names of the properties associated with this object.
   */
  @Override
  public Vector getPropertyNames(){
    // The two names are appended to the superclass's property names.
    Vector propnames = super.getPropertyNames(); 
      propnames.addElement(MESSAGE_LOGGING_PROPERTY);
      propnames.addElement(MESSAGE_TRACING_PROPERTY);
    return(propnames); }

  public MessageTracer getMessageTracer() { return messageTracer; }
  
  private static LogManager log = new LogManager(LogAgent.class);
}
