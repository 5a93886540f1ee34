package com.miretra.coreBase.nlp.text;

import com.miretra.coreBase.io.ContextBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * This is the abstract class from which specific input classes are derived. An input contains the
 * string which was input to the system, and any additional information determined by the parsing
 * of the input.
 *
 */
public abstract class InputBase implements TokenizedTextInterface {
    /**
     * The string (or other object) which reflects the input
     */
    protected Object data;

    /**
     * the default Claim
     */
    protected ClaimBase emptyClaim;

    /**
     * a ClaimListBase containing the default claim
     */
    protected ClaimListBase singleEmptyClaimList;

    /**
     * The object consisting of user profile data
     */
    private UserProfileInterface userProfile;

    /**
     * cache of re-used FocusBase objects
     */
    protected FocusCache focusCache = new FocusCache();

    /**
     * A FocusBase which represents all of the input
     */
    protected FocusBase totalFocus;

    /**
     * When the input was created
     */
    protected long timeStamp;

    /**
     * ordinal placing of this input among all others in this session
     */
    protected int followupNo = 0;

    /**
     * The input before this one
     */
    protected InputBase previousInput;

    
    /**
     * Constructor for an InputBase
     *
     * @param data The string or other object found in the input
     */
    public InputBase(Object data) {
        // The timestamp is taken once, here, in milliseconds; setData does not refresh it.
        this.data = data;

        timeStamp = System.currentTimeMillis();

        // The default claim comes from the claim pool for this input and is flagged as made by an
        // optional condition. singleEmptyClaimList holds only this claim and is what
        // getSingleEmptyClaimList returns.
        emptyClaim = ClaimPoolBase.get(this);
        emptyClaim.setMadeByOptionalCondition(true);
        singleEmptyClaimList = ClaimListPool.get();
        singleEmptyClaimList.addClaim(emptyClaim);
    }

    
    /**
     * Retrieves the underlying object (through which this input object acts as a wrapper)
     *
     * @return the wrapped object
     * @see #setData
     */
    public Object getData() {
        return data;
    }

    
    /**
     * Establish a new data object for this wrapper
     *
     * @param data the new object
     * @see #getData
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getTokens() {
        return null;
    }

    
    /**
     * @return the string version of the input object
     */
    public String toString() {
        // data must be non-null here, or this throws NullPointerException.
        return data.toString();
    }

    /**
     * @return the string version of the input object
     */
    public String getText() {
        return data.toString();
    }

    /**
     * returns the system time at which this input was created
     *
     * @return the time stamp of this input (ms)
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    
    /**
     * returns whether this input sequentially precedes the argument input
     *
     * @param other the input being compared with
     * @return whether this input precedes <b>other</b> in the session sequence
     */
    public boolean isEarlierThan(InputBase other) {
        // Only followupNo is compared, and setPreviousInput sets it, so two inputs with the same
        // number are not earlier than each other either way.
        int myNo = followupNo;
        int otherNo = other.followupNo;
        return myNo < otherNo;
    }


    public boolean equals(Object obj) {
        if (!(obj instanceof InputBase)) {
            return false;
        }
        // Equality is identity of the wrapped object, not equals on it: two inputs wrapping equal
        // but distinct strings are unequal.
        if (data == ((InputBase) obj).data) {
            return true;
        }
        return false;
    }

    /**
     * Here every token number maps to -1.
     */
    public int getTokenIndex(int argsTokenNo) {
        return -1;
    }

    /**
     * Delegates to getTokenIndex, so overriding that also changes this.
     */
    public int getSignificantTokenNumber(int tokenNo) {
        return getTokenIndex(tokenNo);
    }

    public int getFollowupNo() {
        return followupNo;
    }

    public ClaimBase getEmptyClaim() {
        return emptyClaim;
    }

    public ClaimListBase getSingleEmptyClaimList() {
        return singleEmptyClaimList;
    }

    public FocusBase getFocus(FocusBase fa, FocusBase fb) {
        return focusCache.getFocusWithAdd(fa, fb);
    }

    /**
     * Keeps only the (start, end) pairs of the total focus that lie wholly inside [start, end].
     * Pairs that only overlap are dropped, not clipped. Example: a focus set of {0,3, 5,8, 10,14}
     * with start 4 and end 12 keeps just (5,8). Returns null when there is no total focus.
     */
    public FocusBase getFocus(int start, int end) {
        FocusBase fResult = null;
        fResult = focusCache.getFocus();
        FocusBase totalFocus = getTotalFocus();
        if (totalFocus != null) {
            int focusVector[] = getTotalFocus().getFocusSet();
            // The focus set is a flat array of start/end pairs, so it is walked two entries at a
            // time.
            for (int i = 0; i < focusVector.length; i += 2) {
                if (focusVector[i] < start
                    || focusVector[i + 1] > end) {
                    continue;
                }
                fResult = focusCache.getFocusWithAdd(fResult, focusVector[i], focusVector[i + 1]);
            }
            // This totalFocus is the local variable, not the field, so the input's total focus is
            // unchanged.
            totalFocus = fResult;
        }
        return totalFocus;
    }

    public FocusBase getFocus(FocusBase base, int start, int end) {
        return focusCache.getFocusWithAdd(base, start, end);
    }

    public FocusBase getFocusWithSubtract(FocusBase base1, FocusBase base2) {
        return focusCache.getFocusWithSubtract(base1, base2);
    }

    public FocusBase getFocusWithTrimLeft(FocusBase base, int shift) {
        return focusCache.getFocusWithTrimLeft(base, shift);
    }

    public FocusBase getFocusIntersection(FocusBase fa, FocusBase fb) {
        return focusCache.getFocusIntersection(fa, fb);
    }

    public FocusBase getFocusWithOffset(FocusBase focus, int delta) {
        return focusCache.getFocusWithOffset(focus, delta);
    }

    public FocusBase getFocusWithTrimRight(FocusBase base, int shift) {
        return focusCache.getFocusWithTrimRight(base, shift);
    }

    public abstract TokenBase findToken(FocusBase focus);

    /**
     * @return the input's username
     */
    public String getUsername() {
        // Always the empty string here.
        return "";
    }

    /**
     * establishes the previous input in the session sequence
     *
     * @param previousInput the input which preceded this one
     */
    public void setPreviousInput(InputBase previousInput) {
        // The number is worked out only when this is called: no predecessor gives 0, otherwise the
        // predecessor's number plus one. A chain of three inputs gets 0, 1, 2. A later change to
        // the predecessor's number does not reach this input.
        this.previousInput = previousInput;
        if (previousInput == null) {
            followupNo = 0;
        } else {
            followupNo = previousInput.followupNo + 1;
        }
    }

    /**
     * @return the input previous to this one in the sequence
     */
    public InputBase getPreviousInput() {
        return previousInput;
    }

    /**
     * the context description for handling conditions dependent on session context
     */
    private ContextBase contextBase;

    public ContextBase getContextBase() {
        return contextBase;
    }

    public void setContextBase(ContextBase contextBase) {
        this.contextBase = contextBase;
    }

    public FocusBase getTotalFocus() {
        return totalFocus;
    }

    /**
     * @return an object providing access to specific properties of the user associated with input
     */
    public UserProfileInterface getUserProfile() {
        return userProfile;
    }

    /**
     * sets the object characterizing properties of the user involved in this interaction
     *
     * @param userProfile the implementation of the interface to the user object 
     */
    public void setUserProfile(UserProfileInterface userProfile) {
        this.userProfile = userProfile;
    }

    public static boolean controlFlag;
}
