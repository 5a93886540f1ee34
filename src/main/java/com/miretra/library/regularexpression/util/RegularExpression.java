package com.miretra.library.regularexpression.util;

import java.util.regex.Pattern;

/**
 * Patterns for recognising values that are links.
 */
public class RegularExpression {

    /**
     * A whole value that is an http, https or ftp address. Only these schemes, since the value
     * becomes a link target as it is.
     */
    public static final Pattern URL_REGULAR_EXPRESSION_PATTERN =
        Pattern.compile("(?i)(https?|ftp)://[^\\s<>\"]+");

    /** A whole value that is an e-mail address. */
    public static final Pattern EMAIL_REGULAR_EXPRESSION_PATTERN =
        Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
}
