/*
 * Holds one synonym: the raw line for display and a tokenized, escape-stripped, trimmed copy whose
 * text is its value. Comparisons with strings and other synonyms use that value, ignoring case.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.TokenizedTextInterface;

import java.io.Serializable;
import java.util.List;

public class Synonym implements Serializable
{
	String text;
    TokenizedTextInterface tokenizedText;

	public Synonym(String line)
	{
		this.text = line;
		String removeEscapedCharacters = FileBasedSynonymTable.removeEscapeChars(line);
		tokenizedText = new TokenizedText(removeEscapedCharacters.trim());
	}

	public String toString()
	{
		return text;
	}

	public String getValue()
	{
		return tokenizedText.getText();
	}

	public TextToken[] getTokens()
	{
        return (TextToken[]) tokenizedText.getTextTokens();
	}

    public TokenizedTextInterface getTokenizedText()
    {
        return tokenizedText;
    }

    public boolean equalsTo(String value)
	{
		return getValue().equalsIgnoreCase(value);
	}

	/**
	 * Linear scan; every list element must be a Synonym or the cast fails.
	 */
	public boolean inList(List list)
	{
		Synonym listItem;
		for (int j = 0; j < list.size(); j++)
		{
			listItem = (Synonym)list.get(j);
			if (listItem.getValue().equalsIgnoreCase(this.getValue()))
				return true;
		}

		return false;
	}
}
