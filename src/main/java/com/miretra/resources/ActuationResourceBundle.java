/*
 * Holds the messages for a null actuation claim and for a null claim input, with public constants
 * so callers look each one up by its exact key.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class ActuationResourceBundle extends ListResourceBundle {

  public static final String NULL_CLAIM = "NULL_CLAIM";
  public static final String NULL_INPUT = "NULL_INPUT";

  private Object[][] contents = {
    {NULL_CLAIM, "Actuation claim cannot be null."},
    {NULL_INPUT, "Actuation claim's input cannot be null."}
  };

  /**
   * getContents
   *
   * @return Object[][]
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
