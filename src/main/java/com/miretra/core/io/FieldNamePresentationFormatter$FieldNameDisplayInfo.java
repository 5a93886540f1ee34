package com.miretra.core.io;

/**
 * DisplayInfo plus a flag that says whether the field name is printed before its value.
 */
class FieldNamePresentationFormatter$FieldNameDisplayInfo extends DisplayInfo {
    boolean showFieldName;

    public FieldNamePresentationFormatter$FieldNameDisplayInfo(boolean showFieldName, boolean displayable, 
                                                               String displayName, boolean formField, String path, int order) {
        super(displayable, displayName, formField, path, order);
        this.showFieldName = true;
        this.showFieldName = showFieldName;
    }
    public boolean isShowFieldName() {
        return showFieldName;
    }
}
