package com.miretra.core.nlp.text;

/* An object that determines whether one given Symbol or Claim is better
 * than another according to specific criteria.
 */
public interface Comparer {
	/**
	 * Compares claim1 and claim2 and returns true if the first claim is better
	 * than the second
	 * @param claim1 the first claim
	 * @param claim2 the second claim
	 * @return true if the first claim is better than the second claim
	 */
	public boolean isBetterThan(Object claim1, Object claim2);
}
