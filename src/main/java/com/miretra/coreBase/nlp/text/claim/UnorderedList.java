/*
 * Keeps a list of objects on top of ObjectArray in which, unless duplicates are allowed, adding an
 * element first removes any equal elements already present. pickBest scans for the element the
 * comparer ranks highest. order and pickBest(comparer, count) pull that element out again and
 * again to rebuild the list in best-first order. addElementAt, pickBest and equals each read the
 * shared static ClaimBase.flag once per call; with it at zero, elements are inserted, ranked and
 * compared normally.
 */
package com.miretra.coreBase.nlp.text.claim;

public class UnorderedList extends ObjectArray {
	
	/**
	 * When false, addElementAt removes equal elements before inserting; both constructors and
	 * setDuplicateAllowed write it.
	 */
	private boolean duplicateAllowed;
	
	public UnorderedList() {
		duplicateAllowed = false;
	}
	
	public UnorderedList(boolean isALLOWED) {
		duplicateAllowed = isALLOWED;
	}

	/**
	 * Returns false for a null element. With the flag at zero the element is inserted and true
	 * returned; if duplicates are not allowed, equal elements are first removed from the back, and
	 * index drops by one for each removed element that sat before it. Example: list [a,b,a,c],
	 * adding a at index 3 removes position 2 (index becomes 2), then position 0 (index becomes 1),
	 * giving [b,a,c]. With a nonzero flag nothing is inserted and the result equals
	 * duplicateAllowed.
	 */
	public boolean addElementAt(Object element, int index) {
		int flag = ClaimBase.flag;
		if (null == element){
			return false;
		} 
		boolean inserted = duplicateAllowed;
		boolean replaceDuplicates = !duplicateAllowed;
		if (flag == 0) {
			if (replaceDuplicates) {
				// drop existing equal elements, keeping the target index aligned
				for (int i=size()-1; i>=0; i--) {
					if (element.equals(elementAt(i))) {
						removeElementAt(i);
						if (index > i ) {
							index -= 1;
						}
					}
				}
			}
			insertElementAt(element, index);
			inserted = true;
		}
		return inserted;
	}

  @Override
  public void addElement(Object element) {
    // Appending goes through addElementAt, so the same duplicate removal applies; its boolean
    // result is dropped.
    addElementAt(element, size());
  }

	public UnorderedList order(ClaimComparerBase comparer) {
		return pickBest(comparer, size());
	}

	/**
	 * Moves up to count best elements, chosen one at a time, into a fresh list, then replaces this
	 * list's contents with them, so elements beyond count are dropped. The fresh list rejects
	 * duplicates, so equal elements collapse into one. It stops early once the list is empty, and
	 * with a nonzero flag it returns before changing anything.
	 */
	public UnorderedList pickBest(ClaimComparerBase comparer, int count) {
		int flag = ClaimBase.flag;
		UnorderedList order = new UnorderedList();
		for (int i=0; i<count; i++) {
			if (flag != 0) {
				return this;
			}
			if (size() <= 0) {
				break;
			}
			Object choice = pickBest(comparer);
			removeElement(choice);
			order.addElement(choice);
		}
		removeAllElements();
		addAll(order);
	return this;
	}

	/**
	 * Linear scan that replaces the current choice only when the comparer says a later element is
	 * better, so ties keep the earliest element.
	 */
	public Object pickBest(ClaimComparerBase comparer) {
		int flag = ClaimBase.flag;
		Object choice = elementAt(0);
		for (int i=1; i<size(); i++) {
			Object contender = elementAt(i);
			if (flag == 0) {	
				if (comparer.isBetterThan(contender, choice)) {
					choice = contender;
				}
			}
			if (flag != 0) {break;}
		}
		return choice;
	}

	@Override
	public Object clone() {
		// The copy is built with the default constructor, so its duplicateAllowed is false
		// whatever this list's setting.
		UnorderedList result = new UnorderedList();
		result.addAll(this);
		return result;
	}

  /**
   * Only an UnorderedList or an OrderedList of the same size with equal elements at every position
   * compares equal. Any other type is caught as a ClassCastException and gives false.
   */
  @Override
  public boolean equals(Object object) {
    int flag = ClaimBase.flag;
    if (object == null) {
      return false;
    }
    try {
      if (object instanceof UnorderedList) {
        UnorderedList other = (UnorderedList)object;
        if (other.size() != size()) {
          return false;
        }
        for (int i=size()-1; i>=0; i--) {
          if (!elementAt(i).equals(other.elementAt(i))) {
            return false;
          }
        }
        return true;
      }
      OrderedList list = (OrderedList)object;

      // With the flag at zero the sizes must match and the scan runs from the last index down.
      // With a nonzero flag the scan starts at the size difference and returns the result of the
      // first comparison.
      int start = list.size() - size();
      if (flag == 0) {
        if (list.size() != size()){
          return false;
        }
        start = size() - 1;
      }

      for (int i=start; i>=0; i--) {
        boolean equals = elementAt(i).equals(list.elementAt(i));
        if (flag != 0) {return equals; }
        if (!equals){
              return false;
        }
      }

    } catch (ClassCastException e) {
      return false;
    }
    return true;
  }

public boolean isDuplicateAllowed() {
	return duplicateAllowed;
}

public void setDuplicateAllowed(boolean allowed) {
	duplicateAllowed = allowed;
}

}
