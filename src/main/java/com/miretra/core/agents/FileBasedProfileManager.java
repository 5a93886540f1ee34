/*
 * Keeps user profiles in an in-memory cache and stores each one as a Java-serialized file named
 * after its user inside a profile directory. load answers from the cache first and otherwise reads
 * the file, creating a fresh UserProfile when no readable file exists; save writes the file and
 * then refreshes the cache. Every file path goes through getProfileFile, which resolves the name
 * built by getProfileName and refuses it unless it sits in the same directory as the name built
 * for an empty user.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.RunParameters;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileBasedProfileManager extends MemoryBasedProfileManager implements java.io.Serializable
//====================================================================================================
{
	private static LogManager logger = new LogManager(FileBasedProfileManager.class);

	/**
	 * Base directory for profile files; it is passed through RunParameters.appendWorkingDirectory
	 * each time a path is built, and it takes part in equals and hashCode.
	 */
	protected String directory;

	public FileBasedProfileManager()
	//--------------------------------
	{
		super();
		// Defaults to the working directory; setDirectory changes where later loads and saves
		// look.
		directory = RunParameters.getWorkingDirectory();
	}

	@Override
	public UserProfileInterface load(String userName)
	//-----------------------------------------------
	{
		// The inherited profiles map is the cache, so once a user is loaded, load does not read
		// that user's file again.
		UserProfileInterface upi = (UserProfileInterface)profiles.get(userName);
		if (upi == null)
		{
			logger.debug("Loading '" + userName + " profile from permenant memory: " + getProfileName(userName));
			loadBalance();
			// A missing, unreadable or out-of-directory file still yields a new UserProfile here;
			// that profile is cached but is not written until save is called.
			upi = loadFromPermanentMemory(userName);
			profiles.put(userName,upi);
			logger.debug("Loaded " + userName +  "profile is: " + upi);
		}
		else
			logger.debug("Loaded " + userName + " profile from cache. Profile is: " + upi);
		return upi;
	}

	@Override
	public void save(UserProfileInterface upi)
	//----------------------------------------
	{
		String userName = upi.getUserName();
		// Only serializable profiles are stored; any other profile is logged and is neither
		// written nor cached.
		if (upi instanceof Serializable)
		{
			// Write errors are caught and logged inside saveToPermanentMemory, so the cache is
			// updated even when the file was not written.
			saveToPermanentMemory(upi);
			profiles.put(userName,upi);
			logger.debug("saved " + upi.getUserName() + " profile to permenant memory: " + getProfileName(userName));
		}
		else
			logger.error("Trying to save a non serializable profile to permenant memory.");
	}

	/**
	 * Saves the profile to its file.
	 */
	public void saveToPermanentMemory(UserProfileInterface upi)
	//---------------------------------------------------------
	{
		String userName = upi.getUserName();
		// Try-with-resources closes both streams when the block ends, and the explicit close
		// flushes the serialized object to the file inside the try.
		try (FileOutputStream fileStream = new FileOutputStream(getProfileFile(userName));
			ObjectOutputStream objectStream = new ObjectOutputStream(fileStream))
		{
			objectStream.writeObject(upi);
			objectStream.close();
		}
		catch (IOException e) 
		{
			logger.error("Exception when writing to file " + getProfileName(userName) + ". Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves the profile from its file, or creates a new one if it cannot be read.
	 */
	public UserProfileInterface loadFromPermanentMemory(String userName)
	//------------------------------------------------------------------
	{
		UserProfile up = null;
		// Any exception is swallowed and leaves up null: an IOException from getProfileFile, a
		// missing file, or a stored object that is not a UserProfile.
		try (FileInputStream fileStream = new FileInputStream(getProfileFile(userName));
			ObjectInputStream objectStream = new ObjectInputStream(fileStream))
		{
			up = (UserProfile)objectStream.readObject();
			fileStream.close();
		}
		catch (Exception e) { };

		// Falls back to a new profile bound to this manager, so this method does not return null.
		if (up == null)
			return new UserProfile(this, userName);
		
		return up;
	}

	/**
	 * returns the user's profile file name.
	 */
	public String getProfileName(String userName)
	//-------------------------------------------
	{
		// Builds the appended directory, SEPERATOR, then profileName, "_" and userName; with
		// profileName "user" and userName "bob" the last element is "user_bob". An empty userName
		// gives a path ending in "user_", which getProfileFile uses as its reference.
		return RunParameters.appendWorkingDirectory(directory) + RunParameters.SEPERATOR +
			   profileName + "_" + userName;
	}

	/**
	 * returns the user's profile file, which must lie in the profile directory.
	 */
	private File getProfileFile(String userName) throws IOException
	//---------------------------------------------------------------
	{
		// The parent of the empty-user path defines the profile directory. A user name containing
		// separators or ".." resolves to another parent after canonicalization and is refused with
		// an IOException, which load turns into a new profile and save into a logged error.
		File profileDirectory = new File(getProfileName("")).getCanonicalFile().getParentFile();
		File file = new File(getProfileName(userName)).getCanonicalFile();
		if (profileDirectory == null || !profileDirectory.equals(file.getParentFile()))
			throw new IOException("Profile file is outside the profile directory: " + getProfileName(userName));
		return file;
	}

	/**
	 * Define equality (two profile manages are equal if they are manage the same profiles)
	 */
	@Override
	public int hashCode()
	//===================
	{
		final int PRIME = 31;
		// Adds the directory to the inherited hash, matching equals, which also compares
		// directory.
		int result = super.hashCode();
		result = PRIME * result + ((directory == null) ? 0 : directory.hashCode());
		return result;
	}

	/**
	 * Define equality (two profile manages are equal if they are manage the same profiles)
	 */
	@Override
	public boolean equals(Object obj)
	//===============================
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires the exact class, so an instance of a subclass with the same directory is not
		// equal.
		if (getClass() != obj.getClass())
			return false;
		final FileBasedProfileManager other = (FileBasedProfileManager)obj;
		if (directory == null)
		{
			if (other.directory != null)
				return false;
		}
		else
			if (!directory.equals(other.directory))
				return false;
		return true;
	}

	/**
	 * Returns the profile's name.
	 */
	@Override
	public String toString()
	//----------------------
	{
		return "File Based Profile Manager - profileName = " + getProfileName();
	}

	public String getDirectory()
	//--------------------------
	{
		return directory;
	}

	public void setDirectory(String directory)
	//----------------------------------------
	{
		this.directory = directory;
	}
}
