package com.miretra.coreBase.nlp.text;

import com.miretra.core.kernel.Stoppable;
import com.miretra.coreBase.nlp.text.action.ActionBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

/**
 * A policy pairs a condition with actions. process collects the claims the condition matches, and
 * actuate turns one such claim into the actuation that carries the output actions.
 */
public class PolicyBase implements Stoppable {
	
	/*
	 //	++++++++++++++++++++++++++++++++?>
	 // .2.Instance Variables and Constants
	 //	++++++++++++++++++++++++++++++++?>
	 */
	/**
	 * the name of the policy.
	 */
	protected PolicyIDBase policyID;
	/**
	 * the condition on claims and context which is required for this action to be selected.
	 */
	protected NLTPConditionBase condition;
	/**
	 * the action that will result in the generation of output if the condition applied to a claim matches.
	 */
	protected ActionBase action;
	/**
	 * the action used in place of <b>action</b> if the "matching" claim is ambiguous.
	 */
	protected ActionBase onAmbiguityAction;
	/**
	 * whether the claims matched by this policy are marked private
	 */
	protected boolean isPrivate = false;
	/**
	 * whether the claims matched by this policy are marked atomic
	 */
	protected boolean isAtomic = false;
	/**
	 * a score used to choose among policies in case there is more than one that matches a claim.
	 */
	protected int priority;
	/**
	 * default actions for this policy's domain
	 */
	protected DomainDefaultsBase domainDefaults;
	
	/**
	 * Nothing in this class clamps priority to these bounds; the constructors and setPriority take
	 * any int.
	 */
	public static final int MAX_PRIORITY = 1000000;
	public static final int MIN_PRIORITY = -1000000;
	public static final int DEFAULT_PRIORITY = 0;
	
	
	/*
	//	++++++++++++++++++++++++
	// .3.Constructor Methods
	//	++++++++++++++++++++++++
	 */
	/**
	 * Constructor.
	 * @see ActionBase
	 * @see NLTPConditionBase
	 */
	public PolicyBase(PolicyIDBase engineID) {
		this.policyID = engineID;
	}
	public PolicyBase(PolicyIDBase engineID,
					  NLTPConditionBase condition,
					  ActionBase action,
					  ActionBase onAmbiguityAction,
					  int priority,
					  boolean isPrivate,
					  DomainDefaultsBase domainDefaults) {
						// Delegates with isAtomic set to false.
						this(engineID, condition, action, onAmbiguityAction, priority, isPrivate, false, domainDefaults);
	}
	public PolicyBase(PolicyIDBase engineID,
					  NLTPConditionBase condition,
					  ActionBase action,
					  ActionBase onAmbiguityAction,
					  int priority,
					  boolean isPrivate,
					  boolean isAtomic,
					  DomainDefaultsBase domainDefaults) {
						  this.policyID = engineID;
						  this.condition = condition;
						  this.action = action;
						  this.onAmbiguityAction = onAmbiguityAction;
						  this.priority = priority;
						  this.isPrivate = isPrivate;
						  this.isAtomic = isAtomic;
						  this.domainDefaults = domainDefaults;
	}
	
	/*
	//	++++++++++++++++++++++++++++
	// .4.Main Callable Methods
	//	++++++++++++++++++++++++++++
	 */
	
	/**
	 * check the input against the policy's condition and collect the matching claims,
	 * re-owned by this policy.
	 *
	 * @param input The input string given to the system
	 * @param claimMgr the object holding topic hierarchies
	 * @return the list of matching claims, or null if there is no condition or no match
	 */
	public ClaimListBase process(InputBase input, ClaimManagerBase claimMgr) {
		if (condition == null) {
			return null;
		}
		// match may return null, and then null is passed straight back.
		ClaimListBase resultingClaims = condition.match(input, claimMgr);
		if (resultingClaims != null) {
			// The list returned by assignNewOwner is the one kept; the rest of the method works on
			// that list.
			resultingClaims = resultingClaims.assignNewOwner(policyID);
			
			// At DEFAULT_PRIORITY the claims keep whatever priority they already carry.
			if (priority != DEFAULT_PRIORITY) {
				resultingClaims.setPriorityList(priority);
			}
			// mark claims as private and atomic as configured
			for (int i = 0; i < resultingClaims.size(); i++) {
				// The private and atomic flags are only ever set to true here. A policy without
				// them leaves the claim's existing flags as they were.
				ClaimBase claim = (ClaimBase)resultingClaims.elementAt(i);
				if (isPrivate) {
					claim.setPrivate(true);
				}
                                if (isAtomic) {
                                    claim.setAtomic(true);
                                }
				// invalidate exists focus
				if (claim.getExistsFocus() != null)
					claim.setExistsFocus(null);
			}
		}
		return resultingClaims;
	}
	
	/**
	 * Using the claim generated by match(), construct the actuation associated with this policy --
	 * an object which contains the action which will create the "output" for the policy match.
	 *
	 * @param claim object bundling machine "understanding"
	 * @return an object containing the actuation associated with the policy
	 */
	public ActuationBaseInterface actuate(ClaimBase claim) {
		// With no action, the base actuation comes from domainDefaults, which must then be
		// non-null. The claim and its ambiguous-claims list must be non-null too.
		ActuationBaseInterface result;
		if (action == null) {
			result = domainDefaults.getNewActuationBase();
		} else {
			result = action.getNewActuationBase();
		}
		result.setClaim(claim);
		// if claim is ambiguous use the onambiguitiesaction instead of just action
		ObjectArray ambiguousClaims = claim.getAmbiguousClaims();
		ActionBase currentAction = null;
		// Ambiguous branch. Each ambiguous claim gets its own actuation, flagged ambiguous, with
		// the onAmbiguityAction actions, and is subtracted from the remainder. The result itself
		// gets no actions in this branch. With ambiguous parts A and B and something left over,
		// the result holds [rest, A, B].
		if (ambiguousClaims.size() > 0 && onAmbiguityAction != null) {
			ClaimBase pbrClaim = claim;
			for (int i = 0; i < ambiguousClaims.size(); i++) {
				ClaimBase amb = (ClaimBase)ambiguousClaims.elementAt(i);
				ActuationBaseInterface actuationBase = onAmbiguityAction.getNewActuationBase();
				actuationBase.setAmbiguous(true);
				actuationBase.setClaim(amb); 
				for (int j = 0; j < onAmbiguityAction.getActions().length; j++) {
					actuationBase.add(onAmbiguityAction.getActions()[j]);
				}	
				// remove the ambiguous claim from the remaining claim
				pbrClaim = pbrClaim.subtract(amb.getClaimID(), false);
				
				// one actuation per ambiguous claim
				result.addElement(actuationBase); 
			}
			
			// subtract can leave nothing, and then no primary actuation is made. If there is one,
			// it goes in at index 0 so it comes before the ambiguous ones.
			if (pbrClaim != null && action != null) {	
				// actuate what remains of the claim with the primary action
				ActuationBaseInterface actuationBase = action.getNewActuationBase();
				actuationBase.setClaim(pbrClaim);
				for (int j = 0; j < action.getActions().length; j++) {
					actuationBase.add(action.getActions()[j]);
				}	
				result.insertElementAt(actuationBase, 0);	
				
			}
			return result;
		} else {
			// Ambiguous claims on a policy without onAmbiguityAction are actuated like unambiguous
			// ones, with the primary actions added straight to the result.
			currentAction = action;
		}
		if (currentAction != null) {
			for (int i = 0; i < action.getActions().length; i++) {
				result.add(action.getActions()[i]);
			}
		}
		return result;
	}
	
	public NLTPConditionBase getCondition() {
		return condition;
	}
	
	/*
	//	+++++++++++++++++++++++++++++++++++++++++++++++
	// .6.Methods for external references to instance data.
	//	+++++++++++++++++++++++++++++++++++++++++++++++
	 */
	public void setCondition(NLTPConditionBase condition) {
		this.condition = condition;
	}
	/**
	 * Retrieve the policy priority. (Used if more than one condition satisfied.)
	 * @return the score use to resolve multiple policy matches
	 */
	public int getPriority() {
		return priority;
	}
	public void setPriority(int p) {
		priority = p;
	}
	/**
	 * Retrieve the policy's ID
	 * @return the policyID object
	 */
	public PolicyIDBase getPolicyID() {
		return policyID;
	}
	public void setPolicyID(PolicyIDBase policyID) {
		this.policyID = policyID;
	}
	/**
	 * Retrieve the policy's action.
	 * @return the primary action associated with the policy
	 */
	public ActionBase getAction() {
		return action;
	}
	public void setAction(ActionBase action) {
		this.action = action;
	}
	public boolean getIsPrivate() { 
		return isPrivate;
	}
    public void setIsPrivate(boolean state) {
        isPrivate = state;
    }
	public boolean getIsAtomic() { 
		return isAtomic;
	}
    public void setIsAtomic(boolean state) {
        isAtomic = state;
    }
	
	/**
	 * Compile the policy into literal code to be entered into pre-compile class.
	 * @return string containing code to create a PolicyBase
	 */
	public String toLiteCode() {
            // Builds Java source text. The policy name is used both as a map key and as a variable
            // name, so it must be a valid Java identifier, and condition must be non-null.
            // Arguments follow the eight-argument constructor's order, and domain defaults are
            // always written as null.
            StringBuffer sb = new StringBuffer();
            sb.append("policyIDs.put(\"");
            sb.append(policyID.getName());
            sb.append("\", new PolicyIDBase(\"");
            sb.append(policyID.getName());
            sb.append("\"));\n\t\t");
            sb.append("PolicyBase ");
            sb.append(policyID.getName());
            sb.append(" = ");
            // names containing "__" become plain policies, others agent policies
            if (policyID.getName().indexOf("__")>=0)
                    sb.append("new PolicyBase(");
            else	
                    sb.append("new AgentPolicyBase(");

            sb.append("(PolicyIDBase) policyIDs.get(\"");
            sb.append(policyID.getName());
            sb.append("\"),");
            sb.append(condition.toLiteCode());
            sb.append(",");
            if (action != null) {
                    sb.append("\n");
                    sb.append("new ActionBase(");
                    sb.append(action.toLiteCode());
                    sb.append(")");
            } else {
                    sb.append("null");
            }
            sb.append(",");
            if (onAmbiguityAction != null) {
                    sb.append("\n");
                    sb.append("new ActionBase(");
                    sb.append(onAmbiguityAction.toLiteCode());
                    sb.append(")");
            } else {
                    sb.append("null");
            }
            sb.append(",");
            sb.append(priority);
            sb.append(",");
            sb.append(isPrivate);
            sb.append(",");
            sb.append(isAtomic);
            sb.append(",");
            sb.append("null");
            sb.append(");");
            return sb.toString();
	}
	
	
	// replaces the condition with its compiled form
	public void compileCondition() {
		// condition must be non-null; the compiled form replaces it.
		condition = condition.compile();
	}
	public ActionBase getOnAmbiguityAction() {
		return onAmbiguityAction;
	}
	
	public void setOnAmbiguityAction(ActionBase onAmbiguityAction) {
		this.onAmbiguityAction = onAmbiguityAction;
	}
	public DomainDefaultsBase getDomainDefaults() {
		return domainDefaults;
	}
	public void setDomainDefaults(DomainDefaultsBase domainDefaults) {
		this.domainDefaults = domainDefaults;
	}
	public void start() {
		if (condition == null)
		return;
		condition.start();
	}
	public void stop() {
		if (condition == null)
		return;
		condition.stop();
	}
}
