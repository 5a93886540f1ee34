package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

/**
 * Class describes the behavior of a XOR condition. This condition returns claims
 * for any pattern that match either of the two conditions.
 */
public class XORConditionBase extends BinaryConditionBase {

	/**
	 * @param left left child
	 * @param right right child
	 */
	public XORConditionBase(NLTPConditionBase left, NLTPConditionBase right) {
		super(left, right, ParserParametersBase.getDefaultMatchConstraints());
	}

	/**
	 * @param left left child
	 * @param right right child
	 * @param mcl the matching constraint
	 */
	public XORConditionBase(NLTPConditionBase left, NLTPConditionBase right, MatchConstraintsBase mcl) {
		super(left, right, mcl);
	}

	/**
	 *the match rule is as follows: 
	 *  XORRule ::= Rule1 '|' Rule2
	 *  Rule1 is the condition of the left child of this condition.
	 *  Rule2 is the condition of the right child of this condition.
	 *  The claims of both children are merged.
	 */
	public ClaimListBase match(InputBase input, ClaimManagerBase cm) {
		
		// Both children are always matched, even when the left one already has claims. Their lists
		// are merged under this condition's constraints.
		return ClaimListBase.merge(this.getLeftChild().match(input,cm),this.getRightChild().match(input,cm),
      this.getMatchConstraintsLite());	

	}

	public String toString() {
		// The output follows the rule syntax, with " | " between the two children.
		return this.getLeftChild().toString() + " | " + this.getRightChild().toString();
	}
  /* two constant token children are merged into a single constant token condition */
  public NLTPConditionBase compile(){
    // The children are compiled first so the check below sees their compiled form; nested
    // alternatives of constant tokens therefore collapse from the bottom up.
    super.compile();
   // Only when both children are constant-token conditions are their patterns joined into one
   // condition. Otherwise this node is returned unchanged.
   if (leftChild instanceof ConstantTokenConditionBase)
   if (rightChild instanceof ConstantTokenConditionBase)
   return new ConstantTokenConditionBase(((ConstantTokenConditionBase)leftChild).getPatterns(), 
((ConstantTokenConditionBase)rightChild).getPatterns());
   else return this;
   else return this;
   }        
}
