package com.miretra.coreBase.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActionBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Hashtable;

/**
 * AgentPolicyBase is Agent-specific extension of PolicyBase.
 */


public class AgentPolicyBase extends PolicyBase
                                implements PolicyCreatorInterface {
	
  // This is intended to cache the results of calls to actuate().  
  // Since actuations are expensive, this cache allows one to call 
  // actuate() repeatedly on the same input claim within a single 
  // dialog turn without performing the actuation multiple times.
  private Hashtable actuationCache = new Hashtable();
  

  public AgentPolicyBase (PolicyIDBase policyID,
		                  NLTPConditionBase condition, 
						  ActionBase thenAction, 
						  ActionBase elseAction,
						  int conflictResolutionPriority,
						  boolean forwardChain,
						  DomainDefaultsBase defaults) {
	  super (policyID, condition, thenAction, elseAction, 
			 conflictResolutionPriority, forwardChain, defaults);
  }
    

  /**
   * The loop walks backwards so that removeElementAt never shifts an index still to be visited. An
   * entry goes only when its first child exists and is private.
   */
  private void removePrivateClaims (ClaimListBase claims) {
	  for (int i=claims.size()-1; i>=0; i--) {
		  ClaimBase claim = claims.getClaimLite(i).getFirstChildLite();
		  if (claim != null && claim.isPrivate())
			  claims.removeElementAt(i);
	  }
  }
	  

  public ClaimListBase process (InputBase inputBase, 
                                ClaimManagerBase claimManager) {
    // A null result from the base policy is passed straight back.
    ClaimListBase claims = super.process (inputBase, claimManager);
    if (claims == null)
      return claims;
    else {
      // Private claims are dropped before the best set is chosen, so the result can never contain
      // them.
      removePrivateClaims (claims);
      return claims.pickBestSet (claims.getBestClaim 
    		                 (claimManager.getComparer()));
    }
  }
  
	

  /**
   * This method checks whether actuations for the given claim have been
   * computed already in this turn of the dialog (indicated by an element
   * with the same claim ID in the actuations cache).  If so, this method 
   * will simply return that result.  Otherwise, it will call super.actuate(claim).
   * This means that actuation will only be performed once per claim in a
   * single turn of the dialog.
   */
  public ActuationBaseInterface actuate (ClaimBase claim) {
    // Results are keyed by claim ID and kept until clearActuationsCache is called. A second claim
    // with the same ID in that turn gets the first claim's actuation.
    ActuationBaseInterface actuation = null;
    
    // Otherwise, have to actually perform the actuation.
    if (!actuationCache.containsKey(claim.getClaimID())) {
      actuation = super.actuate (claim);
      // Hashtable rejects null values, so super.actuate must not return null here.
      actuationCache.put(claim.getClaimID(), actuation);
    }
    else 
      // Actuation result cached since we've called this method with a 
      // claim of this ClaimID already, so return it.
      actuation = (ActuationBaseInterface) actuationCache.get(claim.getClaimID());   
    
    return actuation;
  }
  

  /**
   * This should be called at the start of a new turn of the dialog. By cleaning
   * the ActuationCache we ensure that any new claims made this turn will be
   * properly actuated.
   */
  public void clearActuationsCache () {
    actuationCache.clear();
  }
  
  
  public Object getCreatorAddress () {
    // The policy serves as its own creator address.
    return this;
  }


  public Object get(InputBase input, String key, Object value) {
    return null;
  }

public UserProfileManagerInterface getProfileManager() {

	return null;
}

public EngineBase getEngine() {

	return null;
}

}
