package com.miretra.coreBase.io;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.VariableBase;

import java.util.Vector;

/**
 * Context of a question asked by an ActuationBase about a claim.
 *
 * @see ContextBase
 * @see ChoiceContext
 * @see ActuationBase
 */

public class QuestionContext extends ContextBase 
{
	private FocusBase chosenFocus;	// focus chosen by the user
	private FocusBase focus;	// focus of the questioning claim's variable
	private InputBase input;			// input of the previous claim
	private ActuationBase actuation;	// actuation that asks the question

private ClaimBase previousClaim;		// claim set by setPreviousClaim
private ClaimBase questioningClaim;		// claim from which questioning arises
private ClaimListBase previousClaims;		// responsible claims of the previous claim's building subclaims
private ClaimListBase questioningClaims;	// previous claims that include the questioning claim, and their leaf claims with a focus

/**
 * claim must be non-null. Without a variable, focus stays null and getUnknownText() returns null.
 */
public QuestionContext(ClaimBase claim, ActuationBase actuation)
{
	super(null);
	questioningClaim = claim;
	VariableBase underProofVar = claim.getVariableLite();
	if (underProofVar != null)
	{
		focus = underProofVar.getFocus();
	}
	this.actuation = actuation;


	return;
}

/**
 * @return null if there is not an unknown text (or the text to phrase it).
 */
public String getUnknownText()
{
	// With a non-empty focus, call this after setPreviousClaim(), the only place input is set.
	return getUnknownText(focus, input);
}

public static String getUnknownText(FocusBase focus, InputBase input)
{
	// Null for a missing or empty focus and for text that is blank after trimming. input is needed
	// only past the focus checks.
	if (focus == null)
		return null;
	if (focus.size() == 0)
		return null;

	String text = focus.toString(input.toString()).trim();
	if (text.length() == 0)
		return null;
	return text;
}

/**
 * @return original invoker passed to constructor.
 */
public ActuationBase getActuation()
{
	return actuation;
}

public int processAnswer(InputBase answer)
{
	answer.setPreviousInput(input);
	return -1;
}	// end processAnswer()

public void setChosenFocus(FocusBase chosenFocus)
{
	this.chosenFocus = chosenFocus;
	
	return;
}

/**
 * Set the previous claim and its input, collect the previous claims,
 * and move the questioning claim up to its responsible claim.
 */
public void setPreviousClaim(ClaimBase claim)
{
	previousClaim = claim;
	// claim must be non-null, as it is dereferenced here.
	input = claim.getInputBase();

	if ((claim != null)
		&& (claim.getBuildingSubClaimsLite() != null)
		&& (claim.getBuildingSubClaimsLite().size() != 0)
		)
	{
		ClaimBase responsibleClaim;
		previousClaims = new ClaimListBase();
		// Rebuilt only when building subclaims exist; otherwise the earlier value stays. A
		// responsible claim with a variable is dropped only if it is the questioning claim,
		// compared by identity before the move below.
		for (int i=0; i < claim.getBuildingSubClaimsLite().size(); ++i)
		{
			responsibleClaim = ((ClaimBase)claim.getBuildingSubClaimsLite().elementAt(i)).getResponsibleClaim();
			if (responsibleClaim.getVariableLite() == null)
				previousClaims.addClaim(responsibleClaim);
			else if (responsibleClaim != questioningClaim)
				previousClaims.addClaim(responsibleClaim);
		}
	}	// endif exists previous context
	
	if (questioningClaim == null)
		return;
	// Moved up after the loop above, so collection works on the responsible claim.
	questioningClaim = questioningClaim.getResponsibleClaim();
	
	collectQuestioningClaims(previousClaims);
	
	return;
}	// end setPreviousClaim()
/**
Collect the previous claims that include the questioning claim into questioningClaims, together with
their leaf contributing claims that have a non-empty focus; those leaf claims are also added to previousClaims.
Does nothing if the questioning claim has a variable or an empty focus.

@param previousClaims the previous claims
*/
private void collectQuestioningClaims(ClaimListBase previousClaims)
{
	// Early returns leave questioningClaims as it was, null on the first call.
	if (questioningClaim.getVariableLite() != null)
		return;
	if (questioningClaim.getFocus().size() <= 0)
		return;
	if (previousClaims == null)
		return;

	this.questioningClaims = new ClaimListBase();
	Vector allLeaves = new Vector();

	boolean sublaimsQuestion = false;
	ClaimBase claim;
	for (int i=0; i < previousClaims.size(); ++i)
	{
		claim = previousClaims.getClaimLite(i);

		sublaimsQuestion = claim.includes(questioningClaim);

		if (sublaimsQuestion)
		{
			// include its leaf contributors
			for (int j=0; j < claim.getLeafContributingClaims().size(); ++j)
			{
				// Leaves shared by several including claims are added once per claim.
				allLeaves.addElement(claim.getLeafContributingClaims().elementAt(j));
			}
			questioningClaims.addClaim(claim);
		}
	}
	ClaimBase leafClaim;
	// Runs after the scan, so appended leaves are never tested for inclusion. They go into the
	// list passed in, the previousClaims field, which grows; leaves with an empty focus are
	// dropped.
	for (int i=0; i < allLeaves.size(); ++i)
	{
		leafClaim = (ClaimBase)allLeaves.elementAt(i);
		if (leafClaim.getFocus().size() > 0)
		{
			previousClaims.addClaim(leafClaim);
			questioningClaims.addClaim(leafClaim);
		}
	}	// end FOR each leaf claim.

}	// end collectQuestioningClaims()

/**
 * @return the questioning claim.
 */
public ClaimBase getQuestioningClaim()
{
	return (this.questioningClaim);
}

public ClaimListBase getQuestioningClaims()
{
	return (this.questioningClaims);
}	// end getQuestioningClaims()

/**
 * @return the previous claims owned by the given policy, or null if none.
 */
public ClaimListBase getPreviousClaims(PolicyIDBase matchToIdentity)
{
	if ((previousClaims == null) || (previousClaims.size() == 0))
		return null;
		
	ClaimListBase list = new ClaimListBase();
	ClaimBase claim;
	for (int i=0; i < previousClaims.size(); ++i)
	{
		claim = (ClaimBase)previousClaims.elementAt(i);
		if ((claim.getOwnerLite() != null) && (claim.getOwnerLite().equals(matchToIdentity)))
		{
			list.addClaim(claim);
		}
	}
	
	if (list.size() <= 0)
		return null;
		
	return list;
}	// end getPreviousClaims()

/**
 @param claim any claim to check
 @return true if the claim includes a previous claim that is not one of the questioning claims.
 */
public boolean containsNonQuestioningPreviousClaim(ClaimBase claim)
{
	// previousClaims must be set. Matches against questioningClaims by identity; with no
	// questioningClaims, any included previous claim counts.
	for (int i=0; i < previousClaims.size(); ++i)
	{
		if (claim.includes((ClaimBase)previousClaims.elementAt(i)))
		{
			// ensure this previous claim is contained in none of the questioningClaims.
			boolean found = false;
			if (questioningClaims != null)
			{
				for (int j=0; j < questioningClaims.size(); ++j)
				{
					if (previousClaims.elementAt(i) == questioningClaims.getClaimLite(j))
					{
						found = true;
						break;
					}
				}
			}
			if (!found)
				return true;
		}
	}	// end FOR each supplied previous claim
	
	return false;
}	// end containsNonQuestioningPreviousClaim()

/**
 * @param owner the policy whose claims are given
 * @param claims the claims
 * @return the claims, unaltered.
 */
public ClaimListBase affect(PolicyIDBase owner, ClaimListBase claims)
{
	// Passes claims through unchanged, unlike ChoiceContext, which filters by focus.
	return claims;
}

public ClaimBase getPreviousClaim()
{
	return previousClaim;
}

}
