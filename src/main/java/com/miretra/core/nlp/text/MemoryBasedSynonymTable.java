package com.miretra.core.nlp.text;

import com.miretra.exceptions.DataSourceException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the synonym lists as java objects in memory.
 */
public class MemoryBasedSynonymTable implements java.io.Serializable, SynonymTable {

	private Hashtable synonymLists = new Hashtable();

    public MemoryBasedSynonymTable() {
        super();
    }

    /**
	 * open
	 * @exception DataSourceException
	 */
	public void open() throws DataSourceException {
	}

	/**
	 * save
	 * @exception DataSourceException
	 */
	public void save() throws DataSourceException {
	}

	/**
	 * close
	 * @exception DataSourceException
	 */
	public void close() throws DataSourceException {
	}

	/**
	 * getSynonyms
	 * @param target
	 * @return SynonymList
	 * @exception DataSourceException
	 */
	public SynonymList getSynonyms(String target) throws DataSourceException {
		// Lookups lower-case the target first, so a mixed-case query finds an entry stored under
		// its lower-case key; a null target throws NullPointerException.
		return (SynonymList)synonymLists.get(target.toLowerCase());
	}

	/**
	 * removeSynonyms
	 * @param target
	 * @return SynonymList
	 * @exception DataSourceException
	 */
	public SynonymList removeSynonyms(String target) throws DataSourceException {
		// Lower-cases the target the same way as getSynonyms; returns the removed list, or null if
		// there was none.
		return (SynonymList)synonymLists.remove(target.toLowerCase());
	}

	/**
	 * addSynonyms
	 * @param synonyms
	 * @return SynonymList
	 * @exception DataSourceException
	 */
	public SynonymList addSynonyms(SynonymList synonyms) throws DataSourceException {
		SynonymTarget target = synonyms.getTarget();
		// Keyed by the list's SynonymTarget object, not by a string; an entry with an equal target
		// is replaced and the old list returned.
		return (SynonymList)synonymLists.put(target, synonyms);
	}

	/**
	 * getTargets
	 * @return Enumeration
	 * @exception DataSourceException
	 */
	public Enumeration getTargets() throws DataSourceException {
		// Yields the SynonymTarget keys as stored by addSynonyms.
		return synonymLists.keys();
	}

	/**
	 * setDomainDefaults
	 * @param domainDefaults
	 */
	public void setDomainDefaults(DomainDefaults domainDefaults) {
	}

	public String toString() {
        StringBuffer sb = new StringBuffer();
        // One list per line, in Hashtable order, which is not insertion order.
        for (Enumeration en = synonymLists.elements(); en.hasMoreElements();)
            sb.append(en.nextElement()).append("\r\n");
        
		return sb.toString();
	}
}
