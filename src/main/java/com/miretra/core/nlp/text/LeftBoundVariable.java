/*
 * Variable bound to a focus; the two-focus constructor binds it to the union of both, and clone
 * copies the focus and name into a new instance.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.LeftBoundVariableBase;

public class LeftBoundVariable extends LeftBoundVariableBase 
{

	public LeftBoundVariable(Focus targetFocus, Focus targetStartFocus)
	{
    	super (new Focus(targetFocus, targetStartFocus));
    }


	public LeftBoundVariable(FocusBase focus)
    {
    	super(focus);
    }

    public LeftBoundVariable()
    {
    }

    @Override
    public Object clone()
    {
    	LeftBoundVariable clonedLeftBoundVariable =
    			new LeftBoundVariable(this.getFocus());
    	clonedLeftBoundVariable.setName(this.getName());
    	return(clonedLeftBoundVariable);
    }

}
