/*
 * Holds a user's key/value data in a Hashtable, plus an InteractionHistory that is created on
 * first request. The profile persists itself through the manager it was given. Equality and hash
 * code depend only on the data map, so the user name, manager and history are ignored. clear()
 * wipes the data and history, then saves at once.
 */
package com.miretra.core.agents;

import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.coreBase.nlp.text.UserProfileManagerInterface;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class
UserProfile 
implements UserProfileInterface, Serializable {
  /**
   * getDataMap returns this map itself, so callers can change it without going through setData's
   * null checks.
   */
  protected Hashtable dataMap = new Hashtable();

  protected UserProfileManagerInterface profileManager;
  protected String userName;
  protected InteractionHistory interactionHistory = null;

  protected
  UserProfile() {
    // The default uses a DefaultProfileManager and leaves the user name null.
    this(new DefaultProfileManager(), null);
  }

  public UserProfile(UserProfileManagerInterface upm, String user) {
    profileManager = upm;
    userName = user;
  }


  public Map getDataMap() {
    return dataMap;
  }

  public Object getData(Object key) {
    if (key == null)
      return null;
    else
      return dataMap.get(key);
  }

  /**
   * A null key or value is silently ignored, which also keeps Hashtable.put from throwing.
   * Removing an entry needs the data map directly.
   */
  public void setData(Object key, Object value) {
    if (key

        == null) return;

    if (value

        == null) return;

    dataMap.put(key, value);
  }

  public void clear() {
    dataMap.clear();
    if (interactionHistory

        != null)
      interactionHistory.clear();
    // Saving here persists the emptied profile immediately through the manager.
    save();
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("data: (");
    // For entries a=1 and b=2 this yields "data: (a:1,b:2)", in Hashtable enumeration order.
    Enumeration e = dataMap.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      buf.append(key);
      buf.append(":");
      buf.append(dataMap.get(key));
      if (e.hasMoreElements())
        buf.append(",");
    }
    buf.append(")");
    return buf.toString();
  }

  /** Two User profiles are equal if they have the same data.
   */
  public boolean equals(Object object) {
    if (!(object

          instanceof UserProfile))
      return false;
    UserProfile prof = (UserProfile)object;
    return dataMap.equals(prof.getDataMap());
  }

  public int hashCode() {
    return dataMap.hashCode();
  }

  public void save() {
    profileManager.save(this);
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String name) {
    userName = name;
  }

  public InteractionHistory getInteractionHistory() {
    // The history is created on first request, so this getter never returns null.
    if (interactionHistory == null) {
      interactionHistory = new InteractionHistory();
    }
    return interactionHistory;
  }

}
