package com.miretra.sdk;

import com.miretra.core.agents.PresentationAgent;
import com.miretra.core.converter.OPALConverter;
import com.miretra.core.io.AgentNetworkOutput;
import com.miretra.core.io.Context;
import com.miretra.core.io.UnsupportedFormatException;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.exceptions.OPALParseException;

import java.util.List;

/**
 * An agent network loaded from an OPAL file, processed through its presentation agent.
 */
public class AgentNetwork
{
	private String opalName = null;
	private NetworkTable networkTable = null;
	private PresentationAgent presentationAgent = null;

	/**
	 * Loads the network of the given OPAL file.
	 * @throws OPALParseException if the file cannot be loaded or has no presentation agent
	 */
	public AgentNetwork(String opalFilePath) throws OPALParseException
	{
		NetworkTable table = OPALConverter.loadFromXMLFile(opalFilePath);
		List agents = table.getAgents(PresentationAgent.class);
		if (agents.size() == 0)
			throw new OPALParseException("No presentation agent in " + opalFilePath);
		networkTable = table;
		presentationAgent = (PresentationAgent)agents.get(0);
		opalName = opalFilePath;
	}

	/**
	 * @return the OPAL file of the network, or null if none is loaded
	 */
	public String getOpalName()
	{
		return opalName;
	}

	public NetworkTable getNetworkTable()
	{
		return networkTable;
	}

	/**
	 * Processes a text input with the network's presentation agent.
	 * @see PresentationAgent#process(String, ChainIdentifier, Context, String)
	 */
	public AgentNetworkOutput process(String text, ChainIdentifier identifier, Context context,
		String formatterName) throws UnsupportedFormatException
	{
		return presentationAgent.process(text, identifier, context, formatterName);
	}
}
