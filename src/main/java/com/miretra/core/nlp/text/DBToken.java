package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;

import java.io.Serializable;

/**
 * A database row paired with the text token that matched it, plus match-kind flags.
 */
public class DBToken implements Serializable
{
    protected TextToken token = null;
    protected String row = "";
    protected boolean exactMatch = false, inexactMatch = false, wordBoundaryMatch = false;

    public DBToken( TextToken token, String row )
    {
        this.token = token;
        this.row = row;
    }

    public DBToken( TextToken token )
    {
        this.token = token;
        // The row defaults to the token's text; the token must not be null.
        this.row = token.toString();
    }

    public String getToken()
    {
        return token.getLowerCase();
    }

    public TextToken getTextToken()
    {
        return token;
    }

    public FocusBase getFocus()
    {
        return token.getFocusLite();
    }

    public String getRow()
    {
        return row;
    }

    //returns the exact match status of this token
    public boolean isExactMatch()
    {
        return exactMatch;
    }

    //sets the exact match status of this token
    public void setExactMatch( boolean exactMatch )
    {
        // Exact and inexact are exclusive: setting one clears the other, and passing false leaves
        // both false.
        this.exactMatch = exactMatch;
        inexactMatch = false;
    }

    //returns the inexact match status of this token
    public boolean isInexactMatch()
    {
        return inexactMatch;
    }

    //sets the inexact match status of this token
    public void setInexactMatch( boolean inexactMatch )
    {
        this.inexactMatch = inexactMatch;
        exactMatch = false;
    }

    @Override
    public String toString()
    {
        return getToken() + ", DB row = " + getRow();
    }

    //check the db_rows and associated tokens to determine equality
    @Override
    public boolean equals( Object object )
    {
        // Equality uses only the row and the focus; token text and the match flags are ignored.
        boolean isEqual = true;
        if( !( isEqual = ( object instanceof DBToken ) ) )
            return false;
        DBToken token = ( DBToken  )object;
        if( !( isEqual = row.equals( token.getRow() ) ) )
            return false;
        if( !( isEqual = getFocus().equals( token.getFocus() ) ) )
            return false;
        return isEqual;
    }

    //returns the word boundary match status of this token
    public boolean isWordBoundaryMatch()
    {
        return wordBoundaryMatch;
    }

    //set the word boundary match status of this token
    public void setWordBoundaryMatch( boolean wordBoundaryMatch )
    {
        // This flag is independent of the exact and inexact flags.
        this.wordBoundaryMatch = wordBoundaryMatch;
    }
}
