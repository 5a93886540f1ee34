/*
 * Pairs a field's description with its earlier values, and renders the field text followed by
 * those values in parentheses.
 */
package com.miretra.core.io;

import com.miretra.core.nlp.text.action.FieldInfo;

/**
 * FormField - class that groups field and history values.
 */
public class FormField {
	private FieldInfo fieldInfo;
	private String[] historyValues;
	
	public String[] getHistoryValues() {
		return historyValues;
	}

	public void setHistoryValues(String[] strings) {
		historyValues = strings;
	}

	public FieldInfo getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(FieldInfo info) {
		fieldInfo = info;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(fieldInfo.toString());
		int i = 0;
		// toString needs both fieldInfo and historyValues set. History ["a", "b"] yields the field
		// text plus " (a, b)"; an empty array adds nothing.
		if (historyValues.length > 0) {
			buffer.append(" (");
		}
		while (i < historyValues.length) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(historyValues[i]);
			i++;
		}
		if (i > 0) {
			buffer.append(")");
		}
		return buffer.toString();
	}
}
