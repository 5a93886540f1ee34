package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * Filter with no attributes--just a container for commands.
 */
public class FilterActuation extends XmlActuation {
    
    public static final String FILTER_TAG = "Filter";

    /**
     * Constructs an empty Filter.
     */
    public FilterActuation() { tag = FILTER_TAG; }

    /**
     * Adds the specified <code>XmlActuation</code> to this element.  If
     * the argument is an instance of <code>CommandActuation</code>
     * then this method adds each child element to the object, otherwise
     * adds the argument itself.
     *
     * @param actuation the element to add
     */
    public void add(XmlActuation actuation)
    {
        // A CommandActuation is not added itself. Its children are added directly in their
        // original order, so an empty command adds nothing.
        if (actuation instanceof CommandActuation)
        {
            Vector vect = actuation.getXmlElements();
            for (int i = 0; i < vect.size(); i++)
            {
                super.add(vect.get(i));
            }
        }
        else
        {
            super.add(actuation);
        }
    }

}

/* end FilterActuation.java */
