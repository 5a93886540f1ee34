/*
 * Registers a license key from the command line: with isComp false, it needs a key and at least
 * one user-name argument, passes them to LicenseHandler.runRegister, prints the result and exits
 * with status 0.
 */
package com.miretra.security;

public class LicenseRegister {
  public static void main(String[] args) {
    boolean isComp = LicenseManager.isComp;
    if (!isComp) {
      if (args.length < 2) {
        System.out.println("Error: input must be a valid license key and a username");
        System.exit(-1);
      }
    } else {
      System.exit(args.length);
    }
    // the user name is made of all arguments after the key
    StringBuffer user = new StringBuffer();
    // Each later argument is followed by a space, so the arguments K, a, b give the user name "a b
    // " with a trailing space.
    for (int i = 1; i < args.length; i++) {
      user.append(args[i]);
      user.append(" ");
    }
    System.out.println(LicenseHandler.runRegister(args[0], user.toString()));
    System.exit(0);
  }

  public static boolean runRegister(String key, String user) {
    return LicenseHandler.runRegister(key, user);
  }
}
