package com.miretra.security;

/**
 * Handles a fatal licensing error. Implementations may write an error message and exit.
 */
interface LicenseHandlerExitDelegate {

  /**
   * Called on a fatal licensing error. Implementations may end the process instead of returning.
   */
  public void exitApplication();
}
