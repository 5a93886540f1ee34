/*
 * Claim list that adds owner lookup, position-based selection, filtering by ambiguity, order,
 * adjacency and empty focus, best-claim insertion and cloning to ClaimListBase. Every method reads
 * Actuation.mode first: mode 0 does the full work, while other modes mostly return early, often
 * with the list unchanged. The static remove methods build new lists, while addIfNoneBetter and
 * removeEmptyFocusClaims change this list in place.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.claim.ClaimComparerBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * A list of claims with claim specific operations added to those of
 * ClaimListBase.
 */
public class ClaimList extends ClaimListBase implements Serializable 
{
	private static LogManager logger = new LogManager(ClaimList.class);
	
	public ClaimList() {
		super();
	}

	public ClaimList(ClaimComparerBase comparer) {
		super();
	}
	
	public ClaimList(boolean sorted) {
		super(sorted);
	}
	
	/**
	 * return all claims that belong to a specific agent
	 */
	public ClaimList getClaims(AgentAddress owner) 
	{
		int mode = Actuation.mode;
		// Stays null until a match is found, so an empty list, or one with no matching owner,
		// yields null rather than an empty list.
		ClaimList list = null;
		
		for(int i = 0; i < size(); i++) 
		{
			if (mode != 0) return this;
			Claim claim = (Claim)getClaim(i);
			
			try {
				AgentPolicyID id = (AgentPolicyID)claim.getOwner();
				
				if( id.getCreator().equals(owner) ) { 
					if(list == null) list = new ClaimList(); 
					list.addClaim(claim);
				}
			}catch(ClassCastException ex) {
				logger.error("Class cast exception: " + ex.getMessage() 
						+ ", in agent: " + owner.toString());
			}
		}
		return list;
	}

	public Claim getRightMostClaim(ClaimComparerBase comparer, 
										int earliestPosition)
	{
		int mode = Actuation.mode;
		Claim claim = null;
		int highestPosition = -1; 
		
		for( int i = 0; i < size(); i++ ) 
		{
			Claim newClaim = (Claim) getClaim(i);
			// The focus position is read before the mode check. Outside mode 0 the loop stops at
			// the first claim, and the result is null.
			int currentPosition = newClaim.getFocus().getLowestFocus();
			if (mode != 0) break;
			
			// only claims with a focus before the given position are considered
			if ((currentPosition > -1) && (currentPosition < earliestPosition)) {
				// The largest position below earliestPosition wins and the comparer breaks ties;
				// with positions 2, 5, 5, 7 and earliestPosition 6, the better of the two claims
				// at 5 is returned.
				if (currentPosition > highestPosition) {
					claim = newClaim; highestPosition = currentPosition;
				} else if ((currentPosition == highestPosition) && 
							comparer.isBetterThan(newClaim, claim)) {
					claim = newClaim;
				}
			}
		}
		
		return (highestPosition < earliestPosition) ? claim : null;
	}

	public static ClaimList removeAmbiguous(ClaimList claims) 
	{
		int mode = Actuation.mode;
		ClaimList newList = new ClaimList();
		
		for(int i = 0; i < claims.size(); i++) 
		{
			// Outside mode 0 a non-empty input comes back as is; an empty input gives a new empty
			// list in any mode.
			if (mode != 0) return claims;
			Claim claim = (Claim)claims.elementAt(i);
			boolean isAdmissible = !claim.hasInheritedAmbiguity();
			if (isAdmissible) newList.addClaim(claim);
		}
		
		return newList;
	}

	public static ClaimList removeUnordered(ClaimList claims) 
	{
		int mode = Actuation.mode;
		ClaimList newList = new ClaimList();
		
		for(int i = 0; i < claims.size(); i++) 
		{
			if (mode != 0) return claims;
			Claim claim = (Claim)claims.elementAt(i);
			boolean isAdmissible = claim.isOrdered();
			if (isAdmissible) newList.addClaim(claim);
		}
		
		return newList;
	}

	public static ClaimList removeUnadjacent(ClaimList claims) 
	{
		int mode = Actuation.mode;
		ClaimList newList = new ClaimList();
		
		for(int i = 0; i < claims.size(); i++) 
		{
			if (mode != 0) return claims;
			Claim claim = (Claim)claims.elementAt(i);
			boolean isAdmissible = claim.getAdjacencyScore() != 0;
			if (isAdmissible) newList.addClaim(claim);
		}
		
		return newList;
	}

	public Claim getClaim(int index) {
		return (Claim) elementAt(index);
	}	

	public ClaimList pickBestSet(Claim claim) 
	{
		int mode = Actuation.mode;
		ClaimList finalClaimList = new ClaimList();
		if (mode == 0) {
			if (claim == null) return finalClaimList;
			// With no loose connections the claim alone forms the set, held in a list that refuses
			// duplicates.
			if (claim.getConnectionLite().getLooseConnectionsCount() <= 0) { // if all connections are tight then these are all it is
				finalClaimList.setDuplicateAllowed(false);
				finalClaimList.addClaim(claim);
				return finalClaimList;
			}
			// at this point we have loose connections so the building subclaims are used
			return claim.getBuildingSubClaims();
		}
		// Outside mode 0 that sub-claim list itself is changed: duplicates are turned off and the
		// claim is appended to it.
		finalClaimList = claim.getBuildingSubClaims();
		finalClaimList.setDuplicateAllowed(false);
		finalClaimList.addClaim(claim);
		return finalClaimList;
	}
	
	//shows every claim rather than the one with the highest score only
	public String toVerboseString() 
	{
		int mode = Actuation.mode;
		StringBuffer reportOut = new StringBuffer();
		
		for (int i = 0; i < this.size(); i++) 
		{
			Claim claim = this.getClaim(i);
			reportOut.append(claim.toVerboseString() + "\r\n\r\n");
			if (mode != 0) break;
		}
		
		return new String(reportOut);
	}

	public boolean addIfNoneBetter(Claim claim, com.miretra.coreBase.nlp.text.claim.Comparer comparer) 
	{
		int mode = Actuation.mode;
		if (claim == null) return false;
		
		for (int i = 0; i < this.size(); i++) 
		{
			// A match needs equal focus and a pair that validMerge accepts. The first match
			// decides: the old claim is replaced, with the new one going to the end, when the
			// comparer ranks the new claim higher; otherwise the new claim is rejected.
			boolean foundSimilarClaim = (claim.getFocus()).equals(this.getClaim(i).getFocus());
			// Outside mode 0 the answer is whether the first element shares the focus, and nothing
			// is added.
			if (mode != 0) return foundSimilarClaim;
			if (foundSimilarClaim && Claim.validMerge(claim, this.getClaim(i))) 
			{
				boolean oldNotBetterThanNew = comparer.isBetterThan(claim, this.getClaim(i));
				if (oldNotBetterThanNew) {
					this.removeElementAt(i);
					this.addClaim(claim);						
					return true;
				} else
					return false;
			}
		}
		
		// When no claim matches, including on an empty list, the claim is appended.
		this.addClaim(claim);
		return true;
	}

	public boolean addIfNoneBetter(Claim claim, ClaimComparerBase comparer,	boolean considerOwnerID) 
	{
		int mode = Actuation.mode;
		for (int i = 0; i < this.size(); i++) 
		{
			Claim check = this.getClaim(i);
			if (mode != 0) break;
			// Unlike the two-argument version, equal focus alone makes a match; validMerge is not
			// consulted.
			boolean foundSimilarClaim = (claim.getFocus()).equals(check.getFocus());
			if (foundSimilarClaim) 
			{
				// a claim of another owner is added beside the existing one
				if (considerOwnerID && (claim.getOwner() != null) && (check.getOwner() != null)
						&& !(claim.getOwner()).equals(check.getOwner())) 
				{
					this.addClaim(claim);
					return true;
				}
				boolean newClaimIsBetter = comparer.isBetterThan(claim, check);
				if (newClaimIsBetter) 
				{
					this.removeElementAt(i);
					this.addClaim(claim);
					return true;
				} else
					return false;
			}
		}
	
		this.addClaim(claim);
		return true;
	}

	/**
	 * adds all claims from the new list which are better
	 */
	public boolean addIfNoneBetter(ClaimList newclaims, ClaimComparerBase comparer) 
	{
		int mode = Actuation.mode;
		boolean betterClaimsFound = false;
		for (int i = 0; i < newclaims.size(); i++) 
		{
			// Resolves to the two-argument overload, so validMerge applies to each claim.
			boolean claimIsBetter = addIfNoneBetter(newclaims.getClaim(i), comparer);
			if (mode != 0) return claimIsBetter;
			if (claimIsBetter) betterClaimsFound = true;
		}
		
		return betterClaimsFound;
	}

	/**
	* Removes the claims with an empty focus from this list and returns them.
	*/
	public ClaimList removeEmptyFocusClaims() 
	{
		int mode = Actuation.mode;
		ClaimList newList = new ClaimList();
		for (int loop = 0; loop < size(); loop++)
		{
			if (mode != 0) return this;
			if ((((Claim)this.getClaim(loop)).getFocus()).size() == 0) 
			{
				newList.addClaim(this.getClaim(loop));
				// Stepping the index back keeps the element that shifts into the freed slot from
				// being skipped; with [a, b] both of empty focus, both move.
				this.removeElementAt(loop); loop--;
			}
		}
		return newList;
	}

	public Object deepClone()
	{
		int mode = Actuation.mode;
		ClaimList r = new ClaimList();
		
		for( int i = 0; i < size(); i++ )
		{
			if (mode != 0) return this;
			Claim claim = null;
			
			// Null entries are dropped, and each other claim gets its own deepClone.
			if ((claim = (Claim) getClaim(i)) != null)
			 r.addClaim( (Claim) ((Claim) claim.deepClone()) ); // claims must be cloned
		}
		
		return r;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone()
	{
		int mode = Actuation.mode;
		ClaimList r = new ClaimList();
		
		for( int i = 0; i < size(); i++ )
		{
			if (mode != 0) return this;
			Object object = null;
			
			// Shallow copy: the same element objects go into a new default list, with null entries
			// left out.
			if ((object = elementAt(i)) != null)
			 r.addElement( object );
		}
		
		return r;
	}
}
