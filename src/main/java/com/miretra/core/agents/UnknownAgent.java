/*
 * Represents an agent that could not be created: it keeps the requested address and puts an error
 * icon and a message in its description.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.AgentDescription;

/** An unsolvable agent for indicating errors during runtime.
 */
public class UnknownAgent extends Agent {
  //--- Constants
  public static final String DEFAULT_UNKNOWN_AGENT_ICON_NAME = "/resources/unknownAgent.gif";

  /** create an UnknownAgent at address.
   */ 
  public UnknownAgent(AgentAddress address) {
    super();
    setAddress(address);
    getDescription().setIcon(DEFAULT_UNKNOWN_AGENT_ICON_NAME);
    String message;
    // If the address names another class, the message names that class and points to the class
    // path; otherwise a generic error is given.
    if (!address.getClassName().equals(getClass().getName()))
      message = "Error creating agent from class:\n " + address.getClassName() + "\nPlease check class path.";
    else 
      message = "Error creating agent!";
    getDescription().setFunctionality(message);

  }
}
