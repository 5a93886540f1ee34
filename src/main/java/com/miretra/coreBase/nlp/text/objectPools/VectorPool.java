/*
 * Recycles java.util.Vector objects. 300 empty vectors are stocked up front, and get draws from
 * the shared vectorPool or creates a vector when the pool is unset or exhausted. freeVectors
 * clears the vectors handed out from the store and returns them.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import java.util.Vector;

public class VectorPool extends ObjectPool {

    private static final int poolSize = 300;

    public static VectorPool vectorPool = null;

    public VectorPool() {
        super(poolSize);
        boolean passThrough = ObjectPool.passThrough;

        int i = 0;
        do {
            if (i < poolSize) {
                freeObjects.addElement(new Vector());
                i++;
                if (passThrough) {
                    break;
                }
            } else {
                break;
            }
        } while (true);
    }

    @Override
    protected void freeObject(Object o) {
        Vector blankVector = (Vector) o;
        // Clearing also drops references to old elements, so a stored vector does not keep them
        // reachable.
        blankVector.removeAllElements();
        super.freeObject(o);
    }

    public static Vector get() {
        Vector vector = null;
        Object vectorObj;
        vectorObj = vectorPool;
        if (!ObjectPool.passThrough) {
            if (vectorObj == null) {
                return new Vector();
            }

            vectorObj = vectorPool.getObject();
            vector = (Vector) vectorObj;
        } else {
            vector = (Vector) vectorObj;
        }

        // Store exhausted: this vector is untracked, so freeVectors will not reclaim it.
        if (null == vector) {
            vector = new Vector();
        }
        return vector;
    }

    public static void freeVectors() {
        VectorPool vectorObj;

        vectorObj = vectorPool;
        if (ObjectPool.passThrough) {
            vectorObj.freeObjects();
        } else if (vectorObj != null) {
            vectorObj = vectorPool;
            vectorObj.freeObjects();
        }
    }

}
