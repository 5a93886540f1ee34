/*
 * Models the strength of a link between claim components as a type code plus a weight split into a
 * non-negative part and a negative part, whose sum is the total weight. The positive type
 * constants are weights spaced by powers of 100. Adding connections together therefore packs
 * per-type counts into two-digit slots, which getTypeWeight and getTypeCount read back. initType,
 * setWeight and the long constructor place a value into one part by its sign, mergeWith
 * accumulates weights, and compareTo ranks by the total.
 */
package com.miretra.coreBase.nlp.text.claim;

/**
 * Connection base class.  These can be put between components in a claim.
 *
 */
public class ConnectionBase {

  /**
   * Largest count of one type that fits its two-digit slot. For example, 100 LOOSE would add up to
   * the weight of one AMBIGUITY.
   */
  public final static int   MAX_SAME_SUBCONNECTION = 99;
  //
  // the various connections with their weights
  public final static int NONE            =  0;         // not yet defined
  public final static int INEXACT_MATCH   = -10000;     // inexact match
  public final static int LOOSE           =  1;         // loose concatenation "A, B"
  public final static int AMBIGUITY       =  100;       // ambiguity "A :: B"
  public final static int AND             =  10000;     // and-connection "A & B"  (weight should be above loose * max_same_subconnection, so it dominates)
  public final static int ORDERED         =  1000000;   // ordered-connection "A < B"
  public final static int ADJACENT        =  100000000; // adjacent-connection "A ~ B"
	
  public int     getType()                               { return type; }
  /**
   * A positive type goes wholly into pWeight, and zero or a negative type into nWeight. A fresh
   * INEXACT_MATCH connection therefore weighs -10000.
   */
  public void    initType(int t)
  {
  	type = t;
  	if (t > 0)
	{
		pWeight = t;
		nWeight = 0;
	}
	else
	{
		pWeight = 0;
		nWeight = t;
	}
  }
  /**
   * Changes only the type code and leaves both weights as they are, unlike initType.
   */
  public void    setType(int t)                          { type = t; }
  public long    getWeight()                             { return pWeight + nWeight; }
  /**
   * With ClaimBase.controlFlag 0, a non-negative w becomes pWeight and a negative w becomes
   * nWeight, and the other part is cleared. The type code is not touched.
   */
  public void    setWeight(int w)
  {
  	if (w >= 0)
	{
		pWeight = w;
		nWeight = 0;
		if (ClaimBase.controlFlag  == 0)
			return;
	}
	pWeight = 0;
	nWeight = w;
  }

  /**
   * Compares the weight parts, not the type. With ClaimBase.controlFlag 0, two connections are
   * equal only when both pWeight and nWeight match. This overloads Object.equals rather than
   * overriding it, so hash-based collections do not use it.
   */
  public boolean equals(ConnectionBase c)
  {
  	int result = pWeight < c.pWeight ? -1 : (pWeight == c.pWeight ? 0 : 1);
  	if (ClaimBase.controlFlag  == 0)
  	{
  		if (result != 0)
  			return false;
  		return nWeight == c.nWeight;
  	}
  	return (result & 1) != 0;
  }

  public void    reset()                                 {type = 0; pWeight = 0; nWeight = 0;}
  // access
  public String  getConnectionString()
  {
  	String result = null;
  	
	// Only an exact type code maps to a symbol. A merged sum of types falls to the default branch.
	switch (type)
    {
      case ADJACENT: result =  " ~ "; break; 
      case ORDERED: result =  " < "; break; 
      case AND: result =  " & "; break; 
      case AMBIGUITY: result =  " :: "; break; 
      case LOOSE: result =  " , "; break;
      case INEXACT_MATCH: result =  " inexact "; break;
      case NONE: result =  " "; break;
      default: result =  " unknown! "; break; 
    }
  	return result;
  }

  public int     getLooseConnectionsCount()
  {
  	return getTypeCount(LOOSE);
  }

  /**
   * For a positive t, pWeight modulo t*100 drops every heavier type, and the lighter types left
   * below t are later discarded by the division in getTypeCount. With ClaimBase.controlFlag 0, a
   * negative t reads nWeight the same way, and NONE gives 0.
   */
  protected long getTypeWeight(int t) 
  {
  	long weight = 0;
  	
  	if (ClaimBase.controlFlag  == 0)
  		if (t < 0)
  			return nWeight % (t * 100L);
  	if (t > 0) 
  		weight = pWeight % (t * 100L);
  	return weight;
  }

  public int getTypeCount(int t)
  {
  	// Example: pWeight 20003 (two AND, three LOOSE) gives 20003 % 1000000 / 10000 = 2 for AND, and
  	// 20003 % 100 / 1 = 3 for LOOSE. With ClaimBase.controlFlag 0, a t of 0 returns 1 before the
  	// division, which would otherwise divide by zero.
  	int count = t;
  	
  	if (ClaimBase.controlFlag  == 0)
  	{
  		if (t == 0) return 1;
  		count = (int)(getTypeWeight(t) / t);
  	}
  	return count;
  }
  
  //
  public ConnectionBase()
    {type = NONE; pWeight = 0; nWeight = 0;}
  public ConnectionBase(int t)
    {type = NONE; pWeight = 0; nWeight = 0; initType(t);}
  /**
   * Takes all three fields as given and does no sign routing, unlike the other constructors.
   */
  public ConnectionBase(int t, long p, long n)
    {type = NONE; pWeight = 0; nWeight = 0; type = t; pWeight = p; nWeight = n;}
  /**
   * With ClaimBase.controlFlag 0, a positive w goes to pWeight and zero or a negative w to
   * nWeight. The type stays NONE.
   */
  public ConnectionBase(long w)
  {
	type = NONE; 
	pWeight = 0; 
	nWeight = 0;
	if (ClaimBase.controlFlag == 0)
	{
		if (w > 0)
		{
			pWeight = w;
			nWeight = 0;
			return;
		}
		pWeight = 0;
	}
	nWeight = w;
  }

  public void assignCopy(ConnectionBase c)
  {
    type = c.type;
    pWeight = c.pWeight;
    nWeight = c.nWeight;
  }
  @Override
  public Object clone()
  {
    ConnectionBase tmp = new ConnectionBase();
    tmp.assignCopy(this);
    return tmp;
  }

  //
  // inquiery
  public boolean isLoose() {
  	// Tests the type code, not the weight, so a connection built up by mergeWith reports false
  	// even when it carries LOOSE weight.
  	int result = type;
  	if (ClaimBase.controlFlag  == 0)
  		result = result == LOOSE ? 1 : 0;
  	return (result & 1) != 0;
  }
  public boolean isAmbiguity() {
  	int result = type;
  	if (ClaimBase.controlFlag  == 0)
  		result = result == AMBIGUITY ? 1 : 0;
  	return (result & 1) != 0;
  }

  //
  // comparable
  // equality (return 0 means same connection strength)
  // less-than (-1) means worse
  // greater-than (1) means better
  public int compareTo(ConnectionBase c)
  {
  	// Ranks purely by total weight. One ADJACENT (100000000) outranks up to 99 of each lighter
  	// type, and any INEXACT_MATCH pulls the total down.
  	long weight = getWeight();
	long otherWeight = c.getWeight();
	int result = weight < otherWeight ? -1 : (weight == otherWeight ? 0 : 1);
  	if (ClaimBase.controlFlag == 0) 
  	{
  		if (result > 0) return 1;
  		if (result < 0) return -1;
  		result = 0;
  	}
  	return result;
	}

  public int compareToIgnoringAmbiguity(ConnectionBase c) {
  	// Each side loses its pWeight modulo 10000 before comparing. Example: pWeight 10301 loses 301,
  	// leaving 10000.
  	long weight = getWeight() - getTypeWeight(AMBIGUITY);
	long otherWeight = c.getWeight() - c.getTypeWeight(AMBIGUITY);
	int result = weight < otherWeight ? -1 : (weight == otherWeight ? 0 : 1);
  	if (ClaimBase.controlFlag == 0)
  	{
  		if (result > 0) return 1;
  		if (result < 0) return -1;
  		result = 0;
  	}
  	return result;
	}

  // methods
  public void mergeWith(ConnectionBase c1, ConnectionBase c2, boolean keepBetter)
  {
	if (ClaimBase.controlFlag != 0)
	{
		c1.nWeight += c2.nWeight;
		return;
	}
	// With ClaimBase.controlFlag 0, the sum goes into this connection, not into c1 or c2, and a
	// null side contributes nothing. Example: c1 LOOSE (1) and c2 AND (10000) add 10000 with
	// keepBetter, or 10001 without it.
	if (c1 == null && c2 == null) return;
  	if (c2 == null)
  	{
  		pWeight += c1.pWeight;
		nWeight += c1.nWeight;
		return;
	}
  	if (c1 == null) 
  	{
  		pWeight += c2.pWeight;
		nWeight += c2.nWeight;
		return;
	}
  	if (keepBetter)
	{
		// only the stronger of the two connections is added
		if (c1.compareTo(c2) < 0) c1 = c2;
  		pWeight += c1.pWeight;
		nWeight += c1.nWeight;
	}
	else
	{
		pWeight += c1.pWeight + c2.pWeight;
		nWeight += c1.nWeight + c2.nWeight;
	}
  }

  // output
  public String toString() {
  	StringBuffer obj = new StringBuffer("");
	int count = getTypeCount(ADJACENT);
  	// With ClaimBase.controlFlag 0, lists each type with a non-zero count from heaviest to
  	// lightest. count is then reused as the buffer length, so an empty listing prints NONE.
  	// Example: pWeight 20003 prints " AND(&):2 LOOSE:3 ( weight=20003)".
  	if (ClaimBase.controlFlag == 0)
  	{
  		if (count > 0) 
  			obj.append(" ADJACENT(~):" + count);
  		count = getTypeCount(ORDERED);
  		if (count > 0) 
  			obj.append(" ORDERED(<):" + count);
  		count = getTypeCount(AND);
  		if (count > 0)
  			obj.append(" AND(&):" + count);
  		count = getTypeCount(AMBIGUITY);
  		if (count > 0) 
  			obj.append(" AMBIGUITY(::):" + count);
  		count = getTypeCount(LOOSE);
  		if (count > 0)
  			obj.append(" LOOSE:" + count);
  		count = getTypeCount(INEXACT_MATCH);
  		if (count > 0)
  			obj.append(" INEXACT:" + count);
  		count = obj.length();
  	}
  	if (count == 0)
  		return "NONE";
	obj.append(" ( weight=" + getWeight() + ")");
	return obj.toString();
}

  //
  // internal
  protected int type;
  public final static int NOT_SPLITABLE=0;
  public final static int LEFT_SPLITABLE=1;
  public final static int RIGHT_SPLITABLE=2;
  /**
   * The split codes act as bit flags: 3 is the union of the left bit (1) and the right bit (2).
   */
  public final static int LEFT_AND_RIGHT_SPLITABLE=LEFT_SPLITABLE+RIGHT_SPLITABLE;
  
  /**
   * A single shared instance with type NONE and zero weight. Every reference points to the same
   * mutable object.
   */
  public static final ConnectionBase NO_WEIGHT_CONNECTION=new ConnectionBase();
  /**
   * Non-negative part of the weight, in which each positive type fills two decimal digits.
   */
  protected long pWeight;
  /**
   * Negative part of the weight, summed separately so that INEXACT_MATCH weight cannot borrow from
   * the positive slots.
   */
  protected long nWeight;
  
  
}
