/*
 * Shows a modal option dialog with a beep, an optional custom icon and caller-supplied button
 * labels, and returns which button was chosen. runModalDialog creates an instance and delegates to
 * runModal, which makes a hidden parent frame to carry the window icon and disposes of it once the
 * dialog closes.
 */
package com.miretra.security;

import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class AlertDialog
{
	public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;
	public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
	public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
	public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
	public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;

    public AlertDialog()
    {
    }

    public int runModal(
        String inTitle, 
        String inErrorMsg,
        int inMessageType, /*1=info,2=warning,3=question,0=error,-1=plain*/
        String[] inButtonsTitle )     
    {            
        // Stays null if the resource is missing, and then the dialog uses the standard icon for
        // inMessageType.
        ImageIcon passpic = null;
		try	{
			passpic = new ImageIcon(getClass().getResource("/resources/appIcon.gif"));
		}
		catch(Exception e) {}
		
		Toolkit.getDefaultToolkit().beep();

		// Never shown; it only owns the dialog and supplies its window icon.
		Frame tf = new Frame();
		
		URL iconurl = getClass().getResource("/resources/miretra.gif");
		if(iconurl!=null)
		{
			ImageIcon logopic = new ImageIcon(iconurl);
			tf.setIconImage(logopic.getImage());
		}
		try {
			// Returns the index of the clicked label in inButtonsTitle, or -1 if the dialog is
			// closed; an empty array throws before the dialog appears.
			return JOptionPane.showOptionDialog(tf, inErrorMsg, inTitle, 
				JOptionPane.DEFAULT_OPTION, inMessageType, passpic, 
				inButtonsTitle, inButtonsTitle[0]);
		}
		finally {
			// Runs whether the dialog returns or throws.
			tf.dispose();
		}

	}
	
	   
    public static int runModalDialog(String inTitle, String inErrorMsg, int inMessageType, String[] inButtonsTitle )        
	{
		return (new AlertDialog()).runModal(inTitle, inErrorMsg, inMessageType, inButtonsTitle );
	}
	
}
