package com.miretra.core.nlp.text.action;

/**
 * Make it possible to send over an XmlActuation representative
 * of a licensing error.
 *
 */
public class LicenseActuationError extends ErrorActuation {
	
	

	public static final String AAP_LICENSE_ERROR = "AAP_LICENSE_ERROR";

	/**
	 * Gives licensing errors their own tag inside the errors output.
	 */
	public LicenseActuationError() {
		setTag(AAP_LICENSE_ERROR);
	}


}
