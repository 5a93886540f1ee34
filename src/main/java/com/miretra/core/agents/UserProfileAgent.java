package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.utils.log.LogManager;

import java.util.Vector;

/** This kind of agent is connected to an UserProfile. See ProfileManager.
 * Two states can be get/set: data and profile.
 * Property is the ProfileManager
 * @see ProfileManager
 * @see UserProfile
 */
public class UserProfileAgent extends StandardAgent {
  //--- Constants
  public static final String PROFILE = "profile";
  public static final String DATA = "data";
  public static final String CLEAR = "clear";
  public static final String REMOVE = "remove";

  /** Property name of the profile manager.
   */
  public static final String PROFILE_MANAGER_PROPERTY = "ProfileManager";

  //--- structural definitions
  protected ProfileManager profileManager = new DefaultProfileManager();

  private static LogManager log = new LogManager(UserProfileAgent.class);

  /** Get the value from the User-Profile.
   * With state 'data' o is the key of the value.
   * @return The stored value, or "" if there is none.
   */
  public Object get(ChainIdentifier chainID, String state, Object o) {
    // A missing profile yields null while a missing key yields "", so callers can tell the two
    // cases apart.
    if (state.equals(DATA)) {
      UserProfileInterface profile = getProfileManager().load(chainID.getUsername());
      if (profile == null) return null;
      Object ret = profile

                            .getData(o);
      if (ret == null)
        ret = "";
      return ret;
    }
    else
      return super.get(chainID, state, o);
  }
  /** Store data in User-Profile.
   * with state 'profile' o is a string, the only case we support at the moment is when o="clear" then the profile is cleared.
   * with state 'data' o is the key for value. 
   * if o is 'clear' then the profile data is wiped; if o is 'remove' then the entry with key v is removed.
   */
  public void set(ChainIdentifier chainID, String state, Object o, Object v) {
    // A PROFILE request is not consumed here. Any o other than CLEAR does nothing, and the call
    // still reaches super.set below.
    if (state.equals(PROFILE)) {
      UserProfileInterface profile = getProfileManager().load(chainID.getUsername());
      if (profile == null) return;
      if (o.equals(CLEAR)) {
        profile

            .getDataMap().clear();
        profile

            .save();
      }
    }
    if (state.equals(DATA)) {
      UserProfileInterface profile = getProfileManager().load(chainID.getUsername());
      if (profile == null) return;
      // The keys "remove" and "clear" act as commands, so data can never be stored under them.
      // REMOVE deletes the entry keyed by v and saves only if something was removed.
      if (o.equals(REMOVE)) {
	if (profile.getDataMap().remove(v) != null){
	    profile.save();
	}
	
      } else if (o.equals(CLEAR)) {
        profile

            .getDataMap().clear();
        profile

            .save();
      } else { // this is 'normal' data, just put it in hash map & save
        // setData ignores a null key or value, yet the profile is still saved.
        profile

            .setData(o,
                     v);
        profile

            .save();
      }
      // DATA requests are handled fully here and never passed to super.set.
      return;
    }
    super.set(chainID, state, o, v);
    
  }

  /**
   * Adds the ProfileManager property to the inherited names.
   */
  public Vector getPropertyNames() {
    Vector properties;
    properties = super.getPropertyNames();
    properties.addElement(PROFILE_MANAGER_PROPERTY);
    return properties;
  }

  public ProfileManager
  getProfileManager() {
    return profileManager;
  }
  public void
  setProfileManager(ProfileManager m) {
    // A null argument installs a fresh DefaultProfileManager, so profileManager is never null.
    if (m == null)
      profileManager = new DefaultProfileManager();
    else
      profileManager = m;
  }
}
