package com.miretra.core.nlp.text.matcher;

import com.miretra.core.nlp.text.DomainDefaults;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Base class for string comparison algorithms that can
  * be registered and used by the FuzzyMatcher.
  */
public abstract class FuzzyStringComparerBase implements FuzzyStringComparer {

    private int threshold;
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");
    public static int operationCount = 0;

    /** Creates an FuzzyStringComparerBase object with the default threshold.
     */
    public FuzzyStringComparerBase() {
        this(DEFAULT_THRESHOLD);
    }

    /** Creates an FuzzyStringComparerBase object which will use the given threshold.
     @param threshold comparison threshold
     */
    public FuzzyStringComparerBase(int threshold) {
        setThreshold(threshold);
    }

    /** Returns MAX_THRESHOLD if the strings are equal. 0 otherwise.
     *
     * Subclasses override this method with their own comparison algorithm.
     */
    public int compare(String one, String two) {
        int result = (one.equals(two) ? MAX_THRESHOLD : MIN_THRESHOLD);
        return result;
    }

    /** Returns the threshold value.
     */
    public int getThreshold() {
        return threshold;
    }

    /** Sets the threshold value.
        @param threshold value between 0 and 100
     */
    public void setThreshold(int threshold) {
        if (threshold < MIN_THRESHOLD ||
                threshold > MAX_THRESHOLD) {
            String message = new MessageFormat(resourceBundle.getString("THRESHOLD_ERROR")).format(new Object[] { new Integer(threshold), getClass().getName() });
            throw new IllegalArgumentException(message);
        }
        this.threshold = threshold;
    }

    /** Sets the domain defaults for this comparer.
        @param dd an object with the domain defaults
     */
    public void setDomainDefaults(DomainDefaults dd) {
    }

}
