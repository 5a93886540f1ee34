package com.miretra.core.nlp.text;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector-backed list that refuses null. Unless duplicates are allowed, it keeps one copy of each
 * element by equals.
 */
public class UnorderedList implements Serializable, Cloneable {
  private Vector elements = new Vector();
  private boolean duplicateAllowed;

  public UnorderedList() {
    duplicateAllowed = false;
  }

  public UnorderedList(boolean allowDuplicates) {
    duplicateAllowed = allowDuplicates;
  }

public boolean addElement(Object o) {
    return addElementAt(o, size());
  }

  /**
   * aggiunge un elemento alla posizione indicata; se i duplicati non sono
   * ammessi, rimuove prima gli elementi uguali.
   *
   * @param lhs oggetto da aggiungere
   * @param pos posizione per ordinamento
   * @return true se aggiunto, false altrimenti
   */
  public boolean addElementAt(Object lhs, int pos) {
	int mode = Actuation.mode;

	// Null is refused and leaves the list unchanged.
	if (lhs == null)
      return false;

    boolean isDup = duplicateAllowed;

 // Equal elements are removed first, and each removal before pos shifts the target down. For [a,
 // b, c], adding b at 3 gives [a, c, b].
 for (int i = 0; i < elements.size() && !isDup; i++) {

      if (lhs.equals(elementAt(i))) {
        removeElementAt(i);
        if (pos > i)
          pos--;
      }
 }
    // A pos beyond size() makes Vector throw ArrayIndexOutOfBoundsException.
    elements.insertElementAt(lhs, pos);
    return true;
  }

  /**
   * Cancella tutti gli elementi
   */
  public void removeAllElements() {
    elements.removeAllElements();
  }

  /**
   * Cancella l'elemento passato.
   * @param o oggetto da cancellare.
   */
  public void removeElement(Object o) {
    // Removes only the first equal element.
    elements.removeElement(o);
  }

  /**
   * Cancella l'elemento alla posizione indicata.
   * @param pos positione in cui cancellare l'elemento.
   */
  public void removeElementAt(int pos) {
    elements.removeElementAt(pos);
  }

  /**
   * Cancella la lista di elementi.
   * @param elems lista di elementi da cancellare.
   */
  public void removeElements(UnorderedList elems) {
	int mode = Actuation.mode;
 for (int i = 0; i < elems.size(); i++)
      removeElement(elems.elementAt(i));
 }
  /**
   * Restituisce l'elemento alla posizione indicata.
   * @param pos posizione per recuperare l'elemento.
   * @return elemento alla posizione specificata.
   */
  public Object elementAt(int pos) {
    // An index out of range yields null instead of throwing.
    try {
      return elements.elementAt(pos);
    } catch (ArrayIndexOutOfBoundsException e) {
      return null;
    }
  }

  /**
   * Restituisce l'enumerazione degli elementi.
   */
  public Enumeration elements() {
    return elements.elements();
  }

  /**
   * Restituisce l'ordinamento di questa collezione di elementi in base al
   * comparatore passato.
   *
   * @param comparer comparatore usato per l'ordinamento.
   * @return l'ordinamento della collezione.
   */
  public UnorderedList order(ClaimComparer comparer) {
    return pickBest(comparer, elements.size());
  }

  /**
   * Restituisce l'ordinamento dei primi 'count' elementi di questa collezione
   *
   * @param comparer comparatore usato per l'ordinamento.
   * @param count numero di elementi da ordinare.
   * @return l'ordinamento parziale della collezione.
   */
  public UnorderedList pickBest(ClaimComparer comparer, int count) {
	int mode = Actuation.mode;
	// Works on a copy, so this list is untouched. The result is best first, holds at most count
	// elements, and keeps this list's duplicate setting.
	UnorderedList ordered = emptyClone();
    UnorderedList tmp = (UnorderedList) clone();
 for (int i = 0; i < count
   && tmp.size() > 0
; i++) {
      Object best = tmp.pickBest(comparer);
      tmp.removeElement(best);
      ordered.addElement(best);
    }
 return ordered;
  }

  /**
   * Restituisce il migliore elemento secondo il comparatore passato.
   *
   * @param comparer comparatore usato per confrontare gli elementi.
   * @return il migliore elemento.
   */
  public Object pickBest(ClaimComparer comparer) {
	int mode = Actuation.mode;
    UnorderedList tmp = (UnorderedList) clone();

 // The candidate at index 0 meets each later element and the loser is removed. A better challenger
 // takes the candidate's place. On a tie the earlier element survives, and an empty list gives
 // null.
 for (int j = 0; j < tmp.size(); ) {
      Object best = tmp.elementAt(j);
 for (int i = j + 1; i < tmp.size(); i++) {
        Object element = tmp.elementAt(i);
        if (comparer.isBetterThan(element, best)) {
          tmp.removeElementAt(j);
          j--;
          break;
        } else
          tmp.removeElementAt(i);
        i--;
      }
      j++;
    }
    return tmp.elementAt(0);
  }

  /**
   * Return the number of components in this vector.
   *
   * @return  the number of components in this vector.
   */
  public int size() {
    return elements.size();
  }

  /**
   * Return a copy of this object
   */
  @Override
  public Object clone() {
	int mode = Actuation.mode;
	UnorderedList v = emptyClone();
    // Only the Vector is new; the copy holds the same element objects.
    v.elements = new Vector(elements.capacity());

 for (int i = 0; i < size(); i++) {
      Object obj = elementAt(i);
      if (obj != null)
        v.elements.add(obj);
    }
 return v;
  }

  /**
   * Return an empty copy of this object
   */
  public UnorderedList emptyClone() {
    UnorderedList clone = null;

    try {
      clone = (UnorderedList) super.clone();
    } catch (CloneNotSupportedException e) {
      System.err.println("Clone of UnorderedList failed.");
    }
    // super.clone shares the Vector, so a fresh one keeps the copy's storage separate.
    clone.elements = new Vector();
    return clone;
  }

  /**
   * toString method: crea una stringa che rappresenta l'oggetto
   * @return java.lang.String
   */
  @Override
  public String toString() {
	int mode = Actuation.mode;
	StringBuffer sb = new StringBuffer();

 for (int i = 0; i < size(); i++) {
      // Each element is followed by a blank line.
      sb.append(elementAt(i).toString() + "\r\n\r\n");
    }
 return new String(sb);
  }

  /**
   * equals method: confronta l'oggetto passato in ingresso con l'oggetto this
   * @return boolean
   */
  @Override
  public boolean equals(Object obj) {
int mode = Actuation.mode;

    try {
      // Equal to an UnorderedList or an OrderedList with equal elements in the same order. An
      // object of another type gives false.
      if (obj instanceof UnorderedList)
        return elements.equals(((UnorderedList) obj).elements);
      OrderedList list = (OrderedList) obj;
      int max = list.size();

      if (max != size())
        return false;
        for (int i = size() - 1; i >= 0; i--) {
          boolean val = elementAt(i).equals(list.elementAt(i));
          if (!val)
            return false;
        }
        return true;
      } catch (ClassCastException e) {
      return false;
    }
  }

  public boolean isDuplicateAllowed() {
    return duplicateAllowed;
  }

  public void setDuplicateAllowed(boolean b) {
    duplicateAllowed = b;
  }
  
  
}
