package com.miretra.security;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards open and activate events only when they come from this dialog. These events give the
 * key field its initial focus.
 */
class RegisterDialog$SymWindow extends WindowAdapter
{
	final RegisterDialog	dialog;

	RegisterDialog$SymWindow(final RegisterDialog _dialog)
	{
		dialog = _dialog;
	}

	@Override
	public void windowActivated(final WindowEvent event)
	{
		if (event.getSource() == dialog)
			dialog.onWindowActivated(event);
	}

	@Override
	public void windowOpened(final WindowEvent event)
	{
		if (event.getSource() == dialog)
			dialog.onWindowOpened(event);
	}
}
