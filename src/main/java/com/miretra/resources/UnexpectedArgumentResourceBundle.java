/*
 * Provides one message whose {0} receives the expected value and {1} the value actually found,
 * under the key UNEXPECTED_ARGUMENT.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
  * The ListResourceBundle class for unexpected argument errors
  * 
  */

public class UnexpectedArgumentResourceBundle extends ListResourceBundle
{

public UnexpectedArgumentResourceBundle()
{
    super();
}

public Object[][] getContents()
{
    return unexpectedArgumentEntries;
}

  private Object[][] unexpectedArgumentEntries =
  {
    {UNEXPECTED_ARGUMENT, "Expected {0} instead found {1}" }
  };

  public final static String UNEXPECTED_ARGUMENT = "UNEXPECTED_ARGUMENT";
}
