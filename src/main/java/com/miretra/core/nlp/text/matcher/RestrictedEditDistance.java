package com.miretra.core.nlp.text.matcher;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * Edit-distance matcher that only accepts strings that are equal or at most one edit or one
 * adjacent swap apart, and that share their first character.
 */
public class RestrictedEditDistance extends EditDistance implements
		Serializable {
	private static final ResourceBundle messages = ResourceBundle
			.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");
	public RestrictedEditDistance() {
		super();
	}
	
	public RestrictedEditDistance(int threshold) {
		super(threshold);
	}
	/**
	 * Computes the normalized equality score of two strings s and t.
	 * Strings whose lengths differ by more than one, whose first
	 * characters differ, or whose distance is greater than one score 0.
	 * @param s The first string to be edited.
	 * @param t The second string to be edited.
	 * @return 0-100 indicating amount of similarity between s and t
	 */
	public int compare(String s, String t) {
	    int ld, slen;
	    
		if( s == null|| t == null)
			throw new IllegalArgumentException(messages.getString("NULL_ARGUMENT"));
		// only calculate if the lengths are at most 1 apart (1 for transposition)
		if( s.length() <= t.length()+1 && t.length() <= s.length()+1 ) {
			if( s.equals( t ) )
				return 100;
			slen = ( s.length()>t.length() )? s.length(): t.length();
			if( slen == 0 )
				return 0;
			// if both strings start with distinct characters, they do not match
			if( s.length()>0 && t.length()>0 && s.charAt(0)!=t.charAt(0) )
				return 0;
			ld = distance( s, t);
			// Any distance above one scores 0. Otherwise, with slen 4 and ld 1 the score is
			// 100*(4-1)/4 = 75, and ld 0 gives 100.
			return (ld > 1)? 0: 100 * (slen-ld)/slen;
		}
		else return 0;
	}
	
	/**
	 * Returns the cost of the characters at si and ti, where an adjacent
	 * transposition costs nothing.
	 */
	protected int distance(String s, int si, String t, int ti) {
	    int ld=0;
	    
		// if characters match or reference to beginning reached
		if( s.charAt(si)==t.charAt(ti) || ++ld<=0 || si<=0 || ti<=0 )
		    return ld;
		// The current pair is the previous pair swapped, so an adjacent transposition costs
		// nothing.
		if( s.charAt(si-1)==t.charAt(ti) && s.charAt(si)==t.charAt(ti-1) )
		    return 0;
		return 1; // no transposition
	}
	
	public String toString() {
	    return "RestrictedEditDistance(" + getThreshold() + ")";
	}
}
