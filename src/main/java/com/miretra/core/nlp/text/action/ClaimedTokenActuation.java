package com.miretra.core.nlp.text.action;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

/**
 * This class collects the claimed tokens of a claim.
 *
 */
public class ClaimedTokenActuation extends ActuationBase {

  /**
   * Adds the claimed tokens of the claim's focus, taken from the claim's
   * input, to this actuation.
   */
  public void getClaimedTokens() {
    // A claim must be set; its focus is rendered against the claim's full input text.
    add(getClaim().getFocus().toString(getClaim().getInputBase().toString()));
  }

}
