package com.miretra.core.converter;

import java.util.Collection;

/**
 *  Contains all the required information for generating and editing the property
 */
public class PropertyEditInfo
{
  /** Access info of the property  */
  private PropertyAccessInfo propertyAccessInfo;
  /** Flag if the type of the property is fixed or variable */
  boolean fixedType;
  /** Class name of editor that allows user to edit the property */
  String editorClassName;

  /** Global flag checked by the helpers of this package; false by default */
  public static boolean active;

  public PropertyEditInfo(boolean theFixedType, PropertyAccessInfo theAccessInfo)
  {
    fixedType = theFixedType;
    propertyAccessInfo = theAccessInfo;
  }

  public String getPropertyName()
  {
    // Throws NullPointerException when no access info is set; toString checks for null instead.
    return propertyAccessInfo.getPropertyName();
  }

  public boolean isFixedType()
  {
    return fixedType;
  }

  public void setFixedType(boolean theFixedType)
  {
    fixedType = theFixedType;
  }

  public PropertyAccessInfo getPropertyAccessInfo()
  {
    return propertyAccessInfo;
  }

  public void setPropertyAccessInfo(PropertyAccessInfo propertyAccessInfo)
  {
    this.propertyAccessInfo = propertyAccessInfo;
  }

  /**
   * Allows user to present property names in in a user-friendly format.
   * This method converts various property names in camel-bacl format to
   * a more user-friendly format, for example, "RegionList" gets converted to
   * "Region List".
   *
   * @param inString  String to convert
   * @return string of format "Hello World"
   */
  public static String convertPropertyNameToDisplayName(String inString)
  {
    // The first character is capitalised, and a space starts each new word or digit run. For
    // example, "RegionList" gives "Region List", "URLPath" gives "URL Path", and "max10Items"
    // gives "Max 10 Items". An empty string gives ""; null throws NullPointerException.
    String returnStr = "";

    int len = inString.length();
    for (int i = 0; i < len; i++)
    {
      // This branch must stay first, because every later branch reads charAt(i - 1).
      if (i == 0)
      {
        // capitalize first char
        returnStr = returnStr + Character.toUpperCase(inString.charAt(i));
      }
      else if (Character.isUpperCase(inString.charAt(i)) && ! Character.isUpperCase(inString.charAt(i - 1)) && ! Character.isDigit(inString.charAt(i - 1)))
      {
        // This starts a word at a capital that follows a lower-case letter, such as the L in
        // "RegionList".
        returnStr = returnStr + " " + inString.charAt(i);
      }
      else if ((Character.isUpperCase(inString.charAt(i))) && (i < len - 1) &&
               (! Character.isUpperCase(inString.charAt(i + 1))) && ! Character.isDigit(inString.charAt(i + 1)) &&
               ! Character.isDigit(inString.charAt(i - 1)))
      {
        // This splits before the last capital of an upper-case run that is followed by lower case,
        // such as the P in "URLPath".
        returnStr = returnStr + " " + inString.charAt(i);
      }
      else if (Character.isDigit(inString.charAt(i)))
      {

        if (! Character.isDigit(inString.charAt(i - 1)))
        {
          returnStr = returnStr + " " + inString.charAt(i);
        }
        else
        {
          // A digit run is closed with a trailing space unless it ends the string, so "area51"
          // gives "Area 51" with no trailing space.
          if ((i < len - 1) && (! Character.isDigit(inString.charAt(i + 1))))
          {
            returnStr = returnStr + inString.charAt(i) + " ";
          }
          else
          {
            returnStr = returnStr + inString.charAt(i);
          }
        }
      }
      else if (Character.isDigit(inString.charAt(i - 1)))
      {
        // A letter right after a digit is capitalised but not separated, so "item2count" gives
        // "Item 2Count".
        returnStr = returnStr + Character.toUpperCase(inString.charAt(i));
      }
      else
      {
        returnStr = returnStr + inString.charAt(i);
      }
    }

    return returnStr;
  }


  /**
   * For a given predicate in a condition, builds a PropertyEditInfo
   * which knows how to edit that property (such as editor type, editor class, etc)
   *
   * @param  agentClass  Class of the agent that contains property we want to edit
   * @param  property  Name of the property
   * @return PropertyEditInfo which knows how to edit this property
   */
  public static PropertyEditInfo generateDefaultEditInfo(Object agentClass, String property)
  {

    PropertyAccessInfo accessInfo = ObjectIntrospector.getObjectPropertyAccessInfo(agentClass, property);
    PropertyEditInfo editInfo = null;

    Class  cls = accessInfo.getPropertyClass();

    boolean fixed = Collection.class.isAssignableFrom(cls);

    if (PropertyEditInfo.active == false)
    {
      if (fixed)
      {
        editInfo = new PropertyEditInfo(false, accessInfo);

        return editInfo;
      }

      fixed = ObjectIntrospector.isKnownClass(cls);
    }

    if (fixed)
    {
      editInfo = new PropertyEditInfo(true, accessInfo);
      if (PropertyEditInfo.active == false)
      {
        return editInfo;
      }
    }

    editInfo = new PropertyEditInfo(false, accessInfo);
    return editInfo;
  }

  /**
   * @return Class name of editor that allows user to edit the property
   */
  public String getEditorClassName()
  {
    return editorClassName;
  }

  /**
   * @param  inStr  Name of the class that allows keyboard editing of the property
   */
  public void setEditorClassName(String inStr)
  {
    editorClassName = inStr;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // useful for debugging
    if (PropertyEditInfo.active == false)
    {
      if (propertyAccessInfo != null)
      {
        buf.append(propertyAccessInfo.getPropertyName());
      }
      buf.append(" (fixed: " + fixedType + ")");
      buf.append(", (access info: " + propertyAccessInfo + ")");
    }

    return buf.toString();
  }
}
