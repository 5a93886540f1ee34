package com.miretra.coreBase.nlp.text.matcher;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * This class defines the default way in which two TextTokenBase's
 * are matched together to return a ClaimBase.
 * 
 */
public class TokenMatcherBase {

	protected boolean ignoreAccents = false;
        public static int matchCount = 0; 
	public TokenMatcherBase() {
		this(false);
	}

	public TokenMatcherBase(boolean ignoreAccents) {
		this.ignoreAccents = ignoreAccents;
	}

	public boolean getIgnoreAccents() {
		return ignoreAccents;
	}

	protected String getMatchString(TextTokenBase left) {
		// Lower-casing makes the comparison here, and in subclasses using this method, ignore
		// case.
		return left.getLowerCase();
	}


	/**
	 * 
	 * @param left left token to be matched
	 * @param right right token to be matched
	 * @param cmInput the input in which the match is occurring
	 * @return a claim if a match or null if no match occurs
	 */
	public ClaimBase match(TextTokenBase left, TextTokenBase right, InputBase cmInput) {
		
		String leftString = getMatchString(left);
		String rightString = getMatchString(right);
		
		if (leftString.equals(rightString)) {	
			// An exact match scores 100, takes the focus of the right token and holds the left
			// token.
			final ClaimBase cb = ClaimPoolBase.get(cmInput, right.getFocusLite(), left, 100);		
			return cb;
		}
		return null;
	}


	/**
	 * Sets whether or not accents for tokens should be ignored while matching
	 * @param ig boolean indicating whether or not to ignore accents
	 */
	public void setIgnoreAccents(boolean ig) {
		ignoreAccents = ig;
	}

	public String toString() {
		return "exact";
	}
    
	 public String toLiteCode(){
    // This generates a no-argument constructor call, so the generated matcher gets the default
    // accent setting.
    return new StringBuffer().append("new ").append(NLTPConditionBase.getClassName(getClass().getName())).append("(").append(")").toString();
  }
}
