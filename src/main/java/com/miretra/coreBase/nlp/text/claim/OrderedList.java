/*
 * Keeps objects ordered by a Comparer from best to worst. addElement inserts at the first slot
 * whose entry is not better than the new object, so a newcomer goes ahead of entries equal to it.
 * Past the end, elementAt returns null instead of throwing, and the insertion scan relies on this.
 * clone and pickBest build new lists that share the same element references.
 */
package com.miretra.coreBase.nlp.text.claim;

import java.util.Enumeration;
import java.util.Vector;

public class OrderedList {

  private Vector items;

  protected Comparer comparer;

  private boolean duplicateAllowed;

  public OrderedList(Comparer comparer) {

    this.items = new Vector();

    this.comparer = comparer;

    this.duplicateAllowed = false;
  }

  public OrderedList(Comparer comparer,
                     boolean duplicateAllowed){

    this.items = new Vector();

    this.comparer = comparer;

    this.duplicateAllowed = duplicateAllowed;
  }

  public int findInsertionPlace(Object object) {

    if (items.size() == 0) {

      // -1 marks the empty list, and addElement appends in that case.
      return -1;
    }

    int index;

    // Stops at the end only if the comparer returns false when its first argument is null;
    // PriorityScoreBase.isBetterThan does. Example with priorities 5, 3 and a new 3: 5 is better
    // and 3 is not, so the index is 1.
    for (index = 0; comparer.isBetterThan(elementAt(index), object); index++);

    return (index);
  }

  public boolean addElement(Object object) {

    int insertionIndex = findInsertionPlace(object);

    if (insertionIndex == -1) {

      items.addElement(object);

      return true;

    } else {

      // With duplicates barred, only the entry at the insertion slot is checked, and the return
      // tells whether the object went in.
      boolean addItem = (duplicateAllowed) ?
          true :
          !(insertionIndex < items.size() &&
              object.equals(elementAt(insertionIndex)));

      if (addItem) {

        items.insertElementAt(object,
            insertionIndex);
      }

      return addItem;
    }
  }

  public void removeAllElements() {

    items.removeAllElements();
  }

  public void removeElement(Object object) {

    items.removeElement(object);
  }

  public void removeElementAt(int index) {

    items.removeElementAt(index);
  }

  public Object elementAt(int index) {

    Object object;

    try {

      object = items.elementAt(index);

    } catch (ArrayIndexOutOfBoundsException aioobex) {

      object = null;
    }

    return object;
  }

  public Enumeration elements() {

    return items.elements();
  }

  public Object pickBest(int number) {

    // Clone then clear keeps the comparer and the duplicate setting; a number of zero or less
    // yields an empty list.
    OrderedList orderedList =
        (OrderedList) clone();

    orderedList.removeAllElements();

    for (int i = 0;; i++) {

      if (i >= items.size()) {

        break;
      }

      if (i < number) {

        orderedList.addElement(elementAt(i));

      } else {

        break;
      }
    }

    return orderedList;
  }

  public int size() {

    return items.size();
  }

  public Object clone() {

    OrderedList clonedOrderedList = new OrderedList(comparer,duplicateAllowed);

    clonedOrderedList.items = new Vector();

    for (int i = 0; i < size(); i++) {

      clonedOrderedList.items.addElement(elementAt(i));
    }

    return clonedOrderedList;
  }

  public String toString() {

    StringBuffer strBuffer = new StringBuffer();

    for (int i = 0; i<size(); i++){

      strBuffer.append(elementAt(i).toString() + "\r\n\r\n");
    }

    return new String(strBuffer);
  }

  public boolean equals(Object other) {

    boolean identical = true;

    try {

      OrderedList otherOrderedList = (OrderedList) other;

      if (otherOrderedList.size() != size()){

        return false;
      }

      // Walks from the last index down and stops at the first unequal pair; an argument that is
      // not an OrderedList gives false through the failed cast.
      for (int i = otherOrderedList.size() - 1 ; i >= 0 ; i--) {

        if (identical = elementAt(i).equals(
            otherOrderedList.elementAt(i))) {} else {

          break;
        }
      }

    } catch (ClassCastException cce) {

      identical = false;

    }

    return identical;
  }

  public boolean isDuplicateAllowed() {

    return duplicateAllowed;
  }

  public void setDuplicateAllowed(boolean duplicateAllowed) {

    this.duplicateAllowed = duplicateAllowed;
  }

  public Comparer getComparer(){

    return comparer;
  }
}
