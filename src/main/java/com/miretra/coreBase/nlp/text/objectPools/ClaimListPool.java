/*
 * Keeps a stock of reusable claim lists. The constructor fills the free store with 300 empty
 * ClaimListBase objects. The static get takes one from the shared claimListPool, or creates one
 * when that pool is unset or its store is empty, and then sets its duplicate flag. freeClaimLists
 * clears the lists handed out from the store and puts them back, and until claimListPool is
 * assigned each get builds a new list.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import com.miretra.coreBase.nlp.text.claim.ClaimListBase;

public class ClaimListPool extends ObjectPool {

    private static final int poolSize = 300;

    /**
     * Shared pool read by get and freeClaimLists; while it is null and passThrough is false, get
     * allocates and freeClaimLists does nothing.
     */
    public static ClaimListPool claimListPool = null;

    public ClaimListPool() {
        super(poolSize);
        boolean passThrough = ObjectPool.passThrough;

        int i = 0;
        do {
            if (i >= poolSize) {
                break;
            }

            freeObjects.addElement(new ClaimListBase());
            i++;
            if (passThrough) {
                break;
            }
        } while (true);
    }

    @Override
    protected void freeObject(Object o) {
        ClaimListBase claimList = (ClaimListBase) o;
        claimList.removeAllElements();
        super.freeObject(o);
    }

    public static ClaimListBase get(boolean dup) {
        ClaimListBase claimListBase = null;
        Object claimListObj = claimListPool;

        if (!ObjectPool.passThrough) {
            if (claimListObj != null) {
                claimListObj = claimListPool.getObject();
                claimListBase = (ClaimListBase) claimListObj;
            }
        } else {
            claimListBase = (ClaimListBase) claimListObj;
        }

        if (null == claimListBase) {
            claimListBase = new ClaimListBase();
        }
        // Set on each return so a reused list does not keep its last holder's setting.
        claimListBase.setDuplicateAllowed(dup);

        return claimListBase;
    }

    public static ClaimListBase get() {
        return get(false);
    }

    public static void freeClaimLists() {
        ClaimListPool claimListObj = claimListPool;

        if (ObjectPool.passThrough) {
            claimListObj.freeObjects();
            return;
        }
        if (claimListObj == null) {
            return;
        }

        claimListObj = claimListPool;
        claimListObj.freeObjects();
    }
}
