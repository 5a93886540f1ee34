/*
 * Declares profile loading, saving and naming, plus listing user names through a filter string.
 */
package com.miretra.coreBase.nlp.text;

import java.util.Vector;

public interface UserProfileManagerInterface {
  public void setProfileName(String name);
  public UserProfileInterface load(String string);
  public void save(UserProfileInterface profile);
  public Vector getUserNames(String filter);
}
