/*
 * Builds a modal license information dialog with a titled header, read-only serial number, host
 * ID, owner and type fields, a monospaced module table, and OK and relicense buttons. Callers fill
 * the fields with setUserID, setHostID, setOwner, setType and setModules, then call runModal,
 * which sizes, centers and shows the dialog; because the dialog is modal, runModal returns only
 * once the dialog is hidden. wasOKed then returns false only if onCancelPressed ran during that
 * showing. Button and window events reach the dialog through the nested SymAction and SymWindow
 * listeners. The shared static LicenseManager.isComp flag picks between branches in the
 * constructor, addNotify, setModules and SymAction, and each of them reads it anew on every call.
 */
package com.miretra.security;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * The Swing components come from the field initializers further down, which run after the JDialog
 * constructor and before the rest of this class's constructor body, so the constructor can lay
 * them out directly.
 */
class LicenseDialog extends JDialog {
  /**
   * Read by wasOKed: runModal sets it to true before each showing, and only onCancelPressed sets
   * it to false.
   */
  boolean oked = true;

  boolean modalStarted = true;

  public LicenseDialog() {
    this((Frame) null);
  }

  /**
   * Passing true to the JDialog constructor makes the dialog modal, so setVisible(true) in
   * runModal blocks until a button or the Escape key hides the dialog.
   */
  public LicenseDialog(Frame parent) {
    super(parent, true);
    setVisible(false);
    getContentPane().setLayout(new BorderLayout(0, 0));
    // Starting size only; runModal calls pack, which replaces it with the preferred size of the
    // laid-out components.
    setSize(400, 360);
    buttonPanel.setLayout(new GridBagLayout());
    getContentPane().add("South", buttonPanel);
    okButton.setText("OK");
    // SymAction tells the buttons apart by event source, not by these action command strings.
    okButton.setActionCommand("Register Application");
    // Each button fills its grid cell with equal weight, so the two share the row width; the
    // cancel button has no left inset, so the gap between the buttons is 16 pixels rather than 32.
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(16, 16, 16, 16),
        0, 0));
    // These button and title texts are replaced by resource bundle strings near the end of the
    // constructor.
    cancelButton.setText("Re-license Application");
    cancelButton.setActionCommand("Cancel");
    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(16, 0, 16, 16), 0, 0));

    headerPanel.setLayout(new GridBagLayout());
    getContentPane().add("North", headerPanel);
    titleLabel.setText(" License");

    // Any exception while loading the icon, for example when the resource is not found, is
    // ignored, and the title is shown without an icon.
    try {
      titleLabel.setIcon(new ImageIcon(getClass().getResource("/resources/appIcon.gif")));

    } catch (Exception e) {
    }

    headerPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(16, 16, 8, 16),
        0, 0));
    titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
    centerPanel.setLayout(new BorderLayout(0, 0));
    getContentPane().add("Center", centerPanel);

    infoPanel.setLayout(new GridBagLayout());
    centerPanel.add("North", infoPanel);
    // The info panel is a four-column grid: row 0 holds the serial label and field and the host ID
    // label and field, while rows 1 and 2 hold owner and type, whose fields span columns 1 to 3.
    serialLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    serialLabel.setText("Serial Number:");
    infoPanel.add(serialLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 16, 0, 8), 8, 0));
    // The value fields are read-only and hinted not to take focus on clicks; setUserID, setHostID,
    // setOwner and setType replace their texts.
    userIDField.setRequestFocusEnabled(false);
    userIDField.setText("cq0037");
    userIDField.setEditable(false);
    infoPanel.add(userIDField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(6, 0, 0, 8), 12, 4));
    userIDField.setFont(new Font("Dialog", Font.PLAIN, 12));
    hostIDLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hostIDLabel.setText("Host ID:");
    infoPanel.add(hostIDLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 16, 0, 8), 12, 0));
    hostIDField.setRequestFocusEnabled(false);
    hostIDField.setText("PR2315");
    hostIDField.setEditable(false);
    // A right inset of 16 matches the right padding of the spanning owner and type fields below.
    infoPanel.add(hostIDField, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 0, 0, 16), 12, 4));
    hostIDField.setFont(new Font("Dialog", Font.PLAIN, 12));
    ownerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ownerLabel.setText("License Owner:");
    infoPanel.add(ownerLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 16, 0, 8), 8, 0));
    ownerField.setRequestFocusEnabled(false);
    ownerField.setText("ACME Inc.");
    ownerField.setEditable(false);
    // A gridwidth of 3 lets the owner field span the serial field, host ID label and host ID field
    // above it.
    infoPanel.add(ownerField, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 0, 0, 16), 12, 4));
    ownerField.setFont(new Font("Dialog", Font.PLAIN, 12));
    typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    typeLabel.setText("License Type:");
    // The 16-pixel bottom inset on the last row separates the info grid from the module table.
    infoPanel.add(typeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(6, 16, 16, 8), 8, 0));
    typeField.setRequestFocusEnabled(false);
    typeField.setText("Network License for 5 Users");
    typeField.setEditable(false);
    infoPanel.add(typeField, new GridBagConstraints(1, 2, 3, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 16,
            16), 12, 4));
    typeField.setFont(new Font("Dialog", Font.PLAIN, 12));
    modulesPanel.setLayout(new GridBagLayout());
    centerPanel.add("Center", modulesPanel);
    headerField.setRequestFocusEnabled(false);
    // setModules replaces this header with one built from the COL_ bundle strings and the widest
    // entries.
    headerField.setText(" Module                Licensed   Expires");
    headerField.setEditable(false);
    // The header field has zero weight, while the scroll pane has weight 1.0 with fill BOTH, so
    // extra height goes to the module list.
    modulesPanel.add(headerField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 16, 0, 16), 0, 4));
    headerField.setBackground(Color.gray);
    headerField.setForeground(Color.white);
    // The header and the module area both use a monospaced font, so the space-padded columns built
    // in setModules line up character for character.
    headerField.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    scrollPane.setRequestFocusEnabled(false);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setOpaque(true);
    scrollPane.setDoubleBuffered(true);
    modulesPanel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 16, 0, 16), 0,
        0));
    // Six rows set the text area's preferred height, which pack uses when sizing the dialog.
    modulesArea.setRows(6);
    modulesArea.setRequestFocusEnabled(false);
    modulesArea.setEditable(false);
    // Adding to the viewport makes the text area the scroll pane's view.
    scrollPane.getViewport().add(modulesArea);
    modulesArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    // One listener instance serves both buttons and dispatches on the event source.
    SymAction lSymAction = new SymAction(this);
    cancelButton.addActionListener(lSymAction);
    okButton.addActionListener(lSymAction);
    addWindowListener(new SymWindow(this));
    // ResourceBundle.getString throws MissingResourceException for an absent key, which would end
    // construction with that exception.
    ResourceBundle messages = LicenseHandler.getMessages();
    titleLabel.setText(messages.getString("LICENSE_TITLE"));
    serialLabel.setText(messages.getString("LICENSE_SERIAL"));
    hostIDLabel.setText(messages.getString("LICENSE_HOST_ID"));
    ownerLabel.setText(messages.getString("LICENSE_OWNER"));
    typeLabel.setText(messages.getString("LICENSE_TYPE"));
    okButton.setText(messages.getString("LICENSE_OK"));
    cancelButton.setText(messages.getString("LICENSE_RELICENSE"));

    // When isComp is false, the relicense button stays only if
    // LicenseHandler.isRegistrationEnabled returns true; when isComp is true, the button is
    // removed in every case.
    if (!LicenseManager.isComp) {
      if (!LicenseHandler.isRegistrationEnabled()) {
        cancelButton.setEnabled(false);
        buttonPanel.remove(cancelButton);
      }
    } else {
      buttonPanel.remove(cancelButton);
    }
    // When ActuationBase.countLiteCode is set, the shared flag is flipped here, which changes the
    // branches later taken by addNotify, setModules and SymAction and by every other reader of
    // LicenseManager.isComp.
    if (ActuationBase.countLiteCode) {
      LicenseManager.isComp = !LicenseManager.isComp;

    }
  }

  /**
   * Set by the first addNotify while isComp is false; later calls, such as after dispose and a new
   * showing, then return before resizing.
   */
  boolean notified = false;

  /**
   * The size is read before super.addNotify because the insets for the border and title bar are
   * known only once the native peer exists; the window is then enlarged by them so the content
   * keeps the recorded size. When isComp is true, this happens on every call.
   */
  @Override
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    super.addNotify();

    if (!LicenseManager.isComp) {
      if (notified)
        return;
      notified = true;
    }

    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    // Example: a recorded 400 by 360 with insets of left 4, right 4, top 30 and bottom 4 becomes
    // 408 by 394.
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

  }

  /**
   * Set by createRootPane, which the JDialog constructor calls; the field has no initializer, so
   * the value assigned there is not cleared when the field initializers run.
   */
  ActionListener escapeAction;

  /**
   * Registers Escape for the whole focused window; it only hides the dialog, like OK, so wasOKed
   * still returns true unless cancel was pressed.
   */
  @Override
  protected JRootPane createRootPane() {
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
      }
    };
    this.escapeAction = actionListener;
    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(actionListener, stroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

  /**
   * Focus goes to the OK button each time the dialog is opened or activated, so keyboard input
   * acts on it.
   */
  void onWindowActivated(java.awt.event.WindowEvent event) {
    okButton.requestFocus();
  }

  void onWindowOpened(java.awt.event.WindowEvent event) {
    okButton.requestFocus();
  }

  /**
   * Hides the dialog without touching oked, which stays true from runModal.
   */
  void onOkPressed(java.awt.event.ActionEvent event) {
    setVisible(false);
  }

  /**
   * Clearing oked makes wasOKed return false once runModal has returned.
   */
  void onCancelPressed(java.awt.event.ActionEvent event) {
    setVisible(false);
    oked = false;
  }

  public void runModal() {
    // pack sizes the dialog to its preferred size, and then 8 extra pixels of width are added.
    pack();
    Dimension size = getSize();
    size.width = size.width + 8;
    setSize(size);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers horizontally and divides the vertical free space by 2.5, which places the dialog
    // above center; for example, a 408 by 394 dialog on a 1920 by 1080 screen goes to x 756 and y
    // 274, since (1080 - 394) / 2.5 = 274.4 is cut to an int.
    setLocation((screenSize.width - getSize().width) / 2,
        (int) ((screenSize.height - getSize().height) / 2.5));
    // Both flags are reset before setVisible(true), which for this modal dialog does not return
    // until the dialog is hidden.
    oked = true;
    modalStarted = true;
    setVisible(true);
  }

  JPanel buttonPanel = new JPanel();

  JButton okButton = new JButton();

  JButton cancelButton = new JButton();

  JPanel headerPanel = new JPanel();

  JLabel titleLabel = new JLabel();

  JPanel centerPanel = new JPanel();

  JPanel infoPanel = new JPanel();

  JLabel serialLabel = new JLabel();

  JTextField userIDField = new JTextField();

  JLabel hostIDLabel = new JLabel();

  JTextField hostIDField = new JTextField();

  JLabel ownerLabel = new JLabel();

  JTextField ownerField = new JTextField();

  JLabel typeLabel = new JLabel();

  JTextField typeField = new JTextField();

  JPanel modulesPanel = new JPanel();

  JTextField headerField = new JTextField();

  JScrollPane scrollPane = new JScrollPane();

  JTextArea modulesArea = new JTextArea();

  public void setHostID(String id) {
    hostIDField.setText(id);
  }

  /**
   * Builds a fixed-width text table from parallel arrays, where index i of modules, modes and
   * expires describes one row. When isComp is false, count is the smallest of the three lengths,
   * so surplus entries in longer arrays are not shown; null arrays are not accepted.
   */
  public void setModules(String[] modules, String[] modes, String[] expires) {
    boolean isComp = LicenseManager.isComp;
    // number of rows to show
    int count = modules.length;
    int limit = modes.length;
    if (!isComp) {
      if (count > limit) {
        count = modes.length;
      }
      limit = expires.length;
    }
    if (count > limit) {
      count = expires.length;
    }
    ResourceBundle messages = LicenseHandler.getMessages();
    int lead = 1;
    String nameStr = messages.getString("COL_MODULE");
    int modeGap = 3;
    String modeStr = messages.getString("COL_MODE");
    int expGap = 3;
    String expStr = messages.getString("COL_EXPDATE");
    // column widths for the module and mode columns
    int mox = nameStr.length();
    int mix = modeStr.length();
    int mux = 0;
    while (mux < count) {
      int width = mox;
      int candidate = modules[mux].length();
      if (!isComp) {
        if (width < candidate) {
          mox = modules[mux].length();
        }
        width = mix;
        candidate = modes[mux].length();
      }
      if (width < candidate) {
        mix = modes[mux].length();
      }
      mux++;
      if (isComp)
        break;
    }
    // Padding is cut from this run of spaces, so a padding width longer than the string makes
    // substring throw StringIndexOutOfBoundsException.
    String pad = "                                                                                                        ";
    // Each line has 1 leading space, the name padded to mox, 3 spaces, the mode padded to mix, 3
    // spaces, then the expiry; "Core" in a column of width 7 gets 3 pad spaces after it.
    String header = pad.substring(0, lead) + nameStr
        + pad.substring(0, mox - nameStr.length()) + pad.substring(0, modeGap) + modeStr
        + pad.substring(0, mix - modeStr.length()) + pad.substring(0, expGap) + expStr;

    headerField.setText(header);

    String str = "";
    mux = 0;
    // Rows are joined with newlines, and none follows the last; with a count of zero, the area is
    // set to an empty string.
    while (mux < count) {
      str = str + pad.substring(0, lead) + modules[mux]
          + pad.substring(0, mox - modules[mux].length()) + pad.substring(0, modeGap)
          + modes[mux] + pad.substring(0, mix - modes[mux].length())
          + pad.substring(0, expGap) + expires[mux];
      if (isComp)
        return;

      if (mux < count - 1) {
        str = str + "\n";
      }
      mux++;
    }
    modulesArea.setText(str);
  }

  public void setOwner(String owner) {
    ownerField.setText(owner);
  }

  public void setType(String type) {
    typeField.setText(type);
  }

  /**
   * Fills the field shown beside the serial number label.
   */
  public void setUserID(String uid) {
    userIDField.setText(uid);
  }

  public boolean wasOKed() {
    return oked;
  }

    /**
     * With isComp false, an event from the cancel button runs onCancelPressed and returns, and one
     * from the OK button runs onOkPressed; events from any other source do nothing.
     */
    static class SymAction implements java.awt.event.ActionListener {

      final LicenseDialog dialog;

      SymAction(LicenseDialog owner) {
        dialog = owner;
      }

      public void actionPerformed(java.awt.event.ActionEvent event) {
        boolean isComp = LicenseManager.isComp;
        Object obj = event.getSource();
        JButton button = dialog.cancelButton;
        if (!isComp) {
          if (obj == button) {
            dialog.onCancelPressed(event);
            if (!isComp)
              return;
          }
          obj = event.getSource();
          button = dialog.okButton;
        }
        if (obj == button) {
          dialog.onOkPressed(event);
        }
      }
    }

    /**
     * Forwards opened and activated events to the dialog only when the dialog itself is their
     * source.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {

      final LicenseDialog dialog;

      SymWindow(LicenseDialog owner) {
        dialog = owner;
      }

      @Override
      public void windowActivated(java.awt.event.WindowEvent event) {
        if (event.getSource() == dialog)
          dialog.onWindowActivated(event);
      }

      @Override
      public void windowOpened(java.awt.event.WindowEvent event) {
        if (event.getSource() == dialog)
          dialog.onWindowOpened(event);
      }
    }
}
