package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.TerminalConditionBase;

import java.io.Serializable;

/**
 * AgentCondition is a general condition for matching an Agent. The
 * EvaluationClaim generated to represent the same Agent is returned by the match method.
 */
public class AgentCondition extends TerminalConditionBase  implements Serializable {

    /**
     * Used both for matching and for toString. A null address throws in either.
     */
    AgentAddress address;

    /**
     * Creates an agent condition to match an agent at the given agentId. 
     */
    public AgentCondition(AgentAddress agentId){
        // The match constraints are taken from the domain defaults for this agent's address.
        this(agentId, DomainDefaults.getDomainDefaults(agentId).getDefaultMatchConstraints());
    }
    
    /**
     * Creates an agent condition to match an agent at the given agentId and compare the claim match 
     * focus with reference to another claim's focus heads when constraints is not null. 
     */
    public AgentCondition(AgentAddress agentId, MatchConstraintsBase constraints) {
        super(constraints);

        address = agentId;
    }

    /**
     * Matches a agentAddress.
     */
    public ClaimListBase match(InputBase input, ClaimManagerBase claimManager){
        // The input is not used. The match returns the claims the manager holds as incoming from
        // this address, and the manager must be a ClaimManager.
        return ((ClaimManager) claimManager).getIncomingClaimsOf(address);
    }

    /**
     *  Returns a string representation of the agent condition.
     */

    public String toString() {
        return address.getName();
    }


}
