package com.miretra.coreBase.nlp.text.matcher;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * This class is the same as the TokenMatcher except it also accepts a prefix
 * match of the two patterns. The score is the length of the shorter string in percent
 * of the longer one; it has to reach the threshold, and the shorter string has to
 * reach the minimum length.
 */
public class SubstringMatcherBase extends TokenMatcherBase {
	/**
	 * the minimum length of substring to match on
	 */
	private int leastLength;
	/**
	 * the threshold of how much for which substry to match
	 */
	private int threshold;
	/**
	 * Substring matcher that uses the default acceptance threshold
	 * and the default minimum length
	 *
	 */
	public SubstringMatcherBase() {
		this(ParserParametersBase.getSubstringThreshold(), ParserParametersBase.getSubstringLeastLength(), false);
	}


	/**
	 * Constructor which takes an explicit threshold and minimum match length but no flag specifying that
	 * accents should not be used during matching
	 */
	public SubstringMatcherBase(int threshold, int length) {
		this(threshold, length, false);
	}


	/**
	 * Constructor which allows a user to determine the threshold, the minimum match length, 
	 * and if accents should be taken into account during match.
	 */
	public SubstringMatcherBase(int threshold, int length, boolean ignoreAccents) {
		super(ignoreAccents);
		this.threshold = threshold;
		this.leastLength = length;
	}

	/**
	 * Default substring matcher constructor but you can specify if accents should be ignored or not.
	 * The substring threshold is taken from the ParserParameters
	 */
	public SubstringMatcherBase(boolean ignoreAccents) {
		this(ParserParametersBase.getSubstringThreshold(), ParserParametersBase.getSubstringLeastLength(), ignoreAccents);
	}

	/**
	 * This method does the substring matching. A match on a shortened string
	 * marks the connection of the claim.
	 * 
	 * @param left the first term to match
	 * @param right the second term to match
	 * @param cmInput the input in which the match is occurring
	 * @return null if no match, else a claim scored by the weight of the match
	 */
	public ClaimBase match(TextTokenBase left, TextTokenBase right, InputBase cmInput) {

		// Both strings come from getMatchString, so the comparison follows its case handling.
		String leftString = getMatchString(left);
		String rightString = getMatchString(right);
		boolean initConnection = false;

		FocusBase claimFocus = right.getFocusLite();
		int score = 100;
		boolean isMatch = false;
		
		// When the right string is shorter, the score is its length in percent of the left one;
		// for example, lengths 4 and 5 give 80. Left is cut to a prefix of the same length.
		if (rightString.length() < leftString.length()) {
			score = rightString.length() * 100 / leftString.length();
			leftString = leftString.substring(0, rightString.length());
			// A right string below the minimum length or a score below the threshold ends the
			// match here.
			if (rightString.length() < leastLength) { return null; }
			if (score < threshold) { return null; }
			initConnection = true;
		}

		// This runs only if the branch above did not, since that branch leaves both lengths equal.
		// For example, lengths 6 and 3 give a score of 50.
		if (rightString.length() > leftString.length()) {
			score = leftString.length() * 100 / rightString.length();
			rightString = rightString.substring(0, leftString.length());
			if (leftString.length() < leastLength) { return null; }
			claimFocus = right.getFocusLite();
			initConnection = true;
		}
		// This checks the score set by the second branch. For strings of equal length the score
		// stays 100 and always passes.
		if (score < threshold) { return null; }
		// Equal strings, or equal prefixes after a cut, count as a match.
		if(rightString.equals(leftString)) isMatch = true;

		if (isMatch) {
			// The claim's score is the length percentage, so a prefix match scores below 100.
			final ClaimBase cb = ClaimPoolBase.get(cmInput, claimFocus, left, score);
			// Only a match made on a shortened string gets connection type -10000; a full equal
			// match keeps its type.
			if (initConnection) {
				cb.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
			}
			return cb;
		} else {
			if(ActuationBase.countLiteCode) TokenMatcherBase.matchCount++;
			return null;
		}
	}

	public String toString() {
		return "substring";
	}

	public String toLiteCode() {
		StringBuffer buf = new StringBuffer();

		buf.append("new ");
		buf.append(NLTPConditionBase.getClassName(this.getClass().getName()));
		buf.append("(");
		// The threshold is written before the length, matching the (threshold, length)
		// constructor. The accent flag is not written.
		buf.append(this.threshold);
		buf.append(",");
		buf.append(this.leastLength);
		buf.append(")");
		
		if(TokenMatcherBase.matchCount != 0) ActuationBase.countLiteCode = !ActuationBase.countLiteCode;

		return buf.toString();
	}
}
