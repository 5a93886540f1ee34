/*
 * Stocks the inherited free store with 300 ClaimBase objects, while its own get always returns a
 * new ClaimBase; the ClaimPoolBase getters draw from the store first and call get only once it is
 * empty.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import com.miretra.coreBase.nlp.text.claim.ClaimBase;

public class ClaimLitePool extends ClaimPoolBase {

    private static final int poolSize = 300;

    public ClaimLitePool() {
        super(poolSize);
        int idx = 0;
        boolean passThrough = ObjectPool.passThrough;
        do {
            if (idx >= poolSize) {
                break;
            }

            freeObjects.addElement(new ClaimBase());
            idx++;
            if (passThrough) {
                break;
            }
        } while (true);
    }

    @Override
    public ClaimBase get() {
        return new ClaimBase();
    }
}
