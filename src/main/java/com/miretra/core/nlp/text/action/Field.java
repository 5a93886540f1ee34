package com.miretra.core.nlp.text.action;

/**
 * The Field class holds a matched value. The actual value, accessed with
 * getValue(), can be any of the following: 1. inputMatched - the string the
 * user entered that matched the pattern. 2. patternMatched - the text that
 * matched against within the pattern. 3. patternTarget - the text that was
 * within the pattern - the value.
 * 
 * The default behaviour is to return the inputMatched as the value. You can set
 * the value to any (meaning only one) of the allowed options with the defined
 * constants, all in caps, that specify the selections. With AUTO_SELECT_VALUE
 * a non-numeric input contained in the pattern target is chosen first, then a
 * non-numeric pattern matched contained in the pattern target, else the
 * pattern target.
 * 
 */
public class Field extends CData {

	/**
	 * String representation of input matched
	 */
	String inputMatched;
	/**
	 * String representation of pattern matches
	 */
	String patternMatched;
	/**
	 * String representation of pattern target
	 */

	String patternTarget;

	/**
	 * Value seletor for getValue().
	 */
	byte valueSelector;

	/**
	 * Flag to return InputMatched as the value.
	 */
	public final static byte USE_INPUT_MATCHED_AS_VALUE = 0;

	/**
	 * Flag to return PatternMatched as the value.
	 */
	public final static byte USE_PATTERN_MATCHED_AS_VALUE = 1;

	/**
	 * Flag to return PatternTarget as the value.
	 */
	public final static byte USE_PATTERN_TARGET_AS_VALUE = 2;
	
	
	/**
	 * Flag to automatically set the field value.
	 */
	public final static byte AUTO_SELECT_VALUE = 3;
	

	/**
	 * Constructor that uses the input matched as the value.
	 * 
	 * @param i
	 *            input matched
	 * @param m
	 *            pattern matched
	 * @param t
	 *            pattern target
	 */
	public Field(String i, String m, String t) {
		this(i, m, t, USE_INPUT_MATCHED_AS_VALUE);
	}

	/**
	 * Convenience Constructor
	 * 
	 * @param i
	 *            input matched
	 * @param m
	 *            pattern matched
	 * @param t
	 *            pattern target
	 * @param sel
	 *            value selector (USE_X_AS_VALUE)
	 */
	public Field(String i, String m, String t, Integer sel) {
		// Unboxing a null sel throws NullPointerException. byteValue keeps only the low 8 bits:
		// 258 becomes 2.
		this(i, m, t, sel.byteValue());
	}

	/**
	 * Constructor to specify the value options. For example, to specify that
	 * the PatternMatched is to be used as the value, use
	 * 
	 * new Field(input, matched, target, (byte)(USE_PATTERN_MATCHED_AS_VALUE))
	 * 
	 * @param i
	 *            input matched
	 * @param m
	 *            pattern matched
	 * @param t
	 *            pattern target
	 * @param sel
	 *            value selector (USE_X_AS_VALUE)
	 */

	public Field(String i, String m, String t, byte sel) {
		inputMatched = i;
		patternMatched = m;
		patternTarget = t;
		valueSelector = sel;

		// The value is fixed here. Later setters for input, pattern or target do not change it.
		switch (sel) {
			case USE_INPUT_MATCHED_AS_VALUE :
				setValue(i);
				break;
			case USE_PATTERN_MATCHED_AS_VALUE :
				setValue(m);
				break;
			case USE_PATTERN_TARGET_AS_VALUE :
				setValue(t);
				break;
			
			case AUTO_SELECT_VALUE :
				// AUTO_SELECT_VALUE needs all three strings non-null, since toLowerCase is called
				// on each.
				String x = inputMatched.toLowerCase();
				String y = patternMatched.toLowerCase();
				String z = patternTarget.toLowerCase();
				boolean inputNumeric, patternNumeric;
				try {
					// if no error, then it's okay, i is a number
					Double.parseDouble(x);
					inputNumeric = true;

				} catch (NumberFormatException ex) {
					// i could not be converted, therefore it's not a number
					inputNumeric = false;
				}
				// check if pattern matched is a number

				try
				// if no error, then pattern matched is a number
				{
					Double.parseDouble(y);
					patternNumeric = true;
				} catch (NumberFormatException ex) {
					patternNumeric = false; // its not a number
				}

				// a non-numeric input contained in the pattern target
				if (!inputNumeric && z.indexOf(x) >= 0) {
					setValue(i);
					// The selector records the choice actually made and never stays
					// AUTO_SELECT_VALUE.
					valueSelector = USE_INPUT_MATCHED_AS_VALUE;
				}
				// else a non-numeric pattern contained in the pattern target
				else if (!patternNumeric && z.indexOf(y) >= 0) {
					setValue(m);
					valueSelector = USE_PATTERN_MATCHED_AS_VALUE;
				}
				// nothing seems to work, choose pattern target instead
				else {
					setValue(t);
					valueSelector = USE_PATTERN_TARGET_AS_VALUE;
				}
				break;

			// Only selectors 0 to 3 are accepted.
			default :
				throw new IllegalArgumentException(
						"valueSelector out of range.");
		}
	}

	@Override
	public String getPatternMatched() {
		return patternMatched;
	}

	@Override
	public String getPatternTarget() {
		return patternTarget;
	}

	/**
	 * 
	 * @param pm
	 *            The new patternMatched value.
	 * 
	 */
	public void setPatternMatched(String pm) {
		patternMatched = pm;
	}

	/**
	 * 
	 * @param pt
	 *            The new patternTarget value.
	 * 
	 */
	public void setPatternTarget(String pt) {
		patternTarget = pt;
	}

	public String getInputMatched() {
		return inputMatched;
	}

	/**
	 * 
	 * @param n
	 *            The new inputMatched value.
	 * 
	 */
	public void setInputMatched(String n) {
		inputMatched = n;
	}

	/**
	 * Determines if an object is equal to this object. It is equal if the
	 * pattern target is equal that of the one specified.
	 * 
	 * @param obj
	 *            The object to compare it against.
	 * @return True if they are equal, false otherwise.
	 * 
	 * 
	 */
	@Override
	public boolean equals(Object obj) {
		// Two Fields are equal when their pattern targets match, whatever their input or pattern
		// text.
		if (obj instanceof Field) {
			// now they are the same name object
			return (patternTarget == null ? ((Field) obj).patternTarget == null
					: patternTarget.equals(((Field) obj).patternTarget));
		}
		return super.equals(obj);
	}

	/**
	 * Override default hashCode.
	 * 
	 * 
	 * @return The hashCode equivalent of the patternTarget
	 * 
	 */
	@Override
	public int hashCode() {
		// Hashes the pattern target only, so it stays consistent with equals.
		return patternTarget == null ? 0 : patternTarget.hashCode();
	}
}
