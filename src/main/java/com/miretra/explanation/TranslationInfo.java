package com.miretra.explanation;

/**
 * The user-friendly name found for a field path.
 */
public class TranslationInfo {

    private String translation;

    public TranslationInfo(String translation) {
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }
}
