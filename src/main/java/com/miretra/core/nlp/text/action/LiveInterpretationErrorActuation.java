/*
 * An error actuation tagged AAP_LIVE_INTERPRETATION_ERROR, optionally carrying a message as
 * character data.
 */
package com.miretra.core.nlp.text.action;

/**
 * Error actuation to transport information on live interpretation errors.
 *
 */
public class LiveInterpretationErrorActuation extends ErrorActuation {
	public static final String AAP_LIVE_INTERPRETATION_ERROR = "AAP_LIVE_INTERPRETATION_ERROR";
	
	

	public LiveInterpretationErrorActuation() {
		setTag(AAP_LIVE_INTERPRETATION_ERROR);
	}


	/**
	 * Sets the same tag as the no-argument constructor, then adds the message as CDATA.
	 */
	public LiveInterpretationErrorActuation(String message) {
		setTag(AAP_LIVE_INTERPRETATION_ERROR);
		addCData(message);
	}



}
