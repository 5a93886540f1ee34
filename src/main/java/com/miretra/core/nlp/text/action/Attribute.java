package com.miretra.core.nlp.text.action;

import java.io.Serializable;

import org.jdom.Verifier;

/**
 * An Attribute in the action side - a tuple of name and value.
 *
 */
public class Attribute
    implements Serializable {
  // The name of the attribute (required)
  String name;
  // The value of the attribute (required)
  String value;

  /**
   * Constructs a null attribute.
   */
  public Attribute() {}

  /**
   * Constructs an Attribute object with the specified name and value.
   * @param name The attribute's name (required)
   * @param value The attribute's value (required)
   */
  public Attribute(String name, String value) {
    setName(name);
    setValue(value);
  }

  /**
   * Get the name of the attribute.
   * @return The name of the attribute or null if the attribute is
   *                  null
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name of the attribute
   * @param name the name of the attribute
   * @throws IllegalArgumentException if the name contains illegal characters for
   * @throws IllegalArgumentException the name is not legal
   * @throws IllegalArgumentException going to produce malformed XML.
   */
  public void setName(String name) {
    // JDOM's Verifier returns a reason string when the name is not a legal XML attribute name, and
    // null when it is legal.
    String reason = Verifier.checkAttributeName(name);
    if (reason != null) {
      throw new IllegalArgumentException(reason);
    }
    this.name = name;
  }

  /**
   * Gets the value of the attribute
   * @return the value of the attribute or null if the attribute is null
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the value of an Attribute.
   * @param value the value to be set for the attribute.
   * @throws IllegalArgumentException if  the value contains illegal XML
   * @throws IllegalArgumentException characters.
   */
  public void setValue(String value) {
    // Null and empty values skip the character check and are stored as given.
    if (value != null && value.length() > 0) {
      String reason = Verifier.checkCharacterData(value);
      if (reason != null) {
        throw new IllegalArgumentException(reason);
      }
    }
    this.value = value;
  }

  /**
   * Returns a string representation of the Attribute.
   * @return the string name="value"
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    // A null name or value is printed as the text "null".
    b.append(name);
    b.append("=\"");
    b.append(value);
    b.append("\"");
    return b.toString();
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (! (o instanceof Attribute)) {
      return false;
    }
    Attribute att = (Attribute) o;
    // Names and values must both match; two nulls count as equal.
    if (
        (name == null ? att.name == null : name.equals(att.name))
        && (value == null ? att.value == null : value.equals(att.value))
        ) {
      return true;
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    int retval = 0;
    // Sum of the field hashes, with null fields adding zero. This stays consistent with equals,
    // since equal attributes have equal hashes.
    retval += (name == null) ? 0 : name.hashCode();
    retval += (value == null) ? 0 : value.hashCode();
    return retval;
  }


}
