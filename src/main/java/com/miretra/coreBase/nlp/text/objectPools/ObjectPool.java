/*
 * Base of the pools, in which each object sits in freeObjects or in inUseObjects. getObject moves
 * the last free object to the in-use list, and freeObject puts one back in the free store.
 * findAndFreeObject does both steps for one object found by identity, and freeObjects releases the
 * in-use objects newest first. Subclasses fill freeObjects in their constructors and override
 * freeObject to reset an object before storing it.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import java.util.Vector;

public class ObjectPool {

    protected Vector freeObjects;
    protected Vector inUseObjects;

    public static boolean passThrough = false;

    /**
     * size is only the starting capacity of both vectors; they start empty and may grow past it.
     */
    public ObjectPool(int size) {
        freeObjects = new Vector(size);
        inUseObjects = new Vector(size);
    }

    protected void freeObject(Object o) {
        freeObjects.addElement(o);
    }

    protected void findAndFreeObject(Object o) {
        ObjectPool objectPool;
        int idx = inUseObjects.size() - 1;
        boolean passThrough = ObjectPool.passThrough;
        do {
            if (idx < 0) {
                break;
            }

            if (passThrough) {
                objectPool = this;
                break;
            }
            Object obj;
            if (!passThrough) {
                obj = inUseObjects.elementAt(idx);
                // Compared by identity, and only the newest match is removed; an object not found
                // still goes to the free store.
                if (obj == o) {
                    inUseObjects.removeElementAt(idx);
                    if (!passThrough) {
                        break;
                    }
                }
            }
            idx--;
        } while (!passThrough);
        objectPool = this;
        objectPool.freeObject(o);
    }

    protected Object getObject() {
        if (ObjectPool.passThrough) {
            int objectIndex = freeObjects.size();
            Object object = freeObjects.elementAt(objectIndex);
            freeObjects.removeElementAt(objectIndex);
            inUseObjects.addElement(object);
            return object;
        }
        // Taking from the end avoids shifting other elements; null here makes each static get
        // create a new object.
        if (freeObjects.size() > 0) {
            int objectIndex = freeObjects.size() - 1;
            Object object = freeObjects.elementAt(objectIndex);
            freeObjects.removeElementAt(objectIndex);
            inUseObjects.addElement(object);
            return object;
        }
        return null;
    }

    public void freeObjects() {
        // Walking backward means removeElementAt never shifts an entry still to be visited.
        int i = inUseObjects.size() - 1;
        boolean passThrough = ObjectPool.passThrough;
        do {
            if (i < 0) {
                break;
            }

            Object o = inUseObjects.elementAt(i);
            freeObject(o);
            inUseObjects.removeElementAt(i);
            i--;
            if (passThrough) {
                break;
            }
        } while (true);
    }

}
