/*
 * Shows a dialog with a read-only message area, a checkbox and two buttons whose labels come from
 * a resource bundle. Either button, clicked or activated with Enter, records which one closed the
 * dialog and disposes it. Closing the window from its frame records that separately. The caller
 * shows the dialog and, once it is gone, reads the pressed-button flags, windowClosedPressed and
 * saveRequested.
 */
package com.miretra.core.io;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class SaveCommentsDialog extends Dialog {
	//labels and other resources come from the resource file, so that we can 
	//support other languages here
	public static final ResourceBundle wndRs = ResourceBundle.getBundle("com.miretra.resources.WindowConsoleIOModeResourceBundle");
	
	//components
	protected Button firstButton 	= new Button(wndRs.getString("WC_OK"));
    protected static final int BUTTON_HEIGHT = 25; 
    protected static final int BUTTON_WIDTH = 100;

  	/**
  	 * Only stored and returned; the text actually shown comes from setMessage, which writes to
  	 * messageArea.
  	 */
  	private String messageText = "";
  	/**
  	 * These label fields match the buttons only when labels are changed through
  	 * setFirstButtonLabel or setSecondButtonLabel, which update both.
  	 */
  	private String firstButtonLabel = wndRs.getString("WC_OK");
  	private String secondButtonLabel = wndRs.getString("WC_CANCEL");
  	/**
  	 * Set by the button close paths before dispose, so they are meant to be read after the dialog
  	 * has closed.
  	 */
  	private boolean firstButtonPressedFlag = false;
  	private boolean secondButtonPressedFlag = false;
  	private boolean thirdButtonPressedFlag = false;
  	/**
  	 * Set only by the window-closing path; a button close leaves it false.
  	 */
  	private boolean windowClosedFlag = false; 	
  	
  	TextArea messageArea = new TextArea();
  	Checkbox saveCheckBox = new Checkbox();
	boolean initialized = false;
	protected Button secondButton = new Button(wndRs.getString("WC_CANCEL"));
	protected Button thirdButton = new Button();

	
  	public String getMessageText(){
  		return messageText;
  	}

  	public void setMessageText(String s){
  		messageText = s;
  	}

  	public String getFirstButtonLabel(){
  		return firstButtonLabel;
  	}

  	public void setFirstButtonLabel(String s){
  		firstButtonLabel = s;
  		firstButton.setLabel(s);
  	}

  	public String getSecondButtonLabel(){
  		return secondButtonLabel;
  	}

  	public void setSecondButtonLabel(String s){
  		secondButtonLabel = s;
  		secondButton.setLabel(s);
  	}
	
  	public boolean firstButtonPressed(){
  		return firstButtonPressedFlag;
  	}

  	public boolean secondButtonPressed(){
  		return secondButtonPressedFlag;
  	}
  	
  	public boolean windowClosedPressed(){
  		return windowClosedFlag;
  	}  	
  	
  	public String getButtonLabel()
	{
		return getFirstButtonLabel();
	}

  	public void setButtonLabel(String s)
	{
  		setFirstButtonLabel(s);
  	}
  	
  	public boolean saveRequested()
	{
  		// Reads the checkbox at call time; nothing copies its state when the dialog closes.
  		return saveCheckBox.getState();
  	}

  	public void setMessage(String s)
	{
  		messageArea.setText(s);
  	}
  	
  	public void setCheckBoxLabel(String s)
	{
  		saveCheckBox.setLabel(s);
  	}
  	
  	public boolean okButtonPressed(){
  		return firstButtonPressed();
  	}

  	public boolean cancelButtonPressed(){
  		return secondButtonPressed();
  	}
	

	//---------------------------------------------------------------------------
	public SaveCommentsDialog(Frame owner, boolean state)
	{
		// state is passed to Dialog as the modal flag, so when true, setVisible(true) blocks until
		// one of the close paths disposes the dialog.
		super(owner, state);

		//show two buttons	
		showTwoButtons();
		
		//initialize fields
		try
		{
			// A failure here is only printed; the constructor still returns a dialog that may be
			// only partly set up.
			initComponents();
		}
		catch(Exception exception)
		{
			exception.printStackTrace(); // to the System.err
		}
	}

	public void showTwoButtons()
	{
		//show two buttons	
		firstButton.setBounds(90,210,BUTTON_WIDTH,BUTTON_HEIGHT);
		add(firstButton);
		// Releasing Enter on a focused button runs the same handler as a click, with a null event,
		// which the close methods never read.
		firstButton.addKeyListener(new	KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e) {
					int key=e.getKeyCode();
					if (key==KeyEvent.VK_ENTER){
						firstButton_ActionPerformed(null);
					}
				}
			});

		secondButton.setBounds(196,210,BUTTON_WIDTH,BUTTON_HEIGHT);
		add(secondButton);	  
		secondButton.addKeyListener(new	KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e) {
					int key=e.getKeyCode();
					if (key==KeyEvent.VK_ENTER){
						secondButton_ActionPerformed(null);
					}
				}
			});
	}

	private void initComponents() throws Exception {
		setSize(375,250);
		// With a null layout each component keeps the bounds it was given, including the buttons
		// positioned in showTwoButtons before this call.
		setLayout(null);
		// The dialog stays hidden until the caller calls setVisible(true).
		setVisible(false);
		setResizable(true);
		
		add(messageArea);
		messageArea.setBounds(12,30,350,140);
		messageArea.setRows(8);
		messageArea.setEditable(false);
		messageArea.setSelectionStart(0);
		messageArea.setSelectionEnd(0);

		add(saveCheckBox);
		saveCheckBox.setBounds(12,180,363,15);
		
	    setEnabled(true);
		
	  	addWindowListener(new SymWindow(this));

		SymAction lSymAction = new SymAction(this);
		firstButton.addActionListener(lSymAction);

		secondButton.addActionListener(lSymAction);

		thirdButton.addActionListener(lSymAction);

		// center the dialog on the screen
	    Dimension dim1 = Toolkit.getDefaultToolkit().getScreenSize();
	    Rectangle rect = new Rectangle(new Point(0,0), dim1);
	    // Integer centering: on a 1920x1080 screen a 375x250 dialog lands at x = (1920 - 375) / 2
	    // = 772 and y = (1080 - 250) / 2 = 415.
	    int x = rect.x + (rect.width  - getSize().width)  / 2;
	    int y = rect.y + (rect.height - getSize().height) / 2;
	    setLocation(x, y);
	}
//---------------------------------------------------------------------------

	
//---------------------------------------------------------------------------
	class SymAction implements java.awt.event.ActionListener
	{
		SaveCommentsDialog	m_dialog;
		//---------------------------------------------------------------------------
		public SymAction(SaveCommentsDialog	dialog)
			{
				m_dialog = dialog;
			}
		//---------------------------------------------------------------------------
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
		Object object = event.getSource();

		// Sources are compared by identity with the two buttons; an event from any other source
		// does nothing.
		if (object == m_dialog.firstButton)
			m_dialog.firstButton_ActionPerformed(event);

		if (object == m_dialog.secondButton)
			m_dialog.secondButton_ActionPerformed(event);
		}
	}

//---------------------------------------------------------------------------
  protected void firstButton_ActionPerformed(ActionEvent event) {
  	closeWithFirstButton(event);
  }
  
  private void closeWithFirstButton(ActionEvent event) {
    // Both flags are set before dispose, so after a button close exactly one of them is true even
    // if dispose throws, since that exception is swallowed.
    firstButtonPressedFlag  = true;
    secondButtonPressedFlag  = false;

    try 
	{
      dispose();
    }
    catch (Exception e) {}
  }
  

  protected void secondButton_ActionPerformed(ActionEvent event) {
  	closeWithSecondButton(event);
  }


  private void closeWithSecondButton(ActionEvent event) {

    firstButtonPressedFlag  = false;
    secondButtonPressedFlag  = true;
    
    try 
	{
      dispose();
    }
    catch (Exception e) {}
  }
  

	//---------------------------------------------------------------------------
	class SymWindow extends java.awt.event.WindowAdapter
	{
		SaveCommentsDialog	m_dialog;
		//---------------------------------------------------------------------------
		public SymWindow(SaveCommentsDialog	dialog)
			{
				m_dialog = dialog;
			}
		//---------------------------------------------------------------------------
		@Override
		public void windowClosing(java.awt.event.WindowEvent event)
		{
		Object object = event.getSource();
		// Closing from the window frame sends windowClosing; dispose called by a button handler
		// does not, so windowClosedFlag stays false in that case.
		if (object == m_dialog)
			m_dialog.saveComment_WindowClosing(event);
		}
	}

//---------------------------------------------------------------------------
  protected void saveComment_WindowClosing(WindowEvent event) {
  	closeOnWindowClosing(event);
  }

  private void closeOnWindowClosing(WindowEvent event) {

    // Only this flag changes here; the button flags keep their earlier values, false unless a
    // button was pressed before.
    windowClosedFlag = true;
    
    try 
	{
      dispose();
    }
    catch (Exception e) {}
  }
}
