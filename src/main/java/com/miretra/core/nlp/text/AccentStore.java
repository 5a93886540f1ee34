package com.miretra.core.nlp.text;

/**
  A class for storing accent character substitutes
 */

public class AccentStore {
    private char unAccented;

    private char startChar;

    private char endChar;

    /**
     constructor
     @param unAccented character represeting the accented
     @param startChar first accented letter of the range
     @param endChar last accented letter of the range
     */
    public AccentStore(char unAccented, char startChar, char endChar) {
        this.unAccented = unAccented;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    /**
     * @return unAccented the unaccented letter
     */
    public char getUnAccented() {
        return unAccented;
    }

    /**
     * @param c the accented character to be tested
     * @result true if c lies between startChar and endChar inclusive
     */
    public boolean inRange(char c) {
        // Both ends are inclusive and char code values are compared; if startChar is above
        // endChar, no character is in range.
        return ( c >= startChar ) && ( c <= endChar );
    }

    /**
     * @return the first accented letter of the range
     */
    public char getStartChar() {
        return startChar;
    }

    /**
     * @return the last accented letter of the range
     */
    public char getEndChar() {
        return endChar;
    }

    /**
     * gets the unaccented character of that class
     */
    public char getChar() {
        // Returns the same value as getUnAccented.
        return this.unAccented;
    }
}
