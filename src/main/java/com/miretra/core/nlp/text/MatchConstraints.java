/*
 * Holds match flags for ambiguity, adjacency, ordering and required ambiguity plus a connection.
 * The shorter constructors fill omitted flags with false, and an int connection code is wrapped in
 * a Connection.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;

public class MatchConstraints extends MatchConstraintsBase implements Serializable,Cloneable
{
    //null-constructor
    public MatchConstraints()
    {
    	// Defaults to every flag false with a connection of kind NONE.
    	this(false,false,false,false, new Connection(ConnectionBase.NONE));
    }


    //primary constructor
    public MatchConstraints(boolean allowAmbiguousMatches,
                            boolean allowAdjacencyCheck,
                            boolean allowOrderedCheck,
                            boolean requireAmbiguity,
                            Connection connection)
    {
    	super (allowAmbiguousMatches, allowAdjacencyCheck,allowOrderedCheck,requireAmbiguity,connection);
    }

    public MatchConstraints(boolean allowAmbiguousMatches,
            boolean allowAdjacencyCheck,
            boolean allowOrderedCheck,
            int newConnection)
    {
    	this (allowAmbiguousMatches, allowAdjacencyCheck,allowOrderedCheck,false,
    			new Connection(newConnection));
    }

    public MatchConstraints(int newConnection)
    {
    	this (false, false,false,false,
    			new Connection(newConnection));
    }

	public Connection getConnection()
	{
		return (Connection) connection;
	}
		   
    /**
	 * @return a clone of this MatchConstraints.
	 */
	@Override
	public Object clone()
	{
		// The copy is built with the connection's own clone rather than the same connection
		// reference.
		return (new MatchConstraints(
					this.allowAmbiguousMatches,
					this.allowAdjacencyCheck,
	                this.allowOrderedCheck,
					this.requireAmbiguity,
					(Connection) this.connection.clone() ) );
	}
}
