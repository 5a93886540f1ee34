/*
 * Shows a prompt and a vector of choices as a menu through IOFormat and holds the user's
 * selection. The choices come from the caller, from a ChoiceContext's ambiguity choices, or start
 * empty and are filled by addChoice before interact is called. The two shorter constructors
 * delegate to the four-argument one. interact only returns the menu result; callers keep it with
 * setAnswer.
 */
package com.miretra.coreBase.io;

import java.util.Vector;

/** ChoiceInteraction displays a prompt with a series of choices
 * and returns the user's selection.
 */
public class ChoiceInteraction implements Interaction
{

public ChoiceInteraction(String prompt, java.util.Vector choices, ChoiceContext context, boolean multipleSelect)
{
	super();
	this.prompt = prompt;
	this.choices = choices;
	this.multipleSelect = multipleSelect;
	if (context != null)
	{
		this.context = context;
	}
	
	// A null list becomes an empty Vector, so addChoice never meets null.
	if (choices == null)
	{
		this.choices = new Vector();	// supply later via addChoice(String)
	}
	return;
}

public ChoiceInteraction(String question, ChoiceContext context, boolean multiSelect)
{
	// context must not be null here; its ambiguity-choices Vector is used as is, so addChoice also
	// grows the context's list, which already ends with the context's prompt.
	this(question, context.getAmbiguityChoices(), context, multiSelect);
}

public ChoiceInteraction(String prompt, boolean multipleSelect)
{
	this(prompt, null, null, multipleSelect);
}

/**
 * Interact with the user.
 * @param ioformat the io mechanism for the interaction
 * @return the encoded selection
 */
public String interact(IOFormat ioformat)
{
	// The IOFormat's menu result must be a String, or the cast throws ClassCastException.
	return ((String)ioformat.displayMenu(prompt, choices, multipleSelect));
}

public void addChoice(String choice)
{
	choices.addElement(choice);
	return;
}

/**
 * @return the prompt followed by the answers.
 */
@Override
public String toString()
{
	StringBuffer str;
	if (prompt != null)
		str = new StringBuffer(prompt);
	else
		str = new StringBuffer();
	// For example, prompt "Pick" with answer "2" gives "Pick: 2"; a list of answers is joined with
	// no separator.
	str.append(": ");
	if (answers != null)
	{
		for (int i=0; i < answers.size(); ++i)
		{
			str.append(answers.elementAt(i));
		}
	}
	else if (answer != null) str.append(answer);
	else str.append(" no answers");
	
	return str.toString();
}

@Override
public Object clone()
{
	// The copy shares the same choices Vector and context, and its answer starts null.
	ChoiceInteraction newObj = new ChoiceInteraction(prompt, choices, context, multipleSelect);
	return(newObj);
}

public String getAnswer()
{
	return(answer);
}
public Vector getAnswers()
{
	return(answers);
}

public java.util.Vector getChoices()
{
	return(choices);
}
public void setAnswer(String arg)
{
	answer = arg;
	return;
}

public boolean isMultipleSelect()
{
	return this.multipleSelect;
}

public String getPrompt()
{
	return(prompt);
}

public ContextBase getContext()
{
	return(context);
}

private String prompt;
private java.util.Vector		choices;
private String					answer;
private java.util.Vector		answers;
private boolean multipleSelect;
private transient ChoiceContext		context;

}
