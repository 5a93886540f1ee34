package com.miretra.explanation;

import java.util.List;
import java.util.Map;

/**
 * Path helpers for the explanation translations. Paths are tags joined with "/", e.g. "Movie/Year".
 */
public class ExplanationEngine {

    /**
     * Joins with a single "/": ("Movie", "Year") gives "Movie/Year", and an empty or null side
     * gives the other one.
     */
    public static String addPaths(String path, String name) {
        if (path == null || path.length() == 0) {
            return name == null ? "" : name;
        }
        if (name == null || name.length() == 0) {
            return path;
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        return path + "/" + name;
    }

    /**
     * The translation of the first path in filterOrder that is the whole path or its end after a
     * "/": with a translation for "Year", "Movie/Year" gets it but "Movie/ReleaseYear" does not.
     * Null when none applies.
     */
    public static TranslationInfo getTranslationInfo(String path, Map filterTranslations, List filterOrder) {
        if (path == null || filterTranslations == null || filterOrder == null) {
            return null;
        }
        for (int i = 0; i < filterOrder.size(); i++) {
            String translatedPath = (String) filterOrder.get(i);
            if (path.equals(translatedPath) || path.endsWith("/" + translatedPath)) {
                return new TranslationInfo((String) filterTranslations.get(translatedPath));
            }
        }
        return null;
    }
}
