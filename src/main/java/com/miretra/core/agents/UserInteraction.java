package com.miretra.core.agents;

import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ResultsActuation;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

import java.io.Serializable;

/** A container for a Context and an interpretation.
 *  After interpretation is complete context has stored an interpretaion-actuation
 *  To get hold of the latter with one statement, one needs this class
 */

public class
UserInteraction 
implements Serializable {
  Context context;

  public 
  UserInteraction() {
  }

  public
  UserInteraction(Context ctx) {
    this();
    setContext(ctx);
  }

  /**
   * Stores a clone of ctx, not ctx itself. If its previous actuation is an
   * InterpretationActuation, that actuation is replaced by a shallow clone stripped of hints,
   * results and ResultsActuation children.
   */
  public void
  setContext(Context ctx) {
    if (ctx == null) {
      this.context = null;
    }
    else {
      try { this.context = (Context)ctx.clone(); }
      catch (CloneNotSupportedException ce) {}
      ActuationBaseInterface a = this.context.getPreviousActuation();
      // remove hints and results from the stored actuation
      if (a != null && a instanceof InterpretationActuation) {
	InterpretationActuation ia = (InterpretationActuation)((InterpretationActuation)a).shallowClone();
  	ia.setHints( null );
	ia.clearResults();
	for (int i=0; i<ia.size(); i++) {
	  Object o = ia.get(i);
	  if (o instanceof ResultsActuation) {
	    // After a removal the next element moves into slot i, so i steps back to check it too. For
	    // example, ResultsActuations at 2 and 3 are both removed.
	    ia.remove(i);
	    i--;
	  }
	}

	this.context.setPreviousActuation( ia );
      }
    }
  }


  /**
   * Returns null when there is no context or its previous actuation is not an
   * InterpretationActuation.
   */
  public InterpretationActuation getInterpretation() {
    if (this.context == null) return null;
    ActuationBaseInterface a = this.context.getPreviousActuation();
    if (a == null || !(a instanceof InterpretationActuation)) return null;
    return (InterpretationActuation)a;
  }


  public Context getContext() {
    return this.context;
  }


  /**
   * Falls back to Object's form when no interpretation is stored.
   */
  public String toString() {
    InterpretationActuation i = getInterpretation();
    if (i == null)
      return super.toString();
    return i.getInputString();
  }



}
