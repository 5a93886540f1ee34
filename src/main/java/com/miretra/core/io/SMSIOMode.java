/*
 * Turns each incoming text from a sender into a reply through the interaction agent. A reply that
 * still needs a follow-up is kept per sender, so that sender's next message continues it. display
 * only collects lines in a buffer, and smsTranslate joins display messages into one string.
 */
package com.miretra.core.io;

import java.util.Hashtable;
import java.util.Vector;

public class SMSIOMode extends BaseIOMode
{
	private StringBuffer 		outputBuffer 	  = null;
	/**
	 * Keyed by the from value; an entry exists only while that sender's last interaction still
	 * needs a follow-up.
	 */
	Hashtable interactionsByChain = new Hashtable();

	public SMSIOMode()
	{
		super();
		setIOFormat(new TextIOFormat());
		System.out.println(" ");
	}

	public void display(String s)
	{
		if (outputBuffer == null)
			outputBuffer = new StringBuffer();
		outputBuffer.append(s);
		outputBuffer.append("\r\n");
	}

	public String inputProcesser(String input, String from)
	{
		String output = "";
		Interactions action = null;

		Interactions oldInteraction = (Interactions) interactionsByChain.get(from);
		// With a pending interaction, the input is first parsed as a follow-up and processed under
		// that interaction's chain ID.
		if (oldInteraction != null)
		{
			input = oldInteraction.parseFollowUp(input);
			action = interactionAgent.process(input, oldInteraction.getChainID());
		}
		else
		{
			action = interactionAgent.process(input);
		}

		action.setIOFormat(ioFormat);

		if (action.needsFollowUp())
		{
			interactionsByChain.put(from, action);
		}
		else
		{
			interactionsByChain.remove(from);
		}

		output = action.toString();
		return output;
	}

	public String smsTranslate(Vector inputs)
	{
		if (inputs != null)
		{
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < inputs.size();i++)
			{
				// Other element types are skipped; each kept message is followed by a space, so
				// the result ends in a space, and an empty vector gives "".
				if (inputs.elementAt(i) instanceof DisplayInteraction)
				{
					DisplayInteraction resultAction = (DisplayInteraction) inputs.elementAt(i);
					String resultText = resultAction.getMessage();
					buffer.append(resultText);
					buffer.append(" ");
				}
			}

			return buffer.toString();
		}
		else
			return "Unknown output";
	}

}
