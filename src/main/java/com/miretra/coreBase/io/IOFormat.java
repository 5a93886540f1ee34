package com.miretra.coreBase.io;

import java.util.Vector;

/** Enforces necessary behaviors for presenting input-output.
*/
public interface IOFormat
{

/**
 * ChoiceInteraction and QuestionInteraction cast the results of displayMenu and displayQuestion to
 * String, so implementations must return one.
 */
public Object displayQuestion(String prompt);

/** Display the given menu options and make the user select from them.
 *
 * @return the user's selection.
*/
public Object displayMenu(String prompt, java.util.Vector options, boolean multipleSelection);

/** Displays content implicit in the passed argument.
*/
public Object display(Object arg);

	
/** Combine claims from a previous input with a new input of clarification or
 * option selection.
 * @param claims claims from the previous input
 * @return the resulting followup.
 */
public java.util.Vector parseFollowUp(java.util.Vector claims, String userSelectionInput);

	
}
