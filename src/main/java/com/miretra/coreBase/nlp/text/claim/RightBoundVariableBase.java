/*
 * A variable whose focus adjust trims against a containing focus; its clone and its text form keep
 * its name and mark it as right bound.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;

public class RightBoundVariableBase extends VariableBase {

  public RightBoundVariableBase(FocusBase focus) {

    super(focus);
  }

  public RightBoundVariableBase() {

    super();
  }

  public Object clone() {

    RightBoundVariableBase clonedVariable =
        new RightBoundVariableBase(getFocus());


    // The name is set separately because the constructor takes only the focus.
    clonedVariable.setName(getName());

    return clonedVariable;
  }

  public boolean adjust(InputBase input,
                        FocusBase containedInFocus,
                        boolean allowZeroSize) throws IllegalArgumentException {

    boolean succes = false;

    int limitedPos = FocusCache.getEndOfIntersection(getFocus(), containedInFocus);

    // A negative position leaves the focus unchanged and returns false; otherwise the method
    // returns true or throws, so false never follows a trim.
    if (limitedPos >= 0) {

      //trim the variable's focus up to the end
      //of the intersection
      focus = input.getFocusWithTrimLeft(getFocus(),
          limitedPos);

      succes = (allowZeroSize ? true : size() != 0);

      // The trimmed focus is already stored when this throws.
      if (!succes) {

        throw new IllegalArgumentException("Variable adjusted to size zero!");
      }
    }

    return succes;
  }

  public String toString() {

    StringBuffer string = new StringBuffer();

    if (name != null) {

      string.append(name + ":");
    }

    string.append(focus.toString());

    string.append(" (right bound)");

    return string.toString();
  }
}
