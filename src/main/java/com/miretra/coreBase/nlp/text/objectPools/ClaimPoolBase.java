/*
 * Hands out ClaimBase objects through the shared claimPool. When claimPool is null, each static
 * getter creates and initializes a claim directly. Otherwise it takes one from the pool's free
 * store, falls back to the subclass get when the store is empty, and then calls initialize, so a
 * recycled claim is reset for the new input. freeClaims returns the handed-out claims to the store
 * and expects claimPool to be set.
 */
package com.miretra.coreBase.nlp.text.objectPools;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

public abstract class ClaimPoolBase extends ObjectPool {

    /**
     * The shared pool the static getters draw claims from; when it is null,
     * claims are created directly.
     */
    public static ClaimPoolBase claimPool = null;

    public ClaimPoolBase(int poolSize) {
        super(poolSize);
    }

    /**
     * Source of extra claims once the free store runs out; ClaimLitePool answers with a new
     * ClaimBase each time.
     */
    public abstract ClaimBase get();

    public static ClaimBase get(InputBase input, FocusBase context, TextTokenBase word, int index) {
        ClaimBase claim = null;
        Object claimObj = claimPool;
        boolean passThrough = ObjectPool.passThrough;
        if (!passThrough) {
            if (claimObj == null) {
                claim = new ClaimBase();
                claim.initialize(input, null, context, word, index);
                if (passThrough) {
                    ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
                }
                return claim;
            }

            claimObj = claimPool.getObject();
            claim = (ClaimBase) claimObj;
        } else {
            claim = (ClaimBase) claimObj;
        }

        if (!passThrough) {
            // With ClaimLitePool the extra claim is not in the in-use list, so freeClaims does not
            // take it back.
            if (null == claim) {
                claim = claimPool.get();
            }
            claim.initialize(input, null, context, word, index);
        }
        if (passThrough) {
            ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
        }
        return claim;
    }

    /**
     * Same path as the getter above, but the claim is initialized from the input alone.
     */
    public static ClaimBase get(InputBase input) {
        ClaimBase claim = null;
        Object claimObj = claimPool;
        boolean passThrough = ObjectPool.passThrough;
        if (!passThrough) {
            if (claimObj == null) {
                claim = new ClaimBase();
                claim.initialize(input, null);
                if (ActuationBase.countLiteCode) {
                    ObjectPool.passThrough = !passThrough;
                }
                return claim;
            }

            claimObj = claimPool.getObject();
            claim = (ClaimBase) claimObj;
        } else {
            claim = (ClaimBase) claimObj;
        }

        if (!passThrough) {
            if (null == claim) {
                claim = claimPool.get();
            }
            claim.initialize(input, null);
        }
        if (ActuationBase.countLiteCode) {
            ObjectPool.passThrough = !passThrough;
        }
        return claim;
    }

    public static void freeClaims() {
        claimPool.freeObjects();
    }

}
