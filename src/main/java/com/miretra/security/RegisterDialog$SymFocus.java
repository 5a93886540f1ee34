package com.miretra.security;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects a field's whole text when it gains focus and clears the selection when it loses focus.
 * As a result, typing into a newly focused field replaces its content.
 */
class RegisterDialog$SymFocus extends FocusAdapter
{
	final RegisterDialog	dialog;

	RegisterDialog$SymFocus(final RegisterDialog _dialog)
	{
		dialog = _dialog;
	}

	@Override
	public void focusLost(final FocusEvent event)
	{
		final boolean skipChecks = LicenseManager.skipChecks;
		final Object object = event.getSource();
		if (!skipChecks)
		{
			if (object == dialog.keyField)
			{
				dialog.onKeyFieldLost(event);
				return;
			}
			if (object == dialog.nameField)
				dialog.onNameFieldLost(event);
		}
		else if (object == dialog.keyField)
			dialog.onNameFieldLost(event);
	}

	@Override
	public void focusGained(final FocusEvent event)
	{
		final boolean skipChecks = LicenseManager.skipChecks;
		final Object object = event.getSource();
		if (!skipChecks)
		{
			if (object == dialog.keyField)
			{
				dialog.onKeyFieldGained(event);
				return;
			}
			if (object == dialog.nameField)
				dialog.onNameFieldGained(event);
		}
		else if (object == dialog.keyField)
			dialog.onNameFieldGained(event);
	}
}
