package com.miretra.coreBase.nlp.text;

/**
 * This implementation of PolicyIDBase is used for distinguishing AgentPolicy
 * instances from one another.
 */

public class AgentPolicyIDBase extends PolicyIDBase {

  private AgentPolicyBase agentPolicy;
  

  public AgentPolicyIDBase
      ( String name, 
        AgentPolicyBase policy) {
    
    super (name);
    agentPolicy = policy;
  }
  

  public boolean equals (Object obj) {    
    // A match needs both the same name and an equal policy. obj must be an AgentPolicyIDBase, or
    // there is no match.
    return obj instanceof AgentPolicyIDBase &&
           super.equals ((PolicyIDBase) obj) && 
           agentPolicy.equals (((AgentPolicyIDBase) obj).agentPolicy);
  }
  

  /**
   * Determine whether this AgentPolicyID represents the given PolicyID.
   */
  public boolean represents (PolicyIDBase id) {
    try {
      // We always know if this IDBase represents a given AgentPolicyID because 
      // each AgentPolicyIDBase uniquely identifies an AgentPolicyBase instance.
      return agentPolicy.equals 
        (((AgentPolicyIDBase) id).agentPolicy);
    } catch (ClassCastException e) {
      return false;
    }
  }
  
  
  public String getCreator() {
    return getName();
  }
  

  public String toString () {
    return agentPolicy + "[" + getName() + "]";
  }
}
