package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * A condition that matches non-matched gaps
 * between the ends of other matches, and the 
 * beginning and end of the input.
 */
public class DelimiterConditionBase extends TerminalConditionBase {

    /**
     * No match constraints are given.
     */
    public DelimiterConditionBase() {
        super(null);
    }

    /**
     * matches non-matched gaps between other matches
     * and the start/end of input.
     * @param input the InputBase whose tokens
     *        are to be checked
     * @param manager the claim manager
     * @return the collection of Claims that match
     *         this Condition.  Null if no matches.
     */
    @Override
    public ClaimListBase match(InputBase input,
                           ClaimManagerBase manager) {
   		// Tokens must be in input order. Each gap is measured from the end of the previous token.
   		TextTokenBase[] tokens =
   				(TextTokenBase[]) input.getTokens();

   		int addMe;
   		int delim = 0;
   		ClaimListBase claims = new ClaimListBase();
   		FocusBase focus;

   		// Example: input length 10, tokens at 2..3 and 6..7. This gives gaps 0..1 and 4..5, and
   		// the trailing gap below is 8..9.
   		for (int i = 0; i < tokens.length; i++) {
   			addMe = tokens[i].getFocusLite().getLowestFocus();
   	   		if (addMe > delim) {
   	   			focus = new FocusBase(delim,
   	   					tokens[i].getFocusLite().getLowestFocus() - 1);
   	   			claims.addClaim(
                        ClaimPoolBase.get(
                                input, focus,
                                new TextTokenBase(
                                		focus.toString(input.toString()),
                                		(byte) 2, focus),
                                        100));
   	   		}
   	   		// The next gap can start no earlier than one past this token's end.
   	   		delim =
   	   				tokens[i].getFocusLite().getHighestFocus() + 1;
   		}
   		// Only when there are tokens; with no tokens, no claim is made and null is returned.
   		if (tokens.length > 0) {
   			delim = tokens[tokens.length - 1].getFocusLite().getHighestFocus();
   	   		if (delim < input.toString().length() - 1) {
   	   			focus = new FocusBase(delim + 1, input.toString().length() - 1);
   	   			claims.addClaim(
                        ClaimPoolBase.get(
                                input, focus,
                                new TextTokenBase(
                                		focus.toString(input.toString()),
                                		(byte) 2, focus),
                                        100));
   	   		}
   		}
   		// Null, not an empty list, when there is no gap.
   		if (claims.size() <= 0) claims = null;
   		return claims;
    }
    /**
     * display this code as a string
     * @return a representation of this Condition
     *         for display or debugging.
     */
   @Override
   public String toString() {
		return "/DELIMITER";
   }
 	/**
	 * @return the lite code that constructs this Condition
	 */
    @Override
    public String toLiteCode() {
        StringBuffer outstring = new StringBuffer();
            outstring.append("new ");
            outstring.append(getClassName(getClass().getName()));
            outstring.append("(");
            outstring.append(")");
        return outstring.toString();

    }

}
