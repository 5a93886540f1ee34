package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ConstantActionElementBase;

import java.io.Serializable;

/**
 * Action element that holds a constant value.
 */
public class ConstantActionElement extends ConstantActionElementBase implements Serializable
{
    /**
     * The value is handed unchanged to the base class.
     */
    public ConstantActionElement( Object value )
    {
        super( value );
    }
}
