/*
 * Reads the environment by running a shell listing command and parsing its NAME=value lines into a
 * Properties object, which is cached in a static field that the static initializer fills when the
 * class loads. After a successful read, every call returns the cached object. After an
 * IOException, the error is logged, nothing is cached, and the possibly partial result is
 * returned, so the next call reads again.
 */
package com.miretra.security;

import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ReadEnv {

  private static LogManager log = new LogManager(ReadEnv.class);

  static private Properties cachedEnvVars = null;

  static {
    getEnvVars();
  }

  static public Properties getEnvVars() {
    if (cachedEnvVars != null) {
      return cachedEnvVars;
    }
    Process p = null;
    Properties envVars = new Properties();
    Runtime r = Runtime.getRuntime();
    String OS = System.getProperty("os.name").toLowerCase();
    try {
      if (OS.indexOf("windows 9") > -1) {
        p = r.exec("command.com /c set");
      } else if ((OS.indexOf("nt") > -1) || (OS.indexOf("windows") > -1)) {
        p = r.exec("cmd.exe /c set");
      } else {
        p = r.exec("env");
      }

      BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line;
      while ((line = br.readLine()) != null) {
        // Lines with no '=', a leading '=', or nothing after it are skipped, as are lines whose
        // trimmed key or value is blank; a value keeps any later '=' signs, so "A = x=y " gives
        // key A and value "x=y".
        int idx = line.indexOf('=');
        if (idx < 1) {
          continue;
        }
        if (idx + 1 >= line.length()) {
          continue;
        }
        String key = line.substring(0, idx);
        String value = line.substring(idx + 1);
        if (key == null) {
          continue;
        }
        if (key.trim().length() == 0) {
          continue;
        }
        if (value == null) {
          continue;
        }
        if (value.trim().length() == 0) {
          continue;
        }
        envVars.setProperty(key.trim(), value.trim());
      }
      cachedEnvVars = envVars;
    } catch (IOException e) {
      log.error("Unable to read environment variables: " + e.getMessage());
    } finally {
      // Closing the streams and destroying the process releases its resources; waitFor then
      // collects it, and an interrupt is re-flagged on the thread.
      if (p != null) {
        try {
          p.getOutputStream().close();
          p.getErrorStream().close();
          p.getInputStream().close();
        } catch (IOException e) {
          // the streams are released as far as possible
        }
        p.destroy();
        try {
          p.waitFor();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }

    return envVars;
  }

  public static void main(String[] args) {
    try {

      Properties envVars = getEnvVars();
      System.out.println(envVars.toString());
      System.out.println("the current value of AAP_HOME is : "
          + envVars.getProperty("AAP_HOME"));
      System.out.println(envVars.toString());
      System.out.println("the current value of AAP_HOME is : "
          + envVars.getProperty("AAP_HOME"));
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
