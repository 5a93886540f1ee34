package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Matcher that will generate a Claim for any token that is typed NUMBER or ORDINAL and contained in some specified range.
 * Default range is entire range of data type <code>double</code>.
 */
public class NumberCondition extends TokenTypeCondition implements java.io.Serializable {

    /**
     * inRange multiplies by this to compare step multiples as longs, giving three decimal places
     * of precision.
     */
    private int scale= 1000;
	protected static final ResourceBundle numberErrorsResourceBundle = ResourceBundle.getBundle("com.miretra.resources.NumberErrorsResourceBundle");

	/**
	 * Positive Infinity.
	 */
	public static Double POS_INF = new Double(Double.POSITIVE_INFINITY);

	/**
	 * Negative Infinity.
	 */
	public static Double NEG_INF = new Double(Double.NEGATIVE_INFINITY);

	private static TokenType numberType = new TokenType((byte) 1);

	double upperBound=Double.POSITIVE_INFINITY;
	double lowerBound=Double.NEGATIVE_INFINITY;
	double step=0D;

	public NumberCondition(MatchConstraintsBase mc) {
		this(numberType, mc);
	}

	/** Creates a new instance of NumberCondition */
    public NumberCondition(TokenType tt, MatchConstraintsBase mc) {
		super(tt, mc);
    }

	public NumberCondition(Double d, MatchConstraintsBase mc) {
		// Single-value range: lower and upper both equal d, so only that exact value matches.
		this(mc);
		upperBound=d.doubleValue();
		lowerBound=d.doubleValue();
	}

	public NumberCondition(Double low, Double high, MatchConstraintsBase mc) {
		this(mc);
		double lb=low.doubleValue();
		double ub=high.doubleValue();
		// Throws IllegalArgumentException when low is above high; equal bounds are allowed.
		checkBounds(lb, ub);
		lowerBound=lb;
		upperBound=ub;
	}

	public NumberCondition(Double low, Double high, Double s, MatchConstraintsBase mc) {
		this(mc);
		double lb=low.doubleValue();
		double ub=high.doubleValue();
		double st=s.doubleValue();
		checkBounds(lb, ub);
		lowerBound=lb;
		upperBound=ub;
		// A step of 0 means no step check; a step on an infinite side throws.
		checkBoundsAndStep(lowerBound, upperBound, st);
		step=st;
	}

	private void checkBounds(double lb, double ub) {
		if (lb>ub) {
			String err_msg = (new MessageFormat(numberErrorsResourceBundle.getString(
				"LOWER_LT_UPPER"))).format(new Object[] {new Double(lb),
				new Double(ub)});
			throw new IllegalArgumentException(err_msg);
		}
	}

	private void checkBoundsAndStep(double lb, double ub, double st) {
		
		if (st>0) {
			// a positive step counts from the lower bound, which must be finite
			if (lb==Double.NEGATIVE_INFINITY) {
				throw new IllegalArgumentException(numberErrorsResourceBundle.getString("LOWER_OVERFLOW"));
			}
		}
		else if (st<0) {
			// a negative step counts from the upper bound, which must be finite
			if (ub==Double.POSITIVE_INFINITY) {
				throw new IllegalArgumentException(numberErrorsResourceBundle.getString("UPPER_OVERFLOW"));
			}
		}
	}


	/**
	 * Checks whether the numeric value of <code>nt</code> satisfies this condition's range.
	 */
	public boolean inRange(NumberToken nt) {
		double val=nt.getNumber().doubleValue();
		if (val<lowerBound) {
			return false;
		}
		if (val>upperBound) {
			return false;
		}
		if (step!=0) {
 			// Example with lower 0, step 0.5: val 2.5 gives 2500 % 500 = 0, in range; val 2.3
 			// gives 2300 % 500 = 300, rejected.
 			long valDivBy;
 			if (step>0) {
                // Rounded to the nearest 1/1000 so floating-point error does not shift the result.
                valDivBy=Math.round(val*scale-lowerBound*scale);
			}
			else {
				// A negative step counts down from the upper bound, so the distance is measured
				// from there.
				valDivBy=Math.round(upperBound*scale-val*scale);
			}
			long stepScaled=Math.round(step*scale);
			return (stepScaled==0 || valDivBy % stepScaled==0);
		}
		return val>=lowerBound && val<=upperBound;
	}

	public ClaimListBase match(InputBase inp, ClaimManagerBase claims) {
		TextToken[] tt = inp==null?null:(TextToken[])inp.getTokens();
		if (tt==null) {
			return null;
		}
		ClaimListBase output = new ClaimListBase();
		byte ttByte;
		boolean valid;
		for (int i=0; i<tt.length; i++) {
			ttByte=tt[i].getTokenTypeByte();
			// 4: ordinal tokens are accepted as well
			if (ttByte==tokenType || ttByte==4) {
				valid=inRange((NumberToken)tt[i]);
				if (valid) {
					output.addClaim(new Claim(inp,tt[i].getFocusLite(),tt[i],
					100));
				}
			}
		}
		// Callers get null, not an empty list, when nothing matches or the input has no tokens.
		if (output.size()<=0) {
			return null;
		}
		return output;
	}

	/**
	 * Prints out the number range for this <code>NumberCondition</code>.
	 */
	protected String printRange() {
		// Order matters: the unbounded case prints nothing, and a single value wins over a step.
		// Example: 0 to 10 step 2 prints "(0.0,10.0,2.0)".
		if ((lowerBound==Double.NEGATIVE_INFINITY) &&
		    (upperBound==Double.POSITIVE_INFINITY)) {
			return "";
		}
		else if (lowerBound==upperBound) {
			return "("+lowerBound+")";
		}
		else if (step!=0) {
			return "("+lowerBound+","+
				   upperBound+","+
				   step+")";
		}
		else if (lowerBound==Double.NEGATIVE_INFINITY) {
			return "(-INF,"+
				   upperBound+')';
		}
		else if (upperBound==Double.POSITIVE_INFINITY) {
			return "("+lowerBound+",+INF)";
		}
		return "("+lowerBound+","+
			   upperBound+")";
	}

	public String toString() {
		return "/NUMBER"+printRange();
	}

}
