/*
 * Asks one free-text question through IOFormat.displayQuestion and holds the answer; interact only
 * returns the reply, so callers keep it with setAnswer.
 */
package com.miretra.coreBase.io;

/** An interaction that asks the user a question. */
public class QuestionInteraction implements Interaction 
{


public QuestionInteraction(String question)
{
	this(question, null);
}
public QuestionInteraction(String question, QuestionContext context)
{
	super();
	this.prompt = question;
	this.context = context;
	return;
}

	/*
	@return the user's answer.
	*/
public String interact(IOFormat ioformat)
{
	return ((String)ioformat.displayQuestion(prompt));
}

@Override
public String toString()
{
	StringBuffer str = new StringBuffer();
	
	// A null answer prints as "null", e.g. "QuestionInteraction: Name? --> null".
	str.append ("QuestionInteraction: ").append(prompt).append(" --> ").append(answer);
	
	return str.toString();
}
@Override
public Object clone()
{
	// The copy keeps only the prompt; its context and answer start null.
	QuestionInteraction in = new QuestionInteraction(prompt);
	return(in);
}
public java.lang.String getAnswer()
{
	return(answer);
}
public java.lang.String getPrompt()
{
	return(prompt);
}

public void setAnswer(String answer)
{
	this.answer = answer;
	return;
}
public ContextBase getContext()
{
	return(context);
}

private String prompt;			// AKA the question
private transient QuestionContext context;
private String answer;
}
