package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 *  The ListResourceBundle class for message format number errors
 *
 */

public class NumberErrorsResourceBundle extends ListResourceBundle
{
	/**
	 *  the key for the NEGATIVE_ORDINAL message
	 */
	public static final String NEGATIVE_ORDINAL = "NEGATIVE_ORDINAL";

	/**
	 *  the key for the NEGATIVE_INCREMENT message
	 */
	public static final String NEGATIVE_INCREMENT = "NEGATIVE_INCREMENT";

	/**
	 *  the key for the LOWER_LT_UPPER message
	 */
	public static final String LOWER_LT_UPPER = "LOWER_LT_UPPER";

	/**
	 *  the key for the LOWER_OVERFLOW message
	 */
	public static final String LOWER_OVERFLOW = "LOWER_OVERFLOW";

	/**
	 *  the key for the UPPER_OVERFLOW message
	 */
	public static final String UPPER_OVERFLOW = "UPPER_OVERFLOW";

	/**
	 *  the method for retrieving the Object resource bundle
	 *  @return the list resource bundle
	 */
	public Object[][] getContents()
	{
		// The values are MessageFormat patterns. {0,number,integer} prints an integer with locale
		// grouping, so LOWER_LT_UPPER with 10 and 2 reads "Lower bound 10 may not be greater than
		// upper bound 2.". The table repeats the key literals, so renaming a constant alone breaks
		// its lookup.
		return numberErrorEntries;
	}

	/**
	 *  the list resource bundle
	 */
	private Object[][] numberErrorEntries =
	{
	{ "NEGATIVE_ORDINAL", "Negative ordinal like {0,number,integer} are not allowed. " },
	{ "NEGATIVE_INCREMENT", "Negative increments {0,number,integer} are not allowed, please rearrange your upper and lower bounds." },
	{ "LOWER_LT_UPPER", "Lower bound {0,number,integer} may not be greater than upper bound {1,number,integer}." },
	{ "LOWER_OVERFLOW", "Lower bound overflow applying increments, try using decrements instead " },
	{ "UPPER_OVERFLOW", "Upper bound overflow applying decrements, try using increments instead " }
	};
}
