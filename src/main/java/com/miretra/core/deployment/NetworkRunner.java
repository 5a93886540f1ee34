package com.miretra.core.deployment;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.converter.OPALConverter;
import com.miretra.core.io.ConsoleIOMode;
import com.miretra.core.io.IOMode;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.exceptions.OPALParseException;
import com.miretra.utils.log.LogManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;

/**
* The NetworkRunner class is used when running an agent
* network from an externally provided argument.  It can be used
* to load an OPAL network or a deployed network (i.e., an agent
* network that has been saved to a file).  This agent network can be
* used in an interactive loop where the use is prompted
* for input.
*
* @see com.miretra.core.io.ConsoleIOMode
*/
public class NetworkRunner
{
	private static LogManager logger = new LogManager(NetworkRunner.class);
	private InteractionAgent interactionAgent;
	private NetworkTable network;

	static public boolean bypass;

	/**
	* Constructor
	*/
	public NetworkRunner()
	{
		new ChainIdentifier();
	}

	/**
	* method to load a deployment file by name and access file
	*/
	public NetworkTable loadDeployedNetwork(String deploymentFileName)
	{
		try (FileInputStream fileInStream = new FileInputStream(deploymentFileName)) // opens the file
		{
			ObjectInputStream objectInStream = new ObjectInputStream(fileInStream);

			// The file must hold a serialized NetworkTable, such as one written by
			// Deployment.makeDeploymentFile.
			network = (NetworkTable) objectInStream.readObject(); // reads the object from the file
			fileInStream.close();
			network.start();
		}
		catch (FileNotFoundException ex)
		{
			logger.error("File not found! '" + deploymentFileName + "'");
		}
		catch (OptionalDataException ex)
		{
			logger.error("Optional data error in reading file '" + deploymentFileName + "'");
		}
		catch (ClassNotFoundException ex)
		{
			logger.error("Class not found while reading file '" + deploymentFileName + "'");
		}
		catch (IOException ex)
		{
			logger.error("I/O error while reading file '" + deploymentFileName + "'");
		}
		// Rebinds after every attempt, so the agent always matches the network that is returned.
		bindInteractionAgent();
		return network;
	}

	/**
	* Similar to method to load a deployment file by name and access file,
	* but instead uses an OPAL file that is loaded and converted.
	*/
	public NetworkTable loadOPALNetwork(String opalFileName)
	{
		try
		{
			network = OPALConverter.loadFromXMLFile(opalFileName);
		}
		catch (OPALParseException ex)
		{
			logger.error("Parsing error reading file '" + opalFileName + "'");
		}
		catch (Exception ex)
		{
			logger.error("Internal Error while reading file '" + opalFileName + "'");
		}
		bindInteractionAgent();
		return network;
	}

	/**
	* Binds the interaction agent of the loaded network, if any.
	*/
	private void bindInteractionAgent()
	{
		NetworkTable netTable = network;
		
		if(!bypass) { 
			if (network == null) return;
			netTable = network;
		}
		this.interactionAgent = (InteractionAgent) netTable.getInteractionAgent();
	}

	/**
	* Takes an IOMode (basically a prompting interface) and
	* starts running a loop where the user is prompted to
	* make utterances (typically sentences or queries) and
	* these are processed by the interaction agent.
	*/
	public void runNetwork(IOMode ioMode)
	{
		NetworkTable netTable = network;

		// if network is null, no point continuing
		if(!bypass) {
			if (network == null) return;
			netTable = network;
		}
		// Reads the agent again so the IO mode gets the one belonging to the current network.
		this.interactionAgent = (InteractionAgent) netTable.getInteractionAgent();
		// The owner must be set first: ConsoleIOMode starts its reader thread inside this call,
		// and that thread uses the agent at once.
		ioMode.setOwningInteractionAgent(interactionAgent);
		ioMode.startProcessing();
	}

	/**
	* method to process command line args,
	* generates action that runs use network as
	* loaded - this may be either OPAL or serialized
	* deployment
	*/
	public static void main(String[] args)
	{
		boolean bypass = NetworkRunner.bypass;

		// get command line argument for deployment file name.
		String foname = "AASAPNetwork.deploy"; // default deploy file name

		if (args.length > 0 && args[0] != null)
		{
			foname = args[0];
		}
		else
		{
			logger.error("No arguments found. Please use the opal or deployed file name as the argument.");
			System.exit(1);
		}

		// create a network runner and run main that runs
		// the network from a deploy file name
		NetworkRunner runner = new NetworkRunner();
		if (foname.toUpperCase().indexOf(".OPAL") > 0)
		{
			runner.loadOPALNetwork(foname);
		}
		else
		{
			runner.loadDeployedNetwork(foname);
		}

		// access standard Console Mode to run network
		ConsoleIOMode consoleIO = new ConsoleIOMode();
		// Returns once the console thread has started. The JVM stays alive because that thread is
		// not a daemon.
		runner.runNetwork(consoleIO);
		
		if(ActuationBase.countLiteCode) NetworkRunner.bypass = !bypass;
	}
	
	public NetworkTable getNetwork() { return network; }

	/**
	 * Protected so that subclasses such as Application can send input to the agent directly.
	 */
	protected InteractionAgent getInteractionAgent() { return interactionAgent; }
}
