package com.miretra.core.agents;

import com.miretra.coreBase.nlp.text.UserProfileInterface;

import java.util.Vector;

/**
 * <p>Title: AbstractProfileManager</p>
 * <p>Description: A profile manager loads and saves user profiles.</p>
 */
public abstract
class AbstractProfileManager
implements ProfileManager
{

	// Constructor

	public
	AbstractProfileManager()
	{}

	// Implementation of base class abstract methods

	/** Setting a loading a profile by name */
	public abstract
	void setProfileName(String profileName);

	/** Load a profile from a persistent store */
	public abstract
	UserProfileInterface load(String profileName);

	/** Saves a profile to a persistent store */
	public abstract
	void save(UserProfileInterface profile);


	// Implementation of ProfileManager interface methods

	/** Returns the user names known for a domain; not supported here, always null */
	public Vector getUserNames(String domain) {

		// Returns null rather than an empty Vector, so callers must test for null before
		// iterating; a subclass may override this to list users.
		return null;
	}
};
