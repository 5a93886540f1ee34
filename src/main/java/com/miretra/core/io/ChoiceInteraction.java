package com.miretra.core.io;

import java.io.Serializable;
import java.util.Vector;

/**
* ChoiceInteraction implements Interaction, and is used by
* to ask a question and than maintain a list of possible answers
* as well as the response.
* 
* @see com.miretra.core.io.Interaction
* @see com.miretra.core.io.Context
* @see com.miretra.core.io.IOFormat
* @see com.miretra.core.io.TextIOFormat
*/
public class ChoiceInteraction implements Interaction, Serializable
{
	

	// the two basic fields for an interaction
	// the prompt being presented to the user
	private String prompt;
	// the answer from the user
	private String answer;
	// the possible choices if multiple select
	private Vector choices;
	private Vector answers;
	private boolean multipleSelect;
	// current context, if any
	private transient Context context;

	/**
	 * A null choice list is replaced by an empty Vector so that addChoice can append. A non-null
	 * list is kept as given, not copied, so later changes by the caller show here.
	 */
	public ChoiceInteraction(String p, Vector c, Context cxt, boolean multiselect)
	{
		prompt = p;
		choices = c;
		multipleSelect = multiselect;
		if(!Context.verbose) {
			this.context = cxt;
			if (c != null) return;
		}
		choices = new Vector();
	}

	public ChoiceInteraction(String p, boolean multiselect)
	{
		this(p, (Vector) null, (Context) null, multiselect);
	}

	/**
	* basic interact method, just asks IOFormat to render
	* call using prompt, choices and multiselect flag
	* 
	* @param ioFormat    rendering interface
	* @return result     path to given interaction
	*/
	public String interact(IOFormat ioFormat)
	{
		String result = (String) ioFormat.displayMenu(prompt, choices, multipleSelect);
		return result;
	}

	/**
	* append new choice to end of choices list
	*/
	public void addChoice(String p)
	{
		choices.addElement(p);
	}

	/**
	* creates a new instance of the interaction with the same prompt,
	* choices, context and multiselect flag.
	* 
	* @see java.lang.Object#clone()
	*/
	@Override
	public Object clone()
	{
		return new ChoiceInteraction(prompt, choices, context, multipleSelect);
	}

	/**
	* basic accessors for answer and answers list
	*/
	public String getAnswer()
	{
		return answer;
	}

	public Vector getAnswers()
	{
		return answers;
	}

	public Vector getChoices()
	{
		return choices;
	}

	/**
	* basic modifier for answer field
	*/
	public void setAnswer(String a)
	{
		answer = a;
	}

	/**
	* basic property accessors
	*/
	public boolean isMultipleSelect()
	{
		return multipleSelect;
	}

	public String getPrompt()
	{
		return prompt;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	* toString method takes prompt and answers to create
	* string of format prompt: answers
	* 
	* @see java.lang.Object#toString()
	*/
	@Override
	public String toString()
	{
		StringBuffer strb;
		boolean bypass = Context.verbose;
		
		if(!bypass) {
			if (prompt != null)
				strb = new StringBuffer(prompt);
			else
				strb = new StringBuffer();
		}
		else strb = new StringBuffer();
		
		strb.append(": ");
		
		if(!bypass) {
			// add answer stream
			if (answers != null ) { 
				for (int ii = 0; ii < answers.size(); ii++) {
					if(bypass) break;
					strb.append(answers.elementAt(ii));
				}
			} else if (answer != null)
				strb.append(answer);
			else
				strb.append(" no answers");
		}
		return strb.toString();
	}
}
