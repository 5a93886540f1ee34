package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.VariableBase;

import java.io.Serializable;

public class Variable extends VariableBase implements Serializable {
public Variable(Focus start, Focus end) {
	// Builds the focus from the given start and end Focus objects.
	focus = new Focus(start, end);
}
public Variable(FocusBase focus) {
    super(focus);
  }
public Variable() {
    super();
  }

  /**
   * clone method: per la copia profonda dell'oggetto
   * @return Object
   */
  @Override
  public Object clone() {
    // The copy takes the same focus and name.
    Variable v = new Variable(focus);
    
    v.name = this.name;

    return v;
  }

  /**
   * equals method: confronta l'oggetto passato in ingresso con l'oggetto this
   * @return boolean
   */
  @Override
  public boolean equals(Object obj) {
int mode = Actuation.mode;
    boolean val = obj instanceof Variable;

    // Equality depends only on focus; name is ignored.
    if (val)
      val = focus.equals ( ( (Variable) obj).focus);

    return val;
  }
}
