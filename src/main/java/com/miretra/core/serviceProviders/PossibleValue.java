/*
 * Pairs the text shown to the user with the value actually stored, and exposes both as named
 * properties for the generic property editor; setDisplayValue fills in the stored value while that
 * value is still empty.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.converter.InitializableInterface;
import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;

import java.io.Serializable;
import java.util.Vector;

public class PossibleValue implements ObjectPropertiesInterface, InitializableInterface, Serializable {
  String displayValue;
  String actualValue;

  /**
   * Empty strings rather than null, since setDisplayValue, toString and MissingField call length()
   * on them.
   */
  public PossibleValue() {
    displayValue = "";
    actualValue = "";
  }

  /**
   * The fill rule of setDisplayValue is not applied here, so each argument is kept as given.
   */
  public PossibleValue(String displayValue, String actualValue) {
    this.displayValue = displayValue;
    this.actualValue = actualValue;
  }

  public Vector getPropertyNames() {
    Vector v = new Vector();
    v.addElement(DISPLAY_VALUE_PROPERTY);
    v.addElement(ACTUAL_VALUE_PROPERTY);
    return v;
  }

  public PropertyEditInfo getPropertyEditInfo(String propertyName) {
    return PropertyEditInfo.generateDefaultEditInfo(this, propertyName);
  }

  /**
   * Objects of other types are ignored and leave this one unchanged.
   */
  public void initializeTo(Object instance) {
    if(!(instance instanceof PossibleValue))
      return;
    PossibleValue pv = (PossibleValue)instance;
    displayValue = pv.displayValue;
    actualValue = pv.actualValue;
  }

  public final static String DISPLAY_VALUE_PROPERTY = "DisplayValue";
  public final static String ACTUAL_VALUE_PROPERTY = "ActualValue";

  public String getActualValue() {
    return actualValue;
  }

  public void setActualValue(String actualValue) {
    this.actualValue = actualValue;
  }

  public String getDisplayValue() {
    return displayValue;
  }

  /**
   * For example, on a new object setDisplayValue("Red") also sets the stored value to "Red"; a
   * later setDisplayValue("Blue") leaves it "Red", so setActualValue must be called afterwards to
   * override it.
   */
  public void setDisplayValue(String displayValue) {
    this.displayValue = displayValue;
    if(actualValue.length() == 0) {
      actualValue = displayValue;
    }
  }

  /**
   * For example, display "Red" with stored "r" gives "Red (r)"; an empty display text gives "(no
   * assignment)" whatever the stored value is.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    if(displayValue.length() > 0) {
      sb.append(displayValue);
      if(actualValue.length() > 0) {
        sb.append(" (");
        sb.append(actualValue);
        sb.append(")");
      }
    }
    else {
      sb.append("(no assignment)");
    }
    return sb.toString();
  }
}
