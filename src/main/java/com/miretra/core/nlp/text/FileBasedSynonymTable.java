package com.miretra.core.nlp.text;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.FilePropertyInterface;
import com.miretra.core.converter.policyparser.ParseException;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.RunParameters;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.FileUtil;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A file based synonym table.
 *
 * @see SynonymTable
 */
public class FileBasedSynonymTable implements Serializable, FilePropertyInterface,
        SynonymTable {

	/**
	 * File name used when no other synonym file is configured.
	 */
	public static final String DEFAULT_SYNONYM_TABLE = "agentNetwork.synonym"; //default synonym file name

	private String name = "";
	private String directory = "";
	private DomainDefaults domainDefaults = DomainDefaults.getDomainDefaults();
	/**
	 * When true, getSourcePath resolves the source against the resources directory instead of the
	 * working directory.
	 */
	private boolean libraryCopy = false; //copy that is using the resources dir instead of the working dir
	private int errorCount = 0;

	private static LogManager logger = new LogManager(FileBasedSynonymTable.class);

	private static final ResourceBundle messages = ResourceBundle.getBundle("com.miretra.resources.SynonymTableResourceBundle");

	//--- State

	/** Synonyms indexed by target term. */
	private Hashtable synonymsByTarget = new Hashtable();

	//--- Constants

	/** Seperates target from list of synonyms. */
	public static final String TARGET_SEPERATOR = ":";

	/** Seperates synonyms. */
	public static final String SYNONYM_SEPERATOR = ",";

	/** Denotes comment line in file. */
	public static final String COMMENT_SYMBOL = "#";

	/** Escape character used to escpae seperator chars which exist in target or synonyms. */
	public static final char ESCAPE_CHAR = '\\';

	public static final char SPACE_CHAR = ' ';

	/** Too many errors while parsing means we stop parsing. */
	public static final int MAX_TOLERATED_ERRORS = 15;

	//--- File-like Aspects

	/**
	 * Returns the path and filename of the synonym file. File name is relative to directory, or to
	 * working directory, if this is empty.
	 *
	 * @return file name relative to working directory
	 */
	public String getSource() {
		// An empty directory means the name is taken relative to the working directory, with no
		// separator added in front.
		if (directory.length() > 0)
			return directory + RunParameters.SEPERATOR + name;
		return name;
	}

	public void setSource(String path) {
		// Splits the path into directory and file name. getSource joins them again with
		// RunParameters.SEPERATOR.
		String[] pathelements = FileProperty.getDirAndFileName(path);
		directory = pathelements[0];
		name = pathelements[1];
	}

	/**
	 * Opens the file and reads in all synonym information.
	 *
	 * @throws DataSourceException
	 */
	public synchronized void open() throws DataSourceException {
		if (getSource().length() == 0) {
			throw new DataSourceException(messages.getString("NULL_SOURCE"));
		}

		// Tables are shared by resolved path. Every instance that opens the same file gets the
		// same Hashtable object, so a change made through one instance is seen by all of them.
		if (sharedSynonyms.containsKey(getSourcePath())) {
			//retrieve the synonyms for this agent from the shared version
			synonymsByTarget = (Hashtable) sharedSynonyms.get(getSourcePath());
			return;
		}

		//if nothing is in the hash, then load
		try {
			// The table is cached only after loadSynonyms returns. A load that throws is not
			// cached, and the next open reads the file again.
			synonymsByTarget = new Hashtable();
			loadSynonyms();
			sharedSynonyms.put(getSourcePath(), synonymsByTarget);
		} catch (Exception e) {
			throw new DataSourceException(e);
		}
	}

	/**
	 * Creates the file and opens it so that synonym information may be written.
	 *
	 * @throws DataSourceException
	 */
	public void create() throws DataSourceException {
		if (getSource().length() == 0)
			throw new DataSourceException(messages.getString("NULL_SOURCE"));
		//make a blank file to represent this synonym file
		try {
			// Opening for output creates the file, or truncates an existing one, so the open below
			// loads an empty table.
			new FileOutputStream(getSourcePath()).close();
		} catch (IOException fnfe) {
			throw new DataSourceException(fnfe);
		}
		//and open
		open();
	}

	public String getSourcePath() {
		if (libraryCopy) {
			// A library copy and a working-directory copy with the same source are cached under
			// different paths.
			return RunParameters.compressRelativePaths(RunParameters.getResourcesDirectory() + getSource());
		}
		return RunParameters.compressRelativePaths(domainDefaults.appendWorkingDirectory(getSource()));
	}

	/**
	 * Nothing to release.
	 */
	public void close() throws DataSourceException {}

	//--- Reading from the Synonym File

	/**
	 * Loads synonym information from the file, indexed by target.
	 *
	 * @throws IOException
	 * @throws DataSourceException
	 */
	private synchronized Hashtable loadSynonyms() throws IOException, DataSourceException {
		// An empty source leaves the current table unchanged.
		if (getSource().length() == 0)
			return synonymsByTarget;
		FileInputStream fis = new FileInputStream(getSourcePath());
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, domainDefaults.getFileEncoding()));
		extractSynonyms(reader);
		fis.close();
		return synonymsByTarget;
	}

	/**
	 * Returns table of synonym lists indexed by target, parsed from synonyms in given reader.
	 *
	 * @param reader
	 * @throws              IOException
	 * @throws              DataSourceException
	 */
	public Hashtable extractSynonyms(BufferedReader reader) throws IOException, DataSourceException {

		// Line numbers start at 1 and count comment and blank lines too, so logged errors point at
		// the real line of the file.
		int linenumber = 0;
		errorCount = 0;
		String raw = null;

		while (((raw = reader.readLine()) != null) && (errorCount < MAX_TOLERATED_ERRORS)) {
			linenumber++;
			raw = raw.trim();

			//strip out comment
			String line = stripComment(raw);
			if (line.length() <= 0)
				continue;

			SynonymTarget target = parseTarget(line, linenumber);
			// A line whose target fails to parse is skipped. The error has already been logged.
			if (target == null)
				continue;

			Synonym[] synonyms = parseSynonyms(line, linenumber, target.targetId);
			if ((synonyms == null) || (synonyms.length == 0))
				continue;

			// A target listed twice has already been logged. Hashtable.put then replaces the
			// earlier list with this one.
			addSynonyms(new SynonymList(target, synonyms));
		}
		if (errorCount >= MAX_TOLERATED_ERRORS) {
			logError(linenumber, "TOO_MANY_ERRORS");
		}

		return synonymsByTarget;
	}

	/**
	 * @param line
	 * @return          line without comment
	 */
	private String stripComment(String line) {
		// A '#' preceded by ESCAPE_CHAR does not start a comment. For example, "c\#: csharp" is
		// kept whole.
		int commentStart = find(line, COMMENT_SYMBOL, 0);
		if (commentStart >= 0) {
			return line.substring(0, commentStart);
		}
		return line;
	}

	/**
	 * Parses the target definition of the line.
	 *
	 * @param line
	 * @param linenumber
	 * @return          parsed target, or null if it could not be parsed
	 */
	private SynonymTarget parseTarget(String line, int linenumber) {
		SynonymTarget target = null;
		try {
			target = SynonymList.parseTarget(line);
		} catch (ParseException pe) {
			logError(linenumber, pe.getMessage());
			errorCount++;
			return null;
		}

		//a line without ':' and a target listed twice are reported as errors
		if (target == null) {
			logError(linenumber, "NO_TARGET");
			errorCount++;
		} else if (synonymsByTarget.get(target) != null) {
			logError(linenumber, "TARGET_ALREADY_DEFINED");
			errorCount++;
		}
		return target;
	}

	/**
	 * Parses the synonyms of the line.
	 *
	 * @param line
	 * @return          synonyms for given line
	 */
	private Synonym[] parseSynonyms(String line, int linenumber, String targetId) {
		Synonym[] synonyms = null;
		try {
			// The source is passed along so that each parsed synonym records the file it came
			// from.
			synonyms = SynonymList.parseSynonyms(line, getSource(), targetId);
		} catch (ParseException pe) {
			logError(linenumber, pe.getMessage());
			errorCount++;
		}

		return synonyms;
	}

	/**
	 * Returns the index of the next occurrence of the given string in string by working from starting position,
	 * skipping occurrences which are escaped by ESCAPE_CHAR, and returns -1 if none are found.
	 *
	 * @param string
	 * @param chr
	 * @param from
	 * @return          index of char in string starting position
	 */
	public static int find(String string, String chr, int from) {
		int index = -1;
		// For example, find("a\,b,c", ",", 0) skips the escaped comma at 2 and returns 4. Only the
		// one character before a match is checked.
		while ((index = string.indexOf(chr, from)) >= 0) {
			// A match at index 0 has no character before it, so it cannot be escaped.
			if (index == 0)
				return index;
			if (string.charAt(index - 1) == ESCAPE_CHAR)
				from = index + 1;
			else
				return index;
		}
		return -1;
	}

	/**
	 * Returns given string with all ESCAPE_CHAR removed.
	 *
	 * @param string
	 * @return          string with escape characters removed
	 */
	public static String removeEscapeChars(String string) {
		// Each ESCAPE_CHAR is dropped and the character after it is kept as it is. For example,
		// "a\,b" gives "a,b", two backslashes give one, and a trailing lone backslash is dropped.
		char escaped = 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			if (escaped == 0) {
				char chr = string.charAt(i);
				if (chr == ESCAPE_CHAR) {
					escaped = 1;
				}
				else {
					buffer.append(string.charAt(i));
					escaped = 0;
				}
			}
			else {
				buffer.append(string.charAt(i));
				escaped = 0;
			}
		}
		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see com.miretra.core.nlp.text.SynonymTable#getSynonyms(com.miretra.core.kernel.ChainIdentifier, java.lang.String)
	 */
	public List getSynonyms(ChainIdentifier chain, String string) throws DataSourceException {
		/* Not used in FileBasedSynonymTable */
		return null;
	}

	/* (non-Javadoc)
	 * @see com.miretra.core.nlp.text.SynonymTable#getTargets()
	 */
	public Enumeration getTargets() throws DataSourceException {
		return synonymsByTarget.keys();
	}

	//--- Support For Updating The Synonym File

	/**
	 * Returns complete synonym file as a string.
	 *
	 * @throws DataSourceException
	 */
	public String loadToString() throws DataSourceException {
		StringBuffer sb = null;
		String line = null;
		try {
			sb = new StringBuffer();
			FileInputStream fis = new FileInputStream(getSourcePath());
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, domainDefaults.getFileEncoding()));

			// readLine strips line terminators, so every line comes back ending in '\n', including
			// the last one.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append('\n');
			}
			fis.close();
		} catch (Exception e) {
			throw new DataSourceException(e);
		}
		return sb.toString();
	}

	/**
	 * Saves information provided from user in given string to synonym file and re-load.
	 * @param synonyms as a string (assumes correct format)
	 *
	 * @throws DataSourceException
	 */
	public boolean saveFromString(String synonyms) throws DataSourceException {
		try {
			// The file is written first and the table is then reloaded from it, so the table
			// reflects what was saved.
			FileUtil.saveToFile(getSourcePath(), domainDefaults.getFileEncoding(), synonyms);

			synonymsByTarget = (Hashtable) sharedSynonyms.get(getSourcePath());
			if (synonymsByTarget == null) {
				synonymsByTarget = new Hashtable();
				sharedSynonyms.put(getSourcePath(), synonymsByTarget);
			}
			else {
				// The shared table is cleared in place rather than replaced, so other instances
				// holding it see the reloaded contents.
				synonymsByTarget.clear();
			}
			loadSynonyms();
			return true;
		} catch (Exception e) {
			throw new DataSourceException(e);
		}
	}

	private void logError(int linenumber, String message) {
		// The message is a key in the resource bundle, or the text of a ParseException, which is
		// logged as it is. In the bundle's pattern, {0} is the line number and {1} is the source.
		if (!messages.containsKey(message)) {
			logger.error(message + " (line " + linenumber + " of synonym table " + getSource() + ")");
			return;
		}
		message = messages.getString(message);
		Object[] messageArguments = {new Integer(linenumber), getSource()};
		MessageFormat formatter = new MessageFormat(message);
		message = formatter.format(messageArguments);

		logger.error(message);
	}

	/**
	 * Prints complete synonym list in string with one line for each target+synonyms pair.
	 *
	 * @return          complete synonyms list
	 * @see com.miretra.core.nlp.text.SynonymList#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Hashtable order is unspecified. save() rewrites the file from this output, so lines may
		// be reordered and file comments are not kept.
		Enumeration e = synonymsByTarget.elements();
		while (e.hasMoreElements()) {
			buf.append(e.nextElement());
			buf.append("\r\n");
		}
		return buf.toString();
	}

	//--- boilerplate methods

	/**
	 * Sets the domain defaults used for the working directory and file encoding.
	 *
	 * @param domainDefaults
	 */
	public void setDomainDefaults(DomainDefaults domainDefaults) {
		this.domainDefaults = domainDefaults;
	}

	public boolean getIsLibraryCopy() {
		return libraryCopy;
	}

	public void setIsLibraryCopy(boolean value) {
		libraryCopy = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FileBasedSynonymTable)) {
			return false;
		}
		FileBasedSynonymTable other = (FileBasedSynonymTable) obj;
		// Equality uses libraryCopy and the unresolved source. hashCode uses only the source,
		// which stays consistent with equals.
		if (libraryCopy != other.getIsLibraryCopy()) {
			return false;
		}
		boolean sameSource = getSource().equals(other.getSource());
		if (sameSource) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getSource().hashCode();
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the directory.
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		if (name == null) {
			name = "";
		}
		this.name = name;
	}

	/**
	 * Sets the directory of the synonym file.
	 *
	 * @param directory
	 */
	public void setDirectory(String directory) {
		if (directory == null) {
			this.directory = "";
		} else {
			directory = RunParameters.verifyPathSeparators(directory);
			// A lone separator or the current-directory marker is stored as empty, meaning the
			// working directory.
			if (directory.equals(RunParameters.SEPERATOR)) {
				this.directory = "";
			} else {
				if (directory.equals(RunParameters.CURRENT_DIRECTORY)) {
					this.directory = "";
				} else {
					// One trailing separator is trimmed so that getSource does not produce a
					// doubled separator.
					if (directory.endsWith(RunParameters.SEPERATOR)) {
						directory = directory.substring(0, directory.length() - 1);
					}
					this.directory = directory;
				}
			}
		}
	}

	//--- Retrieving Synonyms From The Table

	/**
	 * Returns list of synonyms of given string or null if none.
	 *
	 * @param target
	 * @return          list of synonyms of given string or null if none
	 */
	public SynonymList getSynonyms(String target) throws DataSourceException {
		if (target == null) {
			throw new IllegalArgumentException(messages.getString("NULL_TARGET"));
		}
		// The target is lowercased before lookup. removeSynonyms does the same.
		return (SynonymList) synonymsByTarget.get(target.toLowerCase());
	}

	//--- Modifying the Synonym Table

	/**
	 * Removes the set of synonyms for the given target.
	 *
	 * @param target
	 * @return          removed synonym list
	 */
	public SynonymList removeSynonyms(String target) throws DataSourceException {
		return (SynonymList) synonymsByTarget.remove(target.toLowerCase());
	}

	/**
	 * Adds the set synonyms for the given target
	 * @param synonymlist
	 * @throws DataSourceException
	 */
	public SynonymList addSynonyms(SynonymList synonymlist) throws DataSourceException {
		SynonymTarget t = synonymlist.getTarget();

		return (SynonymList) synonymsByTarget.put(t, synonymlist);
	}

	/**
	 * @throws              DataSourceException
	 */
	public void save() throws DataSourceException {
		saveFromString(toString());
	}

	/**
	 * Cache of loaded tables keyed by resolved source path, shared by all instances. Entries stay
	 * until clearSynonymStore is called.
	 */
	protected static HashMap sharedSynonyms = new HashMap();

	/**
	 * Removes all remembered synonyms.
	 */
	public static void clearSynonymStore() {
		// Instances keep the tables they already hold. Only a later open reloads the file.
		sharedSynonyms.clear();
	}

}
