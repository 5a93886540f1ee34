/*
 * Passes a token type built from byte code 3, with the given constraints, to TokenTypeCondition;
 * prints as "/SYMBOL".
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;

public class SymbolCondition extends TokenTypeCondition implements Serializable
{
  public SymbolCondition(MatchConstraintsBase constraints)
  {
    super(new TokenType((byte) 3), constraints);
  }
  
  public String toString()
  {
    return "/SYMBOL";
  }
}
