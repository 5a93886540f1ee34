package com.miretra.security;

/**
 * Forwards events only from its own dialog, so OK gets focus on open and activation.
 */
class LicenseDialog$SymWindow extends java.awt.event.WindowAdapter {

  final LicenseDialog dialog;

  LicenseDialog$SymWindow(LicenseDialog owner) {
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
