package com.miretra.sdk.gui;

import com.miretra.core.io.WindowConsoleIOMode;
import com.miretra.utils.log.LogManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The window console of the SDK. Output of an HTML formatter is shown rendered in an HTML view
 * in place of the text output area.
 */
public class SDKWindowConsoleIOMode extends WindowConsoleIOMode
{
	private static LogManager logger = new LogManager(SDKWindowConsoleIOMode.class);

	private static JEditorPane htmlDisplayOut = new JEditorPane("text/html", "");

	/**
	 * Adds the HTML view, hidden, in the place of the text output area.
	 */
	@Override
	protected void buildInitialLayout()
	{
		super.buildInitialLayout();
		htmlDisplayOut.setEditable(false);
		htmlDisplayOut.setVisible(false);
		getContentPane().add(htmlDisplayOut, new GridBagConstraints(0, 1, 1, 1, 1, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 12, 0, 11), 0, 0));
	}

	/**
	 * @return the HTML view
	 */
	public static JEditorPane getHTMLDisplayOut()
	{
		return htmlDisplayOut;
	}

	/**
	 * Appends HTML at the end of the view.
	 */
	public static void appendHTML(String s)
	{
		HTMLDocument document = (HTMLDocument)htmlDisplayOut.getDocument();
		try
		{
			((HTMLEditorKit)htmlDisplayOut.getEditorKit()).insertHTML(document, document.getLength(), s, 0, 0, null);
		}
		catch (BadLocationException e)
		{
			logger.error("Unable to append HTML output: " + e.getMessage());
		}
		catch (IOException e)
		{
			logger.error("Unable to append HTML output: " + e.getMessage());
		}
	}
}
