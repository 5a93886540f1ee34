package com.miretra.core.nlp.text;

/**
 * DBFieldMap provides an interface that retrieves the values stored
 * for a particular key.
 */
public interface DBFieldMap
{
    /**
     * Takes the key and returns the corresponding value.
     */
    public Object get( Object key );
}
