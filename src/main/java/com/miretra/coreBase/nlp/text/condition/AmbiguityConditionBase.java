/*
 * A binary condition whose match takes the outer product of both children's claim lists under
 * AMBIGUITY_CONSTRAINTS, where AndConditionBase takes the inner product. Both children are matched
 * with no null check here, so null lists go straight to ClaimListBase.outerProduct. toString joins
 * the children with "::". toLiteCode writes a constructor call holding only the two children's
 * code.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class AmbiguityConditionBase extends BinaryConditionBase {
/* ==========================================================================
Constraints
==========================================================================*/
  private static final MatchConstraintsBase AMBIGUITY_CONSTRAINTS = 
      new MatchConstraintsBase(true, 
                               false, 
                               false, 
                               true, 
                               new ConnectionBase(ConnectionBase.AMBIGUITY));
  
  public AmbiguityConditionBase(NLTPConditionBase left, NLTPConditionBase right) {
    // Each instance gets its own copy of AMBIGUITY_CONSTRAINTS, so any connection type set by the
    // superclass stays with this instance.
    super(left, right, (MatchConstraintsBase)AMBIGUITY_CONSTRAINTS.clone());
  }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase manager) {
    
    return ClaimListBase.outerProduct(getLeftChild().match(input, manager), 
                                      getRightChild().match(input, manager), 
                                      getMatchConstraintsLite()); 
  }

  @Override
  public String toString() {
  
    return getLeftChild().toString() + "::" + getRightChild().toString();
  }  

  @Override
  public String toLiteCode() {
      // Unlike BinaryConditionBase.toLiteCode, this output has no leading newline and no
      // constraints argument. That matches the two-argument constructor, which rebuilds its
      // constraints from AMBIGUITY_CONSTRAINTS.
      StringBuffer code = new StringBuffer();
      code.append("new ");
      code.append(getClassName(getClass().getName()));
      code.append('(');
      code.append(getLeftChild().toLiteCode());
      code.append(',');
      code.append(getRightChild().toLiteCode());
      code.append(')');
      return code.toString();
  }

}
