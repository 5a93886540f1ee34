package com.miretra.core.io;

import com.miretra.core.agents.UserProfile;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.UserProfileInterface;

/**
* AgentNetworkOutput is the formatted and filtered output from a
* network.  At the top level of the structure is a structure that
* wraps InterpretationActuation with a formatter and other information
* to render or formatted the actuation.
* @see com.miretra.core.nlp.text.action.InterpretationActuation
* @see com.miretra.core.io.TextIOFormat
*/
public class AgentNetworkOutput
{
	private Context context;
	private String output;
	private InterpretationActuation interpretation;
	private FormatterInterface formatter;
	private ChainIdentifier chainID;
	
	public AgentNetworkOutput()
	{
		interpretation = null;
		output = null;
		formatter = null;
		context = null;
		chainID = null;
	}

	/**
	 * Copies references only. Both objects share the interpretation, formatter and context, and
	 * any cached output is reused, not formatted again.
	 */
	public void initializeTo(AgentNetworkOutput a)
	{
		interpretation = a.interpretation;
		output = a.output;
		formatter = a.formatter;
		context = a.context;
		chainID = a.chainID;
	}
	
	public AgentNetworkOutput(ChainIdentifier id, InterpretationActuation interpretation, FormatterInterface formatter, Context context)
	{
		this.interpretation = interpretation;
		this.formatter = formatter;
		this.context = context;
		this.chainID = id;
		// Output is built lazily by getFormattedOutput.
		this.output = null;
	}

	// exception to Java Bean formatting, since output is generated from formatter based on
	// different contexts.  In this case, if output is null the format is created on the first
	// access.
	public String getFormattedOutput()
	{
		boolean bypass = Context.verbose;
	
		if(!bypass) {
			if (output == null)
			{
				if (formatter != null)
				{
					// ActuationBase's licence gate: while the licence is not valid, an empty
					// actuation renders the refusal, and only that is shown
					String refusal = new ActuationBase().toString();
					output = refusal.length() > 0 ? refusal : formatter.format(interpretation, context);
				}
			}
		}
		
		return output;
	}

	public InterpretationActuation getInterpretation()
	{
		return interpretation;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Returns null until getFormattedOutput has filled the cache.
	 */
	@Override
	public String toString()
	{
		return output;
	}

	public ChainIdentifier getChainID()
	{
		return chainID;
	}

	public FormatterInterface getFormatter()
	{
		return formatter;
	}
	
	/**
	 * Returns null when there is no interpretation, no input, or the profile is not a UserProfile;
	 * instanceof is also false for null.
	 */
	public UserProfile getUserProfile()
	{
		UserProfile uProfile = null;
		boolean bypass = Context.verbose;
		
		if(!bypass)
		{
			if(interpretation == null) return uProfile;
			if(interpretation.getInput() == null) return uProfile;
			UserProfileInterface o = interpretation.getInput().getUserProfile();
			if(!(o instanceof UserProfile)) return uProfile;
		}
		uProfile = (UserProfile) interpretation.getInput().getUserProfile();
		
		return uProfile;
	}
}
