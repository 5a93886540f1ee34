/*
 * Maps the public key constants of this class to MessageFormat-style error texts about building,
 * finding, checking and running service methods. The constants are the keys of the table, so code
 * can look up a text through a constant instead of a literal string.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
  * The ListResourceBundle class for ServiceMethod and
  *  ServiceMethodRegistry error messages
  * 
  */

public class ServiceMethodResourceBundle extends ListResourceBundle
{

/**
 * Only calls the ListResourceBundle constructor; the entry table is filled by its field
 * initializer after super() returns.
 */
public ServiceMethodResourceBundle()
{
    super();
}

public Object[][] getContents()
{
    return serviceMethodEntries;
}

  /**
   * The keys here are the static constants declared below. As compile-time constant strings, they
   * already hold their values when this instance field is built. The ERROR text is an XML element
   * whose attributes take placeholders {0} to {2} and whose CDATA section takes {3}.
   */
  private Object[][] serviceMethodEntries =
  {
    {ERROR, 
     "<MIRETRA_INTERNAL_ERROR agent=\"{0}\" policy=\"{1}\" service_method=\"{2}\"><![CDATA[{3}]]></MIRETRA_INTERNAL_ERROR>" },
    {NULL_CLASS, "Given a null class string when constructing a SeriveActionElement." },
    {NULL_ARGUMENT, "Given a null argument vector when constructing a ServiceActionElement." },
    {INVALID_ARGUMENT, "Given a non supported argument type ({0}) for Service Method: {1}." },
    {CLASS_NOT_FOUND, "Class {0} for Service Method not found!" },
    {METHOD_NOT_FOUND, "Service Method {0} of class {1} taking arguments {2} not found!" },
    {INVALID_METHOD, "Invalid Service Method {0} for class {1} taking arguments {2}: {3}!" },
    {INVALID_RETURN_TYPE, "return type is not valid" },
    {METHOD_NOT_STATIC, "method is not Static" },
    {METHOD_NOT_PUBLIC, "method is not Public" },
    {EXECUTION_ERROR, "Service Method {0} of class {1} taking arguments ({2}) threw an exception: {3}" }
  };

  /**
   * Each constant's value equals its own name, so the constant and the raw string select the same
   * entry.
   */
  public static final String ERROR = "ERROR";
  public static final String NULL_CLASS = "NULL_CLASS";
  public static final String NULL_ARGUMENT = "NULL_ARGUMENT";
  public static final String INVALID_ARGUMENT = "INVALID_ARGUMENT";
  public static final String CLASS_NOT_FOUND = "CLASS_NOT_FOUND";
  public static final String METHOD_NOT_FOUND = "METHOD_NOT_FOUND";
  public static final String INVALID_METHOD = "INVALID_METHOD";
  public static final String INVALID_RETURN_TYPE = "INVALID_RETURN_TYPE";
  public static final String METHOD_NOT_STATIC = "METHOD_NOT_STATIC";
  public static final String METHOD_NOT_PUBLIC = "METHOD_NOT_PUBLIC";
  public static final String EXECUTION_ERROR = "EXECUTION_ERROR";
}
