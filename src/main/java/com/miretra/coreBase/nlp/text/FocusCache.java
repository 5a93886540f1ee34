/*
 * Keeps sets of integer positions as sorted arrays of inclusive start/end pairs and computes their
 * union, difference, shift, trims and intersection. The static array methods never write into
 * their input array. The instance getFocusWith... methods call them and pass the resulting array
 * to findFocus. findFocus hands back a FocusBase from a shared list, reusing one whose equals
 * accepts the array or appending a new one. Trims and intersections that come out empty return the
 * shared static empty FocusBase instead.
 */
package com.miretra.coreBase.nlp.text;

import java.util.Vector;

// Focus sets are sorted arrays of inclusive start/end pairs.
public class FocusCache
{
  /**
   * Cache of FocusBase objects in insertion order. findFocus searches it from the newest end, and
   * nothing in this class removes entries, so it grows with every distinct set.
   */
  private Vector focuses = new Vector();
  /**
   * Shared empty set returned by getFocus() and by the trim and intersection methods when their
   * result is empty. It is never put into focuses.
   */
  private static FocusBase emptyFocus = new FocusBase(new int[0]);

  /**
   * Scans the cache from the most recently added entry while InputBase.controlFlag is false, and
   * returns the first candidate whose equals accepts the array. If none matches, a new FocusBase
   * is built from the array and appended, so equal sets asked for later come back as the same
   * object.
   */
  protected FocusBase findFocus(int[] focusSet)
  {
    boolean flag = InputBase.controlFlag;
    FocusBase found = null;
    int i = this.focuses.size() - 1;
    while (i >= 0)
    {
      FocusBase candidate = (FocusBase)this.focuses.elementAt(i);
      if (!flag)
      {
        if (candidate.equals(focusSet))
        {
          found = candidate;
          break;
        }
        i--;
      }
    }
    if (null == found)
    {
      found = new FocusBase(focusSet);
      this.focuses.addElement(found);
    }
    return found;
  }

  /**
   * Single-range set, e.g. getFocus(3, 7) looks up {3, 7}.
   */
  protected FocusBase getFocus(int start, int end)
  {
    return findFocus(new int[] { start, end });
  }

  // Index of the pair from which a range starting at the position is merged or removed.
  private static int findIndexBefore(int[] focusSet, int position)
  {
    boolean flag = InputBase.controlFlag;
    int index = 0;
    int i = 0;
    // Walks the pairs in steps of two and stops at the pair containing position or, if position
    // falls in a gap, at the pair just after that gap. Past the last pair it returns the last
    // pair's index. For {0,5,10,15,20,25}: position 3 gives 0, 7 gives 2, 17 gives 4, 30 gives 4
    // and -1 gives 0.
    while (i < focusSet.length)
    {
      int value = focusSet[i];
      if (flag)
        return value;
      if (value > position)
      {
        if (i <= 0)
          break;
        if (focusSet[(i - 1)] >= position)
          break;
      }
      index = i;
      i += 2;
    }
    return index;
  }

  // Index of the pair up to which a range ending at the position is merged or removed.
  private static int findIndexAfter(int[] focusSet, int position)
  {
    boolean flag = InputBase.controlFlag;
    int index = 0;
    int i = 0;
    // Same scan as findIndexBefore, so for an end position it gives the pair containing it or the
    // pair after its gap. Callers compare that pair's bounds with position themselves.
    while (i < focusSet.length)
    {
      int value = focusSet[i];
      if (flag)
        return value;
      if (value > position)
      {
        if (i <= 0)
          break;
        if (focusSet[(i - 1)] >= position)
          break;
      }
      index = i;
      i += 2;
    }
    return index;
  }

  /**
   * Union of the set with the inclusive range start..end. first and last bound the pairs the range
   * can touch. When the range overlaps one of them or spans the whole stretch, those pairs
   * collapse into one; otherwise the range goes in as a new pair.
   */
  public static int[] add(int[] focusSet, int start, int end)
  {
    if (focusSet.length == 0)
      return new int[] { start, end };
    int first = findIndexBefore(focusSet, start);
    int last = findIndexAfter(focusSet, end);
    int target = 0;
    int source = 0;
    int[] result;
    // The new range overlaps or covers the pairs from first to last: merge them into one pair.
    if (((end <= focusSet[(last + 1)]) && (end >= focusSet[last]))
      || ((start >= focusSet[first]) && (start <= focusSet[(first + 1)]))
      || ((start < focusSet[first]) && (end > focusSet[(last + 1)])))
    {
      // Pairs first..last become one pair, so the length shrinks by last - first, keeping the
      // smaller start and the larger end. Example: {0,5,10,15,20,25} plus 3..12 gives first 0,
      // last 2 and the result {0,15,20,25}.
      result = new int[focusSet.length - (last - first)];
      while (source < first)
        result[target++] = focusSet[source++];
      if (focusSet[source] < start)
        result[target] = focusSet[source];
      else
        result[target] = start;
      while (source < last)
        source += 2;
      if (focusSet[(source + 1)] > end)
        result[(target + 1)] = focusSet[(source + 1)];
      else
        result[(target + 1)] = end;
      target += 2;
      source += 2;
    }
    else
    {
      // The range meets no pair, so there is room for one more pair. Example: {0,5,10,15,20,25}
      // plus 7..8 gives first = last = 2 and the result {0,5,7,8,10,15,20,25}.
      result = new int[focusSet.length + 2 - (last - first)];
      while (source < first)
        result[target++] = focusSet[source++];
      if (focusSet[source] < start)
      {
        result[target++] = focusSet[source++];
        result[target++] = focusSet[source++];
      }
      result[target] = start;
      result[(target + 1)] = end;
      target += 2;
      // Skips old pairs that end before end.
      while ((source < focusSet.length) && (focusSet[(source + 1)] < end))
        source += 2;
    }
    // Pairs after the merged or inserted pair are copied unchanged.
    while (source < focusSet.length)
      result[target++] = focusSet[source++];
    return result;
  }

  public static int[] add(int[] focusSet, FocusBase focus)
  {
    boolean flag = InputBase.controlFlag;
    // Folds each pair of focus into the array with add. A negative focus.getLowestFocus() returns
    // the array as given.
    int i = focus.getLowestFocus();
    if (!flag)
    {
      if (i < 0)
        return focusSet;
      i = 0;
    }
    while (i < focus.focusSet.length)
    {
      int[] result = add(focusSet, focus.focusSet[i], focus.focusSet[(i + 1)]);
      if (flag)
        return result;
      focusSet = result;
      i += 2;
    }
    return focusSet;
  }

  public static int[] add(FocusBase focus, FocusBase other)
  {
    return add(focus.focusSet, other);
  }

  /**
   * Union with one range, returned as the cached FocusBase for the result.
   */
  public FocusBase getFocusWithAdd(FocusBase focus, int start, int end)
  {
    return findFocus(add(focus.focusSet, start, end));
  }

  /**
   * Removes the inclusive range start..end from the set. Pairs cut by the range keep the part
   * outside it, now bounded at start - 1 or end + 1.
   */
  private static int[] removeRange(int[] focusSet, int start, int end)
  {
    if (focusSet.length == 0)
      return new int[0];
    // Nothing lies at or after start, so a copy of the unchanged set comes back.
    if (focusSet[(focusSet.length - 1)] < start)
    {
      int[] copy = new int[focusSet.length];
      for (int i = 0; i < focusSet.length; i++)
        copy[i] = focusSet[i];
      return copy;
    }
    int first = findIndexBefore(focusSet, start);
    int last = findIndexAfter(focusSet, end);
    // Moves last past the pair it found when that pair ends inside the range, so that pair is
    // dropped too.
    if ((last + 2 <= focusSet.length) && (focusSet[(last + 1)] <= end))
      last += 2;
    int removed = 0;
    // removed counts array slots, two per pair, dropped whole. A first pair that begins before
    // start is only cut, so it is not counted.
    if (last > first)
      removed = (focusSet[first] < start) ? last - first - 2 : last - first;
    else if ((start <= focusSet[first]) && (end >= focusSet[(last + 1)]))
      removed = 2;
    int[] result;
    if (removed > 0)
    {
      if (removed == focusSet.length)
        result = new int[0];
      else
        result = new int[focusSet.length - removed];
    }
    else if ((first == last) && (focusSet[first] < start) && (focusSet[(first + 1)] > end))
      // the range lies inside one pair and splits it in two
      result = new int[focusSet.length + 2];
    else
      result = new int[focusSet.length];
    // Copies the pairs before first and keeps the left part of a pair starting before start. It
    // then skips every pair ending inside the range and keeps the right part of a pair reaching
    // past end. Example: {0,20} minus 5..8 splits into {0,4,9,20}.
    if (result.length > 0)
    {
      int target = 0;
      int source = 0;
      while (source < first)
      {
        result[target] = focusSet[source];
        result[(target + 1)] = focusSet[(source + 1)];
        target += 2;
        source += 2;
      }
      if (target < result.length)
      {
        if (focusSet[source] < start)
        {
          result[target] = focusSet[source];
          if (focusSet[(source + 1)] >= start)
          {
            result[(target + 1)] = start - 1;
            target += 2;
          }
        }
        while ((source < focusSet.length) && (focusSet[(source + 1)] <= end))
          source += 2;
        if ((source + 1 < focusSet.length) && (focusSet[source] <= end) && (focusSet[(source + 1)] > end))
        {
          result[target] = end + 1;
          result[(target + 1)] = focusSet[(source + 1)];
          target += 2;
          source += 2;
        }
        while (source < focusSet.length)
          result[target++] = focusSet[source++];
      }
    }
    return result;
  }

  public static int[] subtract(int[] focusSet, FocusBase focus)
  {
    boolean flag = InputBase.controlFlag;
    // Removes each pair of focus from the array in turn with removeRange. A negative
    // focus.getLowestFocus() returns the array as given.
    int i = focus.getLowestFocus();
    if (!flag)
    {
      if (i < 0)
        return focusSet;
      i = 0;
    }
    while (i < focus.focusSet.length)
    {
      int[] result = removeRange(focusSet, focus.focusSet[i], focus.focusSet[(i + 1)]);
      if (flag)
        return result;
      focusSet = result;
      i += 2;
    }
    return focusSet;
  }

  public FocusBase getFocusWithSubtract(FocusBase focus, int start, int end)
  {
    return findFocus(removeRange(focus.focusSet, start, end));
  }

  public FocusBase getFocusWithSubtract(FocusBase focus, FocusBase other)
  {
    return findFocus(subtract(focus.focusSet, other));
  }

  /**
   * Shifts every bound by offset while InputBase.controlFlag is false, e.g. {3,7} with offset 10
   * becomes {13,17}, and passes the shifted array through findFocus.
   */
  public FocusBase getFocusWithOffset(FocusBase focus, int offset)
  {
    boolean flag = InputBase.controlFlag;
    int[] shifted = new int[focus.focusSet.length];

    int i = 0;

    while (i < shifted.length)
    {
      shifted[i] = (focus.focusSet[i] + offset);
      i++;

      if (flag)
        break;
    }
    return findFocus(shifted);
  }

  /**
   * Union of two sets that avoids a new array when one already contains the other. An empty focus
   * gives other. The side with the larger size() is tested with includes and returned if it
   * contains the smaller; equal sizes test other. Otherwise the pairs are merged through add and
   * findFocus.
   */
  public FocusBase getFocusWithAdd(FocusBase focus, FocusBase other)
  {
    boolean flag = InputBase.controlFlag;
    int i = focus.focusSet.length;
    if (!flag)
    {
      if (i == 0)
        return other;
      i = focus.size();
      if (i > other.size())
      {
        if (focus.includes(other))
          return focus;
        return findFocus(add(focus.focusSet, other));
      }
      i = other.includes(focus) ? 1 : 0;
    }
    if (i != 0)
      return other;

    return findFocus(add(focus.focusSet, other));
  }

  /**
   * Keeps only positions after position. Pairs ending at or before it are dropped, and a remaining
   * first start at or below it is raised to position + 1. Example: {0,5,10,15} with position 12
   * gives {13,15}; a set lying wholly at or before position gives an empty array.
   */
  public static int[] trimLeft(int[] focusSet, int position)
  {
    int i = 0;
    while ((i < focusSet.length) && (focusSet[(i + 1)] <= position))
      i += 2;
    int[] result;
    if (i <= 0)
    {
      result = new int[focusSet.length];
      for (int j = 0; j < focusSet.length; j++)
        result[j] = focusSet[j];
    }
    else if (i < focusSet.length)
    {
      result = new int[focusSet.length - i];
      int j = 0;
      for (int k = i; k < focusSet.length; k++)
        result[j++] = focusSet[k];
    }
    else
    {
      result = new int[0];
    }
    if ((result.length > 0) && (result[0] <= position))
      result[0] = (position + 1);
    return result;
  }

  public FocusBase getFocusWithTrimLeft(FocusBase focus, int position)
  {
    int[] trimmed = trimLeft(focus.focusSet, position);

    if (trimmed.length == 0)
    {
      return emptyFocus;
    }

    return findFocus(trimmed);
  }

  /**
   * Keeps only positions before position by dropping, from the end, pairs that start at or after
   * it, then lowering the last end to position - 1. Example: {0,5,10,15} with position 12 gives
   * {0,5,10,11}, and position 3 gives {0,2}.
   */
  public static int[] trimRight(int[] focusSet, int position)
  {
    int removed = 0;
    int length = focusSet.length;
    while ((length > 0) && (focusSet[(length - 2)] >= position))
    {
      removed += 2;
      length -= 2;
    }
    if (length == 0)
      return new int[0];
    int[] result = new int[focusSet.length - removed];
    for (int i = 0; i < result.length; i++)
      result[i] = focusSet[i];
    if (result[(result.length - 1)] >= position)
      result[(result.length - 1)] = (position - 1);
    return result;
  }

  public FocusBase getFocusWithTrimRight(FocusBase focus, int position)
  {
    int[] trimmed = trimRight(focus.focusSet, position);

    if (trimmed.length == 0)
    {
      return emptyFocus;
    }

    return findFocus(trimmed);
  }

  /**
   * Smallest position present in both sets, or -1 when the scan finds none. Both arrays are walked
   * forward once, and j is not reset per pair of first. A second pair is only passed once it ends
   * before the current first pair, so it cannot meet a later one. Example: first {0,5,10,15},
   * second {7,12} gives 10.
   */
  public static int getStartOfIntersection(int[] first, int[] second)
  {
    int i = -1;
    int j = 0;
    int k = 0;
    while ((k < first.length) && (j < second.length) && (i < 0))
    {
      while (j < second.length)
      {
        if (second[j] > first[(k + 1)])
          break;
        if ((second[j] >= first[k]) && (second[j] <= first[(k + 1)]))
        {
          i = second[j];
          break;
        }
        if ((second[(j + 1)] >= first[k]) && (second[(j + 1)] <= first[(k + 1)]))
        {
          i = first[k];
          break;
        }
        if ((second[j] < first[k]) && (second[(j + 1)] > first[(k + 1)]))
        {
          i = first[k];
          break;
        }
        j += 2;
      }
      k += 2;
    }
    return i;
  }

  public static int getStartOfIntersection(FocusBase focus, FocusBase other)
  {
    return getStartOfIntersection(focus.focusSet, other.focusSet);
  }

  /**
   * Largest position present in both sets, or -1. It mirrors getStartOfIntersection, walking both
   * arrays backwards from their last pairs. Example: first {0,5,10,15}, second {7,12} gives 12.
   */
  public static int getEndOfIntersection(int[] first, int[] second)
  {
    int i = -1;
    int j = second.length - 2;
    int k = first.length - 2;
    while ((k >= 0) && (j >= 0) && (i < 0))
    {
      while (j >= 0)
      {
        if (second[(j + 1)] < first[k])
          break;
        if ((second[(j + 1)] >= first[k]) && (second[(j + 1)] <= first[(k + 1)]))
        {
          i = second[(j + 1)];
          break;
        }
        if ((second[j] >= first[k]) && (second[j] <= first[(k + 1)]))
        {
          i = first[(k + 1)];
          break;
        }
        if ((second[j] < first[k]) && (second[(j + 1)] > first[(k + 1)]))
        {
          i = first[(k + 1)];
          break;
        }
        j -= 2;
      }
      k -= 2;
    }
    return i;
  }

  public static int getEndOfIntersection(FocusBase focus, FocusBase other)
  {
    return getEndOfIntersection(focus.focusSet, other.focusSet);
  }

  /**
   * Intersection of two sets as a new sorted array. buffer is sized to the sum of both lengths as
   * an upper bound and cut to count at the end. When a second pair runs past the current first
   * pair, the loop breaks without advancing j, so the rest of that pair is checked against the
   * next first pair. Example: {0,5,10,15} and {3,12} give {3,5,10,12}.
   */
  public static int[] getIntersection(int[] first, int[] second)
  {
    int[] buffer = new int[first.length + second.length];

    int count = 0;
    int j = 0;
    int k = 0;
    while ((k < first.length) && (j < second.length))
    {
      while (j < second.length)
      {
        if (second[j] > first[(k + 1)])
          break;
        if ((second[j] >= first[k]) && (second[j] <= first[(k + 1)]))
        {
          buffer[count] = second[j];
          if (second[(j + 1)] <= first[(k + 1)])
          {
            buffer[(count + 1)] = second[(j + 1)];
            count += 2;
            j += 2;
            continue;
          }
          buffer[(count + 1)] = first[(k + 1)];
          count += 2;
          break;
        }
        if ((second[(j + 1)] >= first[k]) && (second[(j + 1)] <= first[(k + 1)]))
        {
          buffer[count] = first[k];
          buffer[(count + 1)] = second[(j + 1)];
          count += 2;
        }
        else if ((second[j] < first[k]) && (second[(j + 1)] > first[(k + 1)]))
        {
          buffer[count] = first[k];
          buffer[(count + 1)] = first[(k + 1)];
          count += 2;
          break;
        }
        j += 2;
      }
      k += 2;
    }
    // A buffer filled exactly is returned without copying.
    if (count >= buffer.length)
      return buffer;
    int[] result = new int[count];
    for (int i = 0; i < count; i++)
      result[i] = buffer[i];
    return result;
  }

  public FocusBase getFocusIntersection(FocusBase focus, FocusBase other)
  {
    int[] intersection = getIntersection(focus.focusSet, other.focusSet);
    if (intersection.length > 0)
    {
      return findFocus(intersection);
    }
    return emptyFocus;
  }

  /**
   * Appends straight to the cache without looking for an equal entry, so later findFocus calls
   * with an equal array can return this object.
   */
  public void add(FocusBase focus) {
    this.focuses.addElement(focus);
  }

  public static FocusBase getFocus()
  {
    return emptyFocus;
  }
}
