/*
 * Carries relationships from the previous actuation kept in a Context into the current actuation,
 * and removes or restructures entries of that previous actuation. Each public entry point takes a
 * claim, a context and one or more action elements. It checks the element types first, throwing
 * IllegalArgumentException with a bundle-formatted message on a mismatch. It then searches the
 * previous actuation by creating agent, target agent or policy and adds the matches to this
 * instance. Removal recurses into nested FollowupActuation children and collapses an ambiguous
 * node once a single child survives. The ambiguity helpers gather ambiguous FollowupActuation
 * children into a shared ObjectArray, which the carry-over logic uses to pick between competing
 * previous actuations.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.io.Context;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.action.ReferenceActionElementBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.templates.ListTemplateProperty;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.log.LogManager;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class represents a followup actuation.
 */
public class FollowupActuation extends Actuation {

    public static final String TEMP_POLICY_NAME = "!";

    /**
     * Supplies the UNEXPECTED_ARGUMENT pattern used by every type-check error in this class; it is
     * loaded once when the class initializes.
     */
    private static final ResourceBundle unexpectedArgumentBundle =
            ResourceBundle.getBundle("com.miretra.resources.UnexpectedArgumentResourceBundle");

    /**
     * Used only by replaceAllPrevious, to report policy paths that have no matching policy.
     */
    private static LogManager logger = new LogManager(AASAPAgent.class);

    /**
     * Adds the relationship created by the reference action element.
     * If it creates none and the claim has no sub claims of the target agent,
     * the relationship is carried over from the previous actuation.
     */
    public void replacePrevious(Claim claim,
                                Context ctx,
                                ActionElementBase actionElement,
                                ActionElementBase referenceActionElement) {
        // The reference element is validated before the agent element, so an invalid pair reports
        // the reference type first; nothing is added unless both checks pass.
        boolean isReference = (referenceActionElement instanceof ReferenceActionElementBase);
        if (!isReference) {
            throw new IllegalArgumentException(makeUnexpectedActionElementArgumentError(
                    "ReferenceActionElement",
                    referenceActionElement));
        }
        // The same flag is reused for an unrelated check; its meaning changes at each assignment.
        isReference = actionElement instanceof AgentActionElement;

        if (!isReference) {
            throw new IllegalArgumentException(makeUnexpectedActionElementArgumentError(
                    "AgentActionElement",
                    actionElement));
        }
        // When the reference element yields a non-empty actuation, that result is used and the
        // previous context is never consulted.
        isReference = addNewActuation((ReferenceActionElementBase) referenceActionElement);

        if (isReference) {
            return;
        }
        // The sub-claims are read from this actuation's own claim, not the claim argument;
        // carry-over happens only when the target agent has no sub-claims there.
        isReference = ((Claim) getClaim()).getSubClaimsOf((AgentAddress) ((AgentActionElement) actionElement).getTarget()).size() > 0;

        if (!isReference) {
            addPrevActuation(claim, ctx, (AgentActionElement) actionElement);
        }
    }


    public void restart(Claim claim, Context ctx) {
        // A null context makes this a no-op; otherwise claim must be non-null, because its input's
        // previous input is cleared as well.
        if (ctx == null) {
            return;
        }
        ctx.setPreviousActuation(null);
        claim.getInput().setPreviousInput(null);
    }

    /**
     * Add a new actuation
     *
     * @return true if a new actuation is added.
     */
    protected boolean addNewActuation(ReferenceActionElementBase referenceActionElement) {
        // executeAction only wraps the element in a fresh actuation with the current claim, so the
        // size of that wrapper decides whether anything is added.
        ActuationBaseInterface newActuation = executeAction(referenceActionElement, getClaim());
        if (newActuation.size() > 0) {
            addAll(newActuation);
            return true;
        }
        return false;
    }

    /**
     * Add relationship between agentActuations based on 
     * previous actuations.
     */
    protected boolean addPrevActuation(Claim claim,
                                       Context ctx,
                                       AgentActionElement actionElement) {
        // A missing context, a missing previous actuation or an empty one each report false
        // without changing this actuation.
        if (ctx == null) {
            return false;
        }
        Actuation prevActuations = (Actuation) ctx.getPreviousActuation();
        if (prevActuations == null) {
            return false;
        }
        if (prevActuations.size() == 0) {
            return false;
        }
        // Two-level lookup: first the previous actuations created by this claim's creator, then,
        // inside each of them, the actuations of the action element's target agent.
        Vector agentActuations = prevActuations.findAgentActuations((AgentAddress) getClaim().getCreator());
        if (agentActuations == null) {
            return false;
        }

        // Collects target matches from every creator match; for example, two creator actuations
        // with one target match each give two results.
        Vector results = new Vector();
        for (int i = 0; i < agentActuations.size(); i++) {
            Vector targetActuations = ((Actuation) agentActuations.get(i)).findAgentActuations((AgentAddress) actionElement.getTarget());
            if (targetActuations != null) {
                results.addAll(targetActuations);
            }
        }

        boolean found = false;
        for (int i = 0; i < results.size(); i++) {
            ActuationBaseInterface resultBase = (ActuationBaseInterface) results.get(i);
            // Ambiguity handling runs only with a non-null result and claim; otherwise the result
            // goes straight to the add step below.
            if ((resultBase != null) && (claim != null)) {
                ActuationInterface ambiguities = null;
                // when there are multiple actuations as the previous, check these against ambiguity
                ObjectArray ambigousActuation = new ObjectArray();
                // Rebuilt for every result, so ambiguous clusters gathered for one result never
                // leak into the next.
                getAmbiguities(agentActuations, (AgentAddress) getClaim().getCreator(), ambigousActuation);

                // Picks the first ambiguous cluster that contains this result; later clusters that
                // also contain it are ignored.
                for (int j = 0; j < ambigousActuation.size(); j++) {
                    if (((Actuation) ambigousActuation.elementAt(j)).findActuations(resultBase) != null) {
                        ambiguities = (ActuationInterface) ambigousActuation.elementAt(j);
                        break;
                    }
                }
                if (ambiguities != null) {
                    // If this actuation already holds the chosen cluster, the method returns true
                    // at once, and any remaining results are not processed.
                    if (contains(ambiguities)) {
                        return true;
                    }
                    // Set when any actuation child of the cluster has a claim that references the
                    // same owner as this actuation's claim owner.
                    boolean sameOwner = false;
                    for (int j = 0; j < ambiguities.size(); j++) {
                        if (!(ambiguities.elementAt(j) instanceof ActuationInterface)) continue;
                        ActuationInterface childAct = (ActuationInterface) ambiguities.elementAt(j);
                        if (claim.referenceSameOwner((Claim) childAct.getClaim(),
                                (PolicyID) getClaim().getOwnerLite())) {
                            sameOwner = true;
                        }
                    }
                    // With no shared owner, the whole ambiguous cluster stands in for the single
                    // result.
                    if (!sameOwner) {
                        resultBase = ambiguities;
                    } else if (resultBase instanceof FollowupActuation) {
                        // With a shared owner, the cluster's actuation children are stripped from
                        // a clone of the result.
                        resultBase = (ActuationInterface) ((FollowupActuation) resultBase).clone();
                        boolean removed = false;
                        for (int j = 0; j < ambiguities.size(); j++) {
                            if (ambiguities.elementAt(j) instanceof ActuationInterface) {
                                if (((FollowupActuation) resultBase).findAndRemove
                                        ((ActuationInterface) ambiguities.elementAt(j))) {
                                    removed = true;
                                }
                            }
                        }
                        if (removed) {
                            if (resultBase.size() > 0) {
                                // the reduced clone is processed once more in its place
                                results.set(i, resultBase);
                                // Stepping i back makes the next iteration rerun the ambiguity
                                // check on the reduced clone; for example, a clone that drops one
                                // of three children is re-examined with two.
                                i--;
                                continue;
                            } else {
                                // A clone emptied by the removals contributes nothing.
                                resultBase = null;
                            }
                        }
                    } else {
                        // A result that shares an owner but is not a FollowupActuation cannot be
                        // reduced, so it is dropped.
                        resultBase = null;
                    }
                }
            }
            if (null != resultBase) {
                if (resultBase.size() > 0) {
                    // Only non-empty results not already present are added, as shallow clones;
                    // duplicates across results are therefore skipped.
                    if (findActuations(resultBase) == null) {
                        add(((Actuation) resultBase).shallowClone());
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Remove a given actuation
     */
    public boolean findAndRemove(ActuationInterface actuation) {
        // A whole match is detected by equal toString output; in that case every element of this
        // actuation is removed and no recursion happens.
        if (this.toString().equals(actuation.toString())) {
            removeAllElements();
            return true;
        }

        boolean found = false;
        int remaining = 0;
        ActuationInterface newActuation = null;

        // Recurses into nested followups. Children that become empty are removed, and the i--
        // keeps the next child from being skipped; remaining counts the non-empty actuation
        // children, and the first of them is kept.
        for (int i = 0; i < size(); i++) {

            if (!(get(i) instanceof ActuationInterface)) continue;
            ActuationInterface childAct = (ActuationInterface) get(i);

            if (childAct instanceof FollowupActuation) {
                FollowupActuation afa = (FollowupActuation) childAct;
                if (afa.findAndRemove(actuation)) {
                    found = true;
                }
            }

            if (childAct.size() == 0) {
                remove(i--);
            } else if (remaining++ == 0) {
                newActuation = childAct;
            }
        }

        // An ambiguous node left with one non-empty child collapses into it. For example, an
        // ambiguous node with children A and B, where B is emptied, ends up holding A's elements
        // and is no longer flagged ambiguous.
        if (isAmbiguous()) {
            if (remaining == 1) {
                removeAllElements();
                addAll(newActuation);
                setAmbiguous(false);
            }
        }
        return found;
    }

    /**
     * Carries over relationship from previous actuation.
     */
    public void addPrevious(Claim claim, Context ctx, ActionElementBase actionElement) {

        // Only the element type is checked before the context guards, so a bad element throws even
        // when there is no context.
        if (!(actionElement instanceof ReferenceActionElementBase)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("ReferenceActionElement", actionElement));
        }
        if (ctx == null) {
            return;
        }

        Actuation prevActuations = (Actuation) ctx.getPreviousActuation();

        if (prevActuations == null) {
            return;
        }

        Vector result;

        if (actionElement instanceof AgentActionElement) {
            result = prevActuations.findAgentActuations((AgentAddress) ((AgentActionElement) actionElement).getTarget());
        } else {
            // Any reference element that is not an AgentActionElement is treated as a
            // PolicyActionElement, whose target is a policy id. Other reference types fail this cast.
            result = prevActuations.findPolicyActuations((PolicyIDBase) ((PolicyActionElement) actionElement).getTarget());
        }

        // No matches leaves this actuation unchanged; otherwise every match is appended in the
        // order the search returned it.
        if (result == null) {
            return;
        }

        addAll(result);
    }

    /**
     * Remove an actuation from actuations
     */
    public boolean findAndRemove(ActionElementBase actionElement) {
        // Removes the children whose claim was created by the element's target agent, or whose
        // owner is the element's target policy, at any nesting depth.
        if (!(actionElement instanceof ReferenceActionElementBase)) {
            throw new IllegalArgumentException(makeUnexpectedActionElementArgumentError("ReferenceActionElement",
                    actionElement));
        }
        boolean found = false;
        int remaining = 0;
        ActuationInterface newActs = null;

        for (int i = 0; i < size(); i++) {

            if (!(get(i) instanceof ActuationInterface)) continue;
            ActuationInterface childAct = (ActuationInterface) get(i);

            Claim claim = (Claim) childAct.getClaim();
            // Children without a claim cannot match directly, but they are still searched
            // recursively and pruned if empty.
            if (claim != null) {
                if (actionElement instanceof AgentActionElement) {
                    AgentAddress addr = (AgentAddress) claim.getCreator();
                    if (addr != null && addr.equals(((AgentActionElement) actionElement).getTarget())) {
                        // A matched child is removed outright and skipped; it does not count
                        // toward remaining.
                        remove(i--);
                        found = true;
                        continue;
                    }
                } else if (actionElement instanceof PolicyActionElement) {
                    PolicyID owner = claim.getOwner();
                    if (owner != null && owner.equals(((PolicyActionElement) actionElement).getTarget())) {
                        remove(i--);
                        found = true;
                        continue;
                    }
                }
            }
            if (childAct instanceof FollowupActuation) {
                if (((FollowupActuation) childAct).findAndRemove(actionElement)) {
                    found = true;
                }
            }
            // Same pruning and single-survivor collapse as findAndRemove(ActuationInterface).
            if (childAct.size() == 0) {
                remove(i--);
            } else if (remaining++ == 0) {
                newActs = childAct;
            }
        }

        if (isAmbiguous()) {
            if (remaining == 1) {
                removeAllElements();
                addAll(newActs);
                setAmbiguous(false);
            }
        }
        return found;
    }

    /**
     * Removes the actuations matching the action element from the previous actuation
     */
    public void removeContext(Claim claim, Context ctx, ActionElementBase actionElement) {

        if (!(actionElement instanceof ReferenceActionElementBase)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("ReferenceActionElement", actionElement));
        }
        if (ctx == null) {
            return;
        }

        // Removal happens only when the stored previous actuation is itself a FollowupActuation;
        // its boolean result is ignored.
        boolean remove1 = (ctx.getPreviousActuation() instanceof FollowupActuation);
        if (remove1) {
            ((FollowupActuation) ctx.getPreviousActuation()).
                    findAndRemove(actionElement);
        }
    }

    /**
     * Clears the previous actuation and the followup topics of the context
     */
    public void clearContext(Claim claim, Context ctx) {
        if (ctx == null) {
            return;
        }
        // The previous actuation and the followup topics are both reset, so a later carry-over
        // finds no context.
        ctx.setPreviousActuation(null);
        ctx.resetFollowupTopics();
    }

    /**
     * Constructs a relationship only when it is not ambiguous
     */
    public void ifNotAmbiguous(Claim claim, Context ctx, ActionElementBase actionElement) {
        // The element is added as is, only when the claim reports no inherited ambiguity; claim
        // must be non-null.
        if (!claim.hasInheritedAmbiguity()) {
            add(actionElement);
        }
    }

    /**
     * add a relationship to a named actuation
     */
    public void replacePreviousLastElement(Claim claim,
                                           Context ctx,
                                           ActionElementBase actionElement) {

        if (!(actionElement instanceof ReferenceActionElementBase)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("ReferenceActionElement", actionElement));
        }
        // With no context, or with no previous actuation, the element is simply added as a plain
        // relationship.
        if (ctx == null) {
            add(actionElement);
            return;
        }

        ActuationBaseInterface prevActs = ctx.getPreviousActuation();
        if (prevActs == null) {
            add(actionElement);
            return;
        }

        Vector expression =
                ((ReferenceActionElementBase) actionElement).
                        getPreviousActuations(getClaim().getInputBase());

        // The creator's matches are captured before prevActs is cleared below, and they are what
        // this method finally appends.
        Vector results = prevActs.find(getClaim().getCreator());

        ActuationInterface topic = null;

        if (expression != null) {
            // Scans from the last element down and stops before index 0, so the first entry is
            // never chosen; for size 3, indices 2 then 1 are checked. The chosen actuation is also
            // removed from the expression vector.
            for (int i = expression.size() - 1; i > 0; i--) {
                if (!(expression.get(i) instanceof ActuationInterface)) continue;
                topic = (ActuationInterface) expression.get(i);
                expression.remove(i);
                break;
            }
        }
        if (topic == null) {
            add(actionElement);
            return;
        }
        // Modifies the context's own previous actuation in place, leaving only the chosen topic in
        // it.
        prevActs.clearAll();
        prevActs.addElement(topic);

        ActuationBaseInterface refTarg = executeAction((ReferenceActionElementBase) actionElement, getClaim());

        // The topic is emptied and refilled from the first element of the wrapped result, but only
        // when that element is an actuation.
        topic.clearAll();

        if (refTarg.size() > 0) {
            if (refTarg.elementAt(0) instanceof ActuationInterface) {
                topic.addAll((ActuationInterface) refTarg.elementAt(0));
            }
        }
        addAll(results);
    }

    /**
     * add or replace name relationship to a named actuation
     */
    public void replacePreviousTopicElement(Claim claim,
                                            Context ctx,
                                            ActionElement actionElement) {
        replaceTopic(claim, ctx, actionElement);
    }

    /**
     * add or replace name relationship to a named actuation
     */
    public void replaceTopic(Claim claim,
                             Context ctx,
                             ActionElementBase actionElement) {

        ReferenceActionElementBase ref = null;

        if (!(actionElement instanceof ReferenceActionElementBase)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("ReferenceActionElement", actionElement));
        }
        ref = (ReferenceActionElementBase) actionElement;

        ActuationBaseInterface setTopic = null;

        // The narrow-down topic is used only when the reference element finds a topic actuation
        // within it; what is kept is the narrow-down topic itself, not the found actuation.
        if (ctx != null) {
            setTopic = ctx.getNarrowDownTopic();
            if (setTopic != null) {
                setTopic =
                        ref.findTopicActuation(claim.getInput(), ctx.getNarrowDownTopic());
                if (setTopic != null) {
                    setTopic = ctx.getNarrowDownTopic();
                }
            }
        }

        // Without a usable topic, or with no previous actuation, the element is added as a plain
        // relationship.
        if (setTopic == null) {
            add(actionElement);
            return;
        }

        ActuationBaseInterface expression = ctx.getPreviousActuation();
        if (expression == null) {
            add(actionElement);
            return;
        }
        // Snapshot of the previous actuation, restored at the end so the context keeps its earlier
        // contents after the temporary edits.
        ActuationInterface nameClone =
                (ActuationInterface) ((Actuation) expression).shallowClone();
        // Creator matches are found before the previous actuation is cleared and temporarily
        // reduced to the topic alone.
        Vector results =
                expression.find(getClaim().getCreator());
        expression.clearAll();

        if (expression != null) {
            expression.addElement(setTopic);
        }
        ActuationBaseInterface refTarg = executeAction((ReferenceActionElementBase) actionElement, getClaim());
        Vector newResults =
                refTarg.find(setTopic);

        // When the wrapped result does not contain the topic, the topic's contents are replaced by
        // the wrapped result.
        if (newResults.size() == 0) {
            setTopic.clearAll();
            setTopic.addAll(refTarg);
        }

        // Appends the contents of each creator match rather than the match itself.
        for (int i = 0; i < results.size(); i++) {
            addAll((ActuationInterface) results.get(i));
        }
        // Restores the previous actuation from the snapshot taken before the edits.
        expression.clearAll();
        expression.addAll(nameClone);
    }

    protected ActuationBaseInterface executeAction(ReferenceActionElementBase referenceActionElement,
                                                   ClaimBase claim) {
        // Nothing is evaluated here: a new actuation base from domainDefaults gets the claim and
        // the element, and callers inspect its size, elements or find results.
        ActuationBaseInterface prevExpression =
                domainDefaults.getNewActuationBase();
        prevExpression.setClaim(claim);
        prevExpression.add(referenceActionElement);
        return prevExpression;
    }

    protected static String makeUnexpectedActionElementArgumentError(String expectClassName, ActionElementBase arg) {
        // The actual type is reported by its runtime class name, so arg must be non-null.
        return makeUnexpectedActionElementArgumentError(expectClassName, arg.getClass().getName());
    }

    protected static String makeUnexpectedActionElementArgumentError(String expectClassName, String actualClassName) {
        // The expected name fills the pattern's first argument and the actual name fills the
        // second.
        return new MessageFormat(
                unexpectedArgumentBundle.getString("UNEXPECTED_ARGUMENT"))
                .format(new Object[]{expectClassName, actualClassName});
    }


    /**
     * Adds each direct child that is an ambiguous FollowupActuation and not already collected; it
     * returns true only if at least one was newly added.
     */
    protected boolean getAmbiguousChildren(ObjectArray ambiguities) {
        boolean hasAmbiguous = false;
        for (int i = 0; i < size(); i++) {
            if (!(get(i) instanceof FollowupActuation)) continue;

            if (!((FollowupActuation) get(i)).isAmbiguous()) continue;

            if (!ambiguities.contains(get(i))) {
                hasAmbiguous = true;
                ambiguities.addElement(get(i));
            }
        }
        return hasAmbiguous;
    }

    /**
     * Depth-first test: true if this node or any nested FollowupActuation is flagged ambiguous.
     */
    public boolean includesAmbiguity() {
        if (isAmbiguous()) {
            return true;
        }
        for (int i = 0; i < size(); i++) {
            if (!(get(i) instanceof FollowupActuation)) continue;

            if (!((FollowupActuation) get(i)).includesAmbiguity()) continue;

            return true;
        }
        return false;
    }

    /**
     * Returns only the shallowest ambiguous layer reached by getAmbiguities(ObjectArray), not
     * clusters nested inside those.
     */
    public ObjectArray getAmbiguities() {
        ObjectArray res = new ObjectArray();
        getAmbiguities(res);
        return res;
    }

    /**
     * Returns all of the ambiguous act clusters nested within this act cluster.
     * The return value is guaranteed non-null.
     */
    public ObjectArray getAllAmbiguities() {
        ObjectArray res = new ObjectArray();
        getAmbiguities(res);
        // Extends the first layer by scanning every collected cluster for ambiguous clusters
        // nested inside it.
        collectAmbiguities(res, 0, res.size());
        return res;
    }

    /**
     * Add to <code>ambiguities</code> the ambiguous act clusters nested in
     * <code>ambiguities[iStart ... iEnd-1]</code>; the added clusters are
     * processed recursively, too.
     */
    private void collectAmbiguities(ObjectArray ambiguities, int iStart, int iEnd) {
        // Walks a fixed index range while getAmbiguities appends to the same array. Each newly
        // appended tail [k, size) is processed recursively; for example, if A at 0 adds B and C,
        // they are scanned over 1 to 3. Duplicate clusters are never re-added, so the collection
        // stops.
        int n = iStart;
        while (n < iEnd) {
            int k = ambiguities.size();
            ((FollowupActuation) ambiguities.elementAt(n)).getAmbiguities(ambiguities);
            if (ambiguities.size() > k) {
                collectAmbiguities(ambiguities, k, ambiguities.size());
            }

            n++;
        }
    }

    protected void getAmbiguities(ObjectArray ambiguities) {
        // Descent stops at the first level that contributes a new ambiguous child; otherwise it
        // continues into every FollowupActuation child.
        if (getAmbiguousChildren(ambiguities)) {
            return;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof FollowupActuation) {
                ((FollowupActuation) get(i)).getAmbiguities(ambiguities);
            }
        }
    }

    /**
     * Any ActuationInterface entry is cast to FollowupActuation. The search descends into an
     * entry's children, treated as the next vector, only when the entry added no new ambiguous
     * children and its claim was created by the given agent.
     */
    protected void getAmbiguities(Vector previousActs, AgentAddress agent, ObjectArray ambiguities) {
        for (int j = 0; j < previousActs.size(); j++) {
            if (!(previousActs.get(j) instanceof ActuationInterface)) continue;

            FollowupActuation topAct =
                    (FollowupActuation) previousActs.get(j);
            if (!topAct.getAmbiguousChildren(ambiguities)) {
                if (topAct.getClaim().getCreator().equals(agent)) {
                    getAmbiguities(topAct, agent, ambiguities);
                }
            }
        }
    }

    /**
     * Replaces all previous values.
     */
    public void replaceAllPrevious(Claim claim,
                                   Context context,
                                   ActionElementBase actionElement,
                                   ActionElementBase topParentElement) {

        // Both elements are validated before the owning agent, which must be a TemplatizedAgent so
        // that its children can be listed.
        if (!(topParentElement instanceof ConstantActionElement)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("ConstantActionElement", topParentElement));
        }
        if (!(actionElement instanceof AgentActionElement)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("AgentActionElement", actionElement));
        }

        AASAPAgent refAgt = ((AASAPAgent) ((AgentActionElement) actionElement).getOwningAgent());
        if (!(refAgt instanceof TemplatizedAgent)) {
            throw new IllegalArgumentException(
                    makeUnexpectedActionElementArgumentError("owner of type TemplatizedAgent",
                            "owner of type " + refAgt.getClass().getName()));
        }
        Vector policies =
                refAgt.getEngine().getPolicies();

        ListTemplateProperty children = ((TemplatizedAgent) refAgt).getChildren();

        // Each child agent yields a policy path, built from the constant's string plus the child's
        // name; for example, "a/" and child "b" give "a/b".
        for (int i = 0; i < children.getValue().size(); i++) {
            AgentAddress addr = (AgentAddress) children.getValue().get(i);

            String policyPath = ((ConstantActionElement) topParentElement).getStringValue() +
                    addr.getName();
            boolean found = false;

            // Stops at the first policy whose name matches exactly, so later policies with the
            // same name are ignored.
            for (int j = 0; j < policies.size() && !found; j++) {
                Policy pol = (Policy) policies.elementAt(j);
                if (pol.getPolicyID().getName().equals(policyPath)) {
                    found = true;
                    // Each match runs the full replacePrevious logic, with a new agent element
                    // targeting the child and a policy element for the matched policy.
                    replacePrevious(claim,
                            context,
                            new AgentActionElement(getOwner(), refAgt, addr),
                            new PolicyActionElement((PolicyID) getOwner(),
                                    refAgt,
                                    (PolicyID) pol.getPolicyID(),
                                    refAgt.getEngine()));
                }
            }

            // A child with no matching policy is logged and skipped; processing continues with the
            // next child.
            if (found == false) {
                logger.error("Error in " + refAgt.getName() +
                        " agent. Did not find " + policyPath +
                        " referenced by replacePreviousAll(" + refAgt.getName() + "," + topParentElement + ")");
            }
        }
    }


}
