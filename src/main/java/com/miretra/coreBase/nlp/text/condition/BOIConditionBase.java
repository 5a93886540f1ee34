/*
 * Filters the claims of a single child condition down to those whose focus has lowest position 0.
 * It uses the child's match constraints unless others are given. An empty result becomes null, so
 * callers get either null or a non-empty list. toString prefixes "/BOI " to the child's text.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

public class BOIConditionBase extends UnaryConditionBase {

  public BOIConditionBase(NLTPConditionBase child) {
    this(child, child.getMatchConstraintsLite());
  }
  
  public BOIConditionBase(NLTPConditionBase child, MatchConstraintsBase constraints) {
    super(child, constraints);
  }
  
/* ==========================================================================
match - keeps only the child claims that start at the beginning of the input
==========================================================================*/
  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase cache) {
    boolean verification = NLTPConditionBase.verification;
    // With verification set, the child's list is returned unfiltered and the loop stops after its
    // first element.
    ClaimListBase childOrder = getChildCondition().match(input, cache);
    ClaimListBase boiOrder = childOrder;
    
    if(!verification){
      if (childOrder == null) {
        return null;
      }
      boiOrder = new ClaimListBase();
    }
    
    for (int i=0; i<childOrder.size(); i++) {
      
    ClaimBase boiClaim = childOrder.getClaimLite(i);

    if(!verification){
      FocusBase claimFocus = boiClaim.getFocus();
      
        // Example: of two claims whose focus starts at 0 and at 3, only the first is kept.
        int begin = claimFocus.getLowestFocus();
  
        if (begin == 0) {
          boiOrder.addClaim(boiClaim);
        }
      }
      if(verification){break;}           
    }

    if(!verification){
      if (boiOrder.size() <= 0) {
        return null;
      } 
    }
    return boiOrder;
  }
  
    @Override
    public String toString() { 
        return "/BOI " + getChildCondition().toString(); 
    }

}
