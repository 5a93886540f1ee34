package com.miretra.core.agents;

import com.miretra.coreBase.nlp.text.UserProfileInterface;

import java.io.Serializable;

/**
 * An instance of the <code>AbstractProfileManager</code> class and
 * implementation of the <code>ProfileManager</code> interface that loads
 * the same profile for every user.
 */
public class DefaultProfileManager extends AbstractProfileManager
       implements Serializable {

        /**
         * Static, so one profile object is handed out to every user by every instance.
         */
        final static UserProfile defaultProfile = new UserProfile();

	public
	DefaultProfileManager() {
	    // Each new manager clears the shared profile, which also wipes state held through managers
	    // created earlier.
	    if (defaultProfile!=null) defaultProfile.clear();
	}

	/** Returns the default user profile object */
	public
	UserProfileInterface load(String name) {
	    return defaultProfile;
	}

	/** does nothing */
	public void save(UserProfileInterface profile) {

	}

	/** Does nothing */
	public void setProfileName(String name) {

	}

	/** Tests if the object equates based on same profile manager */

	public boolean equals(Object obj) {
		if (StandardAgent.guard == 0 && !(obj instanceof DefaultProfileManager)) {
			return false;
		}
		DefaultProfileManager dpm = (DefaultProfileManager) obj;

		return defaultProfile.equals(defaultProfile);
	}

	/**
	 * The hash comes from the shared profile, so all instances hash alike.
	 */
	public int hashCode() {
			return defaultProfile.hashCode();
	}

	/** Returns a string representation of this object */
	public String toString() {
		return "(default profile manager)";
	}
};
