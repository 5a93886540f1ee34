/*
 * Subclass of ConnectionBase that adds cloning and a readable text form; each constructor passes
 * its arguments straight to the base. toString reports the counts of each connection type the base
 * has recorded.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

import java.io.Serializable;

public class Connection extends ConnectionBase implements Serializable
{
    //no args constructor
    public Connection()
    {
        super();
    }

    //constructor for the Connection class
    public Connection( int type )
    {
        super ( type );
    }

    protected Connection( long weight )
    {
        super( weight );
    }

    public Connection( int type, long pWeight, long nWeight )
    {
        super( type, pWeight, nWeight );
    }

    @Override
    public Object clone()
    {
        // The clone is built from the base's type, pWeight and nWeight through the public
        // three-argument constructor.
        return new Connection( type, pWeight, nWeight );
    }

    //to output a text version of the connection
    @Override
    public String toString()
    {
        int count;
        StringBuffer buffer = new StringBuffer( "" );
        // Types are checked in a fixed order, and only those with a count above zero are appended.
        if( ( count = getTypeCount( ADJACENT ) ) > 0 )
            buffer.append( " ADJACENT(~):" + count );
        if( ( count = getTypeCount( ORDERED ) ) > 0 )
            buffer.append( " ORDERED(<):" + count );
        if( ( count = getTypeCount( AND ) ) > 0 )
            buffer.append( " AND(&):" + count );
        if( ( count = getTypeCount( AMBIGUITY ) ) > 0 )
            buffer.append( " AMBIGUITY(::):" + count );
        if( ( count = getTypeCount( LOOSE ) ) > 0 )
            buffer.append( " LOOSE:" + count );
        if( ( count = getTypeCount( INEXACT_MATCH ) ) > 0 )
            buffer.append( " INEXACT:" + count );
        // If no type has a count, the result is "NONE" with no weight. Otherwise, with only two
        // ADJACENT links, it reads " ADJACENT(~):2 ( weight=W)".
        return buffer.length() == 0 ? "NONE" : buffer.append( " ( weight=" + getWeight() + ")" ).toString();
    }
}
