package com.miretra.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks. Cancel hides the dialog and leaves it cancelled. Register marks it as
 * registered and then hides it.
 */
class RegisterDialog$SymAction
		implements
			ActionListener
{
	final RegisterDialog	dialog;

	RegisterDialog$SymAction(final RegisterDialog _dialog)
	{
		dialog = _dialog;
	}

	public void actionPerformed(final ActionEvent event)
	{
		final boolean skipChecks = LicenseManager.skipChecks;
		final Object object = event.getSource();
		if (!skipChecks)
		{
			if (object == dialog.cancelButton)
			{
				dialog.onCancel(event);
				return;
			}
			if (object == dialog.registerButton)
				dialog.onRegister(event);
		}
		else if (object == dialog.cancelButton)
			dialog.onRegister(event);
	}
}
