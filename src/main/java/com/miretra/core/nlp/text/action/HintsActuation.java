/*
 * Builds a Hints element that keeps the current ambiguity hint as its child, swapping out the old
 * hint whenever a new one is set.
 */
package com.miretra.core.nlp.text.action;

/**
 * Hint collection actutation 
 */

public class HintsActuation extends XmlActuation {
    
    public static final String HINTS_TAG = "Hints";
    
    private AmbiguityHint ambiguityHint = null;
    /**
     * Constructs an empty Hints object
     */
    public HintsActuation() {
        this.setTag(HINTS_TAG);
    }
    
    
	public AmbiguityHint getAmbiguityHint() {
		return ambiguityHint;
	}

	public void setAmbiguityHint(AmbiguityHint ambiguityHint) {
	    // On the first call the old hint is null.
	    removeElement(this.ambiguityHint);
		addElement(ambiguityHint);
		this.ambiguityHint = ambiguityHint;
	}
    
}

/* end HintsActuation.java */
