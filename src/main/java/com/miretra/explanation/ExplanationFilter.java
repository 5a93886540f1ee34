/*
 * Pairs a field name with a value, both fixed at construction; the formatter fills them with a
 * translated path and the element's raw, unescaped value.
 */
package com.miretra.explanation;

/**
 * One field=value pair of an ambiguous alternative.
 */
public class ExplanationFilter {

    private String fieldName;

    private String value;

    public ExplanationFilter(String fieldName, String value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }
}
