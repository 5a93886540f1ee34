/*
 * Collects the similarity scores of a claim tree into one space-separated string and adds it to
 * the actuation as a single element.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class ScoreActionElementBase extends ActionElementBase{

	public void actuate(ActuationBaseInterface abi) {
		StringBuffer b=new StringBuffer();
		appendScores(abi.getClaim(), b);
		abi.addElement(b.toString());
	}

	/**
	 * In-order walk: left child, then this claim if it has a target, then right child. A root
	 * without a target whose left leaf scores 0.5 and right leaf scores 0.8 yields "0.5 0.8", and
	 * a space goes only between scores.
	 */
	private void appendScores(ClaimBase claim, StringBuffer b){
		if (claim.getChild(0)!=null)
			appendScores(claim.getChild(0), b);
		if (claim.getTarget()!=null){
			if (b.length()!=0)
				b.append(" ");
			b.append(claim.getSimilarityScore()+"");
		}
		if (claim.getChild(1)!=null)
			appendScores(claim.getChild(1), b);
	}

	
	public String toString() {
		return "*.score";
	}
	
	public String toLiteCode() {
		StringBuffer b = new StringBuffer();
		b.append("new ");
		b.append(NLTPConditionBase.getClassName(getClass().getName()));
		b.append("(");
		b.append(")");
		return b.toString();
	}

}
