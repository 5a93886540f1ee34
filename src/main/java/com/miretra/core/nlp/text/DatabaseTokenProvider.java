package com.miretra.core.nlp.text;

import com.miretra.core.nlp.text.databases.DatabaseHelper;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.utils.log.LogManager;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

//this token provider gets the DB output as a set of tokens

public class DatabaseTokenProvider extends FileTokenProvider implements Serializable
{
	/**
	 * Built from the source file after the superclass constructor has set it up.
	 */
	private DatabaseHelper databaseHelper;
	private static LogManager logger = new LogManager( DatabaseTokenProvider.class );

	//constructor
    public DatabaseTokenProvider( String fileName, String location, String encoding ) throws FileNotFoundException
	{
		super( fileName, location, encoding );

        //initializes the database access
		databaseHelper = new DatabaseHelper( getSource(), encoding );
    }

	//constructor
    public DatabaseTokenProvider( String fileName, boolean cacheTokens, String location, String encoding ) throws FileNotFoundException
	{
		super( fileName, location, encoding );

		//initializes the db
		databaseHelper = new DatabaseHelper( getSource(), encoding );
    }

    //set up the query string and execute it to initialize self
    @Override
	public void init( InputBase input )
    {
    	//empty this object by clearing the old cache
    	removeAll();

    	try
    	{
        	TextToken tokens[] = ( TextToken[] )input.getTokens();
	        Vector uniqueTokens = new Vector();
			int length;

	        //add the tokens one by one but do not add the noise words
	        for( int i = 0; i < tokens.length; ++i )
        	{
                // Duplicates are kept; only noise words are dropped before querying.
                if( isNoise( tokens[i] ) != true )
                    uniqueTokens.addElement( tokens[i] );
	        }

        	//copy over remaining tokens into array
	        length = uniqueTokens.size();
	        TextToken singleTokens[] = new TextToken[ length ];
	        for( int i = 0; i < singleTokens.length; ++i )
        		singleTokens[i] = ( TextToken )uniqueTokens.elementAt( i );

    		// Only the non-noise tokens go into the query.
    		ResultSet resultSet = databaseHelper.query( singleTokens );
        	while( resultSet.next() )
        	{
	            //add each returned row as a record
		    	add( stringToTextInput( resultSet.getString( 1 ) ) );
        	}
        }
        catch( Exception exception )
        {
            logger.error( "Database error: " + exception.getMessage() + ", Query: " + input.toString() );
            //drop any rows added before the failure
            removeAll();
        }
        finally
        {
        	try
        	{
        		// Runs whether or not the query failed; a close error is only logged.
        		databaseHelper.closeStatement();
            }
            catch( SQLException exception )
            {
                logger.error( "Database close error: " + exception.getMessage() + ", statement: " + input.toString() );
            }
        }
    }

    //returns textual representation of this object
    @Override
    public String toString()
	{
		return " \\DB '" + getSource() + '\'';
    }

    /**
     * Runs a sample query, prints the records in reverse order, then ends the JVM.
     */
    public static void main( String args[] ) throws FileNotFoundException
    {
        DatabaseTokenProvider dbProvider = new DatabaseTokenProvider( "MS.spec", true,
            DomainDefaults.getDomainDefaults().getLocation(),
            DomainDefaults.getDomainDefaults().getFileEncoding() );
        dbProvider.init( new TextInput( "12.2" ) );
        for( int i = dbProvider.size() - 1; i >= 0; --i )
        {
            TextToken[] tokens = ( TextToken[] )dbProvider.getRecordAt( i );
            for( int j = 0; j < tokens.length; ++j )
                System.out.print(tokens[j] + " ");
            System.out.println();
        }
        System.exit( 0 );
    }
}
