/*
 * Right-bound variable built around a focus; clone makes a new variable on this focus and copies
 * the name.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.RightBoundVariableBase;

public class RightBoundVariable
    extends RightBoundVariableBase {


	/**
	 * Default constructor.
	 */
    public RightBoundVariable() {

	}



    public RightBoundVariable(Focus leftBound, Focus rightBound) {
        // Both foci are merged into one new Focus before reaching the base.
        super(new Focus(leftBound, rightBound));
	}

    public RightBoundVariable(FocusBase focus) {
        super(focus);
    }

	/**
	 * @return A new RightBoundVariable with the same focus and name.
	 */
	@Override
	public Object clone() {
		FocusBase f = null;

		f = getFocus();


		RightBoundVariable rbv = new RightBoundVariable(f);

		// The name is set after construction since no constructor here takes one.
		rbv.setName(getName());

		return rbv;
	}


}
