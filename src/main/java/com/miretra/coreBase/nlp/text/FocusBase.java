package com.miretra.coreBase.nlp.text;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The input positions a token, claim or variable covers: a sorted array of inclusive
 * (start, end) pairs of character offsets. An empty array is the empty focus. Instances handed
 * out by FocusCache are shared, so only the subclass Focus changes focusSet.
 */
public class FocusBase implements Serializable {

    protected int[] focusSet;

    public FocusBase(int[] focusSet) {
        this.focusSet = focusSet;
    }

    /**
     * A single range. A negative begin, or an end before begin, gives the empty focus.
     */
    public FocusBase(int begin, int end) {
        if (begin < 0 || end < begin)
            focusSet = new int[0];
        else
            focusSet = new int[] { begin, end };
    }

    /**
     * Copies the array, because Focus changes its own.
     */
    public FocusBase(FocusBase focus) {
        focusSet = (int[]) focus.focusSet.clone();
    }

    public int[] getFocusSet() {
        return focusSet;
    }

    /**
     * The number of covered positions.
     */
    public int size() {
        int size = 0;
        for (int i = 0; i < focusSet.length; i += 2)
            size += focusSet[i + 1] - focusSet[i] + 1;
        return size;
    }

    public int getLowestFocus() {
        return (focusSet.length == 0) ? -1 : focusSet[0];
    }

    public int getHighestFocus() {
        return (focusSet.length == 0) ? -1 : focusSet[focusSet.length - 1];
    }

    /**
     * True when every position of other is in this focus; the empty focus is included in any.
     */
    public boolean includes(FocusBase other) {
        int k = 0;
        for (int j = 0; j < other.focusSet.length; j += 2) {
            int position = other.focusSet[j];
            int end = other.focusSet[j + 1];
            // walk this focus's pairs over position..end; touching pairs count as one run
            while (position <= end) {
                while (k < focusSet.length && focusSet[k + 1] < position)
                    k += 2;
                if (k >= focusSet.length || focusSet[k] > position)
                    return false;
                position = focusSet[k + 1] + 1;
            }
        }
        return true;
    }

    /**
     * True when the two foci have no position in common.
     */
    public boolean excludes(FocusBase other) {
        int[] second = other.focusSet;
        int j = 0;
        int k = 0;
        while (k < focusSet.length && j < second.length) {
            if (focusSet[k + 1] < second[j])
                k += 2;
            else if (second[j + 1] < focusSet[k])
                j += 2;
            else
                return false;
        }
        return true;
    }

    /**
     * True when no position of start..end is in this focus.
     */
    public boolean excludes(int start, int end) {
        for (int i = 0; i < focusSet.length; i += 2) {
            if (focusSet[i] <= end && focusSet[i + 1] >= start)
                return false;
        }
        return true;
    }

    /**
     * An empty focus starts earlier than nothing; any non-empty focus starts earlier than an
     * empty one.
     */
    public boolean startsEarlierThan(FocusBase other) {
        int lowest = getLowestFocus();
        if (lowest < 0)
            return false;
        int otherLowest = other.getLowestFocus();
        return otherLowest < 0 || lowest < otherLowest;
    }

    /**
     * The number of input tokens lying between the lowest and highest focus but outside this
     * focus, so 0 for a contiguous focus. Lower is better.
     */
    public int adjacencyScore(InputBase input) {
        if (input == null || focusSet.length <= 2)
            return 0;
        TextTokenBase[] tokens = input.getTextTokens();
        if (tokens == null)
            return 0;
        int lowest = getLowestFocus();
        int highest = getHighestFocus();
        int gaps = 0;
        for (int i = 0; i < tokens.length; i++) {
            FocusBase tokenFocus = tokens[i].getFocusLite();
            if (tokenFocus == null || tokenFocus.getLowestFocus() < lowest
                    || tokenFocus.getHighestFocus() > highest)
                continue;
            if (excludes(tokenFocus))
                gaps++;
        }
        return gaps;
    }

    public boolean equals(int[] set) {
        return Arrays.equals(focusSet, set);
    }

    /**
     * Equal when the covered positions are equal, whatever the pairs look like.
     */
    public boolean equals(Object object) {
        if (!(object instanceof FocusBase))
            return false;
        int[] other = ((FocusBase) object).focusSet;
        if (Arrays.equals(focusSet, other))
            return true;
        return Arrays.equals(normalize(focusSet), normalize(other));
    }

    public int hashCode() {
        return Arrays.hashCode(normalize(focusSet));
    }

    /**
     * Joins touching pairs, so [0,2, 3,5] becomes [0,5]. Returns the array itself when no pair
     * touches its successor.
     */
    private static int[] normalize(int[] set) {
        int joins = 0;
        for (int i = 2; i < set.length; i += 2)
            if (set[i] <= set[i - 1] + 1)
                joins++;
        if (joins == 0)
            return set;
        int[] result = new int[set.length - 2 * joins];
        int target = 0;
        for (int i = 0; i < set.length; i += 2) {
            if (target > 0 && set[i] <= result[target - 1] + 1) {
                if (set[i + 1] > result[target - 1])
                    result[target - 1] = set[i + 1];
            } else {
                result[target++] = set[i];
                result[target++] = set[i + 1];
            }
        }
        return result;
    }

    /**
     * The covered parts of text, one per pair, joined by single spaces.
     */
    public String toString(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < focusSet.length; i += 2) {
            if (i > 0)
                result.append(' ');
            result.append(text.substring(focusSet[i], focusSet[i + 1] + 1));
        }
        return result.toString();
    }

    /**
     * The pairs, for example [0..2, 4..8]; the empty focus gives [].
     */
    public String toString() {
        StringBuffer result = new StringBuffer("[");
        for (int i = 0; i < focusSet.length; i += 2) {
            if (i > 0)
                result.append(", ");
            result.append(focusSet[i]).append("..").append(focusSet[i + 1]);
        }
        return result.append(']').toString();
    }
}
