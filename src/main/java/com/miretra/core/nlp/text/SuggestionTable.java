/*
 * Keeps per-user suggestions learned from what users typed and offers them back. Each
 * checkSuggestions call first scores the matches offered to that user on the previous call against
 * the new text, may record the input with its actuation as a fresh suggestion, then looks up
 * matches for the input. Matches that pass the confidence filter are stored as pending so the next
 * call can score them; both maps are keyed by the user string.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.utils.log.LogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SuggestionTable
{
	static private LogManager log = new LogManager(SuggestionTable.class);

   /**
    * Upper bound on how many matches one lookup may return, before low-confidence ones are
    * dropped.
    */
   private static final int MAX_MATCHES = 5;
   /**
    * Matches whose getMatch value is below this are dropped; exactly 0.2 is kept.
    */
   private static final double MIN_MATCH_CONFIDENCE = 0.2;

   /**
    * User string to that user's Suggestions, created lazily on the first input that has a previous
    * input.
    */
   private HashMap suggestionsByUser;
   /**
    * User to the Vector of SuggestionMatch offered on that user's last lookup, taken out and
    * scored on the next call that has a previous input.
    */
   private HashMap pendingMatches;

   public SuggestionTable()
   {
      this.suggestionsByUser = new HashMap();
      this.pendingMatches = new HashMap();
   }

   public Vector checkSuggestions(String user, Input input, ActuationInterface actuation)
   {
		if (user == null)
		{
	      log.error("Given null user to checkSuggestions");
	      return new Vector();
		}
      if (input == null || input.getData() == null)
      {
	      log.error("Given null input to add to checkSuggestions");
         return new Vector();
      }
      else
      {
			// Learning happens only for inputs that follow an earlier one; otherwise the call just
			// looks up matches.
			if (input.getPreviousInput() != null)
			{
				Suggestions suggestions = (Suggestions) suggestionsByUser.get(user);
				if (suggestions == null)
				{
					suggestions = new Suggestions();
					suggestionsByUser.put(user, suggestions);
				}

				// Removing rather than reading means each offered set is scored at most once.
				Vector possibilities = (Vector) pendingMatches.remove(user);
				boolean hasMatchOrWeDontCare = false;
				if (possibilities != null)
					hasMatchOrWeDontCare = suggestions.updateConfidence(possibilities, input.getData().toString().trim());

				// A new suggestion is recorded only when no offered match equalled the typed text
				// and the input touches the actuation's focus.
				if (!hasMatchOrWeDontCare && matchesFocus(input, actuation))
				{
					suggestions.add(new Suggestion(input, actuation));
					System.out.println("Adding new suggestion: \n" + new Suggestion(input, actuation));
				}
			}

			return findMatches(user, input);
      }
   }

   private Vector findMatches(String user, Input input)
   {
      if (!suggestionsByUser.containsKey(user))
         return new Vector();

      Suggestions suggestions = (Suggestions) suggestionsByUser.get(user);
      if (suggestions == null)
         return new Vector();

      Vector matches = suggestions.getMatchingSuggestions(input, MAX_MATCHES);

		System.out.println("Matches for input: "+ input);
		for (int i = 0; i < matches.size(); i++)
		{
			System.out.println(matches.elementAt(i));
		}

      // cant suggest any questions with a low suggestion confidence
      for (Iterator iterator = matches.iterator(); iterator.hasNext();)
      {
         SuggestionMatch match = (SuggestionMatch) iterator.next();
         if (match.getMatch() < MIN_MATCH_CONFIDENCE)
            iterator.remove();
      }

      // An empty result leaves any existing pending entry in place.
      if (matches.size() > 0)
         pendingMatches.put(user, matches);
      return matches;
   }

   /**
    * True when any token other than "and" has a focus that the claim's focus includes; a null
    * claim, focus or token array gives false.
    */
   private boolean matchesFocus(Input input, ActuationInterface actuation)
   {
      ClaimBase claim = actuation.getClaim();
      if (claim == null)
         return false;

      FocusBase focus = claim.getFocus();
      if (focus == null)
         return false;

      TextToken[] tokens = (TextToken[]) input.getTokens();
      if (tokens == null) return false;

      for (int i = 0; i < tokens.length; i++)
      {
         // "and" tokens are skipped
         if (tokens[i].getLowerCase().equals("and"))
				continue;

         if (focus.includes(tokens[i].getFocusLite()))
            return true;
      }
      return false;
   }
}
