/*
 * Wraps a child condition and tags what it matches: match delegates to the child, then adds this
 * tag to every claim in the result that is a Claim. Other claim types are left untagged, and a
 * null result is returned as is.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

import java.io.Serializable;

public class TagCondition extends UnaryConditionBase implements Serializable
{
  String tag;

  /**
   * Reuses the child's own match constraints.
   */
  public TagCondition(NLTPConditionBase childCondition, String tag)
  {
    this(childCondition, childCondition.getMatchConstraintsLite(), tag);
  }

  public TagCondition(NLTPConditionBase childCondition, MatchConstraintsBase constraints, String tag)
  {
    super(childCondition, constraints);
    this.tag = tag;
  }

  public ClaimListBase match(InputBase input, ClaimManagerBase claimManager)
  {
    ClaimListBase claimList = this.getChildCondition().match(input, claimManager);
    if(claimList!=null)
    {
      for(int i=0; i<claimList.size(); i++)
      {
        ClaimBase claim = claimList.getClaimLite(i);
        if(claim instanceof Claim)
          ((Claim)claim).addTag(this.tag);
      }
    }

    return claimList;
  }

  /**
   * Prints the tag ahead of the child, e.g. <tag:'x'> followed by the child's text.
   */
  public String toString()
  {
    return "<tag:'"+this.tag+"'>"+this.getChildCondition().toString();
  }
}
