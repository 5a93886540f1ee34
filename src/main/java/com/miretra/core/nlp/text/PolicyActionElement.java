package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.coreBase.nlp.text.EngineBase;
import com.miretra.coreBase.nlp.text.UserProfileManagerInterface;
import com.miretra.coreBase.nlp.text.action.PolicyActionElementBase;

import java.io.Serializable;

/**
 * A PolicyActionElement wraps the policy action with other needed info,
 * such as a reference to the AASAPAgent representing the policy class where that
 * action came from.
 */
public class PolicyActionElement extends PolicyActionElementBase implements Serializable
{
	/**
	 * All three constructors only forward to the base class. The shorter forms leave out the user
	 * profile manager, and the shortest also leaves out the engine.
	 */
	public PolicyActionElement(PolicyID policyID,AASAPAgent agent,PolicyID caid,EngineBase engine,
                               UserProfileManagerInterface userProfileManager)
	{
        super(policyID,agent,caid,engine,userProfileManager);
	}

	public PolicyActionElement(PolicyID policyID,AASAPAgent agent,PolicyID caid,EngineBase engine)
	{
        super(policyID,agent,caid,engine);
	}

	public PolicyActionElement(PolicyID policyID,AASAPAgent agent,PolicyID caid)
	{
        super(policyID,agent,caid);
	}
        
}
