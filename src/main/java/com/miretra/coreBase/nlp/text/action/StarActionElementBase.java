/*
 * A wildcard element with two modes. STRING adds the claim's focus text over the input data.
 * NUMBER walks the claim tree and adds the focus text of each leaf parsed as a long,
 * space-separated. toString and toLiteCode both encode the mode so the element can be shown or
 * rebuilt.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class StarActionElementBase extends ActionElementBase {
	public static final byte STRING=0;
	public static final byte NUMBER=1;
	
	/**
	 * Any value other than STRING or NUMBER makes actuate add nothing.
	 */
	byte type=STRING;

	
	public StarActionElementBase() {
		super();
	}

	public StarActionElementBase(byte type){
		super();
		this.type=type;
	}
	public void actuate(ActuationBaseInterface a) {
		ClaimBase claim=a.getClaim();
		FocusBase focus = claim.getFocus();
		int matched;
		switch(type){
		case STRING:
			matched = focus.size();
			break;
		case NUMBER:
			a.addElement(buildNumbers(claim, claim.getInputBase().getData().toString()).toString());
			return;
		default:
			return;
		}
		// In STRING mode an empty focus adds nothing, while NUMBER mode always adds a string,
		// possibly empty.
		if (matched<=0)
			return;
		a.addElement(focus.toString(claim.getInputBase().getData().toString()));
	}

	/**
	 * Only leaves, claims with no children, contribute, and an inner claim's own focus is ignored.
	 * Leaves "+12" and "7" give "12 7", while leaves "+12" and "abc" give "12" because the failed
	 * parse adds nothing.
	 */
	private StringBuffer buildNumbers(ClaimBase claim, String data){
		StringBuffer b=new StringBuffer("");
		ClaimBase left=claim.getChild(0);
		ClaimBase right=claim.getChild(1);
		if (left!=null)
			b.append(buildNumbers(left, data));
		if (right!=null){
			StringBuffer r=buildNumbers(right, data);
			if (b.length()!=0 && r.length()!=0)
				b.append(' ');
			b.append(r);
		}
		if (left!=null)
			return b;
		if (right!=null)
			return b;
		// leaf claim: convert its own focus text
		FocusBase focus=claim.getFocus();
		String s=focus.toString(data);
		// A leading '+' is removed before parsing.
		if (s.startsWith("+"))
			s=s.substring(1);
		if (b.length()!=0)
			b.append(' ');
		try{
			b.append(getNumber(s));
		}catch(Exception e){}
		return b;
	}
	
	/**
	 * Subclasses may override the parsing. Here "007" becomes "7".
	 */
	protected String  getNumber(String s) throws Exception{
		return Long.valueOf(s).toString();
	}
	public String toString() {
		if (type==NUMBER)
			return "*.number";
		return "*";
	}
	
	public String toLiteCode() {
		StringBuffer b = new StringBuffer();
		b.append("new ");
		b.append(NLTPConditionBase.getClassName(getClass().getName()));
		b.append("((byte)");
		b.append(type);
		b.append(")");
		return b.toString();
	}

}
