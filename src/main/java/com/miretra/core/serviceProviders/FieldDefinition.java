/*
 * Describes one field of an entity, identified by the path inherited from the base definition,
 * together with its allowed values, a mandatory flag, a hint and an optional regular expression
 * that checks entered text. The regular expression setter keeps the compiled pattern in step with
 * the text, and isAPossibleValue reads that pattern. The property names and edit info extend the
 * base definition's, so a generic property editor can show these settings, with the possible
 * values edited as a list of PossibleValue objects.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.converter.ListPropertyEditInfo;
import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.converter.PropertyAccessInfo;
import com.miretra.core.converter.PropertyEditInfo;

public class FieldDefinition extends EntityDefinition {

  /**
   * Holds PossibleValue elements, as the edit info and MissingField's cast expect; element order
   * matters for toString and equals.
   */
  protected java.util.List possibleValues = new java.util.ArrayList();
  protected boolean includesAllPossibleValues;
  protected boolean mandatory; //whether a field (identified by its path) is mandatory or not
  String hint = ""; //hint about the data that should go into this field
  private String validationRegExp; //regular expression that can validate field content as a possible value
  private java.util.regex.Pattern validationPattern; //compiled validation reg exp

  public java.util.List getPossibleValues() {
    return possibleValues;
  }

  public void setPossibleValues(java.util.List possibleValues) {
    this.possibleValues = possibleValues;
  }

  public boolean getIncludesAllPossibleValues() {
    return includesAllPossibleValues;
  }

  public void setIncludesAllPossibleValues(boolean b) {
    includesAllPossibleValues = b;
  }

  public boolean getMandatory() {
    return mandatory;
  }

  public void setMandatory(boolean mandatory) {
    this.mandatory = mandatory;
  }

  public String getValidationRegExp() {
    return validationRegExp;
  }

  /**
   * The pattern is compiled once here, so isAPossibleValue never recompiles it; null or empty text
   * clears it, which removes the restriction. A malformed expression makes Pattern.compile throw
   * PatternSyntaxException.
   */
  public void setValidationRegExp(String regExp) {
    validationRegExp = regExp;
    if (regExp != null && regExp.length() > 0) {
      validationPattern = java.util.regex.Pattern.compile(regExp);
    }
    else {
      validationPattern = null;
    }
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  /**
   * Appends after the base definition's names, so the base properties come first.
   */
  public java.util.Vector getPropertyNames() {
    java.util.Vector v = super.getPropertyNames();
    v.addElement(POSSIBLE_VALUES_PROPERTY);
    v.addElement(INCLUDES_ALL_POSSIBLE_VALUES_PROPERTY);
    v.addElement(MANDATORY_PROPERTY);
    v.addElement(HINT_PROPERTY);
    v.addElement(VALIDATION_REGEXP_PROPERTY);
    return v;
  }

  public PropertyEditInfo getPropertyEditInfo(String propertyName) {
    if (propertyName.equals(POSSIBLE_VALUES_PROPERTY)) {
      return POSSIBLE_VALUES_EDIT_INFO;
    }
    else {
      return super.getPropertyEditInfo(propertyName);
    }
  }

  /**
   * For example, path "order/color" with values shown as "Red (r)" and "Blue (b)" gives
   * "order/color (Red (r), Blue (b))"; an empty path gives "(no assignment)" even when values
   * exist.
   */
  public String toString() {
    //use the xml path for identification
    StringBuffer s = new StringBuffer();
    String path = getPath();
    if (path.length() > 0) {
      s.append(path);
      if (possibleValues.size() > 0) {
        //append the possible values
        s.append(" (");
        for (int i = 0; i < possibleValues.size(); i++) {
          if (i > 0)
            s.append(", ");
          s.append(possibleValues.get(i));
        }
        s.append(")");
      }
    }
    else {
      s.append("(no assignment)");
    }
    return s.toString();
  }

  /**
   * matches() requires the whole text to fit: with pattern "\d+", "42" passes but "a42" fails.
   * Without a pattern every value passes.
   */
  public boolean isAPossibleValue(String value) {
    if (validationPattern == null) {
      return true;
    }
    return validationPattern.matcher(value).matches();
  }

  /**
   * The base state is copied first, even for instances of other types; the list is refilled in
   * place with the same element objects rather than copies, and the compiled pattern is shared
   * with the source.
   */
  public void initializeTo(Object instance) {
    super.initializeTo(instance);
    if (!(instance instanceof FieldDefinition)) {
      return;
    }
    FieldDefinition fd = (FieldDefinition)instance;
    includesAllPossibleValues = fd.includesAllPossibleValues;
    //copy the possible values
    possibleValues.clear();
    for (int i = 0; i < fd.possibleValues.size(); i++) {
      possibleValues.add(fd.possibleValues.get(i));
    }
    mandatory = fd.mandatory;
    validationRegExp = fd.validationRegExp;
    validationPattern = fd.validationPattern;
    hint = fd.hint;
  }

  /**
   * The compiled pattern is left out because it follows from the expression text; the list
   * comparison is order-sensitive.
   */
  public boolean equals(Object other) {
    if (other instanceof FieldDefinition) {
      FieldDefinition otherfd = (FieldDefinition)other;
      return (mandatory == otherfd.mandatory) &&
             (possibleValues.equals(otherfd.possibleValues)) &&
             ((includesAllPossibleValues == otherfd.includesAllPossibleValues) &&
              ((validationRegExp == null && otherfd.validationRegExp == null) || (validationRegExp != null && validationRegExp.equals(otherfd.validationRegExp))) &&
              (hint.equals(otherfd.hint))) && (super.equals(other));
    }
    return false;

  }

  public static final String POSSIBLE_VALUES_PROPERTY = "PossibleValues";
  public static final String INCLUDES_ALL_POSSIBLE_VALUES_PROPERTY = "IncludesAllPossibleValues";
  /**
   * Describes PossibleValues as an editable list whose elements are PossibleValue objects under
   * the element name "PossibleValue".
   */
  public static final PropertyEditInfo POSSIBLE_VALUES_EDIT_INFO =
    new ListPropertyEditInfo(true, ObjectIntrospector.getClassPropertyAccessInfo(FieldDefinition.class,
      POSSIBLE_VALUES_PROPERTY),
                             new PropertyEditInfo(true,
      new PropertyAccessInfo("PossibleValue", PossibleValue.class)));
  public static final String MANDATORY_PROPERTY = "Mandatory";
  public static final String VALIDATION_REGEXP_PROPERTY = "ValidationRegExp";
  public static final String HINT_PROPERTY = "Hint";

}
