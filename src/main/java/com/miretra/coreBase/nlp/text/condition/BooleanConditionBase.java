/*
 * A leaf condition with a fixed Boolean. When the value is true, match returns a pooled list
 * holding one empty claim for the input from ClaimPoolBase; when false it returns null, meaning no
 * match. As a child of a BinaryConditionBase it sets that condition's connection type to 0.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

public class BooleanConditionBase extends TerminalConditionBase {
	
  Boolean value;
  
  public BooleanConditionBase(MatchConstraintsBase constraints, Boolean value) {
    super(constraints);
    this.value = value;
  }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase eventManager) {
      ClaimListBase result = null;    	  
      // value must be non-null; a null Boolean throws NullPointerException here and in toString.
      if (value.booleanValue()) {
      	result = ClaimListPool.get();
      	result.addClaim(createEmptyClaim(input));
      } 
      return result;
  }
  
  /**
   * Subclasses can override this to return a different claim for the true case.
   */
  protected ClaimBase createEmptyClaim(InputBase input) {
  	return ClaimPoolBase.get(input);
  }
  
  @Override
  public String toString() { 
      return value.toString(); 
  }
	
}
