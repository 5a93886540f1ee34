/*
 * Combines two child conditions by matching each against the input and joining their claim lists
 * with ClaimListBase.innerProduct under the match constraints. A null list from either child
 * yields null. Subclasses such as AdjacentConditionBase pass their own constraints through the
 * three-argument constructor.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class AndConditionBase extends BinaryConditionBase {
/* ==========================================================================
And Constraints
==========================================================================*/
  private static final MatchConstraintsBase AND_CONSTRAINTS = 
      new MatchConstraintsBase(false, false, false, ConnectionBase.AND);
    
  public AndConditionBase(NLTPConditionBase p_leftChild,
                          NLTPConditionBase p_rightChild) {
      this(p_leftChild, p_rightChild, (MatchConstraintsBase)AND_CONSTRAINTS.clone());
  }

  public AndConditionBase(NLTPConditionBase p_leftChild,
                          NLTPConditionBase p_rightChild,
                          MatchConstraintsBase constraints) {
      super(p_leftChild, p_rightChild, constraints);
  }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase manager) {
    // The shared static NLTPConditionBase.verification is read once. When it is set, both children
    // are matched and the right child's list is returned as is, without combining or null checks.
    boolean verification = NLTPConditionBase.verification;
	  
    ClaimListBase leftOrder = getLeftChild().match(input, manager);
    if (leftOrder == null) {
      return null;
    }
    ClaimListBase rightOrder;
    
    if(!verification){		
    	// When both sides are the same condition object, the left result is reused rather than
    	// matching a second time.
    	if (getRightChild() == getLeftChild()) {
    		rightOrder = leftOrder;
    	} else {
    		rightOrder = getRightChild().match(input, manager);
    	}
  	}else{
      rightOrder = getRightChild().match(input, manager);
    }

    ClaimListBase combinedOrder = rightOrder;

    if(!verification){
      if (rightOrder == null) {
        return null;
      }
  	  combinedOrder = ClaimListBase.innerProduct(leftOrder, rightOrder, getMatchConstraintsLite()); 
  	}
    return combinedOrder;
  }

  @Override
  public String toString() {
      return "(" + getLeftChild().toString() + " & " + getRightChild().toString() + ")";
  }

}
