/*
 * Declares the operations a front end implements to show menus, questions and output, render
 * interactions, and parse follow-up answers into a Vector.
 */
package com.miretra.core.io;

import java.util.Vector;

public interface IOFormat {

    public Object displayMenu(String title, Vector menuItems, boolean multipleAllowed); 

    public Object displayQuestion(String question);

	public Object display(Object output);

	public abstract Object renderInteractions(Interactions interactions);

	public abstract Vector parseFollowUp(Vector answers, String query);
	
}
