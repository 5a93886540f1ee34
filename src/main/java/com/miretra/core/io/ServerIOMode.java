package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.converter.OPALConverter;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.exceptions.NetworkException;
import com.miretra.exceptions.OPALParseException;
import com.miretra.utils.TimedHashtable;
import com.miretra.utils.log.LogManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.ResourceBundle;

/**
 * This class provides I/O capability for the framework, using a character
 * based interface. THis class is intended to be used in a server
 * environment where input histories are kept for contexts that span
 * multiple transactions.
 */
public class ServerIOMode extends BaseIOMode
{
private TimedHashtable inputHistory;
private TimedHashtable chainIdentifiers;
private static LogManager log = new LogManager(ServerIOMode.class);
private NetworkTable network;
public final static ResourceBundle errorResources = ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");


//------------------------------------------------------------------------------
public ServerIOMode()
	{
	this (new TextIOFormat());
	}
	
//------------------------------------------------------------------------------
public ServerIOMode(IOFormat myFormat)
	{
	// Defaults are 101 entries and 30 * 60 * 1000 = 1,800,000 for maxAge, which is thirty minutes
	// if counted in milliseconds.
	this (myFormat, 101, 30 * 60 * 1000);
	}
	
//------------------------------------------------------------------------------
public ServerIOMode(IOFormat myFormat, int capacity, long maxAge)
	{
	// No network is loaded here; one of the setup methods has to run before requests are
	// processed.
	super();
	setIOFormat (myFormat);

	inputHistory = new TimedHashtable (capacity, maxAge);
	chainIdentifiers = new TimedHashtable (capacity, maxAge);
	}
	
//------------------------------------------------------------------------------
public ServerIOMode(IOFormat myFormat, String opalFilename)
	throws IllegalArgumentException
	{
	this (myFormat, opalFilename, 101, 30 * 60 * 1000);
	}
	
//------------------------------------------------------------------------------
public ServerIOMode(IOFormat myFormat, String opalFilename, int capacity, long maxAge)
	throws IllegalArgumentException
	{
	super();
	inputHistory = new TimedHashtable (capacity, maxAge);
	chainIdentifiers = new TimedHashtable (capacity, maxAge);

	// valid arguments tests
	if (myFormat == null)
		throw new IllegalArgumentException (errorResources.getString("IOFORMAT_NULL"));
	if (opalFilename == null)
		throw new IllegalArgumentException (errorResources.getString("OPAL_FILENAME_NULL"));

	// setup
	setIOFormat (myFormat);
	// Parse and network errors are rethrown as IllegalArgumentException with the original
	// exception's text.
	try
		{
		setupFromOPAL (opalFilename);
		}
	catch (OPALParseException e)
		{
		throw new IllegalArgumentException (e.toString());
		}
	catch (NetworkException e)
		{
		throw new IllegalArgumentException (e.toString());
		}
	}

//------------------------------------------------------------------------------
/**
 * Get a response for the given text.
 * @param input Incoming interaction text.
 * @return Reponse text.
 */
public String process(String input)
	{
	String response;

	// No chain identifier or history is used, so each call stands alone and leaves no follow-up
	// state.
	Interactions resultInteraction = interactionAgent.process(input);
	response = resultInteraction.toString();
	return response;
	}

//------------------------------------------------------------------------------
/**
 * Get an appropriate response for the input text. The chain identifier is used to 
 * work our where this input fits within the global context of several incoming 
 * input texts.
 * @param input Incoming interaction text.
 * @param chainIdentifier a unique identifier for the overall chain of the
 * current overall input.
 * @return Reponse text.
 * @see com.miretra.core.kernel.ChainIdentifier
 */
public String process(String input, String chainIdentifier)
	{
	String response;
	ChainIdentifier chainID;
	Interactions oldInteraction;
	boolean needsFollowUp;

	// see if we have a history for this context.
	oldInteraction = (Interactions)getHistoryValue(chainIdentifier);

	// see if we have an existing chain identifier object for this chain
	chainID = getChainIdentifier(chainIdentifier);
	// Chain identifiers are reused per caller key, so successive inputs with the same key share
	// one chain.
	if (chainID == null)
		// if no chain identifier found, create a new one.
		chainID = getNewChainID(chainIdentifier);

	// if we have a prior history for this context, parse the input with
	// it so we can get the prior context.
	Interactions action = null;
	if (oldInteraction != null)
		{
		// When resetChainID returns true, the input skips follow-up parsing but still runs on the
		// same chain.
		if (!resetChainID(input))
			{
			input = oldInteraction.parseFollowUp(input);
			}

		// Now we can parse input with our interaction agent.
		action = interactionAgent.process(input, chainID);
		}
	else
		{
		action = interactionAgent.process(input, chainID);
		}

	action.setIOFormat(ioFormat);

	// if we need some follow up, go ahead and mark us for that by keeping the data of this request in the context.
	needsFollowUp = action.needsFollowUp();
	// The interaction is stored only while it asks for a follow-up; otherwise its local history is
	// cleared and the stored entry removed.
	if (needsFollowUp)
		{
		addHistoryValue(chainIdentifier, action);
		}
	else
		{
		interactionAgent.clearLocalHistory(action.getChainID());
		removeHistoryValue(chainIdentifier);
		}
	// Stored whether or not a follow-up is pending; the action's chain identifier replaces the one
	// looked up above.
	putChainIdentifier(chainIdentifier, action.getChainID());

	// get the output from our action.
	response = action.toString();
	return response;
	}

//------------------------------------------------------------------------------
protected boolean resetChainID(String input) {
	// Hook for subclasses; the default never resets, so a pending follow-up is always applied.
	return false;
}

//------------------------------------------------------------------------------
public ChainIdentifier getNewChainID(String chainIdentifier) {
	return new ChainIdentifier(chainIdentifier);
}

public boolean needsFollowUp(String chainIdentifier)
	{
	Interactions oldInteraction;

	oldInteraction = (Interactions)getHistoryValue(chainIdentifier);
	// No stored interaction means nothing is pending.
	if (oldInteraction == null)
		return false;
	else
		return oldInteraction.needsFollowUp();
	}

//------------------------------------------------------------------------------
public NetworkTable getNetwork()
	{
	return network;
	}
	
//------------------------------------------------------------------------------
protected void addHistoryValue(String parameter, Object value)
	{
	inputHistory.put(parameter, value);
	}

//------------------------------------------------------------------------------
protected void removeHistoryValue(String parameter)
	{
	inputHistory.remove(parameter);
	return;
	}

//------------------------------------------------------------------------------
protected Object getHistoryValue(String parameter)
	{
	return inputHistory.get(parameter);
	}

//------------------------------------------------------------------------------
/**
 * Get the input prompt text that was provided by the last call to
 * the interaction agent to get the response text.
 * @return the prompt text.
 */
public String getDefaultPrompt()
	{
	// Returns an empty string until an interaction agent is attached.
	if (interactionAgent == null)
		return "";
	return interactionAgent.getPromptText();
	}

//------------------------------------------------------------------------------
/**
 * Use the given filename to populate agent instances and link them together
 * into a server level network. Any existing network is discarded and replaced
 * by the network loaded from the file.
 * @see #setupFromOPAL
 */
public void setup (String networkTableFileName)
	{
	FileInputStream inStream = null;
	ObjectInputStream objectStream;

	// Read failures are logged, not thrown; network keeps its previous value, and the agent is
	// attached again from that value.
	try
		{
		inStream = new FileInputStream (networkTableFileName);
		objectStream = new ObjectInputStream (inStream);
		network = (NetworkTable)(objectStream.readObject());
		inStream.close();
		}
	catch (FileNotFoundException e)
		{ log.error ("File not found: " + networkTableFileName); }
	catch (OptionalDataException e)
		{ log.error ("Optional data error in reading file '" + networkTableFileName + "'"); }
	catch (ClassNotFoundException e)
		{ log.error ("Class not found while reading file '" + networkTableFileName + "'"); }
	catch (IOException e)
		{ log.error ("I/O error while reading file " + networkTableFileName); }
	finally
		{
		if (inStream != null)
			try { inStream.close(); } catch (IOException e) { }
		}

	try
		{
		attachInteractionAgent();
		}
	catch (NetworkException e)
		{
		log.error (e.toString());
		// A network without an interaction agent surfaces here as IllegalArgumentException,
		// whereas the other setup methods rethrow NetworkException.
		throw new IllegalArgumentException(e.toString());
		}
	}

private void attachInteractionAgent() throws NetworkException
	{
	// A null network is not an error; the current agent is left as it is.
	if (network == null)
		return;
	Agent agent = network.getInteractionAgent();
	if (agent != null)
		setOwningInteractionAgent((InteractionAgent)agent);
	else
		throw new NetworkException (errorResources.getString("NETWORK_MISSING_AGENT") + ": InteractionAgent");
	}

//------------------------------------------------------------------------------
/**
 * Use the given OPAL filename to populate agent instances and link them together
 * into a server level network. Any existing network is discarded and replaced
 * by the network loaded from the file.
 */
public void setupFromOPAL (String opalFilename)
	throws OPALParseException, NetworkException
	{
	// If loading fails, network keeps its previous value, and the error is logged and rethrown.
	try
		{
		network = OPALConverter.loadFromXMLFile(opalFilename);
		}
	catch (OPALParseException e)
		{
		log.error(e.toString());
		throw e;
		}

	try
		{
		attachInteractionAgent();
		}
	catch (NetworkException e)
		{
		log.error(e.toString());
		throw e;
		}
	}

//------------------------------------------------------------------------------
/**
 * Use the given network table to replace the current network. The new
 * network table is assumed to be already loaded and ready for execution.
 */
public void setup (NetworkTable newNetworkTable) throws NetworkException
	{
	// A null table is accepted; attachInteractionAgent then returns without changing the agent.
	network = newNetworkTable;
	try
		{
		attachInteractionAgent();
		}
	catch (NetworkException e)
		{
		log.error (e.toString());
		throw e;
		}
	}

/**
 * Keyed by the same string as the input history, with the same capacity and maxAge.
 */
private ChainIdentifier getChainIdentifier(String userId)
	{
	return (ChainIdentifier)chainIdentifiers.get(userId);
	}

private void putChainIdentifier(String userId, ChainIdentifier chainID)
	{
	chainIdentifiers.put(userId, chainID);
	}

//------------------------------------------------------------------------------
}
