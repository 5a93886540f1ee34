/*
 * Supplies one fixed tokenized text as its only pattern, whatever the input, and always asks for
 * whole-pattern matching.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstantPatternsProvider extends PatternsProvider implements Serializable {
	private TokenizedTextInterface text;
	/**
	 * Built once in the constructor, so getPatterns hands back this same list object on every
	 * call.
	 */
	List patterns;
	public ConstantPatternsProvider(TokenizedTextInterface text) {
		super();
		this.text = text;
		this.matchWholePattern = true;
		patterns = new ArrayList(1);
		patterns.add(text);
	}

	public boolean matchWholePattern() {
		return true;
	}
	
	public String toString() {
		int i=0;
		StringBuffer buffer = new StringBuffer();
		while( i<patterns.size() ) {
			TokenizedText pattern = (TokenizedText)patterns.get(i++);
			// A null text given to the constructor prints as two single quotes.
			if ( pattern != null )
				buffer.append(pattern.toString());
			else
				buffer.append("''");
		}
		return buffer.toString();
	}

	public List getPatterns(InputBase input) {
		return this.patterns;
	}
}
