/*
 * Connects user interactions to the agent chain. interact wraps an interaction in an
 * InteractionMessage and broadcasts it on the given chain. Both result callbacks turn a non-empty
 * answer into an InitiateInterpretationMessage. interactionResult first attaches the user's
 * profile, loaded through the inherited profileManager, to the existing input.
 * pushedInteractionResult instead builds a new TextInput from the answer text.
 */
package com.miretra.core.agents;

import com.miretra.core.io.Interaction;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.InitiateInterpretationMessage;
import com.miretra.core.messages.InteractionMessage;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.UserProfileInterface;

import java.io.Serializable;

/** Default InteractionListener.
 */
public class UserAgent extends UserProfileAgent implements InteractionListener, Serializable{
  
  /** Receive an interaction and broadcast it as an InteractionMessage.
   */
  public boolean interact(Interaction interaction,ChainIdentifier chainID ) {
    //---
    InteractionMessage requestMessage = new InteractionMessage( interaction );
    broadcastMessage( chainID, requestMessage );
    return true;
  }


  
  /** callback from interaction-result
   */
  public boolean interactionResult(Input input, Interaction interaction) {
    String answer = interaction.getAnswer();
    // A null or empty answer sends nothing, but the call still reports true.
    if (answer == null ||
        answer.length() == 0 ) 
      return true;
    
    // The profile is looked up by the username in the input's chain ID, so the input must already
    // carry a chain ID.
    UserProfileInterface up = profileManager.load(input.getChainID().getUsername());
    input.setUserProfile(up);
    
    
    InitiateInterpretationMessage im = new InitiateInterpretationMessage(input);
    broadcastMessage(input.getChainID(), im);
    return true;
  }

  public boolean pushedInteractionResult(Interaction interaction) {
    String answer = interaction.getAnswer();
    if (answer == null ||
        answer.length() == 0 ) 
      return true;
    
	// The new input is built from the answer text alone, and the interpretation request goes to
	// the chain this input reports.
	Input input = new TextInput(answer);
	interaction.getContext();
    
    InitiateInterpretationMessage im = new InitiateInterpretationMessage(input);
    broadcastMessage(input.getChainID(), im);
    return true;
	}


}
