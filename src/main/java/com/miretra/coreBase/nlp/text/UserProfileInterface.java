/*
 * Declares a per-user profile: keyed data access, clearing and saving, plus the user's name and
 * interaction history.
 */
package com.miretra.coreBase.nlp.text;

import com.miretra.core.agents.InteractionHistory;

import java.util.Map;

public interface UserProfileInterface {
  public Map getDataMap();
  public Object getData(Object key);
  public void setData(Object key, Object data);
  public void clear();
  public void save();
  public String getUserName();
  public InteractionHistory getInteractionHistory();
}
