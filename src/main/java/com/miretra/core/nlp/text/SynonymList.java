/*
 * Pairs one synonym target with its synonyms and parses both from a line of the form
 * target:syn,syn. The parsing constructor takes the target before the first ':' and the synonyms
 * after it, throwing ParseException when there is no ':' or no synonym survives; delimiters are
 * located through FileBasedSynonymTable.find. merge unites two lists under the first one's target,
 * dropping case-insensitive duplicates.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.converter.policyparser.ParseException;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SynonymList implements Serializable
{
	static private LogManager log = new LogManager(SynonymList.class);

	SynonymTarget target;
	Synonym[] synonyms;

	public SynonymList(SynonymTarget target, Synonym[] synonyms)
	{
		this.target = target;
		this.synonyms = synonyms;
	}

	public SynonymList(String line, String file) throws ParseException
	{
		SynonymTarget target = parseTarget(line);
		if (target == null)
			throw new ParseException("No targets found");
		Synonym[] newSynonyms = parseSynonyms(line, file, target.getTargetID());
		if (newSynonyms.length == 0)
			throw new ParseException("No synonyms found");

		this.target = target;
		this.synonyms = newSynonyms;
	}


	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append(target);
		str.append(":");

		Synonym synonym;
		for (int i = 0; i < synonyms.length; i++)
		{
			synonym = synonyms[i];
			if (i > 0)
				str.append(",");
			str.append(synonym);
		}
		return str.toString();
	}

	public Synonym[] getSynonyms()
	{
		return synonyms;
	}

	public void setSynonyms(Synonym[] synonyms)
	{
		this.synonyms = synonyms;
	}

	public SynonymTarget getTarget()
	{
		return target;
	}

	public void setTarget(SynonymTarget target)
	{
		this.target = target;
	}

	/**
	 * Returns null when the line has no ':'; throws NO_TARGET if the target id tokenizes to null.
	 */
	static SynonymTarget parseTarget(String line) throws ParseException
	{
		SynonymTarget target = null;
		int targetDelim = FileBasedSynonymTable.find(line, ":", 0);
		if (targetDelim >= 0)
		{
			String targetString = line.substring(0, targetDelim);
			target = new SynonymTarget(targetString);
			TextTokenBase[] tokenizedText = (new TokenizedText(target.getTargetID())).getTextTokens();
			if (tokenizedText == null)
				throw new ParseException("NO_TARGET");
		}

		return target;
	}

	/**
	 * Case-insensitive comparison against each synonym's value.
	 */
	public boolean hasSynonym(String value)
	{
		Synonym synonym;
		for (int j = 0; j < synonyms.length; j++)
		{
			synonym = synonyms[j];
			if (synonym.equalsTo(value))
				return true;
		}

		return false;
	}

	static Synonym[] parseSynonyms(String line, String file, String targetValue) throws ParseException
	{
		Vector list = new Vector();
		Synonym synonym;
		int pos = 0;
		int posDelim = FileBasedSynonymTable.find(line, ":", 0);
		// Each pass takes the piece after the last delimiter up to the next ',' or the line end;
		// reaching the line end stops the loop.
		while (posDelim >= 0 && posDelim < line.length())
		{
			pos = posDelim + 1;
			posDelim = FileBasedSynonymTable.find(line, ",", pos);
			if (posDelim == -1)
				posDelim = line.length();

			String word = line.substring(pos, posDelim);
			// drop empty substrings...
			if (word == null || word.trim().length() == 0)
			{
				log.warn("Ignoring zero length synonym in file " + file + ". Given line " + line);
				continue;
			}

			synonym = new Synonym(word);
			// A non-empty piece that gives no tokens aborts the whole line.
			if (synonym.getTokens() == null || synonym.getTokens().length <= 0)
				throw new ParseException("NO_SYNONYMS");

			// Pieces already kept, or equal to the target id, are skipped, ignoring case. E.g.
			// "car:auto,,Auto,car" yields only "auto": the empty piece is warned about, "Auto" is
			// a duplicate and "car" is the target.
			if (!synonym.inList(list) && !synonym.equalsTo(targetValue))
				list.addElement(synonym);
			else
			{
				log.debug("Wont add duplcate synonym: " + synonym);
			}
		}

		Synonym[] synonyms = new Synonym[list.size()];

		for (int i = 0; i < list.size(); i++)
		{
			synonyms[i] = (Synonym)list.get(i);
		}

		return synonyms;
	}

	/**
	 * If either side is null or empty the other is returned as is, possibly null; otherwise the
	 * first list's synonyms come first and the second list's target is ignored.
	 */
	public static SynonymList merge(SynonymList synonymsOne, SynonymList synonymsTwo)
	{

		if (synonymsOne == null || synonymsOne.getSynonyms().length == 0)
			return synonymsTwo;

		if (synonymsTwo == null || synonymsTwo.getSynonyms().length == 0)
			return synonymsOne;

		SynonymTarget target = synonymsOne.getTarget();
		List list = new ArrayList();

		for (int i = 0; i < synonymsOne.getSynonyms().length; i++)
		{
			Synonym synonym = synonymsOne.getSynonyms()[i];
			if (!synonym.inList(list))
				list.add(synonym);
		}

		for (int i = 0; i < synonymsTwo.getSynonyms().length; i++)
		{
			Synonym synonym = synonymsTwo.getSynonyms()[i];
			if (!synonym.inList(list))
				list.add(synonym);
		}

		Synonym[] synonyms = new Synonym[list.size()];

		for (int i = 0; i < list.size(); i++)
		{
			synonyms[i] = (Synonym)list.get(i);
		}

		return new SynonymList(target, synonyms); 
	}
}
