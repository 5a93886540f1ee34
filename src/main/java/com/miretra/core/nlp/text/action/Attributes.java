package com.miretra.core.nlp.text.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A List of Attribute objects
 *
 */
public class Attributes
    implements Serializable, Cloneable {
  protected ArrayList attList = new ArrayList();

  /**
   * Creates a copy of this Attributes object.
   * @return A copy of this Attributes object.
   * @throws CloneNotSupportedException if something went wrong with the cloning
   */
  public Object clone() throws CloneNotSupportedException {
    // Only the list is copied; the Attribute objects inside are shared with the original.
    Attributes retval = (Attributes) super.clone();
    if (attList != null) {
      retval.attList = (ArrayList) attList.clone();
    }
    return retval;
  }

  /**
   * Get the list of attributes.
   */
  public List getAttList() {
    return attList;
  }

  /**
   * Set the list of attributes.
   * @param contents the list of attributes, which must contain only Attribute
   * @throws IllegalArgumentException if the list contains anything other
   * @throws IllegalArgumentException than Attributes
   */
  public void setAttList(List contents) {
    // Every element is checked before anything is replaced, so a rejected list leaves the current
    // one untouched. Null elements are rejected too.
    for (int i = 0; i < contents.size(); i++) {
      if (!(contents.get(i) instanceof Attribute)) {
        throw new IllegalArgumentException("Expected a list of Attribute objects. " +
            "Element " + i + "is of type "
            + (contents.get(i) == null ? null : contents.get(i).getClass()));
      }
    }
    // The list is copied, so later changes to the caller's list do not affect this object.
    attList = new ArrayList(contents);
  }

  /**
   * Add the given attribute to the list (if not already present).
   * @param attribute the attribute to add
   */
  public void add(Attribute attribute) {
    // Only the name is compared: an attribute whose name is already present is dropped, even with
    // a different value, and the first one stays.
    if (getAttribute(attribute.getName()) == null) {
      attList.add(attribute);
    }
  }

  /**
   * Remove the given attribute
   * @param o the attribute to remove
   * @return true if the attribute was present in the list
   */
  public boolean remove(Attribute o) {
    return attList.remove(o);
  }

  /**
   * Insert the given attribute at the given position in the list.
   * @param position the position in the list
   * @param attribute the attribute to insert
   */
  public void insert(int position, Attribute attribute) {
    // This skips the duplicate-name check that add performs.
    attList.add(position, attribute);
  }

  /**
   * Remove the attribute at the given position in the list
   * @param position the position in the list of the attribute to remove
   */
  public void remove(int position) {
    attList.remove(position);
  }

  /**
   * Get the attribute at the given position in the list
   * @param position the position in the list of the attribute
   * @return the attribute
   */
  public Attribute get(int position) {
    return (Attribute) attList.get(position);
  }

  /**
   * Builds a string representation of this list of attributes.
   * @return A string of the form
   *    " att1=\"val1\" ... attN=\"valN\"" where
   *    "attI" = the name of the I'th attribute and "valI" = the value of the
   *    I'th attribute; attributes with empty values are skipped.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < attList.size(); i++) {
      Attribute att = (Attribute) attList.get(i);
      // Attributes with null or empty values are left out of the output.
      if (att.value == null || att.value.length() <= 0) {
        continue;
      }
      b.append(" ");
      b.append(attList.get(i));
    }
    return b.toString();
  }

  /**
   * Returns the number of attributes in this list.
   * @return the length of the list
   */
  public int size() {
    return attList.size();
  }

  /**
   * Add all the attributes to this list.
   * @param attributes the list of attributes to add
   */
  public void addAll(Attributes attributes) {
    if (attributes == null) {
      return;
    }
    for (int i = 0; i < attributes.size(); i++) {
      Attribute a = (Attribute) attributes.get(i);
      // A name that is already present with a different value passes this check, but add still
      // drops it by name.
      if (!includesAttribute(a)) {
        add(a);
      }
    }
  }

  /**
   * Get the attribute with the given name, if it is present in the list.
   * @param name the name of the attribute
   * @return the attribute or null if no attribute by that name
   * is present
   */
  public Attribute getAttribute(String name) {
    for (int i = 0; i < attList.size(); i++) {
      Attribute att = (Attribute) attList.get(i);
      // Every stored attribute needs a non-null name for this lookup. The first match wins.
      if (att.getName().equals(name)) {
        return att;
      }
    }
    return null;
  }

  /**
   * Checks whether this list of attributes contains the given attribute.
   * @param attribute the attribute to check
   */
  public boolean includesAttribute(Attribute attribute){
    for (int i = 0; i < attList.size(); i++) {
      Attribute att = (Attribute) attList.get(i);
      // Stored entries with empty or null values never match. A null value in the argument matches
      // any non-empty value with the same name.
      if (att.value == null || att.value.length() <= 0) {
        continue;
      }
      if (att.name.equals(attribute.name)
          && (attribute.value == null || att.value.equals(attribute.value))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if all the attributes in the given list are part of this list.
   * @param attributes the list of attributes
   * @return true or false
   */
  public boolean includesAttributes(Attributes attributes) {
    // An empty argument list gives true.
    for (int i = 0; i < attributes.size(); i++) {
      boolean retval = includesAttribute(attributes.get(i));
      if (!retval) {
        return false;
      }
    }
    return true;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (! (o instanceof Attributes)) {
      return false;
    }
    Attributes atts = (Attributes) o;
    // List equality depends on order, so the same attributes in a different order are not equal.
    return (attList == null) ? (atts.attList == null) :
        attList.equals(atts.attList);
  }

  public int hashCode() {
    return attList.hashCode();
  }

  public void clear(){
      attList.clear();
  }
}
