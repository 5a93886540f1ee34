/*
 * Priority list whose clone builds a fresh list holding the same element references, so the two
 * lists change separately but share elements.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.PriorityListBase;

import java.io.Serializable;

public class PriorityList extends PriorityListBase implements Serializable {
    /**
     * this returns a shallow clone
    */
    @Override
    public Object clone() {
    	java.lang.Object returnVal = null;
    	PriorityList newPriorityList = new PriorityList();
    	// Elements keep their source order and are not themselves cloned.
    	for (int i = 0; i < this.size(); i++)
    		newPriorityList.addElement(this.elementAt(i));
    	returnVal = newPriorityList;
    	return returnVal;
    }
}
