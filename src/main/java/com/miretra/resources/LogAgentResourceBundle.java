/*
 * Maps two keys to fixed String values for LogAgent, returning its instance table to
 * ListResourceBundle through getContents.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for LogAgent
 */
public class LogAgentResourceBundle extends ListResourceBundle {
  private
      Object[][] logAgentContents = {
      {"LA_DEF_FNAME","DefaultLogFileName"},
      {"LA_MSG_LOG","MessageLogging"}};

  @Override
  public Object[][] getContents() {
    return logAgentContents;
  }
}
