package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.claim.ConnectionBase;

/**
 * MatchConstraints is a transparent Java class used by Subclasses 
 * to encode various tuning parameters and matching options.<p>
 * Correct use of these fields is left to the subclass and to the 
 * user.  No fields are cross-checked or sanity-corrected. <p>
 */
 public class MatchConstraintsBase {
 	/**
 	 * whether ambiguous matches are allowed.
 	 */
 	protected boolean allowAmbiguousMatches;
 	/**
 	 * whether the adjacency check is applied.
 	 */
 	protected boolean allowAdjacencyCheck;
 	/**
      * whether the ordering check is applied.
 	 */
 	protected boolean allowOrderedCheck;
 	/**
 	 * the connection used to connect a Condition with its parent.
 	 */
 	protected ConnectionBase connection;
 	/**
 	 * whether ambiguity is required.
 	 */
 	protected boolean requireAmbiguity;
 	
 	/**
 	 * constructor with all flags off and connection type 0.
 	 */
 	public MatchConstraintsBase() {
 		// All flags are off and the connection type is 0.
 		this(false, false, false, false, new ConnectionBase(ConnectionBase.NONE));
 	}
 	
 	/**
 	 * constructor for basic contstraint data group.
 	 */
 	public MatchConstraintsBase (boolean allowAmbiguity,
 				boolean allowAdjacencyCheck,
 				boolean allowOrderedCheck,
 				boolean requireAmbiguity,
 				ConnectionBase connection) {
 		// Values are stored without cross-checks, including a null connection.
 		this.requireAmbiguity = requireAmbiguity;
 		this.allowAmbiguousMatches = allowAmbiguity; 
 		this.allowAdjacencyCheck = allowAdjacencyCheck;
 		this.allowOrderedCheck = allowOrderedCheck;
 		this.connection = connection;
 	}
 	
    /**
     * constructor for connection type & basic contstraints.
     */
	public MatchConstraintsBase(boolean allowAmbiguity,
            boolean allowAdjacencyCheck,
            boolean allowOrderedCheck,
            int connection) {
		// requireAmbiguity is always false in this form.
		this(allowAmbiguity,
				allowAdjacencyCheck,
				allowOrderedCheck,
				false,
				new ConnectionBase(connection));
	 }	
	
	
 	public int getConnectionType() {
		// Throws NullPointerException when the connection is null.
		return connection.getType();
 	}
 	public ConnectionBase getConnectionLite() {
  		// Returns the held connection, not a copy; changes made through it affect these
  		// constraints.
  		return connection;
 	}
 	public MatchConstraintsBase (int connection){
 		// Every flag is false; only the connection type is set.
 		this(false, false, false, false,
 				new ConnectionBase(connection));
 	}
 	public MatchConstraintsBase (
 			boolean allowAmbiguity,
 			int connection){
 		// Only ambiguity is configurable. The adjacency, ordered and requireAmbiguity flags are
 		// false.
 		this(allowAmbiguity, false, false, false,
 				new ConnectionBase(connection));
 	}
 	
 	public boolean getAllowAdjacencyCheck() {
 		return allowAdjacencyCheck;
 	}
 	public boolean getAllowAmbiguousMatches() {
 		return allowAmbiguousMatches;
 	}
 	public boolean getAllowOrderedCheck() {
 		return allowOrderedCheck;
 	}
 	
 	public boolean getRequireAmbiguity() {
 		return requireAmbiguity;
 	}
 	
 	@Override
 	public Object clone() {
 		// The connection is cloned too, so the copy shares no mutable state with this object.
 		MatchConstraintsBase constraints = new MatchConstraintsBase(
 				allowAmbiguousMatches,
 				allowAdjacencyCheck, 
 				allowOrderedCheck, 
 				requireAmbiguity,
 				(ConnectionBase)connection.clone());
 		return constraints;
 	} 
 	
   /**
    * Emits a call expression. Argument order is ambiguity, adjacency, ordered, requireAmbiguity,
    * then connection type. Example: defaults give Util.findMatchConstraints(matchConstraints,
    * false,false,false,false,0).
    */
   public String toLiteCode() {
 	   StringBuffer strBuff = new StringBuffer();
 	   strBuff.append("Util.findMatchConstraints(matchConstraints, ");
 	   
 	   strBuff.append(allowAmbiguousMatches);
 	   strBuff.append(",");
 	   strBuff.append(allowAdjacencyCheck);
 	   strBuff.append(",");
 	   strBuff.append(allowOrderedCheck);
 	   strBuff.append(",");
 	   strBuff.append(requireAmbiguity);
 	   strBuff.append(",");
 	   strBuff.append(connection.getType());
 	   strBuff.append(")");
 	   String outstring = strBuff.toString();
 	   return outstring;
 }
}
