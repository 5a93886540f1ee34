package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.ActuationMessage;
import com.miretra.core.messages.ClaimMessage;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.core.nlp.text.AgentPolicyID;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.ClaimList;
import com.miretra.core.nlp.text.Engine;
import com.miretra.core.nlp.text.Input;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/** An Engine used by messaging agents that support the AASAP protocol.

   A claim whose owner was created by this agent is actuated directly by
   the engine.

   Otherwise the actuation is looked up among the agent's actuations for the
   chain, and a delegation is started if none has been received yet.
 */

public class AgentEngine extends Engine implements Serializable {


  /**
   * Its address decides which claims are owned locally, and actuations and delegations for other
   * claims are resolved through it.
   */
  private AASAPAgent agent;

  /** A standard log that can be used to trace agent engine processing */
  private static LogManager logger =
        new LogManager(Engine.class);

  /** The maximum number of claims logged in a single log message */
  private final static int MAX_LOGGED_CLAIMS = 10;


  public
  AgentEngine(Vector stopWords, AASAPAgent agent) {
      super(stopWords);
      this.agent = agent;
  }


  public
  AgentEngine(AASAPAgent agent) {
      // Starts with an empty stop-word list.
      this(new Vector(), agent);
  }


   /** As defined by base (extends it by being sensitive to
            AgentPolicyClaim and being mediated by the MessagingAgent
    */

   public ActuationBaseInterface actuate(ClaimBase claim, UserProfileInterface userProfile) {
        // A claim whose owner policy was created by this agent is actuated locally by the base
        // Engine. The cast assumes every claim reaching here has an AgentPolicyID owner.
        if (StandardAgent.guard == 0 && ((AgentPolicyID)claim.getOwnerLite()).getCreator().equals(agent.getAddress())) {
            //Shortcut if claim owned by agent
            return super.actuate(claim, userProfile);
        }

        //Let the agent resolution

        ChainIdentifier chainID = ((Input)claim.getInputBase()).getChainID();
        ActuationInterface ai = null;

        // Actuations already received for this chain, keyed by claim ID.
        Hashtable actuations = agent.getActuations(chainID);
        ai = (ActuationInterface)actuations.get(claim.getClaimID());

        // An actuation that arrived before this call is returned without starting a delegation.
        if (StandardAgent.guard == 0 && ai != null) {
            //Actuation received precedes or is just in time
            return ai;
        }

        //Otherwise negotiate for actuation

        agent.startDelegation((Claim)claim, (AgentPolicyID)claim.getOwnerLite());

        // The same table is read again after startDelegation, so an actuation stored during the
        // delegation is returned; if none was stored the result is null.
        ai = (ActuationInterface)actuations.get(claim.getClaimID());

        return ai;
  }

   /** A method to process actuations that only needs a claim to be associated
    *  with a policy using claim identifies. Functionality is the same as for
    * the actuate method which also considers a profile
    */
   public ActuationBaseInterface actuate(ClaimBase claim) {


        // Same resolution as the profile-aware actuate, falling back to the base actuate without a
        // profile.
        if (StandardAgent.guard == 0 && ((AgentPolicyID)claim.getOwnerLite()).getCreator().equals(agent.getAddress())) {
            //Shortcut if claim owned by agent
            return super.actuate(claim);
        }
        //Let the agent resolution

        ChainIdentifier chainID = ((Input)claim.getInputBase()).getChainID();
        ActuationInterface ai = null;

        Hashtable actuations = agent.getActuations(chainID);
        ai = (ActuationInterface)actuations.get(claim.getClaimID());

        if (StandardAgent.guard == 0 && ai != null) {
            //Actuation received precedes or is just in time
            return ai;
        }

        //Otherwise negotiate for actuation

        agent.startDelegation((Claim)claim, (AgentPolicyID)claim.getOwnerLite());

        ai = (ActuationInterface)actuations.get(claim.getClaimID());

        return ai;
  }

  /** Over-ridden so that logging logic is carried by the agent */
  protected
  void logPolicyClaim(InputBase inputBase, ClaimListBase serverClaimList, PolicyBase policy) {
    // Messages are built only when debug logging is on, so ordinary runs skip this work.
    if (logger.isDebugEnabled()) {
        ClaimMessage cm;
        if (serverClaimList != null) {
            ClaimList claimList = new ClaimList();
            // At most MAX_LOGGED_CLAIMS claims are copied: with 25 server claims, only the first
            // 10 appear in the logged message.
            for (int i=0; i<MAX_LOGGED_CLAIMS && i<serverClaimList.size(); i++) {
               claimList.addClaim(serverClaimList.getClaimLite(i));
            }

            cm = new ClaimMessage(inputBase, claimList);
        } else {
            // A null server claim list is still logged, as a ClaimMessage with a null claim list.
            cm = new ClaimMessage(inputBase, null);
        }
        // The sender address is built from the policy name plus this agent's class and domain
        // names, so each policy shows up as its own sender in the log.
        agent.logMessage(((Input)inputBase).getChainID(), cm, new AgentAddress(policy.getPolicyID().getName(), agent.getAddress().getClassName(), agent.getAddress().getDomainName()), agent.getAddress());
    }
  }


  /** Over-ridden so that logging logic is carried by the agent */
  protected
  void logPolicyActuation(InputBase inputBase, ActuationBaseInterface actuation, PolicyBase policy) {
    if (logger.isDebugEnabled()) {
        ActuationMessage am = new ActuationMessage((ActuationInterface)actuation);
        agent.logMessage(((Input)inputBase).getChainID(), am, new AgentAddress(policy.getPolicyID().getName(), agent.getAddress().getClassName(), agent.getAddress().getDomainName()), agent.getAddress());

    }
  }


}
