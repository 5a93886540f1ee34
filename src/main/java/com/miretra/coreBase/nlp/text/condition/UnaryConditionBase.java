package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

/**
 * 
 * This class is the base class for all NLTPConditionBase nodes
 * with one child. It stores the child condition in a private variable.
 */
public abstract class UnaryConditionBase extends NLTPConditionBase {


	private NLTPConditionBase childCondition; 

	/**
	 * @param child child condition
	 * @param mcl match constraints
	 */
	public UnaryConditionBase(NLTPConditionBase child, MatchConstraintsBase mcl) {
		super(mcl);
		this.childCondition = child;
	}

	/**
	 * 
	 * Subclasses define how the claims of the child are used.
	 */
	public ClaimListBase match(InputBase input, ClaimManagerBase cm) {
		// This returns null, that is no claims, until a subclass defines how the child's claims
		// are combined.
		return null;
	}

	/**
	 * 
	 * This method returns a string representation of this condition. 
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Child Condition: ");
		buf.append(childCondition.toString());
		return buf.toString();
	}

	/**
	 * @return returns the child condition
	 */
	public NLTPConditionBase getChildCondition() {
		return childCondition;
	}
  /* compiles the child condition in place */
  public NLTPConditionBase compile(){
     // The compiled child may be a different object, so the field must take the result; compiling
     // without reassigning would keep the old child.
     this.childCondition = childCondition.compile();
     return this;
  }
  
	/** 
	 * This method returns the lite code that constructs this condition.
	 * 
	 */
	public String toLiteCode() {
		StringBuffer buf = new StringBuffer();

		// Each nested condition starts on a new line of the generated code.
		buf.append("\n");
		buf.append("new ");
		buf.append(this.getClassName(this.getClass().getName()));
		buf.append("(");

		// The child's code comes first, then the constraints, in the order of the (child, mcl)
		// constructor.
		buf.append(this.childCondition.toLiteCode());
		buf.append(",");
		buf.append(this.getMatchConstraintsLite().toLiteCode());
		buf.append(")");

		return buf.toString();
	}


    /**
     * Start and stop are passed down, so the whole subtree follows this node.
     */
    public  void start() {
        childCondition.start();
	}
	  
    public void stop() {
        childCondition.stop();
	}
}
