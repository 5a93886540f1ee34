/*
 * Compares two tokens for a match. Two non-numeric tokens match when their lower-cased or
 * accent-free texts are equal, two numeric tokens match when their parsed values are equal, and a
 * mixed pair never matches.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

public class NumericMatcher extends TokenMatcher implements java.io.Serializable {

	public NumericMatcher (Domain dom) {
		this(false, dom);
	}

	public NumericMatcher (boolean ignoreAccents, Domain dom) {
		super(ignoreAccents,dom);
	}

	public ClaimBase match(TextTokenBase tt1, TextTokenBase tt2, InputBase input) {
		 String text2,text1;
		 // Both texts are computed up front but used only when neither token is numeric.
		 if (ignoreAccents) {
			 text2= ((TextToken)tt2).getWithoutAccent(domain);
			 text1= ((TextToken)tt1).getWithoutAccent(domain);
		 }
		 else {
			 text2=tt2.getLowerCase();
			 text1=tt1.getLowerCase();
		 }

		byte tt1Type = tt1.getTokenTypeByte();
		byte tt2Type = tt2.getTokenTypeByte();

		// 1: number, 4: ordinal; tokens of other types are compared as text
		boolean tt1Numeric = tt1Type==4 || tt1Type==1;
		boolean tt2Numeric = tt2Type==4 || tt2Type==1;
		if (!tt1Numeric && !tt2Numeric) {
			if (text2.equals(text1)) {
				return new Claim(input,tt2.getFocusLite(),tt1,100);
			}
			else {
				return null;
			}
		}
		if (!tt1Numeric || !tt2Numeric) {
			return null;
		}

		// Token types 1 and 4 are assumed to be NumberToken instances here.
		double value1=((NumberToken)tt1).getNumber().doubleValue();
		double value2=((NumberToken)tt2).getNumber().doubleValue();
		if (value1!=value2) {
			return null;
		}
		Claim output = new Claim(input,tt2.getFocusLite(),tt1,100);
		// Equal values of different types, such as a number 3 against an ordinal 3, still match
		// but are marked inexact.
		if (tt1Type!=tt2Type) {
			output.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
		}
		return output;
	}

	public String toString() {
		return "numeric";
	}

}
