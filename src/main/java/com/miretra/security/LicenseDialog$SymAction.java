package com.miretra.security;

import javax.swing.JButton;

class LicenseDialog$SymAction implements java.awt.event.ActionListener {

  final LicenseDialog dialog;

  LicenseDialog$SymAction(LicenseDialog owner) {
    dialog = owner;
  }

  /**
   * Dispatches by event source. Re-license records a refusal, and OK only hides the dialog.
   */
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
