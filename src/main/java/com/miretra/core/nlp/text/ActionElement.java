package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActionElementBase;

import java.io.Serializable;

/**
  An action element.
 */
public abstract class ActionElement extends ActionElementBase implements Serializable {

}
