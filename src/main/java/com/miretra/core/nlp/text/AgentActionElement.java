package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.io.Context;
import com.miretra.core.io.TopicInterface;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.action.ReferenceActionElementBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An action element that reference another AASAP agent.
 */
public class AgentActionElement extends ReferenceActionElementBase 
                                                    implements Serializable {

    private static LogManager logger =
            new LogManager(AgentActionElement.class);

    // Match constraints used when merging the subclaims of the same owner.
    private static final MatchConstraintsBase defaultConstraints = new MatchConstraintsBase(ConnectionBase.LOOSE);

    /**
     * Constructs the agent action items. This creates an action operation from the agent
     * of edgeId to the agent of agentAddress.
     *
     * @param edgeId The edge ID of the original ID
     */
    public AgentActionElement (PolicyIDBase edgeId,
                               AASAPAgent agent,AgentAddress referenceP) {
        super(edgeId, agent, referenceP);
    }

    /**
     * Looks up the actuation by claim ID for the input's chain. If it is missing, delegation to
     * the subclaim's owner is started and the lookup repeated. The second lookup uses the table
     * fetched before delegation, and the result can still be null.
     */
    private ActuationInterface findActuation(Claim subclaim) {
		Hashtable actuations = ((AASAPAgent) owningAgent).getActuations(subclaim.getInput().getChainID());
		ActuationInterface a = (ActuationInterface) actuations.get(subclaim.getClaimID());
        if(a==null){
            // start the delegation before requesting for an actuation
            ((AASAPAgent)owningAgent).startDelegation(subclaim, (AgentPolicyID) subclaim.getOwner());
            a = (ActuationInterface) actuations.get(subclaim.getClaimID());
        }
         return a;
    }

    /**
     * Adds the actuations of the merged subclaims of the target agent to the upstream data.
     * @param upstreamData is the data coming from upstream agents.
     */
    public void actuate(ActuationBaseInterface upstreamData) {

        ObjectArray cl = new ObjectArray();
        ActuationInterface a=null;

        // mergeOwnedClaims removes every element from the list it is given.
        ObjectArray subclaims=mergeOwnedClaims(upstreamData.getClaim().getImmediateSubClaimsOf(target));

        // The merge never returns null, so only the empty case stops here.
        if(subclaims==null)
            return;
        else if(subclaims.size()<=0)
            return;
        else { //there exist owned claims downstream

            //create actuation that will add an component to the tree.
            for (int i = 0; i < subclaims.size(); ++i) {
                Claim subClaim = (Claim) subclaims.elementAt(i);
                a=findActuation(subClaim);
                // Subclaims that have no actuation even after delegation add nothing.
                if(a!=null){
                    /**
                     * Merge the data with the upstream ChainData
                     */
                    upstreamData.addElement(a);
                }
            }

        }

    }

    /**
     All subclaims that belong to the same owner
     are merged into one claim. However, claims with nested owners can only be handled one level at a time,
     because sub-owners may emerge when merging claims, if it is called on its result again, the merge can be done
     at higher levels.
     */
    private ObjectArray mergeOwnedClaims(ObjectArray claims){

        // Groups the claims by owner and merges each group into a single claim. Each group is
        // ordered by descending lowest focus before merging.
        ObjectArray result=new ObjectArray();
        ObjectArray temp = new ObjectArray();
        for(int i = 0; i < claims.size(); i++) {
            Claim c1 = (Claim) claims.elementAt(i);
            temp.addElement(c1);
            // Stepping i back means the next pass starts at index 0 again, so the head of the
            // shrinking list is always the next group's seed.
            claims.removeElementAt(i--);
            for(int j = 0; j < claims.size(); j++) {
                Claim c2 = (Claim) claims.elementAt(j);
                // Owners are compared with equals. For AgentPolicyID, that needs both the name and
                // the creator to match.
                if (c1.getOwner().equals(c2.getOwner())) {
                    //descendent order by the lowest focus
                    int k=0;
                    // Finds the first entry whose lowest focus is not greater than c2's. Lowest
                    // foci [7,3] with c2 at 5 give [7,5,3]. On a tie, c2 goes before the equal
                    // entry.
                    for (k = 0; k < temp.size(); k++) {
                        Claim tempClaim =(Claim)temp.elementAt(k);
                        if (tempClaim.getFocus().getLowestFocus() > c2.getFocus().getLowestFocus()) {

                        } else
                            break;
                    }
                    temp.insertElementAt(c2,k);

                    // Stepping j back keeps it on the element that shifted into the removed slot.
                    claims.removeElementAt(j--);
                }
            }

            //merge the claims of the same owner one by one.
            ClaimBase current=(ClaimBase)temp.elementAt(0);
            // temp always holds at least the seed. Merging runs in descending focus order, and
            // each step reassigns the owner of the claim just merged in.
            for(int j = 1; j < temp.size(); j++) {
                Claim c2=(Claim)temp.elementAt(j);
                current = Claim.merge(current,c2,this.defaultConstraints);

                //merging failed, fall back to the claim itself
                if(current==null){
                    logger.error("Assertion failed in AgentActionElement referencing: "+target
                            +", in agent: "+owningAgent.getCreatorAddress()
                            +", for claim: "+c2.toReportString("\n\t"));
                    // On a failed merge, the group yields only the claim that failed. The merged
                    // part and the rest of the group are dropped.
                    current=c2;
                    break;
                }

                //assign the last(lowest) owner
                current.assignNewOwner(c2.getOwner());
            }

            result.addElement(current);
            // Cleared so that the next group starts empty.
            temp.removeAllElements();
        }
        // The outer loop drains the input, so a non-empty list here means claims went unprocessed.
        if(claims.size()!=0)
            logger.error("Assertion failed in AgentActionElement referencing: "+target
                    +", in agent: "+owningAgent.getCreatorAddress()
                    +" Did not process all subclaims." );
        return result;
    }

    /**
     * Returns a string represenation of the target agent.
     */
    public String getElementName () {
        // Assumes the target is an AgentAddress. Any other target throws ClassCastException.
        return ((AgentAddress) target).getName ();
    }

    /**
     * Returns a string represenation of the agent action element.
     */
    public String toString () {
        return getElementName();
    }

    /**
     * Returns the previous actuations for an agent that we are taking actuations
     * for from a agentaction element
     * @param input Is the input stream that has been created.
     * @return The previous actuations for an agent that we are taking actuations from
     * an agent action element.
     */
    public Vector getPreviousActuations (InputBase input) {
        Vector result;
        result = (Vector) owningAgent.
                get(input, "previous_action",
                        target);
        // An empty vector is returned as null, so callers need only a null check.
        if (result == null)
            return null;
        if (result.size () == 0)
            return null;
        else
            return result;
    }

    /**
     * Returns true if target agentAddress is a topic.
     */
    public boolean isTopic (Context context) {
        // Returns false when the context is null, when the target is not an AgentAddress, or when
        // the target agent cannot be found (which is logged).
        boolean result = false;
        if (context != null) {
            if (target instanceof AgentAddress) {
                Agent targetAgent = getTargetAgent();
                if(targetAgent!=null){
                    result = context.getFollowupTopics().
                        isTopic(targetAgent);
                }else{
                    logger.error("Target agent"+target.toString()
                    +" not found in action element: "+toString());
                }
            }
        }
        return result;
    }

    /**
     * Gets the topic with respect to a context object
     * @param context A context object.
     * @return The topic for the context.
     */
    public TopicInterface getTopic (Context context) {
        TopicInterface result = null;
        if (context != null) {
           if (target instanceof AgentAddress) {
               Agent targetAgent = getTargetAgent();
               // Unlike isTopic, a target agent that cannot be found is passed on as null.
               result = context.getFollowupTopics().getTopic(targetAgent);
           }
        }
        return result;
    }

    /**
     * Returns the Agent referenced by the ActionElement. If the owning agent
     * itself is referenced, it is returned; otherwise the agent is looked up
     * through the owning agent's broadcaster. Returns null if the owning agent
     * is not an Agent.
     * @return the agent object referenced by the ActionElement
     */
    public Agent getTargetAgent () {
        Agent agent = null;
        if (owningAgent instanceof Agent) {
            // A reference to the owning agent itself is returned directly, without going through
            // the broadcaster.
            if (((Agent) owningAgent).getAddress().equals(target))
                agent = (Agent) owningAgent;
            else
                agent = (Agent) (((Agent) owningAgent).getBroadcaster().
                        getListener((AgentAddress) target));
        }
        return agent;
    }
}
