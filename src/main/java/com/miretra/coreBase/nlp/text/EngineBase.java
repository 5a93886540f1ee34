/*
 * Runs a list of policies over an input and routes claims back to the policy that made them.
 * Policies live in a Vector that sets the run order, and in a table keyed by policy name.
 * generateClaims calls each policy's process in turn and passes every non-null claim list to the
 * claim manager. actuate finds a claim's owner by name and delegates to it. addPolicy,
 * removePolicy and setPolicies keep the two stores in step, and start, stop and compileConditions
 * are forwarded to every policy.
 */
package com.miretra.coreBase.nlp.text;

import com.miretra.core.kernel.Stoppable;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

import java.util.Hashtable;
import java.util.Vector;

/** EngineBase is a base class for a policy engine which processes claims via a set of policies.
 *  It is responsible for generating claims based on an input and actuating claims with the
 *  appropriate policy.
 */

public class EngineBase implements Stoppable {

  protected Vector/*PolicyBase*/                       policies;
  protected Hashtable/*String,PolicyBase*/ policyTable = new Hashtable();


  public EngineBase () {
    this (new Vector());
  }

  public EngineBase (Vector policies) {
    // The Vector is kept, not copied. policyTable is filled from it by policy name.
    this.policies = policies;
    rebuildPolicyTable();
  }

  /**
   * If two policies share a name, the later one in the Vector wins the table entry.
   */
  private void rebuildPolicyTable() {
    policyTable.clear();
    if (policies != null)
      for (int i = 0; i < policies.size(); i++) {
        PolicyBase p = (PolicyBase) policies.elementAt(i);
        policyTable.put (p.getPolicyID().getName(), p);
      }
  }


  /**
   * Does nothing here. It is called once per policy during claim generation, including when that
   * policy returned null.
   */
  protected void logPolicyClaim (InputBase inputBase, ClaimListBase claims, PolicyBase p) {
  }

  
  protected void logPolicyActuation (InputBase inputBase,
                                     ActuationBaseInterface a, PolicyBase p) {
  }
  
  
  /**
   * The user profile is not consulted. Every non-null claim list goes to the claim manager, but
   * only the last one is returned. For example, with policies A (claims), B (null) and C (claims),
   * C's list is returned. The result is null when no policy matched.
   */
  public ClaimListBase generateClaims (InputBase inputBase,
                                       ClaimManagerBase claimManager,
                                       UserProfileInterface userProfile) {
	
    ClaimListBase matchedClaims = null;
    ClaimListBase policyClaims;
    PolicyBase p;

    for (int i = 0; i < policies.size(); i++) {
      p = (PolicyBase) policies.elementAt(i);
      policyClaims = p.process(inputBase, claimManager);
      logPolicyClaim(inputBase, policyClaims, p);
      if (policyClaims != null) {
     	matchedClaims = policyClaims;
        claimManager.addOutgoingClaims (p, policyClaims);
      }
    }
    return matchedClaims;
  }

  // Overloaded method without user profile
  public ClaimListBase generateClaims
    ( InputBase inputBase, ClaimManagerBase claimManager ) {
	ClaimListBase matchedClaims = null;
	ClaimListBase policyClaims;
	PolicyBase p;
   

	for (int i = 0; i < policies.size(); i++) {
   	  p = (PolicyBase) policies.elementAt(i);
   	  policyClaims = p.process(inputBase, claimManager);
      logPolicyClaim(inputBase, policyClaims, p);
   	  if (policyClaims != null) {
        matchedClaims = policyClaims;
   	    claimManager.addOutgoingClaims (p, policyClaims);
   	  }
	}	
	return matchedClaims;
  }


  /**
   * A policy whose name is already in use replaces the table entry. The Vector still keeps both
   * policies, so both run in generateClaims.
   */
  public void addPolicy(PolicyBase p) {
    policies.addElement(p);
    policyTable.put (p.getPolicyID().getName(), p);
  }

  
  /**
   * The table entry is removed by name, so another policy with the same name also stops being
   * found by getPolicy.
   */
  public void removePolicy(PolicyBase policy) {
    policies.removeElement(policy);
    policyTable.remove (policy.getPolicyID().getName());
  }
  

  public void removeAllPolicies () {
    policies.removeAllElements ();
    policyTable.clear ();
  }

  
  /**
   * The claim's owner id is resolved by name. If no policy has that name, the result is null and
   * nothing is logged.
   */
  public ActuationBaseInterface actuate (ClaimBase claim) {
    ActuationBaseInterface c = null;
    PolicyBase owner = getPolicy(claim.getOwnerLite());
    if (owner != null) {
      c = owner.actuate(claim);
      logPolicyActuation (claim.getInputBase(), c, owner);
    }
    return c;
  }

  
  /**
   * The user profile is not used; the result is the same as actuate(claim).
   */
  public ActuationBaseInterface actuate (ClaimBase claim, UserProfileInterface userProfile) {
    ActuationBaseInterface c = null;
    PolicyBase owner = getPolicy(claim.getOwnerLite());
    if (owner != null) {
      c = owner.actuate(claim);
      logPolicyActuation (claim.getInputBase(), c, owner);
    }
    return c;
  }


  /**
   * Returns null for a name that is not registered.
   */
  public PolicyBase getPolicy(String policyName) { 

	PolicyBase policy = null;

	if (policyTable.containsKey(policyName)) {
	  policy = (PolicyBase) policyTable.get(policyName);
	}
    return policy;
  }


  public PolicyBase getPolicy(PolicyIDBase policyID) {
    return getPolicy (policyID.getName());
  }
  

  /**
   * Compile all policy conditions.
   */
  public void compileConditions () {
    for (int i=0; i<policies.size(); i++) {
      ((PolicyBase) policies.elementAt (i)).compileCondition ();
    }
  }
  

  /**
   * Lists the policies comma-separated in run order, or returns an empty string when there are
   * none.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    if (policies != null && policies.size() > 0) {
      for (int i = 0; i < policies.size(); i++) {
        sb.append(policies.elementAt(i).toString());
        if (i < policies.size() - 1) {
          sb.append(',');
        }
      }
    }
    return sb.toString();
  }
  

  /** Get size of this.
   */
  public int size() {
    return policies.size();
  }
  

  public Vector getPolicies() {
    return policies;
  }

  
  public void setPolicies(Vector newPolicies) {
    // The name table is rebuilt, so lookups reflect the new policies.
    policies = newPolicies;
    rebuildPolicyTable();
  }
  
  
  /**
   * Starts the policies in Vector order, and does nothing when the Vector is null.
   */
  public void start() {
    if (policies != null)
      for (int i = 0; i < policies.size(); i++) {
    	((PolicyBase) policies.get(i)).start();
      }
  }
  
  
  public void stop() {
    if (policies != null)
      for (int i = 0; i < policies.size(); i++) {
    	((PolicyBase) policies.get(i)).stop();
      }
  }
}
