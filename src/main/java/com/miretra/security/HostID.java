package com.miretra.security;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * This machine's host ID, shown by the registration dialog.
 */
class HostID {

  /**
   * The first length bytes of the hardware address of the first non-loopback interface that has
   * one; zeros where there is none.
   */
  static byte[] obtainHostID(int length) {
    byte[] id = new byte[length];
    try {
      Enumeration e = NetworkInterface.getNetworkInterfaces();
      while (e != null && e.hasMoreElements()) {
        NetworkInterface ni = (NetworkInterface) e.nextElement();
        byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
        if (mac != null && mac.length > 0) {
          System.arraycopy(mac, 0, id, 0, Math.min(length, mac.length));
          break;
        }
      }
    } catch (Exception ex) {
      // no interface information: the ID stays zero
    }
    return id;
  }

  /**
   * Upper-case hexadecimal, two digits a byte.
   */
  static String encodeHostID(byte[] id) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < id.length; i++) {
      sb.append(String.format("%02X", id[i] & 0xff));
    }
    return sb.toString();
  }
}
