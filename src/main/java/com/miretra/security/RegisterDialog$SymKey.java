package com.miretra.security;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles Enter in the text fields. It moves focus from the key field to the name field, and from
 * the name field to the Register button.
 */
class RegisterDialog$SymKey extends KeyAdapter
{
	final RegisterDialog	dialog;

	RegisterDialog$SymKey(final RegisterDialog _dialog)
	{
		dialog = _dialog;
	}

	@Override
	public void keyPressed(final KeyEvent event)
	{
		final boolean skipChecks = LicenseManager.skipChecks;
		final Object object = event.getSource();
		if (!skipChecks)
		{
			if (object == dialog.keyField)
			{
				dialog.onKeyFieldKey(event);
				return;
			}
			if (object == dialog.nameField)
				dialog.onNameFieldKey(event);
		}
		else if (object == dialog.keyField)
			dialog.onNameFieldKey(event);
	}
}
