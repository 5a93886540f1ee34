package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.ClaimList;
import com.miretra.core.nlp.text.Input;

/**
* <p>Title: AASAPListener</p>
* <p>Description: Defines additional methods for listeners pertaining to AASAP</p>
* The AASAP protocol introduces additional objects such as claims, input and messages
*/
public interface AASAPListener
extends ActuationListener
{

	// Input into the interpretation pipeline of an AASAPAgent

	/** Providing input to the agent to initiate translation into claims */
	public boolean interpretInput(Input input);

	// Inbound claims in the input pipeline of an AASAPAgent

	/** Initiating interpretation of an input message */
	public boolean initiateInterpretation(Input input,
										  AgentAddress agentAddress);

	/** Receive one or more served claims */
	public boolean addIncomingClaims(ChainIdentifier chainID,
									 ClaimList claimList);

	/** Handling the delegation of a claim */
	public boolean handleDelegation(Claim publishedClaim,
									Claim delegationClaim,
									AgentAddress agentAddress);

};
