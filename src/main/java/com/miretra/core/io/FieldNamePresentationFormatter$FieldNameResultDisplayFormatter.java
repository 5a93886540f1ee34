package com.miretra.core.io;

import com.miretra.core.nlp.text.action.FieldInfo;

import org.jdom.Element;

class FieldNamePresentationFormatter$FieldNameResultDisplayFormatter extends ResultDisplayFormatter {
    private static final String SHOW_FIELD_NAME_ELEMENT = "ShowFieldName";

    @Override
    protected DisplayInfo addDisplayInfo(Element field, int order, String fullName,
                                         String propertyName, boolean formField, boolean displayField) {
        // The ShowFieldName child is optional; without it, names are shown.
        Element showFieldNameElement = field.getChild(SHOW_FIELD_NAME_ELEMENT);
        boolean showName = true;
        if (showFieldNameElement != null) {
            String showFieldNameValue;

            // A missing value attribute defaults to "true". Boolean.valueOf accepts "true" in any
            // case, and every other string gives false.
            showFieldNameValue = showFieldNameElement.getAttributeValue("value",
                                                                        Boolean.TRUE.toString());
            showName = Boolean.valueOf(showFieldNameValue).equals(Boolean.TRUE);
        }

        // propertyName becomes the display name and fullName the path, so a null propertyName
        // makes DisplayInfo derive the name from the path.
        return new FieldNamePresentationFormatter$FieldNameDisplayInfo(showName, displayField, propertyName, 
                                                  formField, fullName, order);
    }

    @Override
    protected FieldInfo updateFieldInfo(FieldInfo info, DisplayInfo newInfo) {
        info.setDisplayName(newInfo.getDisplayName());
        info.setDisplayable(newInfo.isDisplayable());
        info.setOrder(newInfo.getOrder());
        info.setFormField(newInfo.isFormField());

        if (newInfo instanceof FieldNamePresentationFormatter$FieldNameDisplayInfo) {
            FieldNamePresentationFormatter$FieldNameDisplayInfo nameInfo = (FieldNamePresentationFormatter$FieldNameDisplayInfo)newInfo;
            // The passed info has already been updated in place and is then replaced by a copy
            // carrying the flag. Callers must use the returned object.
            info = new FieldNamePresentationFormatter$FieldNameFieldInfo(info, nameInfo.isShowFieldName());
        }

        return info;
    }
}
