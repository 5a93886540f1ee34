package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.TextTokenBase;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class ConstantTokenProvider extends TokenProvider implements Serializable
{
    /**
     * The array is stored as given, not copied.
     */
    private TextToken[] tokens;

    //allows a single set of TextTokens to be provided as a token provider
    public ConstantTokenProvider( TextToken[] tokens )
    {
        this.tokens = tokens;
        wholePatternMatch = true;
    }

    //returns the set of TextTokens at this record
    @Override
    public TextToken[] getNextRecord( Iterator iterator )
    {
        // The iterator must come from getRecords; it holds one record, so a second call throws
        // NoSuchElementException.
        return ( TextToken[] )( iterator.next() );
    }

    //returns a vector which contains a single set of TextToken array
    @Override
    public Iterator getRecords()
    {
        Vector records = new Vector( 1 );
        records.addElement( tokens );
        return records.iterator();
    }

    //returns the set of TextTokens at this record
    @Override
    public TextTokenBase[] getRecordAt( int index )
    {
        // The index is ignored; every index returns the same array.
        return tokens;
    }

    @Override
    public int size()
    {
        return 1;
    }

    //returns true to indicate that this provider can only be matched as
    //a whole
    @Override
    public boolean getWholePatternMatch()
    {
        // Always true, whatever the inherited field holds.
        return true;
    }

    //returns text representation of the provider
    @Override
    public String toString()
    {
        String value = new String();
        //the text representation is : 'token1''token2''token3' ...
        for( int i = 0; i < size(); ++i )
        {
            TextTokenBase currentRecords[] = getRecordAt( i );
            // A null token array is shown as a pair of empty quotes.
            if( currentRecords == null )
                value += "''";
            else for( int j = 0; j < currentRecords.length; ++j )
                value += "'" + currentRecords[j].getLowerCase() + "'";
        }
        return value;
    }
}
