/*
 * Reads a named, keyed property for an input's chain through a holding agent. When a target
 * address is set and differs from the agent's own, it sends a get request to that agent and reads
 * the agent's "GET" entry under the property name; otherwise it reads the property and key
 * locally.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.agents.StandardAgent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.GetMessage;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.action.GetActionElementBase;

import java.io.Serializable;

/**
 * Action element that reads a property through an agent, asking another
 * agent for it when a different target address is given.
 */
public class GetActionElement extends GetActionElementBase implements Serializable
{
    StandardAgent agent;
    AgentAddress targetAddress;

    public GetActionElement(StandardAgent agent, AgentAddress target, String name, Object key)
    {
    	super(name, key);
        this.agent = agent;
        this.targetAddress = target;
    }

    @Override
    public Object getProperty(InputBase inputBase){
    	Input input = (Input) inputBase;
    	ChainIdentifier chainID = input.getChainID();
    	Object result;
    	// A null target, or one equal to the agent's own address, falls through to the local read
    	// below.
    	if (this.targetAddress != null)
    	{
    		if (!this.agent.getAddress().equals(this.targetAddress))
    		{
    			this.agent.sendMessage(chainID,
    					new GetMessage(this.propertyName, this.propertyKey),
    		            this.targetAddress);
    			result = this.agent.get(chainID, "GET", this.propertyName);
    			return(result);
    		}
    	}
    	result = this.agent.get(chainID,this.propertyName, this.propertyKey);
        return(result);

    }

    @Override
    public String toString()
    {
        // Builds for example get(addr,'color','key'), dropping the address and key parts when they
        // are null, so with neither it gives get('color').
        StringBuffer buff = new StringBuffer("get(");
        if (this.targetAddress !=null)
        {
            buff.append(this.targetAddress.toString()).append(",");
        }
        buff.append("'").append(this.propertyName).append("'");

        if (this.propertyKey != null)
        {
        	buff.append(",'").append(this.propertyKey).append("'");
        }
        buff.append(")");

        return(buff.toString());
    }



}
