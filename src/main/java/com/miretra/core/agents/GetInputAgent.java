/*
 * Remembers the text of the last interpreted input and serves it as the INPUT property, passing
 * every other lookup and all interpretation to AASAPAgent.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.Input;

import java.io.Serializable;

public class GetInputAgent extends AASAPAgent implements Serializable
//===========================================================================
{
	public static final String CURRENT_INPUT_PROPERTY = "INPUT";

	String inputText;
	
	@Override
	public boolean interpretInput(Input inputSentence)
	//------------------------------------------------
	{
		// Trims the text and turns spaces into plus signs, so " two words " becomes "two+words";
		// this single field serves every chain.
		inputText = inputSentence.toString().trim().replace(' ','+');
		return super.interpretInput(inputSentence);
	}

	@Override
	public Object get(ChainIdentifier chainID, String name)
	//---------------------------------------------------------------------------
	{
		// chainID is ignored for INPUT.
		if (name.equals(CURRENT_INPUT_PROPERTY))
			return inputText;
		return super.get(chainID, name);
	}
}
