package com.miretra.core.nlp.text.action;

/**
 * An error codes used when the actuation side generated an exception.
 *
 */
public class ActuationError extends ErrorActuation {
  /**
   * Tag given to every instance, whether or not a description is supplied.
   */
  public static final String AAP_ACTUATION_ERROR = "AAP_ACTUATION_ERROR";
  /**
   * Ctor.
   */
  public ActuationError() {
    setTag(AAP_ACTUATION_ERROR);
  }

  /**
   *
   * @param s used to describe the error
   */
  public ActuationError(String s) {
    setTag(AAP_ACTUATION_ERROR);
    addCData(s);
  }
}
