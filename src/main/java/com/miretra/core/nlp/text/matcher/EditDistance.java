package com.miretra.core.nlp.text.matcher;

import java.io.Serializable;
import java.util.ResourceBundle;

/** A string comparison algorithm based on the edit distance.
    The edit distance of two strings is the minimal number of
    deletions, insertions, and substitutions required to
    transform the first string into the second string.
    A comparison value of 0 means the two strings have the same
    length, and need to be substituted at every position to transform
    the first into the second string, e.g. with comparison
    "cat" and "dog". A comparison value of 100 means strings are the
    same. Consequently smaller values means the strings are not similar,
    whereas bigger values mean strings are similar.  Note that the
    comparison is normalized by the length of the longer string.
*/
public class EditDistance extends FuzzyStringComparerBase
    implements Serializable
{    
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");

    /** Creates an object with the
        default threshold (75).
     */
    public EditDistance () {
        super();
    }

    /** Creates an object with the given threshold value.
        @param threshold value between 0 and 100
    */
    public EditDistance (int threshold) {
        super(threshold);
    }

    /** Returns the comparison between the two strings.
        @param one string one
        @param two string two
        @return a comparison value between 0 and 100
    */
    public int compare (String one, String two) {
        if (one == null) throw new IllegalArgumentException(this.resourceBundle.getString("NULL_ARGUMENT"));
        if (two == null) throw new IllegalArgumentException(this.resourceBundle.getString("NULL_ARGUMENT"));
        if (one.length() == 0) {
            int length = two.length();
            if (length == 0) {
                return MAX_THRESHOLD;
            }
        }
        int maxLength = one.length();
        if (maxLength <= two.length()) {
            maxLength = two.length();
        }
        if (maxLength == 0) return 0;
        int result = MAX_THRESHOLD * (maxLength - distance(one, two)) / maxLength;
        return result;
    }

    /** Returns the distance between the two strings.
        @param one string one
        @param two string two
        @return a distance value
     */
    public int distance(String one, String two) {
        if (one == null) throw new IllegalArgumentException(this.resourceBundle.getString("NULL_ARGUMENT"));
        if (two == null) throw new IllegalArgumentException(this.resourceBundle.getString("NULL_ARGUMENT"));
        String max = one;
        String min = two;
        if (one.length() < two.length()) {
            max = two;
            min = one;
        }
        int rows = max.length() + 1;
        int columns = min.length() + 1;
        int[][] dist = new int[rows][columns];
        dist[0][0] = 0;
        int row = 0;
        for (row = 1; row < dist.length; row++) {
            dist[row][0] = row;
        }
        for (row = 1; row < dist[0].length; row++) {
            dist[0][row] = row;
        }
        for (row = 1; row < dist.length; row++) {
            int col = 1;
            for (col = 1; col < dist[0].length; col++) {
                dist[row][col] = minOfThree(dist[row-1][col] + 1,
                                                  dist[row][col-1] + 1,
                                                  dist[row-1][col-1] + distance(max,row-1,
                                                                                      min,col-1));
            }
        }
        return dist[dist.length-1][dist[0].length-1];
    }

    /** Returns the edit distance at the indexes of the two strings.
      @param one the first string
      @param offset1 the index on the first string
      @param two the second string
      @param offset2 the index on the second string
      @return 0 if the characters at the indexes are the same, 1 otherwise
     */
    protected int distance (String one, int offset1, String two, int offset2) {
        char a = one.charAt(offset1);
        char b = two.charAt(offset2);
        int result = ((a == b) ? 0 : 1);
        return result;
    }

    /** Returns the minimum of the three values.
        @param a first value
        @param b second value
        @param c third value
        @return minimum of a, b, c
     */
    private int minOfThree(int a, int b, int c) {
        int min = b;
        min = min < c ? b : c;
        min = min < a ? min : a;
        return min;
    }

    /** Returns a string representation of the EditDistance
        @return a string representation
     */
    public String toString () {
        String result = "EditDistance(" + getThreshold() + ")";
        return result;
    }

}
