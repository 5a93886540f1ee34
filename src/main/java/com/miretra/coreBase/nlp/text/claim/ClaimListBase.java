package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

/**
 * The list of claims a condition returns; null stands for no match. The static products
 * implement the condition operators: innerProduct for '&amp;', '&lt;' and adjacency, outerProduct
 * for '::', combinationProduct for ',' and merge for '|'.
 */
public class ClaimListBase extends UnorderedList {

    public ClaimListBase() {
        super();
    }

    public ClaimListBase(boolean duplicateAllowed) {
        super(duplicateAllowed);
    }

    public ClaimBase getClaimLite(int index) {
        return (ClaimBase) elementAt(index);
    }

    /**
     * Ignores null.
     */
    public void addClaim(ClaimBase claim) {
        if (claim != null)
            addElement(claim);
    }

    /**
     * Ignores a null list.
     */
    public void addClaims(ClaimListBase claims) {
        if (claims == null)
            return;
        int size = claims.size();
        for (int i = 0; i < size; i++)
            addClaim(claims.getClaimLite(i));
    }

    /**
     * Refuses null. Only the first claim with the same focus that validMerge accepts is
     * considered, and it is replaced only if comparer prefers the new claim. With no such claim
     * the new one is appended.
     */
    public boolean addIfNoneBetterLite(ClaimBase claim, ClaimComparerBase comparer) {
        if (claim == null)
            return false;
        for (int i = 0; i < size(); i++) {
            ClaimBase check = getClaimLite(i);
            if (claim.getFocus().equals(check.getFocus()) && ClaimBase.validMerge(claim, check)) {
                if (!comparer.isBetterThan(claim, check))
                    return false;
                removeElementAt(i);
                addClaim(claim);
                return true;
            }
        }
        addClaim(claim);
        return true;
    }

    /**
     * With considerOwnerID, a same-focus claim whose owner differs (both non-null) is added beside
     * the old one.
     */
    public boolean addIfNoneBetterLite(ClaimBase claim, ClaimComparerBase comparer,
            boolean considerOwnerID) {
        if (claim == null)
            return false;
        for (int i = 0; i < size(); i++) {
            ClaimBase check = getClaimLite(i);
            if (claim.getFocus().equals(check.getFocus())) {
                if (considerOwnerID && claim.getOwnerLite() != null && check.getOwnerLite() != null
                        && !claim.getOwnerLite().equals(check.getOwnerLite())) {
                    addClaim(claim);
                    return true;
                }
                if (!comparer.isBetterThan(claim, check))
                    return false;
                removeElementAt(i);
                addClaim(claim);
                return true;
            }
        }
        addClaim(claim);
        return true;
    }

    /**
     * Adds each claim of the list that no better one beats; true if any was added.
     */
    public boolean addIfNoneBetterLite(ClaimListBase claims, ClaimComparerBase comparer) {
        boolean added = false;
        if (claims == null)
            return false;
        for (int i = 0; i < claims.size(); i++)
            if (addIfNoneBetterLite(claims.getClaimLite(i), comparer))
                added = true;
        return added;
    }

    /**
     * The best claim by comparer, the earlier one on ties; null for an empty list.
     */
    public ClaimBase getBestClaim(ClaimComparerBase comparer) {
        if (size() == 0)
            return null;
        return (ClaimBase) pickBest(comparer);
    }

    /**
     * A null claim gives an empty list. Without loose connections the claim alone is returned, in
     * a list that refuses duplicates; otherwise its building sub-claims.
     */
    public ClaimListBase pickBestSet(ClaimBase claim) {
        ClaimListBase finalClaimList = new ClaimListBase();
        if (claim == null)
            return finalClaimList;
        if (claim.getConnectionLite().getLooseConnectionsCount() <= 0) {
            finalClaimList.setDuplicateAllowed(false);
            finalClaimList.addClaim(claim);
            return finalClaimList;
        }
        return claim.getBuildingSubClaimsLite();
    }

    /**
     * Removes the claims with an empty focus from this list and returns them; never null.
     */
    public ClaimListBase removeEmptyFocusClaimsLite() {
        ClaimListBase emptyClaims = new ClaimListBase();
        for (int i = 0; i < size(); i++) {
            if (getClaimLite(i).getFocus().size() == 0) {
                emptyClaims.addClaim(getClaimLite(i));
                removeElementAt(i);
                i--;
            }
        }
        return emptyClaims;
    }

    /**
     * The claims owned by policyID, or null when there are none.
     */
    public ClaimListBase getClaims(PolicyIDBase policyID) {
        ClaimListBase list = null;
        for (int i = 0; i < size(); i++) {
            ClaimBase claim = getClaimLite(i);
            if (claim.getOwnerLite() != null && claim.getOwnerLite().equals(policyID)) {
                if (list == null)
                    list = new ClaimListBase();
                list.addClaim(claim);
            }
        }
        return list;
    }

    /**
     * A new list of the claims handed to policyID; this list is left as it is.
     */
    public ClaimListBase assignNewOwner(PolicyIDBase policyID) {
        ClaimListBase owned = new ClaimListBase(isDuplicateAllowed());
        for (int i = 0; i < size(); i++)
            owned.addClaim(getClaimLite(i).assignNewOwner(policyID));
        return owned;
    }

    public void setPriorityList(int priority) {
        for (int i = 0; i < size(); i++)
            getClaimLite(i).setPriority(priority);
    }

    public void setTimedOut() {
        for (int i = 0; i < size(); i++)
            getClaimLite(i).setTimedOut(true);
    }

    public boolean containsTimedOut() {
        for (int i = 0; i < size(); i++)
            if (getClaimLite(i).isTimedOut())
                return true;
        return false;
    }

    public void removePrivate() {
        for (int i = size() - 1; i >= 0; i--)
            if (getClaimLite(i).isPrivate())
                removeElementAt(i);
    }

    /**
     * Moves every claim, with its whole tree, onto input.
     */
    public void setInput(InputBase input) {
        for (int i = 0; i < size(); i++)
            setInput(getClaimLite(i), input);
    }

    private static void setInput(ClaimBase claim, InputBase input) {
        claim.setInput(input);
        for (int i = 0; claim.getChild(i) != null; i++)
            setInput(claim.getChild(i), input);
    }

    /**
     * A shallow copy that keeps the duplicate setting.
     */
    public Object clone() {
        ClaimListBase copy = new ClaimListBase(isDuplicateAllowed());
        copy.addAll(this);
        return copy;
    }

    /**
     * Every successful merge of a claim of first with a claim of second. A null first list gives
     * second, a null second list null.
     */
    public static ClaimListBase innerProduct(ClaimListBase first, ClaimListBase second,
            MatchConstraintsBase matchConstraints) {
        if (first == null)
            return second;
        if (second == null)
            return null;
        ClaimListBase product = new ClaimListBase();
        for (int i = 0; i < first.size(); i++)
            for (int j = 0; j < second.size(); j++)
                product.addClaim(ClaimBase.merge(first.getClaimLite(i), second.getClaimLite(j),
                        matchConstraints));
        return product;
    }

    /**
     * 'A :: B': the merges the constraints allow, which for ambiguity constraints are the pairs
     * whose foci overlap. Null when either list is null or nothing merges.
     */
    public static ClaimListBase outerProduct(ClaimListBase first, ClaimListBase second,
            MatchConstraintsBase matchConstraints) {
        if (first == null || second == null)
            return null;
        ClaimListBase product = innerProduct(first, second, matchConstraints);
        if (product.size() == 0)
            return null;
        return product;
    }

    /**
     * 'A , B': the claims of both lists followed by their successful merges. Either list may be
     * null.
     */
    public static ClaimListBase combinationProduct(ClaimListBase first, ClaimListBase second,
            MatchConstraintsBase matchConstraints) {
        ClaimListBase product = new ClaimListBase();
        product.addClaims(first);
        product.addClaims(second);
        if (first != null && second != null)
            product.addClaims(innerProduct(first, second, matchConstraints));
        return product;
    }

    /**
     * 'A | B': the claims of both lists; null when both are null.
     */
    public static ClaimListBase merge(ClaimListBase first, ClaimListBase second,
            MatchConstraintsBase matchConstraints) {
        if (first == null && second == null)
            return null;
        ClaimListBase union = new ClaimListBase();
        union.addClaims(first);
        union.addClaims(second);
        return union;
    }
}
