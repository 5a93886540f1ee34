package com.miretra.coreBase.io;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;

import java.util.Vector;

/**
 * ChoiceContext is used for handling multiple choice questions.
 */

public class ChoiceContext extends ContextBase 
{
	private Vector options;				// list of encoded options
	private Vector ambiguityChoices;	// choices for user
	private InputBase input;			// original
	private ClaimBase claim;			// original
	private Vector claims;				// claims whose focuses are excluded from the claims passed to affect()
	private String prompt;
	private ObjectArray previousClaims;	// claims from before the input
/**
 *
 * @param options list of options for each interaction choice
 * @param ambiguityChoices list of choices for each interaction; the prompt is added to it
 * @param claim the original claim
 * @param prompt the question
 */
public ChoiceContext(InputBase input, Vector options, Vector ambiguityChoices, ClaimBase claim, String prompt)
{
	super(null);
	this.input = input;
	this.claim = claim;
	
	this.options = options;
	this.ambiguityChoices = ambiguityChoices;
	// Appends the prompt to the caller's vector itself, so it becomes the last choice shown.
	// Reusing the vector for another context adds it again.
	this.ambiguityChoices.addElement(prompt);
	this.prompt = prompt;
	this.claims = new Vector();
	
	return;
}

/**
 * @param input a response to an interaction
 * @return always -1; the answer is not processed here.
  */
public int processAnswer(InputBase input)
{
	return -1;
}

public Vector getAmbiguityChoices()
{
	return (this.ambiguityChoices);
}

public ClaimListBase getPreviousClaims(PolicyIDBase matchToIdentity)
{
	// Returns null, not an empty list, when nothing is stored or no claim has the given owner.
	if ((this.previousClaims == null) || (this.previousClaims.size() == 0))
		return null;
		
	ClaimListBase list = new ClaimListBase();
	for (int i=0; i < this.previousClaims.size(); ++i)
	{
		ClaimBase claim = (ClaimBase)this.previousClaims.elementAt(i);
		if (claim.getOwnerLite().equals(matchToIdentity))
		{
			list.addClaim(claim);
		}
	}
	
	if (list.size() <= 0)
		return null;
		
	return list;
}	// end getPreviousClaims()

/**
 Affects the claims of the policy identified. Used to mainly exclude returning claims
 whose focuses are overlapped by the claims already given.

 @param owner the policy whose claims are assigned for this context
 @param claims list of assigned claims
 @return claims modified, if necessary.
 */
public ClaimListBase affect(PolicyIDBase owner, ClaimListBase claims)
{
	// Null or empty lists come back as given.
	if ((claims == null) || (claims.size() == 0))
		return claims;
		
	ClaimListBase list = claims;
	// Each stored claim with the same owner narrows the list further: a claim survives only if its
	// focus excludes that claim's focus. With no such stored claim, the same list object is
	// returned.
	for (int i=0; i < this.claims.size(); ++i)
	{
		ClaimBase excludingClaim = (ClaimBase)this.claims.elementAt(i);
		if (!(excludingClaim.getOwnerLite().equals(owner)))
			continue;	// look for neighboring claims owned by same hosting policy
			
		ClaimListBase newList = new ClaimListBase();
		for (int j=0; j < list.size(); ++j)
		{
			ClaimBase leafClaim = list.getClaimLite(j);
			if (leafClaim.getFocus().excludes(excludingClaim.getFocus()))
			{
				newList.addClaim(leafClaim);
			}
			
		}	// end FOR each leaf claim
		
		list = newList;
	}	// end FOR each extra claim
	return list;
}
}
