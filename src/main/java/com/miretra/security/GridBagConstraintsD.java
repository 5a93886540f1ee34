package com.miretra.security;

/**
 * java.awt.GridBagConstraints under the name the dialogs use.
 */
class GridBagConstraintsD extends java.awt.GridBagConstraints {

  GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
      double weighty, int anchor, int fill, java.awt.Insets insets, int ipadx, int ipady) {
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
  }
}
