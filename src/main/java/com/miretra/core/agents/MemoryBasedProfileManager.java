/*
 * Keeps user profiles in an in-memory Hashtable keyed by name, creating one on first load; save
 * does nothing, so profiles live only while cached.
 */
package com.miretra.core.agents;

import com.miretra.coreBase.nlp.text.UserProfileInterface;

import java.util.Hashtable;

/**
 *  Memory Based Profile Manager.
 */
public class MemoryBasedProfileManager extends DefaultProfileManager {

	protected String profileName;
	
	protected int cacheSize;
	public static final int DEFAULT_CACHE_SIZE = 100;
	
	/**
	 * Field initializers run before the constructor body, so this capacity hint sees cacheSize as
	 * 0.
	 */
	protected Hashtable profiles = new Hashtable(cacheSize);
	
	public MemoryBasedProfileManager() {
		super();
		profileName = null;
		cacheSize = DEFAULT_CACHE_SIZE;
	}
	
	@Override
	public UserProfileInterface load(String profileName) {
		// A new or cleared-away name gives null here, so a fresh profile is built and cached;
		// later loads of that name return the same object.
		UserProfile profile = (UserProfile) profiles.get(profileName);
		if (profile == null) {
			loadBalance();
			profile = new UserProfile(this, profileName);
			profiles.put(profileName, profile);
		}
		return profile;
	}

	public void save(UserProfile profile) {
		//nothing to do here...
	}
	
	/**
	 * Empties the whole cache rather than evicting single entries: with 101 profiles, one clear
	 * leaves 0 and ends the loop.
	 */
	public void loadBalance() {
		while (profiles.size() > DEFAULT_CACHE_SIZE) profiles.clear();
	}
	
	@Override
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName() {
		return profileName;
	}
	
    /**
	 * Override default as attributes in subclasses
	 */
	@Override
	public boolean equals(Object o) {
		if (super.equals(o)) {
			if (o instanceof MemoryBasedProfileManager) {
				MemoryBasedProfileManager other = (MemoryBasedProfileManager)o;
				// Two null profile names count as equal.
				if (!(profileName==null ? other.getProfileName()==null : profileName.equals(other.getProfileName()))) return false;
				return profiles.equals(other.profiles);
			}
		}
		return false;
	}
	 
    /**
	 * Override default as attributes in subclasses
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = result + (profileName==null ? 0 : profileName.hashCode()) + 19*profiles.hashCode();
		return result;
	}
		
	  /** Describes this manager by its profile name. */
	  @Override
	  public String toString(){
	  	return "Memory Based Profile Manager - profileName = " + profileName;
	  }
	
}
