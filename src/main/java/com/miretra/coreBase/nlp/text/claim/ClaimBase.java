package com.miretra.coreBase.nlp.text.claim;

import com.miretra.coreBase.kernel.IdentifierBase;
import com.miretra.coreBase.nlp.text.AgentPolicyIDBase;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;
import java.util.Vector;

/**
 * One interpretation of part of the input: the owner policy claims the positions in the focus.
 * Leaves come from token matches; merge joins two claims under a new unowned node, and
 * assignNewOwner hands a claim to a policy. Claims are pooled, so initialize resets all state.
 */
public class ClaimBase implements Cloneable, Serializable {

    /** Global switches; 0 is the normal path everywhere they are read. */
    public static int controlFlag = 0;
    public static int flag = 0;

    protected InputBase input;
    protected PolicyIDBase owner;
    protected FocusBase focus;
    protected ConnectionBase connection;
    protected ClaimBase firstChild;
    protected ClaimBase secondChild;
    protected MatchConstraintsBase matchConstraints;
    protected PriorityListBase priorityList;
    protected int ambiguity;
    protected int inheritedAmbiguity;
    protected boolean hasLooseJoins;
    protected int variableCount;
    protected int adjacencyScore;
    protected int similarityScore;
    protected boolean isAtomic;
    protected boolean isPrivate;

    private IdentifierBase claimID;
    private VariableBase variable;
    private TokenBase token;
    private TokenizedTextInterface target;
    private TokenizedTextInterface matched;
    private FocusBase existsFocus;
    private boolean timedOut;
    private boolean madeByOptionalCondition;

    // **** Constructors ****
    public ClaimBase() {
        reset(null, null);
    }

    public ClaimBase(InputBase input) {
        reset(input, null);
    }

    public ClaimBase(InputBase input, PolicyIDBase owner) {
        reset(input, owner);
    }

    public ClaimBase(InputBase input, PolicyIDBase owner, FocusBase focus,
            VariableBase var, int tokenBaseMatch, int distanceScore) {
        reset(input, owner);
        if (focus != null)
            this.focus = focus;
        setVariable(var);
        similarityScore = tokenBaseMatch;
        adjacencyScore = distanceScore;
    }

    /**
     * A leaf claim for a token match: token is the matched pattern token and tokenBaseMatch the
     * similarity (0-100).
     */
    public ClaimBase(InputBase input, FocusBase focus, VariableBase var,
            TokenBase token, int tokenBaseMatch) {
        reset(input, null);
        if (focus != null)
            this.focus = focus;
        setVariable(var);
        this.token = token;
        similarityScore = tokenBaseMatch;
    }

    /**
     * Every field to its empty value: a new ID, a fresh connection, an empty focus.
     */
    private void reset(InputBase input, PolicyIDBase owner) {
        this.input = input;
        this.owner = owner;
        focus = FocusCache.getFocus();
        connection = new ConnectionBase();
        firstChild = null;
        secondChild = null;
        matchConstraints = null;
        priorityList = null;
        ambiguity = 0;
        inheritedAmbiguity = 0;
        hasLooseJoins = false;
        variableCount = 0;
        adjacencyScore = 0;
        similarityScore = 100;
        isAtomic = false;
        isPrivate = false;
        claimID = new IdentifierBase();
        variable = null;
        token = null;
        target = null;
        matched = null;
        existsFocus = null;
        timedOut = false;
        madeByOptionalCondition = false;
    }

    public void initialize(InputBase input, PolicyIDBase owner) {
        reset(input, owner);
    }

    public void initialize(InputBase input, PolicyIDBase owner, FocusBase focus,
            TextTokenBase token, int similarityScore) {
        reset(input, owner);
        if (focus != null)
            this.focus = focus;
        this.token = token;
        this.similarityScore = similarityScore;
    }

    /**
     * Copies the whole state of claim, with its own connection and priority list.
     */
    protected void initializeTo(ClaimBase claim) {
        input = claim.input;
        owner = claim.owner;
        focus = claim.focus;
        connection = new ConnectionBase();
        connection.assignCopy(claim.connection);
        firstChild = claim.firstChild;
        secondChild = claim.secondChild;
        matchConstraints = claim.matchConstraints;
        priorityList = (claim.priorityList == null) ? null
                : (PriorityListBase) claim.priorityList.clone();
        ambiguity = claim.ambiguity;
        inheritedAmbiguity = claim.inheritedAmbiguity;
        hasLooseJoins = claim.hasLooseJoins;
        variableCount = claim.variableCount;
        adjacencyScore = claim.adjacencyScore;
        similarityScore = claim.similarityScore;
        isAtomic = claim.isAtomic;
        isPrivate = claim.isPrivate;
        claimID = claim.claimID;
        variable = claim.variable;
        token = claim.token;
        target = claim.target;
        matched = claim.matched;
        existsFocus = claim.existsFocus;
        timedOut = claim.timedOut;
        madeByOptionalCondition = claim.madeByOptionalCondition;
    }

    /**
     * A shallow copy that keeps the claim ID, with its own connection and priority list.
     */
    public Object clone() {
        ClaimBase copy;
        try {
            copy = (ClaimBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        copy.connection = new ConnectionBase();
        copy.connection.assignCopy(connection);
        if (priorityList != null)
            copy.priorityList = (PriorityListBase) priorityList.clone();
        return copy;
    }

    // **** Merging ****

    /**
     * Joins two claims under a new unowned node, or returns null when either is null or the
     * constraints do not allow the join. Claims with an empty focus always join.
     */
    public static ClaimBase merge(ClaimBase firstClaim, ClaimBase secondClaim,
            MatchConstraintsBase matchConstraints) {
        if (!validMerge(firstClaim, secondClaim))
            return null;
        if (!joinAllowed(firstClaim, secondClaim, matchConstraints))
            return null;
        // a copy of the first claim keeps its class; initialize empties it
        ClaimBase parent = (ClaimBase) firstClaim.clone();
        parent.initialize(firstClaim.input, null);
        parent.firstChild = firstClaim;
        parent.secondChild = secondClaim;
        parent.matchConstraints = matchConstraints;
        if (!parent.reevaluate(matchConstraints == null ? null
                : matchConstraints.getConnectionLite()))
            return null;
        return parent;
    }

    /**
     * The part of merge's check that needs no constraints: both claims exist and lie on the same
     * input.
     */
    public static boolean validMerge(ClaimBase firstClaim, ClaimBase secondClaim) {
        if (firstClaim == null || secondClaim == null)
            return false;
        return firstClaim.input == null || secondClaim.input == null
                || firstClaim.input.equals(secondClaim.input);
    }

    /**
     * Overlapping foci need allowAmbiguousMatches, and requireAmbiguity needs them; the ordered
     * check needs the first claim before the second, and the adjacency check no input token
     * between them.
     */
    private static boolean joinAllowed(ClaimBase a, ClaimBase b, MatchConstraintsBase mc) {
        FocusBase fa = a.getFocus();
        FocusBase fb = b.getFocus();
        if (mc == null || fa.size() == 0 || fb.size() == 0)
            return true;
        boolean overlap = !fa.excludes(fb);
        if (overlap && !mc.getAllowAmbiguousMatches())
            return false;
        if (!overlap && mc.getRequireAmbiguity())
            return false;
        if (mc.getAllowOrderedCheck() && fb.getLowestFocus() < fa.getHighestFocus())
            return false;
        if (mc.getAllowAdjacencyCheck() && !overlap
                && !a.isLeftAdjacentTo(b) && !a.isRightAdjacentTo(b))
            return false;
        return true;
    }

    /**
     * Recomputes the values of a node from its children and the joining connection: focus,
     * connection, ambiguity, adjacency, similarity, variables, priorities, loose join and time-out.
     * A node with one child takes that child's values. False when the variable cannot be trimmed.
     */
    protected boolean reevaluate(ConnectionBase connection) {
        if (firstChild == null)
            return true;
        ClaimBase first = firstChild;
        ClaimBase second = secondChild;
        if (second == null) {
            focus = first.focus;
            this.connection = new ConnectionBase();
            this.connection.assignCopy(first.connection);
            ambiguity = first.ambiguity;
            inheritedAmbiguity = first.inheritedAmbiguity;
            adjacencyScore = first.adjacencyScore;
            similarityScore = first.similarityScore;
            variableCount = first.variableCount;
            variable = first.getVariableLite();
            priorityList = (first.priorityList == null) ? null
                    : (PriorityListBase) first.priorityList.clone();
            hasLooseJoins = false;
            timedOut = first.timedOut;
            return true;
        }

        focus = union(input, first.focus, second.focus);

        ConnectionBase joined = new ConnectionBase();
        joined.mergeWith(first.connection, second.connection, false);
        if (connection != null) {
            joined.mergeWith(connection, null, false);
            joined.setType(connection.getType());
        }
        this.connection = joined;
        hasLooseJoins = connection != null && connection.isLoose();

        boolean overlap = !first.focus.excludes(second.focus);
        ambiguity = overlap ? 1 : 0;
        inheritedAmbiguity = first.ambiguity + first.inheritedAmbiguity
                + second.ambiguity + second.inheritedAmbiguity;
        adjacencyScore = first.adjacencyScore + second.adjacencyScore
                + tokensBetween(first, second);
        similarityScore = Math.min(first.similarityScore, second.similarityScore);
        timedOut = first.timedOut || second.timedOut;

        if (first.priorityList == null && second.priorityList == null)
            priorityList = null;
        else {
            priorityList = new PriorityListBase();
            priorityList.mergeTo(first.priorityList, input);
            priorityList.mergeTo(second.priorityList, input);
        }

        // each side's variable is trimmed by the other side's focus, on a copy
        variableCount = first.variableCount + second.variableCount;
        variable = null;
        VariableBase firstVariable = first.getVariableLite();
        VariableBase secondVariable = second.getVariableLite();
        try {
            if (firstVariable != null) {
                variable = (VariableBase) firstVariable.clone();
                adjustVariable(second, second.focus);
            } else if (secondVariable != null) {
                variable = (VariableBase) secondVariable.clone();
                adjustVariable(first, first.focus);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    /**
     * Trims this claim's variable against the anchor focus; true when it changed.
     */
    protected boolean adjustVariable(ClaimBase claim, FocusBase variableAnchor)
            throws IllegalArgumentException {
        if (variable == null || variableAnchor == null)
            return false;
        return variable.adjust(input, variableAnchor);
    }

    private static FocusBase union(InputBase input, FocusBase a, FocusBase b) {
        if (input != null)
            return input.getFocus(a, b);
        return new FocusBase(FocusCache.add(a, b));
    }

    /**
     * Input tokens lying wholly between the two claims, 0 when they overlap or one is empty.
     */
    private static int tokensBetween(ClaimBase a, ClaimBase b) {
        FocusBase fa = a.focus;
        FocusBase fb = b.focus;
        if (fa.size() == 0 || fb.size() == 0)
            return 0;
        if (fa.getHighestFocus() < fb.getLowestFocus())
            return countTokens(a.input, fa.getHighestFocus(), fb.getLowestFocus());
        if (fb.getHighestFocus() < fa.getLowestFocus())
            return countTokens(a.input, fb.getHighestFocus(), fa.getLowestFocus());
        return 0;
    }

    private static int countTokens(InputBase input, int after, int before) {
        if (input == null)
            return 0;
        TextTokenBase[] tokens = input.getTextTokens();
        if (tokens == null)
            return 0;
        int count = 0;
        for (int i = 0; i < tokens.length; i++) {
            FocusBase f = tokens[i].getFocusLite();
            if (f != null && f.getLowestFocus() > after && f.getHighestFocus() < before)
                count++;
        }
        return count;
    }

    // **** Ownership / identity ****

    public PolicyIDBase getOwnerLite() {
        return owner;
    }

    /**
     * An unowned claim takes the owner itself and is returned. An owned claim, or the input's
     * shared empty claim, is wrapped in a new node owned by policyID whose first child it is.
     */
    public ClaimBase assignNewOwner(PolicyIDBase policyID) {
        if (owner == null && !madeByOptionalCondition) {
            owner = policyID;
            return this;
        }
        ClaimBase wrapper = (ClaimBase) clone();
        wrapper.claimID = new IdentifierBase();
        wrapper.owner = policyID;
        wrapper.firstChild = this;
        wrapper.secondChild = null;
        wrapper.matchConstraints = null;
        wrapper.hasLooseJoins = false;
        wrapper.isPrivate = false;
        wrapper.isAtomic = false;
        wrapper.madeByOptionalCondition = false;
        wrapper.token = null;
        wrapper.target = null;
        wrapper.matched = null;
        return wrapper;
    }

    /**
     * Owner equality that is true when both owners are null.
     */
    public boolean hasSameOwner(PolicyIDBase policyID) {
        if (owner == null)
            return policyID == null;
        return owner.equals(policyID);
    }

    /**
     * The creator of an agent policy owner, else null.
     */
    public Object getCreator() {
        if (!(owner instanceof AgentPolicyIDBase))
            return null;
        return ((AgentPolicyIDBase) owner).getCreator();
    }

    public IdentifierBase getClaimID() {
        return claimID;
    }

    public InputBase getInputBase() {
        return input;
    }

    public void setInput(InputBase input) {
        this.input = input;
    }

    // **** Focus, connection, scores ****

    public FocusBase getFocus() {
        return focus;
    }

    public FocusBase getExistsFocus() {
        return existsFocus;
    }

    public void setExistsFocus(FocusBase existsFocus) {
        this.existsFocus = existsFocus;
    }

    /**
     * The live connection, not a copy.
     */
    public ConnectionBase getConnectionLite() {
        return connection;
    }

    public void setConnectionType(int type) {
        connection.initType(type);
    }

    public int getSimilarityScore() {
        return similarityScore;
    }

    public void setSimilarityScore(int similarityScore) {
        this.similarityScore = similarityScore;
    }

    public int getAdjacencyScore() {
        return adjacencyScore;
    }

    /**
     * Fewer ambiguous joins in the tree is more restrictive, so higher is better.
     */
    public int getMatchRestrictiveness() {
        return -(ambiguity + inheritedAmbiguity);
    }

    /**
     * True when every join has its second part at or after the end of its first part; a part
     * with an empty focus does not count.
     */
    public boolean isOrdered() {
        if (firstChild == null)
            return true;
        if (!firstChild.isOrdered())
            return false;
        if (secondChild == null)
            return true;
        if (!secondChild.isOrdered())
            return false;
        FocusBase f1 = firstChild.focus;
        FocusBase f2 = secondChild.focus;
        if (f1.getLowestFocus() == -1 || f2.getLowestFocus() == -1)
            return true;
        return f2.getLowestFocus() >= f1.getHighestFocus();
    }

    /**
     * This claim ends before claim starts, with no input token in between.
     */
    public boolean isLeftAdjacentTo(ClaimBase claim) {
        if (focus.size() == 0 || claim.focus.size() == 0)
            return false;
        if (focus.getHighestFocus() >= claim.focus.getLowestFocus())
            return false;
        return countTokens(input, focus.getHighestFocus(), claim.focus.getLowestFocus()) == 0;
    }

    /**
     * This claim starts after claim ends, with no input token in between.
     */
    public boolean isRightAdjacentTo(ClaimBase claim) {
        return claim.isLeftAdjacentTo(this);
    }

    // **** Priority ****

    public PriorityListBase getPriorityListLite() {
        return priorityList;
    }

    /**
     * Replaces the priorities with one entry covering the whole focus.
     */
    public void setPriority(int priority) {
        if (priorityList == null)
            priorityList = new PriorityListBase();
        priorityList.setPriority(priority, focus, input);
    }

    public void resetPriorityList() {
        priorityList = null;
    }

    // **** Variables ****

    public VariableBase getVariableLite() {
        return getVariableLite(null);
    }

    /**
     * The variable of that name in this claim or below it, any variable for a null name, or null.
     */
    public VariableBase getVariableLite(String name) {
        if (variable != null && (name == null || name.equals(variable.getName())))
            return variable;
        VariableBase found = null;
        if (firstChild != null)
            found = firstChild.getVariableLite(name);
        if (found == null && secondChild != null)
            found = secondChild.getVariableLite(name);
        return found;
    }

    public void setVariable(VariableBase variable) {
        this.variable = variable;
        variableCount = (variable == null) ? 0 : 1;
    }

    public int getVariableCount() {
        return variableCount;
    }

    // **** Ambiguity ****

    public int getAmbiguity() {
        return ambiguity;
    }

    public int getInheritedAmbiguity() {
        return inheritedAmbiguity;
    }

    public boolean hasInheritedAmbiguity() {
        return inheritedAmbiguity > 0;
    }

    /**
     * The ambiguous (overlapping) joins, searched through unowned nodes; each join holds its
     * alternatives as its two parts. Never null.
     */
    public ObjectArray getAmbiguousClaims() {
        ObjectArray result = new ObjectArray();
        collectAmbiguousClaims(result);
        return result;
    }

    private void collectAmbiguousClaims(ObjectArray result) {
        if (firstChild == null)
            return;
        if (ambiguity > 0 && secondChild != null) {
            result.addElement(this);
            return;
        }
        for (int i = 0; getChild(i) != null; i++)
            if (getChild(i).owner == null)
                getChild(i).collectAmbiguousClaims(result);
    }

    /**
     * A copy of this claim tree without the sub-claim of that ID, or null when nothing remains.
     * The flag is not used.
     */
    public ClaimBase subtract(IdentifierBase claimID, boolean flag) {
        if (this.claimID.equals(claimID))
            return null;
        if (firstChild == null)
            return this;
        ClaimBase first = firstChild.subtract(claimID, flag);
        ClaimBase second = (secondChild == null) ? null : secondChild.subtract(claimID, flag);
        if (first == firstChild && second == secondChild)
            return this;
        if (first == null) {
            first = second;
            second = null;
        }
        if (first == null)
            return null;
        // an unowned join left with one part is just that part
        if (second == null && owner == null)
            return first;
        ClaimBase copy = (ClaimBase) clone();
        copy.firstChild = first;
        copy.secondChild = second;
        if (!copy.reevaluate(matchConstraints == null ? null
                : matchConstraints.getConnectionLite()))
            return null;
        return copy;
    }

    // **** Flags ****

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setAtomic(boolean isAtomic) {
        this.isAtomic = isAtomic;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * Marks the input's shared empty claim; assignNewOwner never changes such a claim in place.
     */
    public void setMadeByOptionalCondition(boolean madeByOptionalCondition) {
        this.madeByOptionalCondition = madeByOptionalCondition;
    }

    // **** Matched / target text ****

    public void setTarget(TokenizedTextInterface target) {
        this.target = target;
    }

    public TokenizedTextInterface getTarget() {
        return target;
    }

    public void setMatched(TokenizedTextInterface matched) {
        this.matched = matched;
    }

    public String getMatchedTargetString() {
        return join(collectTexts(new ObjectArray(), true));
    }

    public String getMatchedPatternString() {
        return join(collectTexts(new ObjectArray(), false));
    }

    public ObjectArray getMatchedPatternList() {
        return collectTexts(new ObjectArray(), false);
    }

    /**
     * The input text of each leaf with a focus.
     */
    public ObjectArray getMatchedInputList() {
        ObjectArray result = new ObjectArray();
        ObjectArray leaves = getLeafContributingClaims();
        for (int i = 0; i < leaves.size(); i++) {
            ClaimBase leaf = (ClaimBase) leaves.elementAt(i);
            if (leaf.input != null)
                result.addElement(leaf.focus.toString(leaf.input.toString()));
        }
        return result;
    }

    /**
     * In order: a node with a target (or, for patterns, a matched text) stands for its whole
     * subtree; a leaf without one gives its token. The same object is not added twice in a row.
     */
    private ObjectArray collectTexts(ObjectArray out, boolean wantTarget) {
        Object text = wantTarget ? null : matched;
        if (wantTarget && target != null)
            text = target;
        if (text == null && firstChild == null)
            text = token;
        if (text != null) {
            if (out.size() == 0 || out.elementAt(out.size() - 1) != text)
                out.addElement(text);
            return out;
        }
        for (int i = 0; getChild(i) != null; i++)
            getChild(i).collectTexts(out, wantTarget);
        return out;
    }

    private static String join(ObjectArray texts) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            Object text = texts.elementAt(i);
            if (i > 0)
                result.append(' ');
            if (text instanceof TokenizedTextInterface)
                result.append(((TokenizedTextInterface) text).getText());
            else
                result.append(text);
        }
        return result.toString();
    }

    // **** Claim tree navigation ****

    /**
     * 0 gives the first child, 1 the second, anything else null.
     */
    public ClaimBase getChild(int index) {
        if (index == 0)
            return firstChild;
        if (index == 1)
            return secondChild;
        return null;
    }

    public ClaimBase getFirstChildLite() {
        return firstChild;
    }

    /**
     * The nearest descendants owned by another policy: each child when so owned, otherwise its own
     * nearest such descendants. Claims of this claim's own policy (joined pieces of one claim) are
     * searched through like unowned ones.
     */
    public ObjectArray getSubClaims() {
        ObjectArray result = new ObjectArray();
        collectSubClaims(result, owner);
        return result;
    }

    private void collectSubClaims(ObjectArray result, PolicyIDBase ownPolicy) {
        ClaimBase child;
        for (int i = 0; (child = getChild(i)) != null; i++) {
            if (child.owner != null && !child.owner.equals(ownPolicy))
                result.addElement(child);
            else
                child.collectSubClaims(result, ownPolicy);
        }
    }

    public ObjectArray getImmediateSubClaimsOf(Object key) {
        ObjectArray subClaimCollection = new ObjectArray();
        getImmediateSubClaimsOf(key, subClaimCollection);
        return subClaimCollection;
    }

    /**
     * Adds the nearest owned sub-claims that match key.
     */
    protected void getImmediateSubClaimsOf(Object key, ObjectArray subClaimCollection) {
        ObjectArray subClaims = getSubClaims();
        for (int i = 0; i < subClaims.size(); i++) {
            ClaimBase subClaim = (ClaimBase) subClaims.elementAt(i);
            if (subClaim.match(key))
                subClaimCollection.addElement(subClaim);
        }
    }

    /**
     * Adds the nearest owned sub-claims that match any element of keys. Claim's dispatch for
     * Vector keys binds here, not to its own Object overload.
     */
    protected void getImmediateSubClaimsOf(Vector keys, ObjectArray subClaimCollection) {
        ObjectArray subClaims = getSubClaims();
        for (int i = 0; i < subClaims.size(); i++) {
            ClaimBase subClaim = (ClaimBase) subClaims.elementAt(i);
            for (int k = 0; k < keys.size(); k++) {
                if (subClaim.match(keys.elementAt(k))) {
                    subClaimCollection.addElement(subClaim);
                    break;
                }
            }
        }
    }

    /**
     * Searches the whole tree: a matching owned claim is collected without searching below it,
     * and unowned nodes are searched through.
     */
    public ObjectArray getSubClaimsOf(Object key) {
        ObjectArray subClaimCollection = new ObjectArray();
        collectSubClaimsOf(key, subClaimCollection);
        return subClaimCollection;
    }

    private void collectSubClaimsOf(Object key, ObjectArray subClaimCollection) {
        ClaimBase child;
        for (int i = 0; (child = getChild(i)) != null; i++) {
            if (child.owner != null && child.match(key)) {
                subClaimCollection.addElement(child);
                continue;
            }
            child.collectSubClaimsOf(key, subClaimCollection);
        }
    }

    public ObjectArray getSubClaimsCreatedByPolicy(PolicyIDBase policyID) {
        return getImmediateSubClaimsOf(policyID);
    }

    /**
     * A policy ID matches the owner, a claim ID this claim's ID.
     */
    protected boolean match(Object key) {
        if (key instanceof PolicyIDBase)
            return owner != null && owner.equals(key);
        if (key instanceof IdentifierBase)
            return claimID.equals((IdentifierBase) key);
        return false;
    }

    /**
     * The claims that build this one, split at loose joins: an unowned join of building claims is
     * merged again and takes this claim's owner.
     */
    public ClaimListBase getBuildingSubClaimsLite() {
        ClaimListBase subClms = new ClaimListBase(true);
        collectBuildingSubClaims(subClms);
        return subClms;
    }

    private void collectBuildingSubClaims(ClaimListBase subClms) {
        if (connection.getLooseConnectionsCount() == 0 || firstChild == null)
            subClms.addClaim(this);
        else if (secondChild == null)
            firstChild.collectBuildingSubClaims(subClms);
        else if (hasLooseJoins) {
            firstChild.collectBuildingSubClaims(subClms);
            secondChild.collectBuildingSubClaims(subClms);
        } else {
            ClaimListBase lefts = new ClaimListBase();
            ClaimListBase rights = new ClaimListBase();
            firstChild.collectBuildingSubClaims(lefts);
            secondChild.collectBuildingSubClaims(rights);
            for (int l = 0; l < lefts.size(); l++) {
                for (int r = 0; r < rights.size(); r++) {
                    ClaimBase merged = merge(lefts.getClaimLite(l), rights.getClaimLite(r),
                            matchConstraints);
                    if (merged != null) {
                        if (owner != null)
                            merged = merged.assignNewOwner(owner);
                        subClms.addClaim(merged);
                    }
                }
            }
        }

        if (owner == null || firstChild == null)
            return;

        // building claims of a child's owner within that child's focus go to this owner
        ClaimBase[] alternatives = new ClaimBase[subClms.size()];
        for (int i = 0; i < subClms.size(); i++) {
            ClaimBase claim = subClms.getClaimLite(i);
            alternatives[i] = claim;
            if (claim.owner != null && claim.hasSameOwner(firstChild.owner)
                    && firstChild.focus.includes(claim.focus)) {
                alternatives[i] = claim.assignNewOwner(owner);
                continue;
            }
            if (secondChild != null && claim.owner != null
                    && claim.hasSameOwner(secondChild.owner)
                    && secondChild.focus.includes(claim.focus))
                alternatives[i] = claim.assignNewOwner(owner);
        }
        subClms.removeAllElements();
        for (int i = 0; i < alternatives.length; i++)
            subClms.addClaim(alternatives[i]);
    }

    /**
     * The leaves of the tree that cover part of the input.
     */
    public ObjectArray getLeafContributingClaims() {
        ObjectArray result = new ObjectArray();
        collectLeaves(result);
        return result;
    }

    private void collectLeaves(ObjectArray result) {
        if (firstChild == null) {
            if (focus.size() > 0)
                result.addElement(this);
            return;
        }
        for (int i = 0; getChild(i) != null; i++)
            getChild(i).collectLeaves(result);
    }

    /**
     * This claim when owned; an unowned node with one child hands over to that child. Never null.
     */
    public ClaimBase getResponsibleClaim() {
        if (owner == null && firstChild != null && secondChild == null)
            return firstChild.getResponsibleClaim();
        return this;
    }

    /**
     * True when claim is this claim (by identity or claim ID) or lies in its tree.
     */
    public boolean includes(ClaimBase claim) {
        if (claim == null)
            return false;
        if (claim == this || claimID.equals(claim.claimID))
            return true;
        for (int i = 0; getChild(i) != null; i++)
            if (getChild(i).includes(claim))
                return true;
        return false;
    }

    /**
     * Structural equality: focus, owner, connection, scores, flags and equal children.
     * equals(Object) stays identity, which the claim lists rely on.
     */
    public boolean equals(ClaimBase claim) {
        if (claim == null)
            return false;
        if (claim == this)
            return true;
        if (!focus.equals(claim.focus) || !hasSameOwner(claim.owner))
            return false;
        if (!connection.equals(claim.connection))
            return false;
        if (ambiguity != claim.ambiguity || inheritedAmbiguity != claim.inheritedAmbiguity
                || adjacencyScore != claim.adjacencyScore
                || similarityScore != claim.similarityScore
                || variableCount != claim.variableCount
                || isPrivate != claim.isPrivate || isAtomic != claim.isAtomic)
            return false;
        return sameChild(firstChild, claim.firstChild) && sameChild(secondChild, claim.secondChild);
    }

    private static boolean sameChild(ClaimBase a, ClaimBase b) {
        if (a == null || b == null)
            return a == b;
        return a.equals(b);
    }
}
