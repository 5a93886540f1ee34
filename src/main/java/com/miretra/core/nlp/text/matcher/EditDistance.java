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
    private static final ResourceBundle resourceBundle2 = ResourceBundle.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");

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
        @param one1 string one1
        @param two2 string two2
        @return a comparison value between 0 and 100
    */
    public int compare (String one1, String two2) {
        String one = one1;
        String two = two2;
        if (one == null) throw new IllegalArgumentException(this.resourceBundle2.getString("NULL_ARGUMENT"));
        if (two == null) throw new IllegalArgumentException(this.resourceBundle2.getString("NULL_ARGUMENT"));
        if (one.length() == 0) {
            int length = two.length();
            if (length == 0) {
                int identicalStrings = 100;
                return identicalStrings;
            }
        }
        int maxLength = one.length();
        if (maxLength <= two.length()) {
            maxLength = two.length();
        }
        if (maxLength == 0) return 0;
        int result = 100 * (maxLength - distance(one, two)) / maxLength;
        return result;
    }

    /** Returns the distance between the two strings.
        @param one1 string one1
        @param two2 string two2
        @return a distance value
     */
    public int distance(String one1, String two2) {
        String one = one1;
        String two = two2;
        if (one == null) throw new IllegalArgumentException(this.resourceBundle2.getString("NULL_ARGUMENT"));
        if (two == null) throw new IllegalArgumentException(this.resourceBundle2.getString("NULL_ARGUMENT"));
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
        int maxRow = 0;
        for (maxRow = 1; maxRow < dist.length; maxRow++) {
            dist[maxRow][0] = maxRow;
        }
        for (maxRow = 1; maxRow < dist[0].length; maxRow++) {
            dist[0][maxRow] = maxRow;
        }
        for (maxRow = 1; maxRow < dist.length; maxRow++) {
            int maxCol = 1;
            for (maxCol = 1; maxCol < dist[0].length; maxCol++) {
                dist[maxRow][maxCol] = minOfThree(dist[maxRow-1][maxCol] + 1,
                                                  dist[maxRow][maxCol-1] + 1,
                                                  dist[maxRow-1][maxCol-1] + distance(max,maxRow-1,
                                                                                      min,maxCol-1));
            }
        }
        int maxCol = dist[dist.length-1][dist[0].length-1];
        return maxCol;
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
