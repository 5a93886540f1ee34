/*
 * Holds zero, one or many objects without allocating storage for the common single case. One entry
 * lives in `element`. A second entry moves both into a Vector, taken from VectorPool or newly
 * built depending on useVectorPool. Each method first checks `elements`: when it is non-null it
 * holds every entry and `element` is ignored; otherwise `element` is the only entry, or null for
 * empty.
 */
package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.objectPools.VectorPool;

import java.util.Enumeration;
import java.util.Vector;

public class ObjectArray {

  /**
   * Created only when a second entry arrives, and takes precedence over `element` in every read.
   */
  protected Vector elements = null;
  /**
   * Null here while `elements` is null means empty, so adding null to an empty array leaves it
   * empty.
   */
  protected Object element = null;
  protected boolean useVectorPool = true;

  public ObjectArray(boolean useVectorPool) {
    this.useVectorPool = useVectorPool;
  }

  public ObjectArray() {
    this(true);
  }

  public Enumeration elements() {

    return
        (elements != null) ?
            elements.elements() :
            new SingleClaimEnumerator(this.element);
  }

  public void addElement(Object obj) {

    if (null != elements){

      elements.addElement(obj);

    } else {

      if (null != element) {

        // Later calls fall into the Vector branch and keep the older entry first: adding A then B
        // gives [A, B].
        elements = useVectorPool?
            VectorPool.get() :
            new Vector();

        addElement(element);

        addElement(obj);

      } else {

        element = obj;

      }
    }
  }

  public Object elementAt(int index) {

    return (elements != null) ?
        elements.elementAt(index) :
        element;
  }

  public void insertElementAt(Object obj,
                              int index) {


    if (null != elements){

      elements. insertElementAt(obj, index);

    } else {

      if (null != element) {

        elements = useVectorPool?
            VectorPool.get() :
            new Vector();

        addElement(element);

        // With one entry held, index 0 puts obj before it and index 1 after it.
        elements.insertElementAt(obj, index);

      } else {

        element = obj;

      }
    }

  }

  public int size() {

    return (elements != null) ?
        elements.size() :
        ((element != null) ? 1 :0);
  }

  public void removeElementAt(int index) {

    if (elements != null) {

      elements.removeElementAt(index);

      // Only this method folds back to the single field when one entry remains; removeElement and
      // removeElements keep the Vector even at one or zero entries.
      if (elements.size() == 1) {
        element = elements.elementAt(0);
        
        elements = null;
      }
    } else {

      // In single mode the index is not checked, and the entry is cleared.
      element = null;

    }
  }

  public void removeElement(Object claim) {

    if (claim != null) {

      if (elements != null) {

        elements.removeElement(claim);

      } else {

        if (element == claim) {

          element = null;

        }
      }
    }
  }

  public void removeElements(ObjectArray claims) {

    if (elements != null){

      if (claims.elements != null) {

        for (int i = 0; i < claims.size(); i++) {

          elements.removeElement(claims.elementAt(i));
        }
      } else {

        removeElement(claims.element);

      }
    } else {

      removeElement(claims.element);

    }
  }

  public void removeAllElements() {

    element = null;

    if (elements == null) {
      return;
    }

    elements = null;
  }

  public void addAll(ObjectArray claims) {

    if (claims.elements != null) {

      if (null == elements){

        elements = useVectorPool?
            VectorPool.get() :
            new Vector();

        if (element != null) {

          elements.addElement(element);

        }
      }

      for (int i = 0; i < claims.size(); i++) {

        elements.addElement(claims.elementAt(i));
      }
    } else {

      if (claims.element == null) {

        return;
      }

      addElement(claims.element);
    }
  }

  public boolean contains(Object claim) {

    // Single mode matches by identity, while Vector mode matches by equals.
    return (elements != null) ?
        elements.contains(claim) :
        (element == claim);
  }

  public String toString() {

    StringBuffer strBuffer = new StringBuffer();

    for (int i = 0; i<this.size(); i++){

      strBuffer.append(elementAt(i).toString() + "\r\n\r\n");
    }

    return strBuffer.toString();
  }
}
