/*
 * Serializable action element whose only constructor hands its text straight to
 * VariableActionElementBase.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.VariableActionElementBase;

import java.io.Serializable;

public class VariableActionElement extends VariableActionElementBase implements Serializable {
public VariableActionElement(String text) {
    super(text);
  }
}
