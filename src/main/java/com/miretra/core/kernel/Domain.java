package com.miretra.core.kernel;

import com.miretra.exceptions.NetworkException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Equality and hashCode use only the domain name.
 */
public class Domain
	implements Serializable
{
	// our name
	private String name;

	// the collection of agents in this domain
	private Vector agents;

	// registered message listeners
	private Hashtable messageListeners;

	/**
	 * Constructor
	 */
	public Domain(String name)
	{
		this.name = name;
		agents = new Vector();
		messageListeners = new Hashtable();
	}

	/**
	 * Add an agent to this domain.
	 *
	 * @throws NetworkException
	 */
	public synchronized void addAgent(Agent agent)
		throws NetworkException
	{
		// Rejects a duplicate address. Because the method is synchronized, two concurrent adds
		// cannot both pass this check.
		if (getAgent(agent.getAddress()) == null)
		{
			agents.addElement(agent);
		}
		else
	   	{
			throw new NetworkException("Cannot add agent. Agent " +
				agent.getAddress() + " already exists in this domain!");
		}
	}

	/**
	 * Attach the registered message listeners to the agent
	 *
	 * @param agent the agent
	 */
	private void attachListeners(Agent agent)
	{
		// messageListeners maps MessageContent to a Vector of Agents. Each of those agents is
		// registered as a listener on the given agent.
		Enumeration e = messageListeners.keys();
		while (e.hasMoreElements())
		{
			MessageContent message = (MessageContent) e.nextElement();
			Vector v = (Vector) messageListeners.get(message);

			for (int i=0; i<v.size(); i++)
			{
				agent.addListener((Agent) v.elementAt(i), message);
			}
		}
	}

	/** Remove an agent from this domain */
	public synchronized void removeAgent(Agent agent)
	{
		if( ( agent != null) )
			agents.removeElement( agent );
	}

	/** Get the agents in this domain */
	public synchronized Agent[] getAgents()
	{
		Agent a[] = new Agent[0];

		if( ( a = new Agent[ agents.size() ] ) != null )
		{
			// Returns a snapshot, so later adds or removals do not affect the returned array.
			agents.copyInto( a );
		}
	
		return a;
	}

	/** Get the index of the given agent in this domain */
	public int getAgentIndex(Agent agent)
	{
		if (agent == null)
		{
			return -1;
		}
		else
		{
			return agents.indexOf(agent);
		}
	}

	/** Get an agent by address */
	public Agent getAgent(AgentAddress address)
	{
		// Searches from the end. For getAgent(String), several agents can share a name, and the
		// most recently added one wins.
		for (int i=agents.size()-1; i>=0; i--)
		{
			Agent a = (Agent) agents.elementAt(i);
			if (a.getAddress().equals(address))
			{
				return a;
			}
		}
		return null;
	}

	/** Get the agent by name */
	public Agent getAgent(String name)
	{
		for (int i=agents.size()-1; i>=0; i--)
		{
			Agent a = (Agent) agents.elementAt(i);
			if (a.getAddress().getName().equals(name))
			{
				return a;
			}
		}
		return null;
	}

	/**
	 * Get the name of the domain
	 *
	 * <p>An agent domain is referred to by a name.
	 *
	 * @return The name of the domain.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Get a string representation of this domain
	 * 
	 * @return the string
	 */
	public String toString()
	{
		return "Domain(" + this.name+")";
	}
	/**
	* Compares the names of two domains.
	*
	*@param  d  the domain to compare to
	*@return    true if both domains have the same name
	*/
   	public boolean equals( Domain d )
   	{
      	// This overload defers to equals(Object), so null names and a null argument give the same
      	// result whenever this overload is chosen because the argument's static type is
      	// Domain.
      	boolean b = equals( (Object) d );

      	if( !b )
      		return false;

      	return true;
   	}
	
	public boolean equals( Object o )
	{
      	if (null == o)
      	{
         	return false;
      	}
      	if (this == o)
      	{
         	return true;
      	}
      	if (!(o instanceof Domain))
      	{
         	return false;
      	}
      	Domain d = (Domain) o;

      	// Two domains with null names are equal, which matches the hash of 0 for a null name.
      	if( this.name != null )
      	{
         	if( !this.name.equals( d.name ) )
         	{
         		return false;
         	}
         	else
         	{
         		return true;
         	}
      	}
      	else if( d.name == null )
      	{
         	return true;
      	}
      		return false;
   	}
   	
	public int hashCode() 
	{
		return ( name == null ) ? 0: name.hashCode();
	}
}
