package com.miretra.core.nlp.text.matcher;

import com.miretra.core.nlp.text.DomainDefaults;

/** Provides the interface for a string comparison algorithm that can
  * be registered and used by the FuzzyMatcher.
  */
public interface FuzzyStringComparer {

    /** Default threshold value.
     */
    static final int DEFAULT_THRESHOLD = 75;

    /** Min threshold value.
     */
    static final int MIN_THRESHOLD = 0;

    /** Max threshold value.
     */
    static final int MAX_THRESHOLD = 100;

    /** Returns the comparison between two phrase elements.
        @param one the first string
        @param two the second string
        @return a comparison value between MIN_THRESHOLD and MAX_THRESHOLD
     */
    public int compare(String one, String two);
    
    /** Sets the threshold value.
        @param threshold threshold value which must be between MIN_THRESHOLD and MAX_THRESHOLD
     */
    public void setThreshold(int threshold);

    /** Returns the threshold value.
        @return the threshold value
     */
    public int getThreshold();
    
    /** Sets the domain defaults for this comparer.
        @param dd an object with the domain defaults
     */
    public void setDomainDefaults(DomainDefaults dd);

}
