/*
 * Turns the text of the elements found in the previous XML actuation into token arrays, one record
 * per element. init must run before size or getRecordAt, because it clears and refills
 * tokenRecords for the given input. The records then stay until the next init. Elements are looked
 * up by the element and attribute names given at construction.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TokenProvider;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.utils.log.LogManager;

import java.util.Vector;

/**
 * Gets token records from the previous actuation in the context.
 */
public class ContextTokenProvider extends TokenProvider  {
    String elementName, attributeName;
	/**
	 * Holds the token arrays that init adds. getRecordAt casts each one back to TextTokenBase[].
	 */
	Vector tokenRecords;
    private static LogManager log = new LogManager(ContextTokenProvider.class);

	/**
	 * Constructor for ContextTokenProvider.
	 */
	public ContextTokenProvider(String elementName,String attributeName) {
		super();
		this.elementName=elementName;
		this.attributeName=attributeName;
		this.tokenRecords = new Vector();
	}

	public void init(InputBase input) {
		Context context = null;
		// Cleared first, so a non-Input input, a missing context or a non-XML actuation leaves
		// zero records rather than those from the previous input.
		tokenRecords.clear();
		if( input instanceof Input )
			context = ((Input)input).getContext();
		else
	        log.error("Context token provider should be initialized " +
			"with an input of type Input (not InputBase)");
        
		if (context != null) {
		    ActuationBaseInterface previousActuation = context.getPreviousActuation();
			if (previousActuation instanceof XmlActuation)
			{
			    Vector elements = ((XmlActuation)previousActuation).findXmlElement(elementName, attributeName);
			    for (int i=0; i<elements.size(); i++) {
			        String value;
			        Object element = elements.elementAt(i);
			        if( element instanceof XmlActuation ) {
			            XmlActuation xmlt = (XmlActuation)element;
					    Text text = xmlt.getText();
					    // Only missing text is skipped here; an empty value still becomes a
					    // record, unlike in ContextPatternsProvider.
					    if (text != null) {
					        value = text.getValue();
					        tokenRecords.addElement((new TextInput(value)).getTokens());
					    }
			        }
			    }
			    
			}
			else
		        log.error("Expected the previous actuation to be of type XMLFollowupActuation.");
		}
	}
	
	public int size() {
		return tokenRecords.size();
	}
		
	/**
	 * i must lie in 0 to size()-1; outside that range Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TextTokenBase[] getRecordAt(int i) {
		return (TextTokenBase[]) (TextTokenBase[])tokenRecords.elementAt(i);		
	}
	
	public boolean getWholePatternMatch() {
		return true;
	}

	public String toString() {
		StringBuffer str = new StringBuffer(" /CONTEXT");
		str.append(" ('");
		str.append(elementName);
		if ( attributeName != null ) {
			str.append("','");
			str.append(attributeName);
		}
		str.append("'");
		str.append(")");
		return str.toString();
	}
}
