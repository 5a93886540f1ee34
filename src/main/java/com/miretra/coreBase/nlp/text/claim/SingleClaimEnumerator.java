/*
 * Yields the given object once, or nothing if it is null; afterwards nextElement returns null
 * rather than throwing.
 */
package com.miretra.coreBase.nlp.text.claim;

import java.util.Enumeration;

public class SingleClaimEnumerator implements Enumeration {

  protected Object claim;

  public SingleClaimEnumerator(Object claim){

    this.claim = claim;
  }

  @Override
  public boolean hasMoreElements() {

    return claim != null;
  }

  @Override
  public Object nextElement() {

    Object returnValue = claim;

    claim = null;

    return returnValue;
  }
}
