package com.miretra.core.io;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;

import java.io.Serializable;

/**
* Topic based on an agent address (name and identifier)
* 
* @see com.miretra.core.io.Context
* @see com.miretra.core.kernel.AgentAddress
* @see com.miretra.core.kernel.Agent
*/
public class AgentAddressTopic extends BaseTopic implements Serializable
{
	

	/**
	 * Never null when set through setAgentAddress, so toString and equals need no null check.
	 */
	AgentAddress address;

	/**
	 * Shared by every topic created with a null address.
	 */
	static final AgentAddress DEFAULT_ADDRESS = new AgentAddress();

	/**
	* constructor:
	*/
	public AgentAddressTopic(AgentAddress a)
	{
		super();

		setAgentAddress(a);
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
		Agent componentTopAgent = getComponentTopAgent(agent);
	
		// get address of this agent
		AgentAddress addr = componentTopAgent.getAddress();
	
		// check for equality
		bool = addr.equals(address);
	
		// return result
		return bool;
	}

	/**
	* basic property accessor
	*/
	public AgentAddress getAgentAddress()
	{
		return address;
	}

	/**
	* basic property modifier
	*/
	public void setAgentAddress(AgentAddress a)
	{
		if (a == null)
		{
			address = DEFAULT_ADDRESS;
		}
		else
		{
			address = a;
		}
	}

	/**
	* generic function to print object using string representation
	* 
	* @return name    the function returns a string representation
	*/
	@Override
	public String toString()
	{
		return address.toString();
	}

	/**
	* This class extends Object.equals method.
	* First it test that the object is
	* of the correct class and then it compares the
	* agent address of each instance
	*
	*  @return bool:  temporary variable represented final result
	*		 
	* @see java.lang.Object#equals(java.lang.Object)
	*/
	@Override
	public boolean equals(Object a)
	{
		boolean bool = false;
	
		// check for null object values and correct class
		bool = a instanceof AgentAddressTopic;
		if (bool)
		{
			bool = false;
			AgentAddressTopic agentAddressA = (AgentAddressTopic) a;
			bool = address.equals(agentAddressA.address);
		}
		else
		{
			bool = super.equals(a);
		}
	
		return bool;
	}
}
