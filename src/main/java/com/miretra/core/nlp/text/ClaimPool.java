/*
 * Static setup installs a ClaimPool as claimPool, and each get call builds a new Claim.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

public class ClaimPool extends ClaimPoolBase {

	static 
	{
		claimPool = new ClaimPool();
	}
	
	public ClaimPool() {
		super(0);
	}

	@Override
	public ClaimBase get() {
		return new Claim();
	}
}
