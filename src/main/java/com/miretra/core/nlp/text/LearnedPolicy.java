/*
 * Wraps a stored actuation as a policy whose condition is the tokenized policy name. Both actuate
 * overloads ignore their arguments and return that actuation, which setActuation can replace, and
 * each instance records its creation time.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.agents.UserProfile;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;
import java.util.Date;

/**
 * Representation of a learned Policy.  These policies carry a time stamp
 * of their creation time and always actuate the stored actuation.
 */
public class LearnedPolicy extends Policy implements Serializable
{
    private Date timeLearned;

    /**
     * Counter shared by all instances for naming learned IDs; it is read in the constructor before
     * being incremented, so IDs run LearnedPolicy:0, LearnedPolicy:1 and so on.
     */
    private static long learnedCount = 0;

    private ActuationInterface actuation = null;


    public LearnedPolicy(String policyName,
    		ActuationInterface actuation,
    		ActuationInterface previousActuation,
    		DomainDefaults domainDefaults)
    {
        // The ID is built from the owner of the actuation's claim, so the actuation and its claim
        // must be non-null.
        super(new LearnedPolicyID(
                        (AgentPolicyID) actuation.getClaim().getOwnerLite(),
                        "LearnedPolicy:" + LearnedPolicy.learnedCount),
                  LearnedPolicy.createCondition(policyName, domainDefaults),
		  null,
		  null,
                  0,
                  false,
                  domainDefaults);
        this.actuation = actuation;
        this.timeLearned = new Date();

        LearnedPolicy.learnedCount++;
    }


    public ActuationInterface actuate(Claim claim)
    {
    	return(this.actuation);
	}

    public ActuationInterface actuate(ChainIdentifier chainID,
                                 Claim claim,
                                 Claim matchClaim,
                                 Engine engine, UserProfile userProfile)
    {
    	return(this.actuation);
    }

   private static NLTPConditionBase createCondition(String policyName,
                                                 DomainDefaults defaults)
    {
        TokenCondition condition = null;

        // A name with no text tokens yields a null condition rather than a TokenCondition.
        TokenizedText text = new TokenizedText(policyName);

        if (text.getTextTokens().length > 0)
        {
            condition = new TokenCondition(text, defaults.getTokenMatchers());
        }

        return(condition);
    }

    public Date getTimeLearned()
    {
    	return(this.timeLearned);
    }

    public void setActuation(ActuationInterface a)
    {
    	this.actuation = a;
    }


}
