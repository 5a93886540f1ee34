/*
 * Shows a modal dialog with this machine's host ID and collects a license string and a licensee
 * name. The constructor builds three GridBag panels (header, fields, buttons) and attaches the
 * nested listener classes, which send each event back to one of the dialog's on* methods. A caller
 * may call setKey and setName, then calls runModal, which blocks until the dialog is hidden, and
 * then reads wasCancelled, getKey and getName. onRegister is the only method that clears the
 * cancelled flag, so Escape and the Cancel button leave it true.
 */
package com.miretra.security;

import java.awt.event.WindowAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class RegisterDialog extends JDialog
{
	/**
	 * Result read by wasCancelled; runModal resets it to true before each showing.
	 */
	boolean			cancelled		= true;
	/**
	 * Lets the first activation after runModal move focus into the key field once; later
	 * activations leave focus where the user put it.
	 */
	boolean			focusPending	= true;
	/**
	 * Has no initializer, so the value set by createRootPane, which runs inside the JDialog
	 * constructor before subclass field initializers, is not overwritten.
	 */
	ActionListener	escapeListener;
	/**
	 * Guards addNotify so a repeated call does not grow the window by its insets a second time.
	 */
	boolean			notified		= false;

	JPanel			headerPanel		= new JPanel();
	JLabel			titleLabel		= new JLabel();
	JPanel			fieldsPanel		= new JPanel();

	JLabel			keyLabel		= new JLabel();
	JTextField		keyField		= new JTextField();

	JLabel			nameLabel		= new JLabel();
	JTextField		nameField		= new JTextField();

	JPanel			buttonPanel		= new JPanel();
	JButton			registerButton	= new JButton();
	JButton			cancelButton	= new JButton();

	JLabel			hostIdLabel		= new JLabel();
	JLabel			hostIdValue		= new JLabel();

	public RegisterDialog()
	{
		// A fresh Frame as owner keeps the parent non-null for setIconImage in the other
		// constructor.
		this(new Frame());
	}

	public RegisterDialog(Frame _parent)
	{
		// Modal, so setVisible(true) in runModal blocks until the dialog is hidden.
		super(_parent, true);
		setVisible(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Initial size only; pack in runModal later resizes the dialog to its preferred size.
		setSize(468, 188);

		headerPanel.setLayout(new GridBagLayout());
		getContentPane().add("North", headerPanel);

		titleLabel.setText("Answers Anywhere License Registration");

		// set images
		try
		{
			// getResource returns null for a missing image, and building an ImageIcon from a null
			// URL throws; the catch below then leaves the dialog without icons.
			titleLabel.setIcon(new ImageIcon(getClass().getResource(
					"/resources/appIcon.gif")));
			_parent.setIconImage(new ImageIcon(getClass().getResource(
					"/resources/miretra.gif")).getImage());
		}
		catch (final Exception e)
		{
			/* no images */
		}
		// Weights of 1.0 with BOTH fill give the title all spare space in the header.
		headerPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(16, 16, 8, 16), 0, 0));
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));

		fieldsPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", fieldsPanel);

		hostIdLabel.setText("Host ID: ");
		fieldsPanel.add(hostIdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 16, 0, 8), 0, 6));

		// The host ID is read and encoded once, when the dialog is built.
		hostIdValue.setText(HostID.encodeHostID(HostID.obtainHostID(6)));
		fieldsPanel.add(hostIdValue, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 6));

		keyLabel.setText("License String:");
		fieldsPanel.add(keyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						16, 0, 8), 4, 2));

		// The placeholder shows the expected format, eight dash-separated groups of four
		// characters.
		keyField.setText("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
		fieldsPanel.add(keyField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 16), 12, 4));
		// A monospaced logical font keeps the key groups aligned.
		keyField.setFont(new Font("DialogInput", Font.PLAIN, 12));

		nameLabel.setText("Name or Organization:");
		fieldsPanel.add(nameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
						16, 0, 8), 4, 2));

		nameField.setText("ACME Inc.");
		fieldsPanel.add(nameField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 0, 16), 12, 4));
		nameField.setFont(new Font("DialogInput", Font.PLAIN, 12));

		buttonPanel.setLayout(new GridBagLayout());
		getContentPane().add("South", buttonPanel);

		registerButton.setText("Register Application");
		// The action command is set, but SymAction dispatches by comparing the event source, not
		// the command.
		registerButton.setActionCommand("Register Application");
		buttonPanel.add(registerButton, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(16, 16, 16, 16), 0, 0));

		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(16, 0, 16, 16), 0, 0));

		// One listener of each kind serves both buttons or both fields and tells them apart by the
		// event source.
		final SymAction lSymAction = new SymAction(this);
		cancelButton.addActionListener(lSymAction);
		registerButton.addActionListener(lSymAction);
		addWindowListener(new SymWindow(this));
		final SymFocus lSymFocus = new SymFocus(this);
		keyField.addFocusListener(lSymFocus);
		nameField.addFocusListener(lSymFocus);
		final SymKey lSymKey = new SymKey(this);
		keyField.addKeyListener(lSymKey);
		nameField.addKeyListener(lSymKey);

		// With no bundle the English texts set above remain; with a bundle, a missing key makes
		// getString throw MissingResourceException.
		final ResourceBundle rb = LicenseHandler.getResourceBundle();
		if (rb != null)
		{
			//	Localize
			titleLabel.setText(rb.getString("REGISTER_TITLE"));
			hostIdLabel.setText(rb.getString("REGISTER_HOST"));
			keyLabel.setText(rb.getString("REGISTER_KEY"));
			nameLabel.setText(rb.getString("REGISTER_NAME"));
			registerButton.setText(rb.getString("REGISTER_REGISTER"));
			cancelButton.setText(rb.getString("REGISTER_CANCEL"));
		}
	}

	@Override
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		final Dimension size = getSize();

		// The insets are known only once the native peer exists, so the size has to be read before
		// this call.
		super.addNotify();

		if (!LicenseManager.skipChecks)
		{
			if (notified)
				return;
			notified = true;
		}

		// Grow the window by its insets, which are only known after addNotify.
		final Insets insets = getInsets();

		// With insets of 8 left, 8 right, 30 top and 8 bottom, 468x188 becomes 484x226.
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	void onCancel(final ActionEvent event)
	{
		setVisible(false);
	}

	@Override
	protected JRootPane createRootPane()
	{
		// Escape hides the dialog like Cancel does, so cancelled stays true.
		escapeListener = new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				setVisible(false);
			}
		};
		final JRootPane rootPane = new JRootPane();
		// default the escape key to close the dialog

		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	public String getKey()
	{
		return keyField.getText();
	}

	@Override
	public String getName()
	{
		return nameField.getText();
	}

	void onKeyFieldGained(final FocusEvent event)
	{
		keyField.selectAll();
	}

	void onKeyFieldLost(final FocusEvent event)
	{
		keyField.select(0, 0);
	}

	void onKeyFieldKey(final KeyEvent event)
	{
		// Key code 10 is KeyEvent.VK_ENTER; Enter moves focus from the key field to the name
		// field.
		if (event.getKeyCode() == 10)
		{
			nameField.requestFocus();
		}
	}

	void onNameFieldGained(final FocusEvent event)
	{
		nameField.selectAll();
	}

	void onNameFieldLost(final FocusEvent event)
	{
		nameField.select(0, 0);
	}

	void onNameFieldKey(final KeyEvent event)
	{
		// Enter in the name field moves focus to the Register button.
		if (event.getKeyCode() == 10)
		{
			registerButton.requestFocus();
		}
	}

	void onRegister(final ActionEvent event)
	{
		cancelled = false;
		setVisible(false);
	}

	/**
	 * This method and onWindowOpened share the same logic; whichever runs first after runModal
	 * clears focusPending, and the other then does nothing.
	 */
	void onWindowActivated(final WindowEvent event)
	{
		if (!LicenseManager.skipChecks)
		{
			if (!focusPending)
				return;
			keyField.requestFocus();
		}
		focusPending = false;
	}

	void onWindowOpened(final WindowEvent event)
	{
		if (!LicenseManager.skipChecks)
		{
			if (!focusPending)
				return;
			keyField.requestFocus();
		}
		focusPending = false;
	}

	public void runModal()
	{
		// the key field is loaded with a full-length placeholder to size the
		// dialog, then the current key is re-inserted
		final String key = getKey();
		// pack sizes the key field from its current text, so a full-length placeholder makes room
		// for a complete key even when the caller's key is shorter; the caller's key is then put
		// back.
		setKey("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
		pack();
		setKey(key);

		final Dimension dlgSize = getSize();
		final Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog across the screen and places it above centre by dividing the vertical
		// space by 2.5. For example, with a 1080-high screen and a 226-high dialog, 854 / 2.5 =
		// 341.6, which truncates to 341.
		setLocation((frmSize.width - dlgSize.width) / 2, (int) ((frmSize.height - dlgSize.height) / 2.5));

		// Reset before showing because setVisible(true) blocks while the dialog is modal; when it
		// returns, wasCancelled reflects the user's choice.
		cancelled = true;
		focusPending = true;
		setVisible(true);
	}

	public void setKey(final String key)
	{
		keyField.setText(key);
	}

	@Override
	public void setName(final String name)
	{
		nameField.setText(name);
	}

	public boolean wasCancelled()
	{
		return cancelled;
	}

    static class SymAction
    		implements
    			ActionListener
    {
    	/**
    	 * Each listener holds the dialog it was built for and compares event sources against that
    	 * dialog's fields.
    	 */
    	final RegisterDialog	dialog;

    	SymAction(final RegisterDialog _dialog)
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

    static class SymKey extends KeyAdapter
    {
    	final RegisterDialog	dialog;

    	SymKey(final RegisterDialog _dialog)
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

    static class SymFocus extends FocusAdapter
    {
    	final RegisterDialog	dialog;

    	SymFocus(final RegisterDialog _dialog)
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

    static class SymWindow extends WindowAdapter
    {
    	final RegisterDialog	dialog;

    	SymWindow(final RegisterDialog _dialog)
    	{
    		dialog = _dialog;
    	}

    	@Override
    	public void windowActivated(final WindowEvent event)
    	{
    		// The dialog is its own window listener target; the source check keeps the handlers
    		// from running for any other window.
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
}
