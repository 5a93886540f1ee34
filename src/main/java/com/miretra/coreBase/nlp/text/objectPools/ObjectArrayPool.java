/*
 * Recycles ObjectArray containers. The constructor stocks 300 empty arrays, and get takes one from
 * the shared objectArrayPool, or creates one when that pool is unset or its store is empty.
 * freeObjectArrays empties the arrays handed out from the store and returns them, after which a
 * later get may give one to another caller.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import com.miretra.coreBase.nlp.text.claim.ObjectArray;

public class ObjectArrayPool extends ObjectPool {

    private static final int poolSize = 300;

    public static ObjectArrayPool objectArrayPool = null;

    public ObjectArrayPool() {
        super(poolSize);
        boolean passThrough = ObjectPool.passThrough;

        int i = 0;
        do {
            if (i >= poolSize) {
                break;
            }

            freeObjects.addElement(new ObjectArray());
            i++;
            if (passThrough) {
                break;
            }
        } while (true);
    }

    @Override
    protected void freeObject(Object o) {
        ObjectArray blankObjectArray = (ObjectArray) o;
        // Cleared here so the next holder receives an empty array.
        blankObjectArray.removeAllElements();
        super.freeObject(o);
    }

    public static ObjectArray get() {
        ObjectArray objectArray = null;
        Object objectArrayObj;
        objectArrayObj = objectArrayPool;
        if (!ObjectPool.passThrough) {
            if (objectArrayObj == null) {
                return new ObjectArray();
            }

            objectArrayObj = objectArrayPool.getObject();
            objectArray = (ObjectArray) objectArrayObj;
        } else {
            objectArray = (ObjectArray) objectArrayObj;
        }

        // Store exhausted: the new array is not tracked, so freeObjectArrays does not reclaim it.
        if (null == objectArray) {
            objectArray = new ObjectArray();
        }
        return objectArray;
    }

    public static void freeObjectArrays() {
        ObjectArrayPool objectArrayObj = objectArrayPool;
        if (ObjectPool.passThrough) {
            objectArrayObj.freeObjects();
            return;
        }
        if (objectArrayObj == null) {
            return;
        }

        objectArrayObj = objectArrayPool;
        objectArrayObj.freeObjects();
    }

}
