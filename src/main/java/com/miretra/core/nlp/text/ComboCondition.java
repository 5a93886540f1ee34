package com.miretra.core.nlp.text;

import com.miretra.core.converter.policyparser.AASAPPolicyParser1Constants;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class ComboCondition extends BinaryConditionBase implements Serializable {

	XORCondition combinedCondition;
	int innerOp;
	int outerOp;
	DomainDefaults domainDefaults;
	
	/**
	 * innerOp picks the inner condition: AMBIGUITY, ADJACENT, LT (ordered) or AND. outerOp must
	 * be OR, which XORs that condition with the XOR of both children. Any other value throws
	 * IllegalArgumentException.
	 */
	public ComboCondition(NLTPConditionBase child1, NLTPConditionBase child2, int innerOp, int outerOp, DomainDefaults domainDefaults) 
	{
		super(child1, child2, domainDefaults.getDefaultMatchConstraints());
		this.innerOp = innerOp;
		this.outerOp = outerOp;
		this.domainDefaults = domainDefaults;
		BinaryConditionBase binaryCondition = null;
		
		// depending on value of innerOp use switch
		switch( innerOp ) 
		{
			case AASAPPolicyParser1Constants.AMBIGUITY:
				binaryCondition = new AmbiguityCondition(child1, child2);
				break;
			case AASAPPolicyParser1Constants.ADJACENT:
				binaryCondition = new AdjacentCondition(child1, child2);
				break;
			case AASAPPolicyParser1Constants.LT:
				binaryCondition = new OrderedCondition(child1, child2);
				break;
			case AASAPPolicyParser1Constants.AND:
				binaryCondition = new AndCondition(child1, child2);
				break;
			default:
				throw new IllegalArgumentException("op2 not recognized.");
		}
		
		switch( outerOp ) 
		{
			case AASAPPolicyParser1Constants.OR: // XOR
				XORCondition xorCondition = new XORCondition(child1, child2, getMatchConstraintsLite());
				// left and right children for the new xorCondition are the binary condition
				// and the xor of both children
				combinedCondition = new XORCondition(binaryCondition, xorCondition, getMatchConstraintsLite());
				break;
			default:
				throw new IllegalArgumentException("op2 not recognized.");
		}
	}
	
	@Override
	public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) 
	{
		int mode = Actuation.mode;
		ClaimListBase claimList = null;
		ClaimListBase rightClaimListMatch = getRightChild().match(input, claimManager);
		ClaimListBase leftClaimListMatch = null;
		
		if ((mode != 0) || (rightClaimListMatch != null)) {
			claimList = rightClaimListMatch;
			if (mode == 0) {
				leftClaimListMatch = getLeftChild().match(input, claimManager);
				if (leftClaimListMatch != null) {
					claimList = combinedCondition.match(input, claimManager);
				}
			}
		} else {
			claimList = getLeftChild().match(input, claimManager);
			
			ConditionUtil.limitClaimSize(claimList, 
					domainDefaults.getComboConditionClaimLimit(), 
					claimManager.getComparer());
			
			return claimList;
		}
		
		ConditionUtil.limitClaimSize(claimList, 
				domainDefaults.getComboConditionClaimLimit(), 
				claimManager.getComparer());

		return claimList;
	}

	@Override
	public String toString() 
	{
		// Ops AMBIGUITY and OR print the two children as a pair; other ops print the combined
		// condition.
		if ((innerOp == AASAPPolicyParser1Constants.AMBIGUITY) && (outerOp == AASAPPolicyParser1Constants.OR))
		return
			"(" + 
			getLeftChild() +
			"," +
			getRightChild() + 
			")";
		else
			return "(" + combinedCondition.toString() + ")";
	}
}
