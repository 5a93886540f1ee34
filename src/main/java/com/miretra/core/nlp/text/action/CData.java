package com.miretra.core.nlp.text.action;

/**
 * CData is used to represent a text part of an XML document.
 * Illegal XML characters in its content are replaced with spaces.
 *
 */
public class CData extends Text {
  static final String CDATA_START = "<![CDATA[";
  static final String CDATA_END = "]]>";
  /**
   * A CDATA section cannot contain "]]>", so each occurrence is split. The section is closed after
   * "]]", "&gt;" is emitted as text, and a new section is opened. For example, "a]]>b" becomes
   * "<![CDATA[a]]]]>&gt;<![CDATA[b]]>".
   */
  static final String CDATA_END_ESCAPE = "]]]]>&gt;<![CDATA[";
  private String content = "";

  /**
   * Checks whether a character may appear in an XML document.
   * @param c char character to test for validity
   * @return true if the given character is a legal XML character; otherwise, false
   */
  public static boolean isValidXMLChar(char c) {
        // Surrogates (D800-DFFF), FFFE and FFFF fail this test, so sanitize checks surrogate
        // pairs itself and only an unpaired half becomes a space.
        return ((c == '\t') ||
                (c == '\n') ||
                (c == '\r') ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)));
  }

  /**
   * Default constructor.
   */
  public CData() {}

  /**
   * Constructor for CData.
   * @param value the value to set
   */
  public CData(String value) {
    setValue(value);
  }

  /**
   * Override method setValue to do sanitize.
   * @param value the value to set
   * @see com.miretra.core.nlp.text.action.Text#setValue(String)
   */
  public void setValue(String value) {
    // a null value is stored as an empty string
    if (value == null) {
      value = "";
    }
    // The raw text is kept in value; content holds the sanitized, wrapped form that toString
    // returns.
    this.value = value;
    StringBuffer b = new StringBuffer();
    b.append(CDATA_START);
    b.append(sanitize(this.value).
             replaceAll(CDATA_END, CDATA_END_ESCAPE));
    b.append(CDATA_END);
    content = b.toString();
  }

  /**
   * Returns a string representation of CData.
   * @return a string representation of content
   * @see com.miretra.core.nlp.text.action.Text#toString()
   */
  public String toString() {
    return content;
  }

  /**
   * Replaces illegal XML characters with space in the given string.
   * @param s a string containing -- possibly -- illegal XML characters
   * @return the string with spaces in the place of illegal characters
   */
  private String sanitize(String s) {
    StringBuffer buffer = new StringBuffer(s);
    for (int i = 0; i < buffer.length(); i++) {
      if (Character.isHighSurrogate(buffer.charAt(i)) && i + 1 < buffer.length()
          && Character.isLowSurrogate(buffer.charAt(i + 1))) {
        i++;
      } else if (!isValidXMLChar(buffer.charAt(i))) {
        buffer.setCharAt(i, " ".charAt(0));
      }
    }
    return buffer.toString();
  }

  /**
   * Returns the hash code of this CData object.
   * @return the hash code
   * @see com.miretra.core.nlp.text.action.Text#hashCode()
   */
  public int hashCode() {
    return super.hashCode();
  }
}
