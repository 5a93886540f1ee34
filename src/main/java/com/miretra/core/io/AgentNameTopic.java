package com.miretra.core.io;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;

import java.io.Serializable;

/**
* Basic topic that compares agent names
* 
* @see com.miretra.core.io.Context;
* @see com.miretra.core.kernel.Agent;
*/
public class AgentNameTopic extends BaseTopic implements Serializable
{
	

	/**
	 * Never null: setAgentName stores an empty string in place of null.
	 */
	private String name;

	/**
	 * A topic made from a null name matches only agents whose name is the empty string.
	 */
	static final String DEFAULT_NAME = "";

	/**
	* constructor
	*/
	public AgentNameTopic(String n)
	{
		super();
		setAgentName(n);
	}

	/**
	* method that test if current agent is
	* the same as the agent in this topic
	* 
	* @return bool    the function returns true if the agents
	*                 are the same
	*/
	public boolean isTopic(Agent agent)
	{
		boolean bool = false;
	
		// resolve any component mediation causing context transmission
		Agent componentTopAgent = this.getComponentTopAgent(agent);
	
		// get address of this agent
		AgentAddress addr = componentTopAgent.getAddress();
		String nm = addr.getName();
		// check for equality
		bool = nm.equals(name);
	
		// return bool
		return bool;
	}

	/**
	* basic property accessor
	*/
	public String getAgentName()
	{
		return name;
	}

	/**
	* basic property modifier
	*/
	public void setAgentName(String n)
	{
		if (n == null)
		{
			name = DEFAULT_NAME;
		}
		else
		{
			name = n;
		}
	}

	/**
	* generic function to print topic using string representation of agent name
	* 
	* @return name    the function returns a string representation
	*/
	@Override
	public String toString()
	{
		return name;
	}

	/**
	* Basic function to compare two instances of a topic by
	* their agent names.
	* 
	* @see java.lang.Object#equals(Object)
	*/
	@Override
	public boolean equals(Object a)
	{
		boolean bool = false;
	
		// check for null object values and correct class
		bool = a instanceof AgentNameTopic;
		if (bool)
		{
			bool = false;
			AgentNameTopic agentNameTopic = (AgentNameTopic) a;
			bool = name.equals(agentNameTopic.name);
		}
		else
		{
			bool = super.equals(a);
		}
	
		return bool;
	}
}
