/*
 * Asks an AASAPListener to interpret its Input and returns that result. Other listeners get an
 * error log and a false result. Two messages are the same when both are InterpretItMessages whose
 * inputs are equal by equals.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.AASAPListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.Input;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

public class InterpretItMessage extends MessageContent implements Serializable {
	private Input input;
	  private static  LogManager  logger = new LogManager(InterpretItMessage.class);
	
	/**
	 * Leaves the input null; MessageLibrary builds prototypes through this constructor.
	 */
	public InterpretItMessage() {
		super(true, true, false,true);
		this.input=null;
	}

	public InterpretItMessage(Input input) {
		super(true, true, false,true);
		this.input=input;
	}

	public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
		  boolean z = listener instanceof AASAPListener;
		  if(ClaimMessage.mode == 0){
		    if (z) {
		      return ((AASAPListener) listener).interpretInput(this.input);
		    }
		    logger.error("Error sending InterpretItMessage from: " + sender + " to: " + listener.getAddress() + ". Listener is not an AASAPListener!");
		    z = false;
		  }
		  return z;
	}

	public Input getInput() {
		return this.input;
	}

	public String toString() {
		return "InterpretItMessage for: " + this.input;
	}

	public boolean same(MessageContent message) {
		  boolean z = message instanceof InterpretItMessage;
		  if(ClaimMessage.mode == 0){
		    if (z) {
		      // This message's input must be non-null, or equals throws NullPointerException; a
		      // null input on the other message gives false.
		      return this.input.equals(((InterpretItMessage) message).input);
		    }
		    z = false;
		  }
		  return z;
		}
	
}
