/*
 * Holds a common claim with left and right adjacency flags, all fixed at construction; its string
 * form is the claim's.
 */
package com.miretra.core.nlp.text;

import java.io.Serializable;

public class CommonClaimInfo implements Serializable {

	private boolean leftAdjacent, rightAdjacent;
	private Claim commonClaim;
	
	public CommonClaimInfo(boolean left, boolean right, Claim commonClaim) {
		this.leftAdjacent = left;
		this.rightAdjacent = right;
		this.commonClaim = commonClaim;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null common claim makes this throw NullPointerException.
		return commonClaim.toString();
	}
	
	public boolean isLeftAdjacent() {
		return leftAdjacent;
	}
	
	public boolean isRightAdjacent() {
		return rightAdjacent;
	}

	public Claim getCommonClaim() {
		return commonClaim;
	}

}
