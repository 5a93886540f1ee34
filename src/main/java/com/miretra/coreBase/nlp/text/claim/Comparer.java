package com.miretra.coreBase.nlp.text.claim;

/**
 * Ties and worse both give false, so callers only learn whether e1 ranks strictly above e2.
 */
public interface Comparer {
  
  // Compare 2 elements and return "true" if first is better than the second
  boolean isBetterThan(Object e1, Object e2);
  
}
