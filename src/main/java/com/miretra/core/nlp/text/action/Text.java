package com.miretra.core.nlp.text.action;

import java.io.Serializable;

/** General class for text manipulation. */
public class Text implements Serializable, Cloneable {

    /**
     * Shared instance holding the empty string.
     */
    public static final Text EMPTY = new Text("");

    protected String value;

    /** Default constructor. */
    public Text()  {
      this("");
    }

    /** Constructor.
     * @param value Text value.
     */
    public Text(String value) {
      this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Shallow copy. Since String is immutable, the copy's value can be replaced without touching
      // the original.
      return super.clone();
    }

    /** Text value getter. */
    @Override
    public String toString() {
      return value;
    }

    /** Text value getter. */
    public String getValue() {
      return value;
    }

    /** Text value setter. */
    public void setValue(String value) {
      this.value = value;
    }

    /**
    * Returns the matched sub-sequence, which is the text value.
    */
    String getPatternMatched() {
      return getValue();
    }

    /**
    * Returns the target for the matched sub-sequence, which is the text value.
    */
    String getPatternTarget() {
      return getValue();
    }

    @Override
    public boolean equals(Object o) {
        // Texts compare by value only, regardless of subclass. Any other object falls back to
        // identity.
        return o instanceof Text ?
               java.util.Objects.equals(value, ((Text) o).value) :
               super.equals(o);
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0.
        return value == null ? 0 : value.hashCode();
    }

}
