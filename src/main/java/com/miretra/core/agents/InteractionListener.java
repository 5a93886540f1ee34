package com.miretra.core.agents;

import com.miretra.core.io.Interaction;
import com.miretra.core.nlp.text.Input;

/**
 * This interface should be implemented to listen for results of an
 * InteractiveAgent's attempts to interact with a target agent (the
 * target agent is the one with which the InteractiveAgent is interacting).
 * 
**/ 
public interface InteractionListener extends BaseInteractionListener { 
/**
  * Invoked with the results of a given interaction.
**/
  public boolean interactionResult(Input input, Interaction interaction); 
}
