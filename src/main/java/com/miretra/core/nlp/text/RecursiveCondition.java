package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * RecursiveCondition is a UnaryCondition. When matched, it will match
 * the included NLTPCondition as many times as possible (i.e., until its
 * matches are used up), and link those matches to single Claim. This Claim
 * contains all the information of the individual children Claims, and also
 * indicates that O,  the included NLTPCondition was matched O times.
 * <P>
 * By default, the typical use of a RecursiveCondition is for the condition
 * to match one or more of the included NLTPCondition, but users can
 * override this
 *
 * @see UnaryConditionBase
 */
public class RecursiveCondition
    extends UnaryConditionBase implements Serializable {

    private static LogManager logger =
        new LogManager(RecursiveCondition.class);


    /**
     * One shared instance serves every condition built without explicit constraints.
     */
    private static final MatchConstraintsBase defaultConstraints =
        new MatchConstraintsBase(ConnectionBase.LOOSE);

    // the recursed condition, kept for toString
    NLTPConditionBase childCondition2;

    /**
     * It is built once per condition from its constraints and depth. Its comparer is replaced on
     * every match.
     */
    ClaimListMerger merger;

	/**
	 * Generates a new RecursiveCondition for an NLTPCondition.
	 *
	 * @param condition		the NLTPCondition to recurse
	 */
	public RecursiveCondition(NLTPConditionBase condition, int depth) {
		// Falls back to the shared default constraints.
		this(condition, defaultConstraints,depth);
	}

	/**
	 * Generates a new RecursiveCondition for an NLTPCondition
     * with given MatchConstraints
	 *
	 * @param condition		the NLTPCondition to recurse
	 * @param mc		given MatchConstraints
	 */
	public RecursiveCondition(NLTPConditionBase condition, MatchConstraintsBase mc, int depth) {
        super(condition, mc);
		// The child is kept here so toString can print it directly.
		childCondition2 = condition;

        // merger handles the recursion
        merger = new ClaimListMerger(mc,depth);
	}


	/**
	 * Matches the RecursiveCondition against the input.
     *
     * RecursiveCondition simply matches the included NLTPCondition as many times as
     * possible, and merges those Claims together into a new Claim
	 */
    @Override
    public ClaimListBase match(InputBase in, ClaimManagerBase claims) {

        // the merger needs to know which comparer to use
        merger.setClaimComparer((ClaimComparer) claims.getComparer());

        // get the collection of all the children
        ClaimListBase theMatches = getChildCondition().match(in,claims);

        // do the recursion
        ClaimListBase recursivelyMergedMatches =  merger.merge(theMatches);

        // The merger's comparer came from this call's ClaimManager, so a shared merger follows
        // whichever manager called last.
        return recursivelyMergedMatches;
    }


	/**
	 * Returns the String representation of the RecursiveCondition before any of
	 * its dynamic elements have been evaluated.
	 *
	 * @return The String representation of the RecursiveCondition before any of
	 * its dynamic elements have been evaluated
	 */
	@Override
	public String toString() {


		// Each connection type code maps to a fixed prefix, and type 1 prints as "(child)+".
		switch (getMatchConstraintsLite().getConnectionLite().getType()) {
			case ConnectionBase.AND:
				return "&^" + childCondition2.toString();

			case ConnectionBase.ORDERED:
				return "<^" + childCondition2.toString();

			case ConnectionBase.ADJACENT:
				return "~^" + childCondition2.toString();

			case ConnectionBase.LOOSE:
				return "(" + childCondition2.toString() + ")+";

			default:
				// Any unlisted type prints the child condition without a prefix.
				return childCondition2.toString();
		}
	}
}
