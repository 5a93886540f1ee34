/*
 * Checks that runRegister refuses the key used here, that afterwards getExpiryDate(0) gives no
 * date, and that checkLicense(0, false) does not return PERMISSION_YES.
 */
package com.miretra.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LicenseTest {

  @Test
  public void keyIsRefusedAndNothingBecomesLicensed() {
    assertFalse(LicenseHandler.runRegister("ABCD-EFGH-IJKL-MNOP-QRST-UVWX-YZ01-2345", "ACME Inc. "));
    assertNull(LicenseHandler.getExpiryDate(0));
    assertNotEquals(LicenseManager.PERMISSION_YES, LicenseManager.checkLicense(0, false));
  }
}
