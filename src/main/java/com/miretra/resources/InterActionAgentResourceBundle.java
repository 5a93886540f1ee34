/*
 * Maps two keys to fixed String values for InterActionAgent, returning its instance table to
 * ListResourceBundle through getContents.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for InterActionAgent
 */
public class InterActionAgentResourceBundle extends ListResourceBundle {
  private
      Object[][] interActionAgentContents = {
      {"IA_APP_INTERACTION","ApplicationInteraction"},
      {"IA_USER_NAME","UserName"}};

  @Override
  public Object[][] getContents() {
    return interActionAgentContents;
  }
}
