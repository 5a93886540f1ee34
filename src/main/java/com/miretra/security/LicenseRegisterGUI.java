/*
 * Opens the registration dialog through LicenseHandler, either as a program that exits afterwards
 * or from other code through run.
 */
package com.miretra.security;

public class LicenseRegisterGUI {
  public static void main(String[] args) {
    LicenseHandler.runRegisterDialog();
    System.exit(0);
  }

  /**
   * Runs the registration dialog.
   */
  public static void run() {
    LicenseHandler.runRegisterDialog();
  }
}
