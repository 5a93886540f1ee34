package com.miretra.core.converter;

import java.lang.reflect.Method;

/**
 *  Contains all the information needed to get and set a property
 *
 */
public class PropertyInfo implements Comparable
{
  private String name;
  private Class propertyClass;
  private Class ownerClass;

  private Method setMethod;
  private Method getMethod;

  /**
   * The owner class and both accessor methods stay null until set.
   */
  public PropertyInfo(String propName, Class propClass)
  {

    name = propName;
    propertyClass = propClass;
    ownerClass = null;
    setMethod = null;
    getMethod = null;
  }

  public Class getPropertyClass()
  {
    return propertyClass;
  }

  public void setPropertyClass(Class inClass)
  {
    propertyClass = inClass;
  }

  public Method getSetMethod()
  {
    return setMethod;
  }

  public void setSetMethod(Method method)
  {
    setMethod = method;
  }

  public Method getGetMethod()
  {
    return getMethod;
  }

  public void setGetMethod(Method method)
  {
    getMethod = method;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String inName)
  {
    name = inName;
  }

  /**
   * @return      Class  Name of the the class that actually defines the property.  Not necceiarly
   * the bean's class.
   */
  public Class getOwnerClass()
  {
    return ownerClass;
  }

  public void setOwnerClass(Class inOwnerClass)
  {
    ownerClass = inOwnerClass;
  }

  /**
   * Overriden for PropertyInfo.
   *
   * @return String representing the object
   */
  public String toString()
  {
    // The name alone is the sort key, so infos with the same name from different owner classes
    // compare as equal. A null name makes compareTo throw NullPointerException.
    return getName();
  }

  /**
   * Method that allows PropertyInfo to be sorted.
   *
   * @param obj Object representing the PropertyInfo
   */
  public int compareTo(Object obj)
  {
    return this.toString().compareTo(obj.toString());
  }
}
