package com.miretra.core.io;

import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.explanation.ExplanationTextRefImpl;

/**
 * Presentation formatter that lets each field hide its name in the results table.
 */
public class FieldNamePresentationFormatter extends PresentationFormatterBase {
    public FieldNamePresentationFormatter() {
        setExplanationFormatter(new ExplanationTextRefImpl());
        setResultDisplayFormatter(new FieldNamePresentationFormatter$FieldNameResultDisplayFormatter());
    }
    @Override
    protected void addResultsTableField(FieldInfo fieldInfo, Object obj, StringBuffer response) {
        boolean showName = true;

        // Only FieldNameFieldInfo carries the flag, so any other FieldInfo shows its name. The
        // value and the newline are always written.
        if (fieldInfo instanceof FieldNamePresentationFormatter$FieldNameFieldInfo) {
            FieldNamePresentationFormatter$FieldNameFieldInfo info = (FieldNamePresentationFormatter$FieldNameFieldInfo)fieldInfo;

            showName = info.isShowFieldName();
        }
        if (showName) {
            addResultsTableFieldName(fieldInfo, response);
        }
        addResultsTableFieldValue(fieldInfo, obj, response);
        addNewLine(response);
    }
}
