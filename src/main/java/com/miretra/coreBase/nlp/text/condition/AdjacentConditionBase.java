/*
 * An AndConditionBase variant that matches with a clone of ADJACENT_CONSTRAINTS, built with the
 * ADJACENT connection, unless other constraints are passed in. It prints as the two children
 * separated by a space.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class AdjacentConditionBase extends AndConditionBase {
/* ==========================================================================
Adjacent Constraints
==========================================================================*/
  private static final MatchConstraintsBase ADJACENT_CONSTRAINTS = 
      new MatchConstraintsBase(false, 
                               true, 
                               true,
                               ConnectionBase.ADJACENT); 
  
  public AdjacentConditionBase(NLTPConditionBase p_leftChild,
                               NLTPConditionBase p_rightChild) {
      // Passes a clone rather than the shared static, because the superclass constructor may call
      // initType on the constraints' connection.
      this(p_leftChild, p_rightChild, (MatchConstraintsBase)ADJACENT_CONSTRAINTS.clone());
  }

  public AdjacentConditionBase(NLTPConditionBase p_leftChild,
                               NLTPConditionBase p_rightChild,
                               MatchConstraintsBase constraints) {
      super(p_leftChild, p_rightChild, constraints);
  }

  @Override
  public String toString() { 
      return getLeftChild().toString() + ' ' +
             getRightChild().toString(); 
  }

}
