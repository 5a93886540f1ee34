/*
 * Matches any input as a whole: it folds the focus of every token of the input into one focus,
 * wraps that in a variable with this condition's name and returns a list with one claim that
 * carries the variable, scored 100 and marked as an inexact match. toString shows the condition as
 * " ? ", and toLiteCode writes it as a constructor call that takes only the name.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.claim.VariableBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * 
 * This class matches any pattern and creates a Variable for the Pattern
 */
public class VariableConditionBase extends NLTPConditionBase {


	/**
	 * Name set on each variable this condition creates; toLiteCode also writes it, with double
	 * quotes escaped.
	 */
	private String variableName;

	public VariableConditionBase(String variableName) {
		// Falls back to the parser's default match constraints.
		this(ParserParametersBase.getDefaultMatchConstraints(), variableName);

	}

	public VariableConditionBase(MatchConstraintsBase mcl, String variableName) {
		super(mcl);
		this.variableName = variableName;
	}

	public VariableConditionBase(NLTPConditionBase child1, NLTPConditionBase child2, 
															 String variableName, int minMatch, int maxMatch) {
		this(variableName);
	}
	
	/**
	 * creates one claim holding a variable whose focus covers all tokens of the input;
	 * returns null if the input or its tokens are null
	 */
	public ClaimListBase match(InputBase input, ClaimManagerBase cm) {
		
		if (input == null)
			return null;
		
		ClaimListBase cl = ClaimListPool.get();
		
		// Starting focus from the cache; each input.getFocus call below receives the previous
		// result and the next token's focus, so the last result reflects every token in order.
		FocusBase focus = FocusCache.getFocus();			
		
		TextTokenBase[] toks = (TextTokenBase[]) input.getTokens();
		if (toks==null) return null;
		for (int i=0; i<toks.length; i++){
			focus = input.getFocus(focus, toks[i].getFocusLite());
		}
		
		VariableBase variable = new VariableBase(focus);
		variable.setName(variableName);
		
		// The claim gets its own fresh focus and no token, so the matched tokens reach the claim
		// only through the variable's focus.
		ClaimBase claim = ClaimPoolBase.get(input, FocusCache.getFocus(),
						                                   null, 100);
		
		claim.setVariable(variable);
		claim.setConnectionType(ConnectionBase.INEXACT_MATCH);
		
		cl.addClaim(claim);

		return cl;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" ? ");
		return buf.toString();
	}

	/** 
	 * This function returns a String representation of this condition that can be compiled
	 * 
	 */
	public String toLiteCode() {
		StringBuffer buf = new StringBuffer();

		// The emitted call passes only the name, so the rebuilt condition uses the default match
		// constraints, whatever constraints this one holds.
		buf.append("new ");
		buf.append(this.getClassName(this.getClass().getName()));
		buf.append("(");

		buf.append("\"");
		buf.append(Util.escapeDoubleQuotes(this.variableName));
		buf.append("\"");

		buf.append(")");

		return buf.toString();
	}
}
