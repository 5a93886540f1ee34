package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.PolicyCreatorInterface;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ReferenceActionElementBase;

import java.io.Serializable;

/**
 * ReferenceActionElement represents the base implementation for
 * public data represented as Actions. Examples of this data
 * are Focal Variables, Concepts and Classes. Since the data itself
 * is (by definition) *public*, the content is not absolute.
 * <P>
 * It is not intended that programmers will need to directly subclass
 * off of this class - subclassing off of either ConceptActionElement,
 * ClassActionElement or LocalFocalElementReference (which are all
 * subclasses of ReferenceActionElement) should suffice.
 *
 * @see ConceptActionElement
 * @see ClassActionElement
 * @see LocalFocalElementReference
 */
public abstract class ReferenceActionElement extends ReferenceActionElementBase implements Serializable {

    /**
     * Creates a new ReferenceActionElement
     *
     * @param id the PolicyID for the public data
     * @param o the creator that is the source of the public data
     * @param data the actual public data
     */
    public ReferenceActionElement(PolicyIDBase id, PolicyCreatorInterface o, Object data) {
        // All three values are passed to the base class unchanged. Subclasses decide which creator
        // and which public data to supply, with the PolicyID naming that data.
        super(id, o, data);
	}

}
