package com.miretra.core.converter;

/**
 * A new result reports no change and a null message until the setters are called.
 */
public class SynchronizeResult
{
  /** Result message to return, e.g. error message */
  String message;

  /** True if the source has changed and false otherwise */
  boolean changed = false;
 
  public String getMessage() {
    return message;
  }

  public void setMessage(String inStr) {
    message = inStr;
  }

  public boolean getChanged() {
    return changed;
  }

  public void setChanged(boolean fChanged) {
    changed = fChanged;
  }
}
