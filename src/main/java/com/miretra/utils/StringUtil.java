/*
 * Helpers for English words: capitalizing the first letter and forming a plural.
 */
package com.miretra.utils;

public class StringUtil {
    public static String capitalizeFirstLetter(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The English plural of a word, or of the last word of a phrase.
     */
    public static String getPlural(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        String lower = s.toLowerCase();
        // Sibilant endings take "es": box gives boxes, church gives churches, bus gives buses.
        if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z")
                || lower.endsWith("ch") || lower.endsWith("sh")) {
            return s + "es";
        }
        // Consonant then y becomes "ies": city gives cities; day falls through to days.
        if (lower.endsWith("y") && s.length() > 1 && "aeiou".indexOf(lower.charAt(s.length() - 2)) < 0) {
            return s.substring(0, s.length() - 1) + "ies";
        }
        return s + "s";
    }
}
