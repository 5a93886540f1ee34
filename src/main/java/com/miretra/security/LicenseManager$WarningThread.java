package com.miretra.security;

class LicenseManager$WarningThread extends java.lang.Thread {

  private LicenseManager$WarningThread() {
  }

  @Override
  public void run() {
    // Runs forever. It checks once a day (0x5265c00 ms is 86,400,000 ms) and warns while fewer
    // than 14 days remain, including after expiry. An interrupt only cuts the current sleep short.
    do {
      try {
        // check once a day
        Thread.sleep(0x5265c00L);
      } catch (InterruptedException e) {
      }
      ExpDate expdate = LicenseHandler.getExpiryDate(0);
      if (expdate != null) {
        int daysLeft = LicenseManager.daysUntil(expdate);
        if (daysLeft < 14) {
          LicenseManager.getLog().warn(LicenseManager.getExpiryWarning());
        }
      }
    } while (true);
  }

}
