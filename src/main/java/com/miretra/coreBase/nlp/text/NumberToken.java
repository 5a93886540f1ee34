package com.miretra.coreBase.nlp.text;

/**
 * NumberTokens represent numbers in the input string. The value of the number is available if the
 * number is an integer that can be stored as a long (64 bits).
 *
 */
public class NumberToken extends TextTokenBase {
    
    /**
     * The value of the digits in the token, or 0 if it has none
     */
    private long number;

    /**
     * Constructor for a number token
     *
     * @param image string from the input
     * @param type number or ordinal
     * @param focus focus of this word in the input
     */
    public NumberToken(String image, byte type, FocusBase focus) {
        // Every digit character in the image is kept and everything else is dropped. "1,234" gives
        // 1234, "3rd" gives 3, "-5" gives 5 and "2.5" gives 25. With no digits, number stays 0.
        // Too many digits for a long makes parseLong fail, and that is rethrown as
        // IllegalArgumentException.
        super(image, type, focus);

        // collect the digits of the image;
        // if they can't be parsed as a long, throw an exception

        try {
        
            StringBuffer valueBuffer = new StringBuffer(image.length());
            int i = 0;
            while (i < image.length()) {
                char c = image.charAt(i);
                if (Character.isDigit(c)
                    ) {
                    valueBuffer.append(c);
                }
                i++;
            }
            if (valueBuffer.length() > 0) {
                String valueString = valueBuffer.toString();
                number = Long.parseLong(valueString);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }
    
    /**
     * gets the long value of the number
     *
     * @return the number
     */
    public long getNumber() {
        // token types 1 (number) and 4 (ordinal)
        if (tokenType != 1
            && tokenType != 4) {
            // Any other token type is rejected, even when digits were parsed.
            throw new IllegalArgumentException("token type is not number or ordinal");
        }
        return number;
    }
}
