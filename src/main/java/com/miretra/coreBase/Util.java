package com.miretra.coreBase;

import com.miretra.coreBase.nlp.text.DateTokenBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.PolicyCreatorInterface;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.PolicyActionElementBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility functions for interpreting NL text, etc.
 */
public class Util 
{
/**
 * Find the PolicyActionElementBase stored under the key, or create and store a new one.
 *
 * @param list the table of PolicyActionElementBases to search
 * @param key the key to find
 * @return PolicyActionElementBase matching key (never null)
 */
public static PolicyActionElementBase findPolicyActionElement(Hashtable list, PolicyIDBase name, PolicyCreatorInterface createIfNeeded, PolicyIDBase key)
{
	// Reuses the element stored under key, else builds one and stores it, so equal keys always
	// share one instance. Hashtable rejects a null key.
	PolicyActionElementBase ret;
	ret = (PolicyActionElementBase)list.get(key);
	if (ret == null)
	{
		ret = new PolicyActionElementBase(name, createIfNeeded, key);
		list.put(key, ret);
	}
		
	return ret;
}

/**
 Find an existing matchConstraints with the specified criteria, or create a new one.

 @param constraintsList list to search
 @return MatchContraints matching desired criteria (never null)
*/
public static MatchConstraintsBase findMatchConstraints(Vector constraintsList
		, boolean allowAmbiguousMatches
		, boolean allowAdjacencyCheck
		, boolean allowOrderedCheck
		, boolean requireAmbiguity
		, int		connectionType
													)
{
	MatchConstraintsBase ret = null;
	// Scans newest first, so the latest matching entry wins; all five settings must match. A miss
	// appends a new entry for later calls to reuse.
	for (int i=constraintsList.size()-1; i >=0; i--)
	{
		MatchConstraintsBase mc = (MatchConstraintsBase)(constraintsList.elementAt(i));
		if (allowAdjacencyCheck != mc.getAllowAdjacencyCheck())
			continue;
		if (allowAmbiguousMatches != mc.getAllowAmbiguousMatches())
			continue;
		if (allowOrderedCheck != mc.getAllowOrderedCheck())
			continue;
		if (connectionType != mc.getConnectionLite().getType())
			continue;
		if (requireAmbiguity != mc.getRequireAmbiguity())
			continue;
	
	
	
		// passed all tests
		ret = mc;
		break;
		
	}	// end FOR each existing entry
	
	if (ret == null)
	{
		ret = new MatchConstraintsBase(allowAmbiguousMatches
			, allowAdjacencyCheck
			, allowOrderedCheck
			, requireAmbiguity
			, new ConnectionBase(connectionType)
			);
		constraintsList.addElement(ret);
	}
	
	return ret;
}

/**
 Return first char position in string that contains all the chars of match (in same order), or -1.
 */
public static int indexOf(String string, String match)
{
	int ret = -1;
	int lastPos = -1;
	// Each char is taken at its first occurrence in string and must sit right after the previous
	// one; the first char's position is returned. "abcabc" with "bc" gives 1; an empty match gives
	// -1.
	for (int i=0; i < match.length(); ++i)
	{
		int pos = string.indexOf(match.charAt(i));
		if (pos < 0)
		{
			ret = -1;
			break;
		}
		
		if (lastPos < 0)
			ret = lastPos = pos;
		else
			++lastPos;
			
		if (pos != lastPos)
		{
			ret = -1;
			break;
		}
		
	}	// end FOR each char in match
	
	return ret;
}

/**
 Search for double-quote chars ('"') and replace them with a backslash-double-quote.
 
 @param string the string to convert
 @return string will double quotes escaped.
*/
public static String escapeDoubleQuotes(String string)
{
	int pos;
	StringBuffer out = new StringBuffer();
	// Copies the text before each quote, then writes backslash-quote: a"b becomes a\"b.
	// Backslashes already present are copied as they are.
	while ((pos = string.indexOf('"')) >= 0)
	{
		if (pos > 0)
			out.append(string.substring(0, pos));
			
		out.append('\\');
		out.append('"');

		string = string.substring(pos + 1);
	}	// end WHILE double quotes still remain
	
	out.append(string);	// get rest of string
	
	return out.toString();
}

/**
 Search for newline chars and replace them with a backslash-n.
 The text around each newline is trimmed.
 
 @param string the string to convert
 @return string will newlines escaped.
*/
public static String escapeCarriageReturns(String string)
{
	int pos;
	StringBuffer out = new StringBuffer();
	// trim() also strips '\r', so "a \r\n b" becomes a\nb.
	while ((pos = string.indexOf('\n')) >= 0)
	{
		if (pos > 0)
			out.append(string.substring(0, pos).trim());
			
		out.append('\\');
		out.append('n');

		// Trimming here also swallows following newlines, so "a\n\nb" gives a\nb.
		string = string.substring(pos + 1).trim(); // remove preceding spaces
	}	// end WHILE newlines still remain
	
	out.append(string);	// get rest of string
	
	return out.toString();
}


/** @return true if any token of the phrase is a date token. */
protected static boolean hasDateTokens(TextTokenBase[] phrase)
{
	boolean isDate = false;
	for (int i=0; i < phrase.length; ++i)
	{
		if (phrase[i] instanceof DateTokenBase)
		{
			isDate = true;
			break;
		}
	}	// end FOR each token
	
	return isDate;
}

public static void clearTokenFocii(TextTokenBase[] phrases)
{
	if (phrases == null)
		return;
	if (hasDateTokens(phrases))
		return;	// focuses are left alone when the phrase has date tokens
	// Each token gets its own FocusCache.getFocus() result.
	for (int i=0; i < phrases.length; ++i)
	{
		phrases[i].setFocusLite(FocusCache.getFocus());
	}
}

}
