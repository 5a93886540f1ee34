package com.miretra.security;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Licence keys are refused here. Verifying a key needs the licence authority's verification
 * scheme, which cannot be derived from these files. So runRegister refuses every key and records
 * nothing, no licence is ever registered, getExpiryDate gives null and
 * LicenseManager.checkLicense never answers PERMISSION_YES.
 */
public class LicenseHandler {

  private static final String BUNDLE = "com.miretra.resources.LicenseStrings";

  /**
   * The licence strings; throws MissingResourceException when the bundle is absent.
   */
  public static ResourceBundle getMessages() {
    return ResourceBundle.getBundle(BUNDLE);
  }

  /**
   * The licence strings, or null when the bundle is absent.
   */
  public static ResourceBundle getResourceBundle() {
    try {
      return getMessages();
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * No licence is registered, so there is no expiry date.
   */
  public static ExpDate getExpiryDate(int module) {
    return null;
  }

  /**
   * No key can be registered here.
   */
  public static boolean isRegistrationEnabled() {
    return false;
  }

  /**
   * Refuses the key, says why on stderr and records nothing.
   */
  public static boolean runRegister(String key, String user) {
    System.err.println(getMessages().getString("REGISTER_REFUSED"));
    return false;
  }

  /**
   * Opens the registration dialog; unless it is cancelled, its key and name are registered, which
   * is refused with the bundle's message.
   */
  public static void runRegisterDialog() {
    RegisterDialog dialog = new RegisterDialog();
    dialog.runModal();
    if (!dialog.wasCancelled() && !runRegister(dialog.getKey(), dialog.getName())) {
      ResourceBundle messages = getMessages();
      AlertDialog.runModalDialog(messages.getString("REGISTER_TITLE"),
          messages.getString("REGISTER_REFUSED"), AlertDialog.ERROR_MESSAGE,
          new String[] { messages.getString("LICENSE_OK") });
    }
    dialog.dispose();
  }
}
