/*
 * Collects the result objects that action elements produce when a claim's actions run.
 * add(ActionElementBase) hands this list to the element, which appends through addElement or
 * addAll. setClaim records the claim, and also the input text and chain ID taken from the claim's
 * input. toString joins the elements once a license check passes. The find methods walk a tree
 * whose elements may themselves be ActuationBase instances, and they collect the distinct nested
 * actuations that match a claim ID, a policy owner or equal content.
 */
package com.miretra.coreBase.nlp.text.action;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.kernel.IdentifierBase;
import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.security.LicenseManager;

import java.util.Vector;

/**
 * The results produced by actuating the actions of a claim.
 */
public class ActuationBase extends Vector implements ActuationBaseInterface {

	protected static final String INVALID_LICENSE = "Invalid License for AAP";
	protected static final String ERROR_ATT = "error";
	/**
	 * Computed when the class loads, and computed again by toString whenever it is still false, so
	 * a license that becomes valid later is picked up.
	 */
	protected static boolean validLicense = LicenseManager.PERMISSION_YES == LicenseManager.checkLicense(0,false);

	protected static final int DEFAULT_INITIAL_CAPACITY = 5;

	protected transient ClaimBase claim = null;

	String inputString = null;

  ChainIdentifier chainID;

	protected boolean isAmbiguous = false;

	protected transient DomainDefaultsBase domainDefaults = null;

  /**
   * When true, ConstantActionElementBase.toLiteCode increments ActionElementBase.liteCodeCount on
   * each call.
   */
  public static boolean countLiteCode;

	public ActuationBase() {
		init();
	}

	public ActuationBase(ClaimBase c) {
		claim = c;
		setClaim(c); // sets the inputString
	}

	protected void init() {
		isAmbiguous = false;
		removeAllElements();
	}

	public void clearAll() {
		init();
	}

	/**
	 * Resets inputString and chainID first, so values from a previous claim never survive, and if
	 * the claim has no input, both stay null.
	 */
	public void setClaim(ClaimBase c) {
		claim = c;
		inputString = null;
    chainID = null;
		if( ActionElementBase.liteCodeCount==0 && claim.getInputBase()==null ) {
			return;
		}
		// A TextInput that keeps its original input contributes that original text, and any other
		// input contributes its own toString.
		if(
			ActionElementBase.liteCodeCount!=0 ||
			( !(claim.getInputBase() instanceof TextInput)
			|| ((TextInput)claim.getInputBase()).getOriginalInput()==null) ) {
			inputString = claim.getInputBase().toString();
		}else {
			inputString = ((TextInput)claim.getInputBase()).getOriginalInput().toString();
		}

    // Only inputs that implement Input supply a chain ID.
    if( claim.getInputBase() instanceof Input ){
      chainID = ( (Input)claim.getInputBase() ).getChainID();
    }
	}

	public ClaimBase getClaim() { 
		return claim; 
	}

	public void setDomainDefaults(DomainDefaultsBase domainDefaultsBase) {
		domainDefaults = domainDefaultsBase;
	}

	public boolean isAmbiguous() {
		return isAmbiguous;
	}

	public void setAmbiguous(boolean b) {
		isAmbiguous = b;
	}

	public void add(ActionElementBase ae) {
		ae.actuate(this);
	}

	/**
	 * Adds s1 when s is non-empty and s2 otherwise, so s = "" adds s2. These add calls resolve to
	 * Vector's add(Object), because a String does not match add(ActionElementBase).
	 */
	public void addConditional(String s, String s1, String s2) {
		int length = s.toString().length();
		if( ActionElementBase.liteCodeCount==0 ) {
			if( length!=0 ) {
      add(s1);
				return;
			}
     add(s2);
		}
	}

	/**
	 * With a valid license and liteCodeCount zero, element strings are concatenated without
	 * separators, so elements "a" and "b" give "ab"; without a license, only the INVALID_LICENSE
	 * text is returned.
	 */
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer();
		if( ActionElementBase.liteCodeCount==0 ) {
      if( ( !validLicense ) ) {
        validLicense = LicenseManager.PERMISSION_YES == LicenseManager.checkLicense(0,false);
      }
		}
    if( ActionElementBase.liteCodeCount==0 ){
      if( ( !validLicense ) ) {
        stringbuffer.append(INVALID_LICENSE);
        if( ActionElementBase.liteCodeCount==0 ){
					return stringbuffer.toString();
        }
      }
    }

		for( int i = ActionElementBase.liteCodeCount==0 ? 0 : ( validLicense ? 1 : 0 ); i<size(); i++ ) {
      String s = get(i).toString();
      if( ActionElementBase.liteCodeCount==0 ){
        if( s != null ){
          stringbuffer.append(s);
        }
      }
      if( ActionElementBase.liteCodeCount!=0 ){
        break;
      }

    }
		return stringbuffer.toString();
	}

	/**
	 * ActuationBase both implements ActuationBaseInterface and extends Vector, and because the
	 * interface branch is tested first, an actuation goes to findActuations rather than
	 * find(Vector). With liteCodeCount zero, unmatched types and null results become an empty
	 * vector.
	 */
	public Vector find(Object o) {
		Vector v= null;
		 if( o instanceof IdentifierBase ) {
			 v = findClaimActuations((IdentifierBase)o);
		 }else if(o instanceof PolicyIDBase ) {
			 v =  findPolicyActuations((PolicyIDBase)o);
		 }else if(o instanceof ActuationBaseInterface ) {
			 v=  findActuations((ActuationBaseInterface)o);
		 } else if(o instanceof Vector ) {
			 v= find( (Vector)o );
		 }
		 if( ActionElementBase.liteCodeCount==0 && v==null ) {
			 v = new Vector(5);
		 }
		 return v;
	}

	/**
	 * Concatenates each element's results in order and keeps duplicates across elements; an empty
	 * vector in gives an empty vector out.
	 */
	public Vector find(Vector vector) {
		Vector vector1 = null;
		for( int i=0; i<vector.size(); i++ ) {
			if( ActionElementBase.liteCodeCount!=0 ){
				break;
			}

      if( vector1 == null ) {
        vector1 = new Vector(5);
      }

			vector1.addAll(find(vector.get(i)));
		}
		if( ActionElementBase.liteCodeCount==0 && vector1 == null ){
			vector1 = new Vector(5);
		}
		return vector1;
	}

	/**
	 * Returns null when there is no claim or nothing matches. A match on this actuation's owner
	 * returns just this actuation without searching its children; otherwise nested ActuationBase
	 * elements are searched depth first and merged without duplicates. Example: a root owned by X,
	 * with child A owned by P and child B owned by Q that holds C owned by P, yields [A, C] for P.
	 */
	public Vector findPolicyActuations(PolicyIDBase pid) {
		Vector vector = null;
		if( ActionElementBase.liteCodeCount==0 && claim == null ) {
			return vector;
		}
		boolean equals = claim.getOwnerLite().equals(pid);
    if( ActionElementBase.liteCodeCount==0 && equals ) {
      if( vector == null ){
				vector = new Vector(5);
      }
			vector.add(this);
			return vector;
		}
		for( int i = equals ? 1 : 0; i<size(); i++ ) {
			if( ActionElementBase.liteCodeCount!=0 ){
				return this;
			}

      Object obj = get(i);
      if( ! (obj instanceof ActuationBase) ) {
        continue;
      }
			Vector v = ((ActuationBase)obj).findPolicyActuations(pid);
			if( v != null ) {
				for( int j=0; j<v.size(); j++ ) {
          if( vector == null ) {
            vector = new Vector(5);
          }
					boolean contains = vector.contains(v.get(j));
          if( !contains ) {
            vector.add(v.get(j));
          }
        }
      }
		}
		return vector;
	}

	/**
	 * Works like findPolicyActuations but compares the claim's ID instead of its owner.
	 */
	public Vector findClaimActuations(IdentifierBase identifierbase) {
		Vector vector = null;
		if( ActionElementBase.liteCodeCount==0 && claim == null ) {
			return vector;
		}
		boolean equals = claim.getClaimID().equals(identifierbase);
    if( ActionElementBase.liteCodeCount==0 && equals ) {
      if( vector == null ){
				vector = new Vector(5);
      }
			vector.add(this);
			return vector;
		}
		for( int i = equals ? 1 : 0; i<size(); i++ ) {
			if( ActionElementBase.liteCodeCount!=0 ){
				return this;
			}

      Object obj = get(i);
      if( ! (obj instanceof ActuationBase) ) {
        continue;
      }
			Vector v = ((ActuationBase)obj).findClaimActuations(identifierbase);
			if( v != null ) {
				for( int j=0; j<v.size(); j++ ) {
          if( vector == null ) {
            vector = new Vector(5);
          }
					boolean contains = vector.contains(v.get(j));
          if( !contains ) {
            vector.add(v.get(j));
          }
        }
      }
		}
		return vector;
	}

	public Vector findActuations(ActuationBaseInterface actuation) {
		Vector vector = null;
		// Vector equality compares elements in order, so another actuation holding equal elements
		// in the same order matches, and no claim is needed.
		boolean equals = equals(actuation);
		if( ActionElementBase.liteCodeCount==0 && equals ) {
			if( vector == null ){
				vector = new Vector(DEFAULT_INITIAL_CAPACITY);
			}
			vector.add(this);
			return vector;
		}
		for( int i = equals ? 1 : 0; i<size(); i++ ) {
			if( ActionElementBase.liteCodeCount!=0 ){
				return this;
			}
			Object obj = get(i);
			if( ! (obj instanceof ActuationBase) ) {
				continue;
			}
			Vector v = ((ActuationBase)obj).findActuations(actuation);
			if( v != null ) {
				for( int j=0; j<v.size(); j++ ) {
					if( vector == null ) {
						vector = new Vector(5);
					}
					boolean contains = vector.contains(v.get(j));
					if( !contains ) {
						vector.add(v.get(j));
					}
				}
			}
		}
		return vector;
	}

	public Object getCreator() {
		return ActionElementBase.liteCodeCount!=0 ? claim : claim==null?null:claim.getCreator();
	}

	/**
	 * With liteCodeCount zero, returns true only when both creators are non-null and equal.
	 */
	public boolean sameOwner(ActuationBaseInterface actuation) {
		if( ActionElementBase.liteCodeCount!=0 ){
			return actuation instanceof ActuationBase;
		}
		return (actuation instanceof ActuationBase) &&
				((ActuationBase)actuation).getCreator()!=null && getCreator()!=null && getCreator().equals(((ActuationBase)actuation).getCreator());
	}

	public String getInputString() {
		return inputString;
	}

	public ChainIdentifier getChainID() {
		return chainID;
	}

	public InputBase getInput() {
		return ActionElementBase.liteCodeCount==0 && claim==null?null:claim.getInputBase();
	}

	public String getExecutableString() {
		return toString();
	}

	/**
	 * Overloads Vector's addAll(Collection) to append elements one by one in order, and while
	 * liteCodeCount is nonzero, only the first element is copied.
	 */
	public void addAll(Vector vector) {
		for( int i=0; i<vector.size(); i++ ) {
			addElement(vector.elementAt(i));
			if( ActionElementBase.liteCodeCount!=0 ){
				break;
			}
		}
	}

	// copies all elements of the given actuation
	public void addAll(ActuationBaseInterface actuation) {
		for( int i=0; i<actuation.size(); i++ ) {
			addElement(actuation.elementAt(i));
			if( ActionElementBase.liteCodeCount!=0 ){
				break;
			}
		}
	}

	public PolicyIDBase getOwner() {
		return claim.getOwnerLite();
	}

	
}
