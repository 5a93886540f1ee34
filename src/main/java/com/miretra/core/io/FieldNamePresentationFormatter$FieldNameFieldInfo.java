package com.miretra.core.io;

import com.miretra.core.nlp.text.action.FieldInfo;

public class FieldNamePresentationFormatter$FieldNameFieldInfo extends FieldInfo {
    private boolean showFieldName;

    /**
     * A new object built from the source's values. Later setter calls on the source do not reach
     * it.
     */
    public FieldNamePresentationFormatter$FieldNameFieldInfo(FieldInfo info, boolean showFieldName) {
        super(info.getFieldName(), info.getObjectName(), info.getDisplayName(), 
              info.getFieldType(), info.isDisplayable(), info.getOrder(), 
              info.isFormField());
        this.showFieldName = showFieldName;
    }
    public boolean isShowFieldName() {
        return showFieldName;
    }
}
