package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * AgentPolicyIDs identify policies that an agent can use for communicating
 * with other agents. They consist of a policyID string and the creator, who
 * in this case is the adddress of the agent setting up the policy.
 */

public class AgentPolicyID extends PolicyID implements Serializable {

    public AgentPolicyID(String name, AgentAddress creator){
        super(name);
        this.creator = creator;
    }

    public Object clone(){
        // The creator is cloned rather than shared, so renaming the copy's creator goes through a
        // separate object.
        return new AgentPolicyID(getName(), (AgentAddress) creator.clone());
    }

    public int hashCode(){
        // Combines the name and creator hashes, matching equals, which needs both to be equal.
        return super.hashCode()+creator.hashCode();
    }

    public boolean equals(Object obj){
        // obj must be a PolicyID. Any other type throws ClassCastException instead of returning
        // false.
        boolean result = super.equals((PolicyID) obj);
        if (result)
            result = creator.equals(((AgentPolicyID) obj).creator);
        else
            return false;
        return result;
    }

    public boolean represents(PolicyIDBase pID) {
        try{
          // Only the creator is compared, not the policy name. A non-AgentPolicyID argument is
          // logged and gives false; so does no policy (an unowned claim).
          return pID != null && creator.equals(((AgentPolicyID)pID).creator);
        }catch (ClassCastException ex){
          logger.error("Class cast exception: "+ex.getMessage()+", in policy: "+toString());
          return false;
        }
    }

    public void setCreatorName(String name){
        // Renaming the creator changes hashCode and equals, so do not rename an ID while it is
        // used as a hash key.
        creator.setName(name);
    }

    private static LogManager logger=new LogManager(AgentPolicyID.class);

    public AgentAddress getCreator(){
        return creator;
    }

    public String toString(){
        return creator+"["+getName()+"]";
    }


    private AgentAddress creator;

}
