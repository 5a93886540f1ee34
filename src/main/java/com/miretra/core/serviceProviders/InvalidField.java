/*
 * A missing-field record that also carries the rejected text and an ambiguity flag, which defaults
 * to false.
 */
package com.miretra.core.serviceProviders;

public class InvalidField extends MissingField {
  String invalidValue;
  boolean ambiguous = false;

  public boolean getAmbiguous() {
    return ambiguous;
  }

  public void setAmbiguous(boolean b) {
    ambiguous = b;
  }

  public String getInvalidValue() {
    return invalidValue;
  }

  public void setInvalidValue(String invalidValue) {
    this.invalidValue = invalidValue;
  }

  /**
   * Adds the two extra names after all inherited ones.
   */
  public java.util.Vector getPropertyNames() {
    java.util.Vector v = super.getPropertyNames();
    v.addElement(INVALID_VALUE_PROPERTY);
    v.addElement(AMBIGUOUS_PROPERTY);
    return v;
  }

  /**
   * Copies every setting of the definition through initializeTo and then stores the rejected text;
   * the ambiguity flag stays false.
   */
  public static InvalidField createInvalidField(FieldDefinition fieldDefinition, String invalidValue) {
    InvalidField invalidField = new InvalidField();
    invalidField.initializeTo(fieldDefinition);
    invalidField.setInvalidValue(invalidValue);
    return invalidField;
  }

  public final static String INVALID_VALUE_PROPERTY = "InvalidValue";
  public final static String AMBIGUOUS_PROPERTY = "Ambiguous";

}
