/*
 * Abstract serializable base for terminal conditions whose constructor takes this package's
 * MatchConstraints.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.TerminalConditionBase;

import java.io.Serializable;

public abstract class TerminalCondition extends TerminalConditionBase implements Serializable
{
  public TerminalCondition(MatchConstraints constraints)
  {
    super(constraints);
  }
}
