/*
 * Token-type condition that passes an optional token type and its match constraints straight to
 * the base class.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.TokenTypeConditionBase;

import java.io.Serializable;

public class TokenTypeCondition
    extends TokenTypeConditionBase
    implements Serializable {
  public TokenTypeCondition(TokenType tt,
                            MatchConstraintsBase mc) {
    super(tt, mc);
  }
  public TokenTypeCondition(MatchConstraintsBase mc) {
    super(mc);
  }


}
