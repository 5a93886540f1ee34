package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;

/**
 * Ordered list of PriorityScoreBase entries, highest priority first. addPriority merges focus into
 * an existing entry, so each priority value appears at most once.
 */
public class PriorityListBase extends OrderedList {

  public PriorityListBase() {

    // This score serves only as the comparer, and isBetterThan never reads its own priority or
    // focus.
    super(new PriorityScoreBase(0, 
        FocusCache.getFocus()));
  }

  /**
   * Rebuilds through addElement so that entries are re-sorted. The entries are shared with the
   * original, so setFocus on one list changes both.
   */
  public Object clone() {

    PriorityListBase clonedPriorityList = new PriorityListBase();

    for (int i = 0; i < size(); i++) {

      clonedPriorityList.addElement(elementAt(i));
    }

    return clonedPriorityList;
  }

  /**
   * setPriority. replaces all priorities in this list with the
   * given priority for the given focus.
   *
   * @param priority int          priority to set
   * @param focus Focus           set which gets priority
   * @param input InputBase       used to combine focus sets
   */
  public void setPriority(int priority, FocusBase focus, InputBase input) {

    this.removeAllElements();

    addPriority(priority, focus, input);
  }

  /**
   * Adds each entry of the other list into this one, merging focus where the priority already
   * exists.
   */
  public void mergeTo(PriorityListBase otherPriorityList, InputBase input) {

    if (otherPriorityList == null) {

      return;
    }

    for (int priorityIndex = 0; priorityIndex < otherPriorityList.size(); priorityIndex++) {

      PriorityScoreBase priorityScore = (PriorityScoreBase)
          otherPriorityList.elementAt(priorityIndex);

      addPriority(priorityScore.getPriority(),
          priorityScore.getFocus(),
          input);
    }
  }

  public void subtract(PriorityListBase otherPriorityList, InputBase input) {

    if (otherPriorityList == null) {

      return;
    }

    for (int priorityIndex = 0; priorityIndex < otherPriorityList.size(); priorityIndex++) {

      PriorityScoreBase priorityScore = (PriorityScoreBase)
          otherPriorityList.elementAt(priorityIndex);

      subtractPriority(priorityScore.getPriority(),
          priorityScore.getFocus(),
          input);
    }
  }

  /**
   * addPriority. adds a certain priority for a focus to this
   * priority list, merging the focus into an existing entry of
   * the same priority.
   *
   * @param priority int      priority for the focus
   * @param focus Focus       focus we want to add
   * @param input InputBase   used to combine focus sets
   */
  public void addPriority(int priority, FocusBase focus, InputBase input) {

    PriorityScoreBase existingPriorityScore = getPriorityScore(priority);

    if (existingPriorityScore == null) {

      addElement(new PriorityScoreBase(priority, focus));

    } else {

      existingPriorityScore.setFocus(
          input.getFocus(
          existingPriorityScore.getFocus(),
          focus));
    }
  }

  public void subtractPriority(int priority, FocusBase focus, InputBase input) {

    PriorityScoreBase existingPriorityScore = getPriorityScore(priority);

    if (existingPriorityScore == null) {

      return;

    } else {

      existingPriorityScore.setFocus(
          input.getFocusWithSubtract(
          existingPriorityScore.getFocus(),
          focus));
    }

    // An entry left with an empty focus is removed, so subtracting never leaves empty entries
    // behind.
    if (existingPriorityScore.getFocus().size() == 0) {

      removeElement(existingPriorityScore);
    }
  }

  /**
   * Linear search that returns null when no entry has this priority.
   */
  public PriorityScoreBase getPriorityScore(int priority) {

    for (int priorityIndex = 0; priorityIndex < size(); priorityIndex++) {

      PriorityScoreBase priorityScore = (PriorityScoreBase)elementAt(priorityIndex);

      if (priorityScore.getPriority() == priority){

        return priorityScore;
      }
    }

    return null;
  }

  public PriorityScoreBase getHighestPriorityScore() {

    PriorityScoreBase priority =
        (size() > 0) ?
            (PriorityScoreBase)elementAt(0) :
            null;

    return priority;
  }

  /**
   * Returns 1, -1 or 0, comparing entries rank by rank. If every shared rank ties, the longer list
   * decides by the sign of its next priority. For example, this (5, 2) against other (5) with
   * equal ratios gives 1, and (5, -3) gives -1.
   */
  public int compare(int localFocusSize,
                     PriorityListBase otherPriorityList,
                     int otherFocusSize) {

    int result = 0;

    if (otherPriorityList == null ||
        otherPriorityList.size() <= 0) {

      result = (size() > 0) ?
          //if this priority list has at least one priority, it is
          //greater if its first priority is positive, smaller otherwise...
          ((((PriorityScoreBase)elementAt(0)).getPriority() > 0) ?
              1 : -1) :
          //...and if it is empty too, they are equal
          0;

    } else {

      for (int i = 0; i < size() &&
      i < otherPriorityList.size(); i++) {

        // The whole focus sizes turn each entry's focus into a percentage, so entries are compared
        // by share and not by absolute size.
        int compareResult = PriorityScoreBase.compare(((PriorityScoreBase)
                elementAt(i)),
            localFocusSize,
            ((PriorityScoreBase)otherPriorityList.elementAt(i)),
            otherFocusSize);

        if (compareResult != 0) {

          result = compareResult;
          return result;
        }
      }

      if (size() - otherPriorityList.size() > 0) {

        result = (((PriorityScoreBase)elementAt(
            otherPriorityList.size())).getPriority() > 0) ?
            1 : -1;

      } else if (size() - otherPriorityList.size() < 0) {

        result = (((PriorityScoreBase)otherPriorityList.elementAt(
            size())).getPriority() > 0) ?
            -1 : 1;
      }
    }

    return result;
  }

  public String toString() {

    String string = "(";

    if (size() == 0) {

      string += "none";

    } else {

      for (int i = 0; i < size(); i++) {

        string += elementAt(i).toString() + ",";
      }
    }

    return string + ")";
  }
}
