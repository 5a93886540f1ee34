/*
 * Formats result fields with a per-field choice of whether to print the field name before its
 * value. The constructor installs a result display formatter that reads an optional ShowFieldName
 * element for each field and records the flag in a FieldNameDisplayInfo. updateFieldInfo then
 * moves that flag onto a FieldNameFieldInfo wrapper, and addResultsTableField reads it back when
 * writing each row.
 */
package com.miretra.core.io;

import org.jdom.Element;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.explanation.ExplanationTextRefImpl;

public class FieldNamePresentationFormatter extends PresentationFormatterBase {
    public FieldNamePresentationFormatter() {
        setExplanationFormatter(new ExplanationTextRefImpl());
        setResultDisplayFormatter(new FieldNameResultDisplayFormatter());
    }
    @Override
    protected void addResultsTableField(FieldInfo fieldInfo, Object obj, StringBuffer response) {
        boolean showName = true;

        // A FieldInfo that was never wrapped carries no flag, so its name is printed.
        if (fieldInfo instanceof FieldNameFieldInfo) {
            FieldNameFieldInfo info = (FieldNameFieldInfo)fieldInfo;

            showName = info.isShowFieldName();
        }
        if (showName) {
            addResultsTableFieldName(fieldInfo, response);
        }
        addResultsTableFieldValue(fieldInfo, obj, response);
        addNewLine(response);
    }

    static class FieldNameDisplayInfo extends DisplayInfo {
        boolean showFieldName;

        public FieldNameDisplayInfo(boolean showFieldName, boolean displayable, 
                                                                   String displayName, boolean formField, String path, int order) {
            super(displayable, displayName, formField, path, order);
            this.showFieldName = true;
            this.showFieldName = showFieldName;
        }
        public boolean isShowFieldName() {
            return showFieldName;
        }
    }

    public static class FieldNameFieldInfo extends FieldInfo {
        private boolean showFieldName;

        public FieldNameFieldInfo(FieldInfo info, boolean showFieldName) {
            super(info.getFieldName(), info.getObjectName(), info.getDisplayName(), 
                  info.getFieldType(), info.isDisplayable(), info.getOrder(), 
                  info.isFormField());
            this.showFieldName = showFieldName;
        }
        public boolean isShowFieldName() {
            return showFieldName;
        }
    }

    static class FieldNameResultDisplayFormatter extends ResultDisplayFormatter {
        private static final String SHOW_FIELD_NAME_ELEMENT = "ShowFieldName";

        @Override
        protected DisplayInfo addDisplayInfo(Element field, int order, String fullName,
                                             String propertyName, boolean formField, boolean displayField) {
            Element showFieldNameElement = field.getChild(SHOW_FIELD_NAME_ELEMENT);
            boolean showName = true;
            if (showFieldNameElement != null) {
                String showFieldNameValue;

                showFieldNameValue = showFieldNameElement.getAttributeValue("value",
                                                                            Boolean.TRUE.toString());
                // The attribute defaults to "true", so an element without a value attribute still
                // shows the name; Boolean.valueOf ignores case, and any other text, such as "no",
                // hides it.
                showName = Boolean.valueOf(showFieldNameValue).equals(Boolean.TRUE);
            }

            return new FieldNameDisplayInfo(showName, displayField, propertyName, 
                                                      formField, fullName, order);
        }

        @Override
        protected FieldInfo updateFieldInfo(FieldInfo info, DisplayInfo newInfo) {
            // The display settings are copied onto info first, so the wrapper built below copies
            // them through the FieldInfo constructor.
            info.setDisplayName(newInfo.getDisplayName());
            info.setDisplayable(newInfo.isDisplayable());
            info.setOrder(newInfo.getOrder());
            info.setFormField(newInfo.isFormField());

            if (newInfo instanceof FieldNameDisplayInfo) {
                FieldNameDisplayInfo nameInfo = (FieldNameDisplayInfo)newInfo;
                // The caller gets a new wrapper object in place of the argument, carrying the
                // field data read from info plus the flag.
                info = new FieldNameFieldInfo(info, nameInfo.isShowFieldName());
            }

            return info;
        }
    }
}
