package com.miretra.core.nlp.text;

/**
 * Representation of the identifier for a learned Policy.
 */
public class LearnedPolicyID extends AgentPolicyID
{
	private String learnedName;

    public LearnedPolicyID(AgentPolicyID basePolicyID,
                           String learnedName)
    {
        super(basePolicyID.getName(), basePolicyID.getCreator());

        this.learnedName = learnedName;
    }


    /**
     * equals: self Equals method which returns boolean result as to whether
     * this object and the one passed in are equivalent
     *
     *
     * @param:  oTest: Object to be tested for equivalence
     *
     * @return: boolean: whether oTest is equivalent to this Object
     */
    @Override
    public boolean equals(Object oTest)
    {
    	// Equal only to another LearnedPolicyID with the same learned name and a base ID (name and
    	// creator) equal by super.equals.
    	if (oTest instanceof LearnedPolicyID)
    	{
	        LearnedPolicyID testPolicyID = (LearnedPolicyID) oTest;
	        if (testPolicyID.getLearnedName().equals(this.learnedName))
	        {
	        	return(super.equals(testPolicyID));
	        }
    	}
        return(false);
    }


    public String getLearnedName()
    {
    	return(this.learnedName);
    }


}
