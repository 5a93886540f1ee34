/*
 * Holds one user's suggestions in insertion order, ranks them against an input, and adjusts their
 * confidence from what the user typed next. SuggestionTable feeds the result of
 * getMatchingSuggestions back into updateConfidence on the following input.
 */
package com.miretra.core.nlp.text;

import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.Vector;

public class Suggestions implements Serializable
{
	static private LogManager log = new LogManager(Suggestions.class);
    
	private Vector suggestions;

	public Suggestions()
	{
		this.suggestions = new Vector();
	}

	public void add(Suggestion suggestion)
	{
		if (suggestion == null)
		{
			log.error("Given null suggestion to add to the Suggestions");
			return;
		}

		suggestions.addElement(suggestion);
	}

	public Vector getMatchingSuggestions(Input input, int maxMatches)
	{
		Vector lowest = new Vector();
		if (input == null)
		{
			log.error("Given null input when getting matching suggestions");
			return lowest;
		}
		if (maxMatches <= 0)
			return lowest;

		
		// The TreeSet orders matches by SuggestionMatch's own ordering; matches that compare equal
		// keep only one entry.
		TreeSet matches = new TreeSet();
		Suggestion suggestion;
		for (int i = 0; i < suggestions.size(); i++)
		{
			suggestion = (Suggestion)suggestions.elementAt(i);
			matches.add(new SuggestionMatch(suggestion, input));
		}

		if (matches.isEmpty())
			return lowest;

		LinkedList linkedMatches = new LinkedList(matches);

		// Takes from the high end of that ordering; e.g. maxMatches 5 with 3 matches yields all 3,
		// stopping when the list empties.
		for(int i = 0; i < maxMatches; i++)
		{
			lowest.addElement(linkedMatches.removeLast());

			if (linkedMatches.isEmpty())
				break;
		}
		return lowest;
	}

   /**
    * Returns true if any offered suggestion's text equals the user input, ignoring case.
    */
   public boolean updateConfidence(Vector matches, String userInput)
	{
		boolean wasCorrectProduced = false;
		for (int i = 0; i < matches.size(); i++)
		{
			SuggestionMatch match = (SuggestionMatch)matches.elementAt(i);
			Suggestion suggestion = match.getSuggestion();
			if (suggestion.getSuggestion().equalsIgnoreCase(userInput))
			{
				suggestion.updateConfidence(1.0);
				wasCorrectProduced = true;
			}
			else
			{
				// Others get (1 - context value) times their confidence, e.g. context 0.25 and
				// confidence 0.8 gives 0.6.
				suggestion.updateConfidence((1 - match.getContextValue()) * suggestion.getConfidence());
			}
		}

		return wasCorrectProduced;
	}
}
