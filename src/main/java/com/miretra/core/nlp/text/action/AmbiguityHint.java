package com.miretra.core.nlp.text.action;

public class AmbiguityHint
    extends HintActuation {

  /**
   * An xml representation of an ambiguous clause or the actuation of an
   * ambiguous utterance.
   */
  private XmlActuation ambiguousActuation;

  /**
   * Replaces the ambiguous actuation held by this hint.
   * @param actuation XmlActuation the ambiguous actuation's representation
   */
  public void setAmbigousActuation(XmlActuation actuation) {
    // The previous actuation is removed before the new one is added, so repeated calls leave only
    // one ambiguous child element.
    removeElement(ambiguousActuation);
    addElement(actuation);
    ambiguousActuation = actuation;
  }

  /*
   * Returns the ambiguous actuation
   */
  public XmlActuation getAmbigousActuation(){
      return ambiguousActuation;
  }
}
