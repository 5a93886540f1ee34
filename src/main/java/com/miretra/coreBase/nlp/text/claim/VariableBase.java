/*
 * Holds a focus over the input together with an optional name used in toString. add replaces the
 * focus with the one the input computes from the current focus and an added focus. Both adjust
 * overloads report false and change nothing. The no-argument constructor takes its focus from
 * FocusCache.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;

public class VariableBase {
	
	protected FocusBase focus;
	protected String name;
	
	public VariableBase(FocusBase initialFocus) {
		name = null;
		focus = initialFocus;
	}
	
	public VariableBase() {
		name = null;
		focus = FocusCache.getFocus();
	}
	
	@Override
	public Object clone() {
		// The copy refers to the same focus object; only the name is set separately.
		VariableBase newVariable = new VariableBase(focus);
		newVariable.name = name;
		return newVariable;
	}
	
	public void setName (String s) {
		name = s;
	}
	
	public String getName () {
	return name;	
	}
	
	public int size() {
		return focus.size();
	}
	
	public void add(InputBase input, FocusBase adder) {
		focus = input.getFocus(focus, adder);
	}
	
	public FocusBase getFocus() {
		return focus;
	}	
	
	@Override
	public boolean equals(Object other) {
		// With ClaimBase.flag at zero, two variables are equal when their focuses are equal; with
		// a nonzero flag any VariableBase matches.
		boolean matches = other instanceof VariableBase;
		if (ClaimBase.flag == 0) {
			if (matches) {
				return this.focus.equals(((VariableBase)other).focus);
			}
			matches = false;
		}
		
		return matches;
	}
	
	public boolean adjust (InputBase input, FocusBase newFocus) throws IllegalArgumentException {
		return adjust(input, newFocus, false);
	}
	
	public boolean adjust (InputBase input, FocusBase newFocus, boolean excludeEdges) throws IllegalArgumentException {
		return false;
	}
	
	@Override
	public String toString () {
		// With the flag at zero the text is the name and a colon, then the focus, then " (fixed)";
		// otherwise it is only the name, which may be null.
		StringBuffer str = new StringBuffer();
		String phrase = name;
		
		if (ClaimBase.flag == 0) {
			if(name != null) {
				str.append(name + ":");
			}
			str.append(focus.toString());
			str.append(" (fixed)");
			phrase = str.toString();
		}
		return phrase;
	}
}
