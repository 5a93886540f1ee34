package com.miretra.security;

import com.miretra.utils.log.LogManager;

/**
 * The licence check. No licence can be registered (see LicenseHandler), so checkLicense never
 * answers PERMISSION_YES.
 */
public class LicenseManager {

  public static final int PERMISSION_YES = 1;

  public static final int PERMISSION_NO = 0;

  public static boolean isComp = false;

  public static boolean skipChecks = false;

  private static LogManager log = new LogManager(LicenseManager.class);

  private static WarningThread warningThread;

  private static boolean reported;

  /**
   * Checks the licence and reports a refusal once through getLog(); it returns, it does not exit.
   */
  public static int checkLicense(int module) {
    return checkLicense(module, true);
  }

  /**
   * Checks the licence; with report false it is quiet. The first check starts the expiry warning
   * thread.
   */
  public static synchronized int checkLicense(int module, boolean report) {
    if (warningThread == null) {
      warningThread = new WarningThread();
      warningThread.setDaemon(true);
      warningThread.start();
    }
    if (report && !reported) {
      reported = true;
      log.error(LicenseHandler.getMessages().getString("LICENSE_NOT_VALID"));
    }
    // no licence can be registered, so the answer is always no
    return PERMISSION_NO;
  }

  /**
   * Whole days from now until the date; negative after expiry.
   */
  public static int daysUntil(ExpDate date) {
    return (int) Math.floorDiv(date.getDate().getTime() - System.currentTimeMillis(), 86400000L);
  }

  public static LogManager getLog() {
    return log;
  }

  public static String getExpiryWarning() {
    return LicenseHandler.getMessages().getString("EXPIRY_WARNING");
  }

  private static class WarningThread extends java.lang.Thread {

    private WarningThread() {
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
}
