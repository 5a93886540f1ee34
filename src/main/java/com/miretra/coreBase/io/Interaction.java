package com.miretra.coreBase.io;

/** An interaction with the user, such as
 * QuestionInteraction or ChoiceInteraction.
 */
public interface Interaction 
{
	String	interact(IOFormat ioformat);
	String	getAnswer();
	void	setAnswer(String answer);
	
	/**
	 * Declared public here because Object.clone() is protected.
	 */
	Object		clone();
	ContextBase	getContext();
}
