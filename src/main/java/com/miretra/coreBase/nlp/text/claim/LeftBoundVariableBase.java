/*
 * A variable whose focus is trimmed from the right where it meets another focus, so that only the
 * part before their intersection is kept. Clone and toString carry its name, and toString also
 * shows the left-bound tag.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;

/**
 * Left Bound Variable class.
 * Represents a variable that stands in for statement pieces.
 *
 */
public class LeftBoundVariableBase extends VariableBase 
  {

  public LeftBoundVariableBase(FocusBase f)
    {
    super(f);
    }	
  public LeftBoundVariableBase()
    {
    super();
    }
  @Override
  public Object clone()
  {
    // Builds a fresh variable over getFocus() and then copies the name.
    LeftBoundVariableBase tmp = new LeftBoundVariableBase(getFocus());
    tmp.setName(getName());
    return tmp;
  }
  // modification
  @Override
  public boolean adjust(InputBase i, FocusBase f, boolean allowEmpty) throws IllegalArgumentException {
  	// With ClaimBase.controlFlag 0, a negative start means the foci do not meet, and false is
  	// returned with the focus unchanged. Otherwise the focus is replaced first. If the result is
  	// empty and allowEmpty is false, the exception comes after the focus has already changed.
  	int start = FocusCache.getStartOfIntersection(getFocus(), f);
  	
  	if (ClaimBase.controlFlag != 0)
  		return (start & 1) != 0;
  	if (start < 0) return false;
  	// keep only the part of the focus before the intersection
  	focus = i.getFocusWithTrimRight(getFocus(), start);
  	if (!allowEmpty && size() == 0)
  		throw new IllegalArgumentException("Variable adjusted to size zero!");
  	return true;
  }
  	
  //
  // output
  @Override
  public String toString() {
  	StringBuffer sb = new StringBuffer();
  	String result = name;
  	// With ClaimBase.controlFlag 0, prints the optional "name:" prefix, then the focus, then the
  	// left-bound tag. A null focus would throw NullPointerException here.
  	if (ClaimBase.controlFlag == 0)
  	{
  		if (result != null) sb.append(name + ":");
  		sb.append(focus.toString());
  		sb.append(" (left bound)");
  		result = sb.toString();
  	}
	return result;
	}
  }
