package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.PolicyIDBase;

import java.io.Serializable;

/**
 *  <B>PolicyID</B> is concrete subclass of PolicyIDBase.
 *
 * @see         PolicyIDBase
 */
public class PolicyID
        extends PolicyIDBase
        implements Serializable {

    public PolicyID(String name) {
		super(name);
	}

    /**
     * This method clones the PolicyID.
     *
	 * @return A new PolicyID with the same name
	 */
    @Override
    public Object clone() {
        // The copy is rebuilt from the name alone, so it is a plain PolicyID unless a subclass
        // overrides clone.
        return new PolicyID(getName());
    }

}
