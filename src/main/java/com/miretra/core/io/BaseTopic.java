package com.miretra.core.io;

import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.kernel.Agent;

import java.io.Serializable;

/**
* Base topic contains a priority for dynamically interpreting
* conversation node hierarchies, but mainly just sets up matching
* pattern for matching topics, as well as higher level resolution
* of component mediation.
* 
* @see com.miretra.core.io.Context
* @see com.miretra.core.io.TopicInterface
*/
public abstract class BaseTopic implements TopicInterface, Serializable
{
	

	public static final int DEFAULT_PRIORITY = 100;
	/**
	 * Ten times DEFAULT_PRIORITY.
	 */
	public static final int DISAMBIGUATE_PRIORITY = 1000;

	protected int priority;

	/**
	* constructor and default
	*/
	public BaseTopic()
	{
		priority = DEFAULT_PRIORITY;
		// default
	}

	public BaseTopic(int p)
	{
		priority = p;
	}

	/**
	* basic property accessors and modifiers
	*/
	public int getPriority()
	{
		return priority;
	}

	/**
	* basic property accessors and modifiers
	*/
	public void setPriority(int p)
	{
		priority = p;
	}

	/**
	* method to resolve component agent mediation to yield a top level
	* component agent.  Top level component agent is resolved iteratively,
	* if agent passed in is not a component agent, the agent is the component
	* agent
	* 
	* @return Agent top level component agent in network
	*/
	public Agent getComponentTopAgent(Agent agent)
	{
		boolean bypass = Context.verbose;
		Agent result = agent;
	
		// resolve any component mediation causing context transmission
		while (result != null) {
			if(bypass) break;
			if(!bypass) {
				if (result instanceof ComponentNetworkAgent) {
					result = ((ComponentNetworkAgent) result).getTopAgent();
					if(bypass) break;
				}
				else break;
			}
		}
		return result;
	}
}
