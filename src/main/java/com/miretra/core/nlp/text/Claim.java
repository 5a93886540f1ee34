/*
 * Models a claim over part of an input, owned by a policy, which can form a binary tree through
 * the inherited first and second child fields. Tree walks gather sub-claims by creating agent,
 * agent name or ownership, and collect the building claims beneath a claim by merging child
 * alternatives and then re-owning them. The class renders claims as debug text and as a report
 * whose labels come from a resource bundle. It keeps a set of tags in one delimited string and
 * hooks that string into the inherited initialize, reevaluate and equals steps. Its subclass hooks
 * add logging around variable adjustment and creator-based pattern matching.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.coreBase.nlp.text.claim.VariableBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Many accessors cast the inherited owner, input and child fields to this package's types, so a
 * ClassCastException follows if those fields hold other kinds of objects.
 */
public class Claim extends ClaimBase implements Serializable, Cloneable {
	
	/**
	 * Loaded when the class initializes; a missing bundle makes getBundle throw
	 * MissingResourceException, and toReportString looks up each label key here.
	 */
	public static final ResourceBundle claimFrameResources = ResourceBundle.getBundle("com.miretra.resources.ClaimFrameResourceBundle");
	
	protected static LogManager log = new LogManager(Claim.class);
	
	/**
	 * Null means no tags; otherwise every tag is wrapped by separators, as in "|a|b|", so that
	 * containsTag can search for "|x|".
	 */
	String tag = null;
	
	/**
	 * addTag strips the literal "|", which must stay equal to this separator.
	 */
	public final static String TAG_SEPERATOR = "|";

	// **** Constructors ****
	public Claim() {
	}

	public Claim(Input input) {
		super(input);
	}

	public Claim(InputBase input, PolicyID owner) {
		super(input, owner);
	}

	public Claim(InputBase input, PolicyID owner, Focus focus,
			VariableBase var, int tokenBaseMatch, int distanceScore) {
		super(input, owner, focus, var, tokenBaseMatch, distanceScore);
	}

	public Claim(InputBase input, FocusBase focus, VariableBase variable,
			TokenBase tokenBase, int tokenBaseMatch) {
		super(input, focus, variable, tokenBase, tokenBaseMatch);
	}

	/**
	 * Delegates with no variable.
	 */
	public Claim(InputBase input, PolicyID owner, Focus focus,
			int tokenBaseMatch, int distanceScore) {
		this(input, owner, focus, null, tokenBaseMatch, distanceScore);
	}

	public Claim(InputBase input, FocusBase focus, TokenBase tokenBase,
			int tokenBaseMatch) {
		// Delegates with no variable.
		this(input, focus, null, tokenBase, tokenBaseMatch);
	}

	/*
	 * Creates a claim on the given focus within the given input, owned by the
	 * given policy and holding a copy of the given connection.
	 */
	public Claim(InputBase input, PolicyID owner, FocusBase focus,
			ConnectionBase connection) {
		// The owner is set after delegating because the delegated constructor takes none.
		this(input, focus, null, 100);
		this.owner = owner;
		this.connection.assignCopy(connection);
	}

	public Claim assignNewOwner(PolicyID policyID) {
		// The cast needs the base method to return a Claim.
		return (Claim) super.assignNewOwner(policyID);
	}
	
	public static Claim merge(Claim firstClaim, Claim secondClaim,
			MatchConstraintsBase matchConstraints) {
		// May return null when the claims cannot be merged, and collectBuildingSubClaims checks
		// for that.
		return (Claim) ClaimBase.merge(firstClaim, secondClaim,
				matchConstraints);
	}

	private Claim getFirstSubClaim() {
		return (Claim) firstChild;
	}

	private Claim getSecondSubClaim() {
		return (Claim) secondChild;
	}

	public PolicyID getOwner() {
		return (PolicyID) owner;
	}

	public FocusBase getFocus() {
		return focus;
	}

	public Variable getVariable() {
		return getVariable(null);
	}

	/**
	 * Wraps the found variable's focus in a new Variable, or returns null when no variable is
	 * found.
	 */
	public Variable getVariable(String AgentName) {
		VariableBase variable = getVariableLite(AgentName);
		if (variable != null)
			return new Variable(variable.getFocus());
		return null;
	}

	public Input getInput() {
		return (Input) input;
	}

	public void setInput(Input input) {
		this.input = input;
	}

	public void setFocus(FocusBase focus) {
		this.focus = focus;
	}

	public ObjectArray getSubClaimsCreatedByAgent(AgentAddress agentAddress) {
		return getImmediateSubClaimsOf(agentAddress);
	}

	/**
	 * Looks only at direct sub-claims, in the order getSubClaims gives them.
	 */
	public ObjectArray getImmediateSubClaimsOf(AgentAddress agentAddress) {
		ObjectArray subClaimCollection = new ObjectArray();
		addSubClaimsCreatedByAgent(agentAddress, subClaimCollection);
		return subClaimCollection;
	}

	private void addSubClaimsCreatedByAgent(AgentAddress agentAddress,
			ObjectArray subClaimCollection) {
		ObjectArray subClaims = getSubClaims();
		for (int i = 0; i < subClaims.size(); i++) {
			Claim subClaim = (Claim) subClaims.elementAt(i);
			if (subClaim.getCreator().equals(agentAddress)) {
				subClaimCollection.addElement(subClaim);
			}
		}
	}

	protected void getImmediateSubClaimsOf(Object agentPolicyID,
			ObjectArray subClaimCollection) {
		// Dispatches on the runtime type: a Vector goes to the Vector overload, an AgentAddress is
		// filtered by creator, and any other type goes to the base class.
		if (agentPolicyID instanceof Vector)
			getImmediateSubClaimsOf((Vector) agentPolicyID, subClaimCollection);
		else if (agentPolicyID instanceof AgentAddress)
			addSubClaimsCreatedByAgent((AgentAddress) agentPolicyID,
					subClaimCollection);
		else
			super.getImmediateSubClaimsOf(agentPolicyID, subClaimCollection);
	}

	public ObjectArray getSubClaimsCreatedByPolicy(PolicyID policyID) {
		return getImmediateSubClaimsOf(policyID);
	}

	/**
	 * Unlike getImmediateSubClaimsOf, this searches the whole tree below this claim depth first.
	 */
	public ObjectArray getSubClaimsOf(AgentAddress agentAddress) {
		ObjectArray subClaimCollection = new ObjectArray();
		collectSubClaimsOf(agentAddress, subClaimCollection);
		return subClaimCollection;
	}

	// A matching child is collected without searching below it
	private void collectSubClaimsOf(AgentAddress agentAddress,
			ObjectArray subClaimCollection) {
		Claim curClaim;
		// Children are indexed from 0 until getChild returns null. Unowned children are never
		// matched but are still searched, and so are owned children whose creator differs.
		for (int i = 0; (curClaim = (Claim) getChild(i)) != null; i++) {
			if (curClaim.owner != null)
				if (curClaim.getCreator().equals(agentAddress)) {
					subClaimCollection.addElement(curClaim);
					continue;
				}
			curClaim.collectSubClaimsOf(agentAddress, subClaimCollection);
		}
	}

	/**
	 * Same search as collectSubClaimsOf, matched on the creator's name and returned as a Vector.
	 */
	public Vector getSubClaimsOf(String agentName) {
		Vector subClaimCollection = new Vector();
		collectSubClaimsByName(agentName, subClaimCollection);
		return subClaimCollection;
	}

	// A matching child is collected without searching below it
	private void collectSubClaimsByName(String agentName,
			Vector subClaimCollection) {
		Claim curClaim;
		for (int i = 0; (curClaim = (Claim) getChild(i)) != null; i++) {
			if (curClaim.owner != null)
				if (curClaim.getCreatorName().equals(agentName)) {
					subClaimCollection.addElement(curClaim);
					continue;
				}
			curClaim.collectSubClaimsByName(agentName, subClaimCollection);
		}
	}

	public ClaimList getBuildingSubClaims() {
		ClaimList subClms = new ClaimList(true);
		collectBuildingSubClaims(subClms);
		return subClms;
	}

	private void collectBuildingSubClaims(ClaimList subClms) {

		// A claim without loose connections or without children cannot be
		// joined, so it is included as an answer.
		if (connection.getLooseConnectionsCount() == 0 || firstChild == null)
			subClms.addClaim(this); // Unjoinable Claim, add it to results
		else if (secondChild == null) {
			// Only one child: its building claims are the answer
			getFirstSubClaim().collectBuildingSubClaims(subClms);
		} else if (hasLooseJoins) {
			getFirstSubClaim().collectBuildingSubClaims(subClms);
			getSecondSubClaim().collectBuildingSubClaims(subClms);
		} else {
			// Collect the building claims of each child, then merge every
			// combination of them and include the merged claims that succeed.
			ClaimList leftsBuildingEaches = new ClaimList();
			ClaimList rightsBuildingEaches = new ClaimList();
			getFirstSubClaim()
					.collectBuildingSubClaims(leftsBuildingEaches);
			getSecondSubClaim().collectBuildingSubClaims(
					rightsBuildingEaches);
			for (int leftIndex = 0; leftIndex < leftsBuildingEaches.size(); leftIndex++) {
				for (int rightIndex = 0; rightIndex < rightsBuildingEaches
						.size(); rightIndex++) {
					Claim curMergedClaim = Claim.merge(
							leftsBuildingEaches.getClaim(leftIndex),
							rightsBuildingEaches.getClaim(rightIndex),
							matchConstraints);
					if (curMergedClaim != null) {
						if (owner != null)
							curMergedClaim.assignNewOwner(owner);
						subClms.addClaim(curMergedClaim);
					}
				}
			}
		}

		// Unowned claims and leaves skip the re-owning pass.
		if (owner == null || firstChild == null)
			return;

		// Collected claims owned by a child, or lying under an unowned child (a join of this
		// claim's policy), and lying within that child's focus are assigned to this claim's owner.
		Claim[] schrinkedAlternatives = new Claim[subClms.size()];
		// The loop walks the whole list, which may already hold claims the caller added before
		// this call, such as a sibling's results when the parent has loose joins; those are
		// checked against this claim's children too.
		for (int i = 0; i < subClms.size(); i++) {
			Claim curClaim = subClms.getClaim(i);
			schrinkedAlternatives[i] = curClaim;
			// A claim covered by the first child is re-owned and skips the second child's check.
			// assignNewOwner's return value replaces the entry, because it may differ from the
			// claim passed in.
			if (getFirstSubClaim().owner == null || curClaim.owner != null && curClaim.owner.equals(getFirstSubClaim().owner))
				if (getFirstSubClaim().focus
						.includes(curClaim.focus)) {
					schrinkedAlternatives[i] = curClaim
							.assignNewOwner((PolicyID) owner);
					continue;
				}

			if (secondChild != null)
				if (getSecondSubClaim().owner == null || curClaim.owner != null && curClaim.owner.equals(getSecondSubClaim().owner))
					if (getSecondSubClaim().focus
							.includes(curClaim.focus)) {
						schrinkedAlternatives[i] = curClaim
								.assignNewOwner((PolicyID) owner);
					}
		}

		// The list is rebuilt from the array, keeping the original order.
		subClms.removeAllElements();
		for (int i = 0; i < schrinkedAlternatives.length; i++)
			subClms.addClaim(schrinkedAlternatives[i]);
	}

	/**
	 * Only owned claims are gathered, descendants first, then each sub-claim, then this claim
	 * last.
	 */
	public Vector getAllSubClaims() {
		Vector output = new Vector();

		ObjectArray subClaims = getSubClaims();
		for (int i = 0; i < subClaims.size(); i++) {
			Claim subClaim = (Claim) subClaims.elementAt(i);

			// Collect Claims from this sub claim
			Vector resultsClaims = subClaim.getAllSubClaims();
			for (int k = 0; k < resultsClaims.size(); k++) {
				Claim resultsClaim = (Claim) resultsClaims.elementAt(k);
				// A sub-claim's own result list ends with itself when it is owned, so it is
				// skipped here and added once just below.
				if (resultsClaim.owner != null && resultsClaim != subClaim)
					output.addElement(resultsClaim);
			}

			// If the this SubClaim is a valid Claim, add it too
			if (subClaim.owner != null)
				output.addElement(subClaim);
		}

		// If this is a valid Claim, add it too
		if (owner != null)
			output.addElement(this);

		return output;
	}

	public Vector getAllUniqueSubclaims() {
		Vector answerSubclaims = new Vector();
		collectAllUniqueSubClaims(answerSubclaims);
		return answerSubclaims;
	}

	/**
	 * Walks the tree in pre-order and includes unowned claims and this claim itself; duplicates
	 * are detected by identity.
	 */
	private void collectAllUniqueSubClaims(Vector answerSubclaims) {

		// Add this to answer (if it is not already added)
		addIfAbsent(this, answerSubclaims);

		// Collect this's children (if exist)
		if (firstChild != null)
			getFirstSubClaim().collectAllUniqueSubClaims(answerSubclaims);
		if (secondChild != null)
			getSecondSubClaim().collectAllUniqueSubClaims(answerSubclaims);

		return;
	}

	/**
	 * Compares by reference, not equals, with a linear scan each time, so the whole collection
	 * costs quadratic time in the number of nodes.
	 */
	private boolean addIfAbsent(Object object, Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			Object element = vector.elementAt(i);
			if (object == element)
				return (false);
		}

		vector.addElement(object);
		return (true);
	}

	public Object getCreator() {
		// Returns null for a null owner too, because instanceof is false for null.
		if (!(owner instanceof AgentPolicyID))
			return null;
		return ((AgentPolicyID) owner).getCreator();
	}

	public String getCreatorName() {
		if (!(owner instanceof AgentPolicyID))
			return null;
		return ((AgentPolicyID) owner).getCreator().getName();
	}

	public String toString() {
		String result = "";
		result += ("Focus: " + focus + "\r\n");
		result += ("Input: " + input + "\r\n");
		result += ("CreatorName: " + owner + "\r\n");
		result += ("Connection: " + connection + "\r\n");
		result += ("Ambiguous: " + ambiguity + "\r\n");
		result += ("Inherited Ambiguity: " + inheritedAmbiguity + "\r\n");
		result += ("Joining Commands: " + hasLooseJoins + "\r\n");
		result += ("Variable: " + getVariable() + " (count=" + variableCount
				+ ")" + "\r\n");
		result += ("Adjacency score: " + adjacencyScore + "\r\n");
		result += ("Priority list: " + priorityList + "\r\n");
		result += ("Similarity score: " + similarityScore + "\r\n");
		result += (("Target: " + TargetActionElement.getTarget(this)) + "\r\n");
		result += (("Matched: " + MatchedActionElement.getMatched(this)) + "\r\n");
		result += ((tag != null ? "Tag: " + tag + "\r\n" : ""));
		result += (isTimedOut() ? "*** TIMED OUT ***\r\n" : "");
		// When a claim is both atomic and private, the atomic line ends up first because it is
		// prepended last.
		if (isPrivate)
			result = "Private Claim \r\n" + result;
		if (isAtomic)
			result = "Atomic Claim \r\n" + result;
		return result;
	}

	private String describeFor(PolicyID policyID) {
		// This local shadows the owner field, so the field is read through this.owner in this
		// method.
		StringBuffer owner = new StringBuffer("");
		StringBuffer text = new StringBuffer("");

		if (getFocus().size() == 0)
			text.append("(null)");
		else {
			text.append("'");
			text.append(getFocus().toString(getInputBase().toString()));
			text.append("'");
		}

		// An owner other than the given policy is shown as "name->" before the text.
		if (this.owner != null && !this.owner.equals(policyID)) {
			owner.append(getOwner().getName());
			owner.append("->");
		}

		// If policyID is an agent policy that does not represent this claim's owner, the
		// description stops here with the owner prefixes and the focus text, without descending. A
		// null policyID fails instanceof and always takes the recursive branch.
		if (policyID instanceof AgentPolicyID
				&& !(policyID.represents(this.owner))) {
			if (this.owner instanceof AgentPolicyID) {
				owner.append(((AgentPolicyID) this.owner).getCreator()
						.getName());
				owner.append("->");
			}
			return owner.toString() + text.toString();
		} else {
			StringBuffer result = new StringBuffer();
			result.append(owner);

			// A leaf shows its quoted focus text, a single child is shown as that child, and two
			// children are shown as "(" + left + connection string + right + ")".
			if (firstChild == null)
				result.append(text.toString());
			else if (secondChild == null)
				result.append(getFirstSubClaim().describeFor(policyID));
			else {
				result.append("(");
				result.append(getFirstSubClaim().describeFor(policyID));
				result.append(connection.getConnectionString());
				result.append(getSecondSubClaim().describeFor(policyID));
				result.append(")");
			}

			return result.toString();
		}
	}

	/**
	 * Every section appends the prefix, a bundle label and the value, and ends with a comma; a
	 * missing bundle key throws MissingResourceException.
	 */
	public String toReportString(String prefix) {
		StringBuffer result = new StringBuffer();

		String NEWLINE = " ";
		String QUOTE_SYMBOL = "'";
		String OPEN_BRACE_SYMBOL = "(";
		String CLOSE_BRACE_SYMBOL = ")";
		String DOUBLE_COLON_SYMBOL = "::";
		String COMMA_SYMBOL = ",";

		// Agent-owned claims are headed "creatorName::policyName"; with no owner, appending the
		// null reference writes "null".
		if (owner instanceof AgentPolicyID) {
			result.append(prefix);
			result.append(((AgentPolicyID) owner).getCreator().getName());
			result.append(DOUBLE_COLON_SYMBOL);
			result.append(owner.getName());
		} else {
			result.append(prefix);
			if (owner != null)
				result.append(owner.getName());
			else
				result.append(owner);
		}

		// For example, a claim that is both atomic and private gets " (ATOMIC, PRIVATE)" with the
		// bundle's strings for the two labels.
		if (isAtomic || isPrivate) {
			result.append(NEWLINE);
			result.append(OPEN_BRACE_SYMBOL);
			if (isAtomic)
				result.append(claimFrameResources.getString("ATOMIC"));
			if (isPrivate) {
				if (isAtomic) {
					result.append(COMMA_SYMBOL);
					result.append(NEWLINE);
				}
				result.append(claimFrameResources.getString("PRIVATE"));
			}
			result.append(CLOSE_BRACE_SYMBOL);
		}

		if (getFocus().size() > 0) {
			String APPEALS = getFocus().toString(getInputBase().toString());
			String TARGET_STRING = TargetActionElement.getTarget(this);
			String MATCH_STRING = MatchedActionElement.getMatched(this);

			result.append(prefix);
			result.append(claimFrameResources.getString("CLAIMED"));
			result.append(NEWLINE);
			result.append(QUOTE_SYMBOL);
			result.append(APPEALS);
			result.append(QUOTE_SYMBOL);
			result.append(COMMA_SYMBOL);

			// The matched text is reported only when it differs from the claimed text, and the
			// target only when it differs from the matched text.
			if (!MATCH_STRING.equals(APPEALS)) {
				result.append(prefix);
				result.append(claimFrameResources.getString("MATCHED"));
				result.append(NEWLINE);
				result.append(QUOTE_SYMBOL);
				result.append(MATCH_STRING);
				result.append(QUOTE_SYMBOL);
				result.append(COMMA_SYMBOL);
			}

			if (!MATCH_STRING.equals(TARGET_STRING)) {
				result.append(prefix);
				result.append(claimFrameResources.getString("TARGET"));
				result.append(NEWLINE);
				result.append(QUOTE_SYMBOL);
				result.append(TARGET_STRING);
				result.append(QUOTE_SYMBOL);
				result.append(COMMA_SYMBOL);
			}
		} else {
			// An empty focus is still reported, with empty quotes.
			result.append(prefix);
			result.append(claimFrameResources.getString("CLAIMED"));
			result.append(NEWLINE);
			result.append(QUOTE_SYMBOL);
			result.append(QUOTE_SYMBOL);
			result.append(COMMA_SYMBOL);
		}

		result.append(prefix);
		result.append(claimFrameResources.getString("COVERAGE"));
		result.append(NEWLINE);
		result.append(getFocus());
		result.append(COMMA_SYMBOL);

		// The next optional sections appear only when a value departs from its default: a
		// non-empty priority list, inherited ambiguity above 0, a connection weight other than 0,
		// a similarity under 100 or an adjacency above 0.
		if (priorityList != null && priorityList.size() > 0) {
			result.append(prefix);
			result.append(claimFrameResources.getString("PRIORITY"));
			result.append(NEWLINE);
			result.append(priorityList);
			result.append(COMMA_SYMBOL);
		}
		if (getInheritedAmbiguity() > 0) {
			result.append(prefix);
			result.append(claimFrameResources.getString("AMBIGUITY"));
			result.append(NEWLINE);
			result.append(getInheritedAmbiguity());
			result.append(COMMA_SYMBOL);
		}
		long wieghtValue = connection.getWeight();
		if (wieghtValue != 0) {
			result.append(prefix);
			result.append(claimFrameResources.getString("CONNECTION"));
			result.append(NEWLINE);
			result.append(connection);
			result.append(COMMA_SYMBOL);
		}
		if (similarityScore < 100) {
			result.append(prefix);
			result.append(claimFrameResources.getString("MATCH_SCORE"));
			result.append(NEWLINE);
			result.append(similarityScore);
			result.append(COMMA_SYMBOL);
		}
		if (adjacencyScore > 0) {
			result.append(prefix);
			result.append(claimFrameResources.getString("TOKENS_DISTANCE"));
			result.append(NEWLINE);
			result.append(adjacencyScore);
			result.append(COMMA_SYMBOL);
		}
		result.append(prefix);
		result.append(claimFrameResources.getString("FOCUS_SIZE"));
		result.append(NEWLINE);
		result.append(getFocus().size());
		result.append(COMMA_SYMBOL);

		// Shown only when variableCount is positive, with the variable's text (or empty quotes
		// when it has size 0) followed by the count in parentheses.
		if (variableCount > 0) {
			if (getVariable().size() > 0) {
				result.append(prefix);
				result.append(claimFrameResources.getString("VARIABLE"));
				result.append(NEWLINE);
				result.append(QUOTE_SYMBOL);
				result.append(getVariable().getFocus().toString(
						getInputBase().toString()));
				result.append(QUOTE_SYMBOL);
				result.append(COMMA_SYMBOL);

			} else {
				result.append(prefix);
				result.append(claimFrameResources.getString("VARIABLE"));
				result.append(NEWLINE);
				result.append(QUOTE_SYMBOL);
				result.append(QUOTE_SYMBOL);
				result.append(COMMA_SYMBOL);
			}
			result.append(NEWLINE);
			result.append(OPEN_BRACE_SYMBOL);
			result.append(claimFrameResources.getString("COUNT"));
			result.append(variableCount);
			result.append(CLOSE_BRACE_SYMBOL);
			result.append(COMMA_SYMBOL);
		}

		if (tag != null) {
			result.append(prefix);
			result.append("tag: " + tag);
			result.append(COMMA_SYMBOL);
		}
		
		if (isTimedOut()) {
			result.append(prefix);
			result.append(claimFrameResources.getString("TIME_OUT"));
			result.append(COMMA_SYMBOL);
		}

		result.append(prefix);
		if (owner != null)
			result.append(owner.getName());
		else
			result.append(owner);
		result.append("->");
		// Ends with the tree description as seen from this claim's own owner.
		result.append(describeFor((PolicyID) owner));

		String toReportString = result.toString();
		return toReportString;
	}

	public String toVerboseString() {
		String subClaims = "";
		ObjectArray subClms = getSubClaims();
		// Each immediate sub-claim's toString is followed by a line break.
		for (int i = 0; i < subClms.size(); i++) {
			subClaims += subClms.elementAt(i).toString();
			if (i < subClms.size())
				subClaims += "\r\n";
		}

		String verboseDesc = toString() + "\r\n" + "Subclaims: \r\n"
				+ subClaims;
		return verboseDesc;
	}

	public boolean containsClaimByAgent(AgentAddress agentAddress) {
		// Checks this claim, then the first subtree, then the second, and returns on the first
		// match.
		if (owner != null && ((AgentPolicyID) owner).getCreator().equals(agentAddress))
			return true;
		if (firstChild != null)
			if (getFirstSubClaim().containsClaimByAgent(agentAddress))
				return true;
		if (secondChild != null)
			if (getSecondSubClaim().containsClaimByAgent(agentAddress))
				return true;
		return false;
	}

	public Object deepClone() {
		// Only the input is replaced with a cloned copy; every other field is whatever clone()
		// produces.
		return cloneWithInput((Input) ((Input) input).clone());
	}

	// Shallow clone of this claim that refers to the given input
	private Object cloneWithInput(Input input) {
		Claim clonedClaim = (Claim) clone();
		clonedClaim.input = input;
		return clonedClaim;
	}

	// Returns the priority list in reverse order
	public PriorityList getPriorityList() {
		// Builds a new list, so the stored list is never reordered; [a, b, c] comes back as [c, b,
		// a], and a null list gives an empty one.
		PriorityList foundReplies = new PriorityList();
		if (priorityList == null)
			return foundReplies;
		for (int curElementIndex = priorityList.size() - 1; curElementIndex >= 0; curElementIndex--) {
			foundReplies.addElement(priorityList.elementAt(curElementIndex));
		}
		return foundReplies;
	}

	public Connection getConnection() {
		// Hands out a copy, while setConnection below stores the caller's object itself.
		Connection conn = new Connection();
		conn.assignCopy(connection);
		return (conn);
	}


	public void setConnection(Connection connection) {
		this.connection = connection;
	}



	/**
	 * For each sub-claim found for creator, if claim shares creator's creating agent it tests for
	 * sub-claims owned by claim's owner, and otherwise for sub-claims of claim's creator; the
	 * first hit returns true.
	 */
	public boolean referenceSameOwner(Claim claim, PolicyID creator) {
		ObjectArray clmByCreatorOfClm = this.getSubClaimsOf(creator);
		
		for (int curClm = 0; curClm < clmByCreatorOfClm.size(); curClm++) {
			Claim c = (Claim) clmByCreatorOfClm.elementAt(curClm);

			boolean result = false;
			boolean isThisClmCreatorsClm = claim.getCreator().equals(
					((AgentPolicyID) creator).getCreator());

			if (isThisClmCreatorsClm) {
				int clmByDeclaredOwnerCount = c
						.getSubClaimsOf(claim.getOwner()).size();
				result = clmByDeclaredOwnerCount > 0; 

			} else {
				int clmByCreatorCount = c
						.getSubClaimsOf((AgentAddress) claim
								.getCreator()).size();
				result = clmByCreatorCount > 0;
			}
			if (result)
				return true;
		}

		return false;
	}

	@Override
	protected boolean adjustVariable(ClaimBase claim, FocusBase variableAnchor)
			throws IllegalArgumentException {
		// Logs only when the base adjustment succeeds, this claim has an owner and debug logging
		// is on.
		boolean result = super.adjustVariable(claim, variableAnchor);
		if (result) {
			if (owner != null && log.isDebugEnabled()) {
				StringBuffer buffer = new StringBuffer(owner.toString());
				buffer.append(" variable adjusted");
				if (((Claim) claim).getOwner() != null) {
					buffer.append(" by ");
					buffer.append(((Claim) claim).getOwner());
				}
				buffer.append(" using focus ");
				buffer.append(variableAnchor);
				buffer.append(", adjusted variable is " + getVariableLite());
				log.debug(buffer.toString());
			}
		}
		return result;
	}

	protected boolean match(Object pattern) {
		// For an AgentAddress pattern the result is true only when this claim has a creator equal
		// to it; every other pattern type goes to the base match.
		if (pattern instanceof AgentAddress) {
			Object creator = getCreator();
			if (creator == null) {
				return false;
			}
			boolean result = getCreator().equals((AgentAddress) pattern);
			if (result) {
				return true;
			} else
				return false;
		}
		return super.match(pattern);
	}

	protected void initializeTo(ClaimBase claim) {
		// The tag is copied before the base initialization runs.
		tag = ((Claim) claim).tag;
		super.initializeTo(claim);
	}

	public void initialize(InputBase input, PolicyIDBase policyID,
			FocusBase focus, TextTokenBase textTokenBase, int similarityScore) {
		// The tags are cleared so that a reused claim does not carry the old ones.
		tag = null;
		super.initialize(input, policyID, focus, textTokenBase, similarityScore);
	}

	public void addTag(String tag) {
		// For example, "|x|" becomes "x" and is stored as "|x|"; adding "y" next gives "|x|y|",
		// and adding "x" again changes nothing.
		if (tag == null)
			return;
		// Drop a leading and a trailing separator
		if (tag.indexOf("|") == 0)
			tag = tag.substring(1);
		if (tag.lastIndexOf("|") == tag.length() - 1)
			tag = tag.substring(0, tag.length() - 1);
		if (containsTag(tag))
			return;

		if (this.tag == null)
			this.tag = TAG_SEPERATOR + tag + TAG_SEPERATOR;
		else
			this.tag += (tag + TAG_SEPERATOR);
	}

	/**
	 * Searches for the tag wrapped in separators, so "ab" does not match a stored "|abc|".
	 */
	public boolean containsTag(String tag) {
		if (this.tag == null)
			return false;
		return this.tag.indexOf(TAG_SEPERATOR + tag + TAG_SEPERATOR) != -1;
	}

	/**
	 * Children's tags are merged in before the base reevaluation: with no tags here and children
	 * holding "|a|" and "|b|", this claim ends with "|a|b|".
	 */
	protected boolean reevaluate(ConnectionBase connection) {
		if (firstChild != null)
			addTag(((Claim) firstChild).tag);
		if (secondChild != null)
			addTag(((Claim) secondChild).tag);
		return super.reevaluate(connection);
	}


	/**
	 * Takes a ClaimBase, so this overloads rather than overrides Object.equals(Object). Tags count
	 * as equal when both are null or both strings are equal; if only one is null, the claims
	 * differ.
	 */
	public boolean equals(ClaimBase claim) {
		boolean equals = super.equals(claim);
		if (equals) {
			if (tag == ((Claim) claim).tag)
				equals = true;
			else if (tag == null || ((Claim) claim).tag == null)
				equals = false;
			else
				equals = tag.equals(((Claim) claim).tag);
		}
		return equals;
	}

}
