package com.miretra.core.deployment;

import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.action.ActuationBase;

/**
* Application extends NetworkRunner with a simple example
* of loading an OPAL agent network (and the associated resources)
* from a file, using the loadOPALNetwork method. This code then
* uses the interaction agent to process a few utterances.
*/
public class Application extends NetworkRunner
{

	/**
	* sample different types of invocation
	*/
	public static void main(String[] args)
	{
		boolean bypass = NetworkRunner.bypass;
	
		// Loads the network and binds its interaction agent in one call; a load failure is only
		// logged, so the null check below is the first sign of it.
		Application buyTicket = new Application();
	
		// load a network from an opal file
		buyTicket.loadOPALNetwork("cinema-dialog.opal");
	
		if (!bypass) {
			// getInteractionAgent is null when the file could not be loaded or the network has
			// none, and the process calls below would then fail.
			if (buyTicket.getInteractionAgent() == null) {
				System.err.println("Error! interaction agent is not initialized!");
				System.exit(1);
			}
		} else {
			System.exit(0);
		}
	
		// Utterances sent with the same chain identifier belong to one conversation, which is how
		// the second line answers the first.
		ChainIdentifier testConversationID = new ChainIdentifier("DefaultUser");
	
		Interactions replies = buyTicket.getInteractionAgent().process(new TextInput(testConversationID, "movies in mountain view at five"));
		System.out.println(replies);
	
		// provide a followup answer to the agent network, on the chain the first reply continues on
		testConversationID = replies.getChainID();
		System.out.println(buyTicket.getInteractionAgent().process(new TextInput(testConversationID, "in amc at six")));
	
		// add specific test conversationID to be able to
		// distinguish between different user conversations
		testConversationID = new ChainIdentifier("DefaultUser");
		System.out.println(buyTicket.getInteractionAgent().process(new TextInput(testConversationID, "movies in sunnyvale with bruce willis")));

		System.exit(0);
	
		if (bypass) 
			ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
	}
}
