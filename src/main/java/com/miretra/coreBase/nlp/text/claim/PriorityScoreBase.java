/*
 * Pairs an integer priority with a focus and ranks such pairs. A higher priority wins, and equal
 * priorities fall back to the share of a reference size that each focus covers. The same object
 * acts as the Comparer for ordered lists through isBetterThan. A null first argument is never
 * better there, and any score beats null.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;

public class PriorityScoreBase implements Comparer {

  /**
   * int          priority of this score
   */
  private int priority;

  /**
   * focus        the focus which has this priority
   */
  private FocusBase focus;

  public PriorityScoreBase(int priority,
                           FocusBase focus) {

    this.priority = priority;

    this.focus = focus;
  }

  public int getPriority() {

  	return priority;
  }

  public FocusBase getFocus(){

  	return focus;
  }

  public void setFocus(FocusBase focus) {

    this.focus = focus;
  }

  public void addFocus(FocusBase additionalFocus, InputBase input) {

    this.focus = input.getFocus(focus,
        additionalFocus);
  }

  public boolean isBetterThan(Object object1, Object object2) {

    if (object1 == null) {

      return false;
    }

    if (object2 == null) {

      return true;
    }

    // Passing 1 as both reference sizes makes each ratio focus.size() * 100, so ties go to the
    // larger focus.
    return (compare((PriorityScoreBase)object1, 1, (PriorityScoreBase)object2, 1) > 0);
  }

  public static int compare(PriorityScoreBase priorityScore1,
                            int focusSize1,
                            PriorityScoreBase priorityScore2,
                            int focusSize2) {

    //returns
    // 1 if priorityScore1 has more priority over
    //   priorityScore2 (because it has better priority or because
    //   it has same priority and a larger focus ratio)
    //-1 opposite of above
    // 0 if equal

    if (priorityScore1.priority > priorityScore2.priority) {

      return 1;

    } else if (priorityScore1.priority < priorityScore2.priority) {

      return -1;
    }

    // A zero reference size ranks below any nonzero one, and it avoids dividing by zero.
    if (focusSize1 == 0 && focusSize2 == 0) {

      return 0;

    } else if (focusSize1 == 0) {

      return -1;

    } else if (focusSize2 == 0) {

      return 1;
    }

    // Integer percent: a focus of 3 out of 4 gives 75 and 2 out of 2 gives 100, so the second
    // score wins.
    int focusSize1Ratio = ((priorityScore1.focus.size() * 100) / focusSize1);

    int focusSize2Ratio = ((priorityScore2.focus.size() * 100) / focusSize2);

    if (focusSize1Ratio > focusSize2Ratio) {

      return 1;

    } else if (focusSize1Ratio < focusSize2Ratio) {

      return -1;
    }

    return 0;
  }

  public String toString() {

    return "priority: " + priority + " focus: " + focus;
  }
}
