package com.miretra.core.converter;

import java.lang.reflect.Method;

/**
 *  Contains all the information needed to get and set a property
 *
 */
public class PropertyAccessInfo implements Comparable
{
  /** Name of the property */
  private String propertyName;
  /** Class of the property */
  private Class propertyClass;
  /** Class that owns the property */
  private Class ownerClass;

  /** set method */
  private Method setMethod;
  /** get method */
  private Method getMethod;

  /**
   * All values are stored as given; no argument is checked for null.
   */
  public PropertyAccessInfo(String thePropertyName, Class theClass, Class theOwnerClass, Method theGetMethod, Method theSetMethod)
  {
    propertyName = thePropertyName;
    propertyClass = theClass;
    ownerClass = theOwnerClass;
    getMethod = theGetMethod;
    setMethod = theSetMethod;
  }

  /**
   * The owner class and both accessor methods stay null until their setters are called, so
   * getGetMethod() and getSetMethod() can return null.
   */
  public PropertyAccessInfo(String thePropertyName, Class theClass)
  {
    propertyName = thePropertyName;
    propertyClass = theClass;
    ownerClass = null;
    setMethod = null;
    getMethod = null;
  }

  public Class getPropertyClass()
  {
    return propertyClass;
  }

  public void setPropertyClass(Class theClass)
  {
    propertyClass = theClass;
  }

  public Method getSetMethod()
  {
    return setMethod;
  }

  public void setSetMethod(Method theMethod)
  {
    setMethod = theMethod;
  }

  public Method getGetMethod()
  {
    return getMethod;
  }

  /**
   * This setter, setPropertyName and setOwnerClass are package-private, so only this package can
   * change them.
   */
  void setGetMethod(Method theMethod)
  {
    getMethod = theMethod;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  void setPropertyName(String theName)
  {
    propertyName = theName;
  }

  /**
   * @return      Class  Name of the the class that actually defines the property.  Not necceiarly
   * the bean's class.
   */
  public Class getOwnerClass()
  {
    return ownerClass;
  }

  void setOwnerClass(Class theClass)
  {
    ownerClass = theClass;
  }

  /**
   * Overriden for PropertyAccessInfo.
   *
   * @return String representing the object
   */
  public String toString()
  {
    // This string is also the sort key, for example "name (ownerClass: class a.B)". Equal names
    // therefore order by owner class text, and a null owner prints as "null".
    StringBuffer buf = new StringBuffer();

    buf.append(propertyName);
    buf.append(" (ownerClass: " + ownerClass + ")");

    return buf.toString();
  }

  /**
   * Method that allows PropertyAccessInfo to be sorted.
   *
   * @param obj Object representing the PropertyAccessInfo
   */
  public int compareTo(Object obj)
  {
    // This compares against obj.toString(), so any object can be compared and a null obj throws
    // NullPointerException. equals is not overridden, so ordering and equality can disagree.
    return this.toString().compareTo(obj.toString());
  }
}

// end of PropertyAccessInfo
