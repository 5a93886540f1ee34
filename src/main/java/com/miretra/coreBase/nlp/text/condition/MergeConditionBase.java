package com.miretra.coreBase.nlp.text.condition;

import com.miretra.core.nlp.text.ConditionUtil;
import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

import java.util.Vector;

/**
 * MergeCondition merges the match results of
 *          an array of Conditions.
 */
public class MergeConditionBase
	extends TerminalConditionBase {
    /**
     * conditions is the array of Conditions to merge.
     */
    Vector conditions;
    /**
     * domainDefaults is a container for default values
     * potentially needed by this derived class.
     */
    DomainDefaultsBase domainDefaults;
    /**
     * One static object is passed to every instance without cloning, so all merges share the same
     * constraints.
     */
    private static final MatchConstraintsBase mergeConstraints = 
    			new MatchConstraintsBase (
    					false, false,
    					false,   
    					ConnectionBase.AND);
    /**
     * constructor
     * @param conditions is the Vector of Conditions to merge.
     * @param domainDefaults supplies the claim limit.
     */
    public MergeConditionBase(
    		Vector conditions,
            DomainDefaultsBase domainDefaults) {
    	super(mergeConstraints);
        // The vector is held by reference; later changes to it change which conditions are merged.
        this.conditions = conditions;
        this.domainDefaults = domainDefaults;
    }
    /**
     * returns a set of all of the matches for all of the child bases.
     *
     * @param input the InputBase whose tokens
     *        are to be checked
     * @param manager the claim manager
     * @return the collection of Claims
     *         that match this Condition.  Null if no matches.
     */
    @Override
    public ClaimListBase match(
    		InputBase input, ClaimManagerBase manager) {
        ClaimListBase claims = new ClaimListBase();
        ClaimListBase res = null;
        ClaimListBase newClaims;
        Vector results = new Vector();
        //
        // Gather all of the match results
        //
        for (int i = 0; i < conditions.size(); i++) {
            newClaims = ((NLTPConditionBase)conditions.
                    elementAt(i)).match(input, manager);
            if (newClaims != null) results.add(newClaims);
        }
        //
        // Take the first set of claims and add each further
        // set together with its inner product with the claims so far
        //
        if (results.size()>0) {
	        // The first child's own list becomes the accumulator and is modified in place.
	        claims = (ClaimListBase) results.elementAt(0);
	        for (int i = 1; i < results.size(); i++){
	        	ClaimListBase claims1 =
	        		(ClaimListBase) results.elementAt(i);
	        	// Claims combining the set so far with the next set are added, followed by the
	        	// next set's own claims.
	        	res = ClaimListBase.innerProduct(claims,
                        claims1,
                        matchConstraints);
	        	if (res != null) claims.addClaims(res);
	        	claims.addClaims(claims1);
	        	// Trimmed after every merge step, using the domain claim limit and the manager's
	        	// comparer, so growth stays bounded across many children.
	        	ConditionUtil.limitClaimSize(claims,
	        	        domainDefaults.getComboConditionClaimLimit(),
                        manager.getComparer());
	        }
        }
        // claims is never null here; the empty case returns null. This covers the case where every
        // child returned null.
        if (claims == null) return null;
        if (claims.size() == 0) return null;
        return claims;
        }
   /**
    * display this code as a string
    */
    @Override
    public String toString() {
        StringBuffer outstring = new StringBuffer("<mergeAny (");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) outstring.append(",");
            outstring.append(conditions.elementAt(i).toString());
        }
        outstring.append(")>");
        return outstring.toString();
    }

    @Override
    public void start(){
        // start and stop go to each child in vector order.
        for (int i = 0; i < conditions.size(); i++) {
           ((NLTPConditionBase)conditions.elementAt(i)).
             		 start();
        }
    }

    @Override
    public void stop(){
        for (int i = 0; i < conditions.size(); i++) {
           ((NLTPConditionBase)conditions.elementAt(i)).
       		 stop();
        }
    }
}
