package com.miretra.security;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Displays a message when the current license is invalid or has expired.
 */
class LicenseExpiredDialog extends javax.swing.JFrame implements
    LicenseHandlerExitDelegate {
  /**
   * The bundle loads during class initialization. If the bundle is absent, getBundle throws and
   * the class fails to initialize.
   */
  private static ResourceBundle messages = ResourceBundle.getBundle(
      "com.miretra.resources.LicenseStrings", java.util.Locale.getDefault());

  public static final String DEFAULT_ERROR_MSG = "The license key for Bluefin's "
      + "software is invalid or has expired.\n" + "Please contact www.bluefin.example "
      + "for a new key.";

  private LicenseExpiredDialog() {

    super();
  }

  /**
   * Shows the license error message and exits the application.
   */
  public void exitApplication() {
    boolean isComp = LicenseManager.isComp;
    String header = "Invalid License Key";
    String exitMsg = DEFAULT_ERROR_MSG;

    // A missing key leaves the built-in header and message in place.
    try {

      header = messages.getString("EXPIRED_DIALOG_HEADER");
      exitMsg = messages.getString("EXPIRED_DIALOG_MESSAGE");

    } catch (MissingResourceException e) {
      // use the default values
    } catch (NullPointerException e) { // use the default values
    }

    // The message goes to stderr first, so it is seen even when no dialog can be shown.
    System.err.println(exitMsg);
    System.err.flush();

    // use an error dialog to display the message
    java.net.URL imgURL = getClass().getResource("/resources/miretra.gif");

    if (!isComp) {
      if (imgURL != null) {
        ImageIcon imgIcon = new ImageIcon(imgURL);
        setIconImage(imgIcon.getImage());
      }
      imgURL = getClass().getResource("/resources/appIcon.gif");
    }

    // Any dialog failure, such as a headless display, is swallowed so the exit below still runs.
    try {

      if (imgURL != null) {
        ImageIcon errIcon = new ImageIcon(imgURL);
        JOptionPane.showMessageDialog(LicenseExpiredDialog.this, exitMsg, header,
            JOptionPane.ERROR_MESSAGE, errIcon);
      }

      if (isComp || imgURL == null) {
        JOptionPane.showMessageDialog(this, exitMsg,
            header, JOptionPane.ERROR_MESSAGE);
      }

    } catch (Exception ex) {
      // cannot use error dialog
    }

    // Always ends the process with status -1; this method never returns.
    System.exit(-1);
  }

  /**
   * A single instance is created eagerly when the class loads, where there is a display.
   */
  private static final LicenseExpiredDialog instance = java.awt.GraphicsEnvironment.isHeadless()
      ? null : new LicenseExpiredDialog();

  public static LicenseExpiredDialog getInstance() {
    return instance;
  }

  public static void main(String[] args) {
    if (instance == null) {
      System.err.println(messages.getString("EXPIRED_DIALOG_MESSAGE"));
      System.exit(-1);
    }
    LicenseExpiredDialog.getInstance().exitApplication();
  }
}
