/*
 * Holds two process-wide flags, both false by default and read through static accessors; with no
 * setters here, only subclasses or same-package code can change them.
 */
package com.miretra.coreBase.nlp.text;

public class RunParametersBase {
	
	/*
	 ;	+++++++++++++++++++++++++++++++++++
	 ;	.1.Instance Variables and Constants
	 ;	+++++++++++++++++++++++++++++++++++
	 */
	protected static boolean useXml = false;
	protected static boolean splitClaims = false;
	
	/*
	 ;	++++++++++++++++++++++++++
	 ;	.2.Main Callable Methods
	 ;	++++++++++++++++++++++++++
	 */
	public static boolean usingXml() { return useXml; }
	public static boolean splitClaims() { return splitClaims; }
	
}
