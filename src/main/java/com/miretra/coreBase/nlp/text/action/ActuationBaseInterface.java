/*
 * Declares what action elements and other callers need from an actuation: its claim, ambiguity
 * flag, domain defaults and a search. It also declares list operations whose signatures match
 * Vector's, so ActuationBase satisfies them by extending Vector.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

import java.util.Vector;

public interface ActuationBaseInterface {

  public void setAmbiguous(boolean b);

	public void add(ActionElementBase ae);

	public void setClaim(ClaimBase c);

	public void setDomainDefaults(DomainDefaultsBase domainDefaultsBase);

	ClaimBase getClaim();

	public String toString();

	public Vector find(Object o);

	public boolean sameOwner(ActuationBaseInterface actuation);

	public String getExecutableString();

	public int size();

	public Object elementAt(int index);

	public void removeAllElements();

	public void clearAll();

	public void addElement(Object  o);

	public void insertElementAt(Object ai, int index);

	public void addAll(Vector vector);

	public void addAll(ActuationBaseInterface actuation);

}
