/*
 * Pairs a claim with left and right adjacency flags. All three fields are set only in the
 * constructor and are exposed through getters only.
 */
package com.miretra.coreBase.nlp.text.claim;

public class CommonClaimInfo {

  public CommonClaimInfo(boolean left_adjacent, boolean right_adjacent, ClaimBase claim) {
    m_leftAdjacent = left_adjacent;
    m_rightAdjacent = right_adjacent;
    m_commonClaim = claim;
  }
  
  public String toString() {
  	// A null claim given to the constructor makes this call throw NullPointerException.
  	return m_commonClaim.toString();
  }
  
  public boolean isLeftAdjacent() {
    return m_leftAdjacent;
  }
  public boolean isRightAdjacent() {
    return m_rightAdjacent;
  }
  public ClaimBase getCommonClaim() {
    return m_commonClaim;
  }
  
  private boolean m_leftAdjacent;
  private boolean m_rightAdjacent;
  private ClaimBase m_commonClaim;
}
