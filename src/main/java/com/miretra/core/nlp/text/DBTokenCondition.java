package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.TerminalConditionBase;

import java.io.Serializable;
import java.util.Vector;

/**
 * Terminal condition that turns the DB rows stored under its key in the input's auxiliary data
 * into claims.
 */
public class DBTokenCondition extends TerminalConditionBase implements Serializable
{
    //this is the key used to get data back from the database
	private String key = "";

	//special type used to indicate this is a database row type
	public static final String DB_ROW_TOKEN_TYPE = "DB_ROW";

	//constructor for the database condition
	//this condition will provide terminal
	//claims for the application provided
	//db query string
	public DBTokenCondition( String key, MatchConstraintsBase matchConstraints  )
	{
        super( matchConstraints );
        this.key = key;
	}

	//checks if the passed in string occurs in the array
	protected boolean exists( String array[], int size, String which )
    {
        for( int i = 0; i < size; ++i )
            if( array[ i ].equals( which ) )
                return true;
        return false;
    }

    //generates the terminal claims from the database rows that the input
    //holds for this key
    @Override
	public ClaimListBase match( InputBase input, ClaimManagerBase claimManager )
    {
        //the return variable
        ClaimListBase claimList = null;

        //lets check if the input is null, if it is, then return
        if( input == null )
            return claimList;
        // Inputs other than AdvancedTextInput, and inputs without a DBFieldMap, give null rather
        // than an empty list.
        boolean isInstanceOfTextInput = input instanceof AdvancedTextInput;
        if( isInstanceOfTextInput != true )
            return claimList;
        AdvancedTextInput advInput = ( AdvancedTextInput )input;
        if( !advInput.contains( DBFieldMap.class ) )
            return claimList;
    	DBFieldMap fieldMap = ( DBFieldMap )advInput.getAuxiliaryData( DBFieldMap.class );

    	// The value under the key must be a Vector whose entries from index 1 on are DBTokens.
    	Vector vect = ( Vector )fieldMap.get( key );
        if( vect == null )
            return claimList;

    	// A vector of one element or fewer gives null; the list is created only when there is a
    	// token to test.
    	if( vect.size() > 1 )
    	{
    		claimList = new ClaimListBase();
    		//the first element is skipped
    		for( int i = 1; i < vect.size(); ++i )
    		{
                DBToken dbToken = ( DBToken )vect.elementAt( i );
                //lets see if this token is in the input string
                if( ( ( TextInput )input ).includes( dbToken.getFocus() ) )
                {
                    //a pretty ineffective way of counting the tokens
                    int size = ( ( Object[] )new TextInput( dbToken.getToken() ).getTokens() ).length;
                	FocusBase focus = dbToken.getFocus();
                	TokenizedText targetText = new TokenizedText ( dbToken );
                    // Stays 100 for inexact matches and for an empty token text.
                    int distance = 100;
                    Claim claim;
                    if( dbToken.isInexactMatch() )
                	{
                        // Example: a 3-word token gives 100000000 * 2 = 200000000, while a single
                        // word gives 0.
                        claim = new Claim( input, null, focus,
                            new ConnectionBase( ConnectionBase.INEXACT_MATCH, ConnectionBase.ADJACENT * ( size - 1 ), ConnectionBase.INEXACT_MATCH ) );
                        claim.setMatched( targetText );
                        claim.setTarget( targetText );
                        claim.setSimilarityScore( distance );
                		claimList.addClaim( claim );
                	}
                	else
                	{
                        //the similarity is the ratio of the shorter to the longer text
                        if( dbToken.getToken().length() < dbToken.getRow().length() )
                            distance = ( dbToken.getToken().length() * 100 ) / dbToken.getRow().length();
                        else
                        if( dbToken.getToken().length() > 0 )
                            distance = ( dbToken.getRow().length() * 100 ) /
                                dbToken.getToken().length();

                        //the following code could have been written in a more succinct manner, but
                        //it has been left that way for ease of readability and debugging etc....
                        if( size == 1 )
                        {
                            if( dbToken.isExactMatch() )
                            {
                                claim = new Claim( input, null, focus, new ConnectionBase( ConnectionBase.NONE ) );
                                claim.setMatched( targetText );
                                claim.setTarget( targetText );
                            }
                            else
                            {
                                claim = new Claim( input, null, focus, new ConnectionBase( ConnectionBase.INEXACT_MATCH ) );
                                claim.setMatched( targetText );
                                claim.setTarget( targetText );
                                claim.setSimilarityScore( distance );
                            }
                        }
                        else
                        if( dbToken.isExactMatch() )
                        {
                            // The weight grows with each word past the first, as in the inexact
                            // case, but without the negative parts.
                            claim = new Claim( input, null, focus, new ConnectionBase( ConnectionBase.ADJACENT * ( size - 1 ) ) );
                            claim.setMatched( targetText );
                            claim.setTarget( targetText );
                        }
                        else
                        {
                            claim = new Claim( input, null, focus,
                                new ConnectionBase( ConnectionBase.INEXACT_MATCH, ConnectionBase.ADJACENT * ( size - 1 ), ConnectionBase.INEXACT_MATCH ) );
                            claim.setMatched( targetText );
                            claim.setTarget( targetText );
                            claim.setSimilarityScore( distance );
                        }
                		claimList.addClaim( claim );
                    }
                }
            }
        }
        return claimList;
    }

    //returns the textual representation of this token
    @Override
	public String toString()
	{
		return "/IDB '" + key + "'";
	}
}
