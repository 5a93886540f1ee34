package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
* ConsoleIOMode is used with NetworkRunner to run an agent network
* as a simple Console application.  This is typically used in the
* test of small sample applications.
*/
public class ConsoleIOMode extends BaseIOMode implements Runnable
{
	private BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	private TextIOFormat format = new TextIOFormat();

	/**
	* helper method for printing and terminating lines in Console
	*/
	private void printLine(String line)
	{
		System.out.print(line);
		System.out.print(NEWLINE);
	}

	@Override
	public void setOwningInteractionAgent(InteractionAgent toa)
	{
		super.setOwningInteractionAgent(toa);

		// Every call starts another thread reading from the same System.in. The agent is already
		// stored by super when the thread begins.
		new Thread(this).start();
	}

	/**
	 * Answers each input line; returns at the end of input.
	 */
	public void run()
	{
		boolean bypass = Context.verbose;
		String line = "";
		Interactions interactions = null;

		printLine(interactionAgent.getPromptText());

		while (true)
		{
			try
			{
				line = reader.readLine();
			}
			catch (IOException ex)
			{
				return;
			}
			if (line == null)
				return;

			// is there a followup interaction, if so bind to it.
			if(!bypass) {
				// While a follow-up is pending, the reply is parsed against the previous
				// interactions and sent on the same chain ID, so the agent continues that
				// conversation.
				if (interactions != null)
				{
					line = interactions.parseFollowUp(line);
					interactions = interactionAgent.process(line, interactions.getChainID());
					if(bypass) interactions = interactionAgent.process(line);
				}
				else
				{
					interactions = interactionAgent.process(line);
				}
			}
			
			interactions.setIOFormat(format);
			printLine(interactions.toString());

			// ready for new query, print a line
			if (!interactions.needsFollowUp())
			{
				// Dropping the finished interactions makes the next line start a fresh
				// conversation.
				interactions = null;
				printLine(interactionAgent.getPromptText());
			}
		}
	}
}
