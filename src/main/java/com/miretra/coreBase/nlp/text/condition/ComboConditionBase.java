/*
 * A binary condition that matches both children and merges their lists with
 * ClaimListBase.combinationProduct under LOOSE-connection constraints. Unlike AndConditionBase, it
 * still combines when only one child matches. It returns null only when both children return null
 * or the product is empty.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class ComboConditionBase extends BinaryConditionBase {
	
/* ==========================================================================
 Constraints
==========================================================================*/
    private static final MatchConstraintsBase COMBO_CONSTRAINTS = 
        new MatchConstraintsBase(true, ConnectionBase.LOOSE); 
    
/* ==========================================================================
ComboConditionBase - the quantity limits and domain are ignored
==========================================================================*/
    public ComboConditionBase(NLTPConditionBase left, 
                              NLTPConditionBase right, 
                              int quantityMinimum,
                              int quantityMaximum,
                              DomainDefaultsBase domain) {
        super(left, right, (MatchConstraintsBase)COMBO_CONSTRAINTS.clone());
    }

    public ComboConditionBase(NLTPConditionBase left, NLTPConditionBase right) {
        super(left, right, (MatchConstraintsBase)COMBO_CONSTRAINTS.clone());
    }

    public ComboConditionBase(NLTPConditionBase left, 
                              NLTPConditionBase right,
                              MatchConstraintsBase matchConstraints) {
        super(left, right, matchConstraints);
    }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase eventManager) {
    // With verification set, both children are matched but the left child's list is returned
    // untouched, even when null.
    boolean verification = NLTPConditionBase.verification;
    ClaimListBase leftOrder = getLeftChild().match(input, eventManager);
    ClaimListBase rightOrder = getRightChild().match(input, eventManager);
    ClaimListBase comboOrder = leftOrder;
    
    if(!verification){
    	if (leftOrder == null) {
     		comboOrder = rightOrder;
    		
    		if(!verification){
    			if (comboOrder == null) {
          			return null;
    			}
	      		// Here leftOrder is null, so combinationProduct receives a null left list with a
	      		// non-null right one.
	      		comboOrder = ClaimListBase.combinationProduct(leftOrder, rightOrder, matchConstraints);
    		}	
    	} else {
      		// The right list may be null here when only the left child matched.
      		comboOrder = ClaimListBase.combinationProduct(leftOrder, rightOrder, matchConstraints);
    	}
	}
    
    if(!verification){
    	// An empty product becomes null, so callers see null for no match, as with the other
    	// conditions.
    	if (comboOrder.size() == 0) {
     		return null;
    	} else {
      		return comboOrder;
    	}
	}
  return comboOrder;
  }

  @Override
  public String toString() {
      return getLeftChild().toString() + "," + getRightChild().toString();
  }

}
