/*
 * Storage contract for synonym lists keyed by target id: open, save and close the source, get, add
 * or remove a list, enumerate targets and set domain defaults.
 */
package com.miretra.core.nlp.text;

import com.miretra.exceptions.DataSourceException;

import java.util.Enumeration;

public interface SynonymTable
{
	public void open() throws DataSourceException;
	public void save() throws DataSourceException;
	public void close() throws DataSourceException;

	public SynonymList getSynonyms(String targetId) throws DataSourceException;

	public SynonymList removeSynonyms(String targetId) throws DataSourceException;

	public SynonymList addSynonyms(SynonymList synonyms) throws DataSourceException;

	public Enumeration getTargets() throws DataSourceException;

	public void setDomainDefaults(DomainDefaults domainDefaults);

}
