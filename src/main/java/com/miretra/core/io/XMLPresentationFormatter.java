/*
 * Formats an actuation as xml: format first hands the actuation to resultDisplayFormatter, then
 * returns InterpretationActuation.getXml with the prettyPrintOutput flag. The property names add
 * PrettyPrintOutput to the inherited list and drop two entries, and equals also compares the flag.
 */
package com.miretra.core.io;

import com.miretra.core.nlp.text.action.InterpretationActuation;

import java.util.Vector;

/**
 * Presentation formatter producing xml output.
 * <p>
 * @see PresentationFormatterBase
 */

public class XMLPresentationFormatter extends PresentationFormatterBase {
	/**
	 * Defaults to TRUE; the setter accepts null, which equals handles.
	 */
	private Boolean prettyPrintOutput = Boolean.TRUE;

	public static final String PRETTY_PRINT_OUTPUT = "PrettyPrintOutput";
	/**
	 * Constructor
	 */
	public XMLPresentationFormatter() {
		super();
		name = "xml";	
	}
	/**
	 * Formats the given actuation as xml.
	 */
	@Override
	public String format(InterpretationActuation action, Context context) {
		resultDisplayFormatter.addFormattingInformation(action);
		return InterpretationActuation.getXml(action,prettyPrintOutput);
	}
	@Override
	public Vector getPropertyNames() {
		Vector names = super.getPropertyNames();
		names.add(PRETTY_PRINT_OUTPUT);
		// Vector.remove leaves the list unchanged if a name is absent.
		names.remove("AddXml");
		names.remove("MinResultsForAmbiguityHintMessage");
		return names;
	}
	
	public Boolean getPrettyPrintOutput() {
		return prettyPrintOutput;
	}
	/**
	 * @param prettyPrintOutput Boolean
	 */
	public void setPrettyPrintOutput(Boolean prettyPrintOutput){
		this.prettyPrintOutput = prettyPrintOutput;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean isEqual = super.equals(object);
		if(isEqual && object instanceof XMLPresentationFormatter) {
			XMLPresentationFormatter otherXMLPresentationFormatter = (XMLPresentationFormatter) object;
			// Two null flags count as equal; the result is false unless super.equals holds and the
			// other object is an XMLPresentationFormatter.
			if(prettyPrintOutput == null) {
				isEqual = otherXMLPresentationFormatter.prettyPrintOutput == null;
			}
			else {
				isEqual = prettyPrintOutput.equals(otherXMLPresentationFormatter.prettyPrintOutput);
			}
		}
		else {
			isEqual = false;
		}
		return isEqual;
	}
	

}
