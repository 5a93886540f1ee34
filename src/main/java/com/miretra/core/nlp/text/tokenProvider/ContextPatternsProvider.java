/*
 * Builds whole-pattern candidates for one element name and optional attribute name from the
 * conversation context. getPatterns first adds the non-empty texts of matching elements in the
 * previous XML actuation, then the possible values of the matching missing-field topic.
 * getSynonymList uses that missing field's synonym table and falls back to the parent provider
 * when there is no table or the lookup fails. Both methods need an Input with a context; other
 * inputs are logged and get no context-based result.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.io.Context;
import com.miretra.core.io.MissingFieldTopic;
import com.miretra.core.io.TopicList;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.core.serviceProviders.PossibleValue;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ContextPatternsProvider extends PatternsProvider {
	String elementName, attributeName;
	private static LogManager log = new LogManager(ContextPatternsProvider.class);

	/**
	 * Constructor for ContextPatternsProvider.
	 */
	public ContextPatternsProvider(String elementName,String attributeName) {
		super();
		this.elementName=elementName;
		this.attributeName=attributeName;
	}	

	public boolean matchWholePattern() {
		return true;
	}

	public String toString() {
		StringBuffer str = new StringBuffer(" /CONTEXT");
		str.append(" ('");
		str.append(elementName);
		// The attribute is listed only when it is set, so element "city" with attribute "code"
		// prints " /CONTEXT ('city','code')".
		if ( attributeName != null ) {
			str.append("','");
			str.append(attributeName);
		}
		str.append("'");
		str.append(")");
		return str.toString();
	}


	public List getPatterns(InputBase input) {
		Context context = null;
		List list = new ArrayList();
		// For a non-Input argument the context stays null, so an empty list is returned after the
		// error is logged.
		if( input instanceof Input )
			context = ((Input)input).getContext();
		else
	        log.error("Context patterns provider should be initialized " +
			"with an input of type Input (not InputBase)");

		if (context != null) {
			ActuationBaseInterface previousActuation = context.getPreviousActuation();
			// The order of these two calls fixes the list order: values from the previous
			// actuation come first, then values from the followup topics.
			addPreviousActuationRecords(previousActuation, list);
			addTopicListRecords(context.getFollowupTopics(), list);
		}

		return list;
	}

	/**
	 * Adds one tokenized text per possible value of the missing-field topic that matches
	 * elementName and attributeName. The actual value is used unless it is empty, in which case
	 * the display value is used: an actual value of "" with display "Paris" adds "Paris". Nothing
	 * is added when no topic matches.
	 */
	protected void addTopicListRecords(TopicList followupTopics, List records) {
		int i=0;
		MissingFieldTopic record = followupTopics.getMissingFieldTopic(elementName,attributeName);
		if (record == null) 
			return;

		MissingField field = record.getMissingField();
		List possibleValues = field.getPossibleValues();
		while( i<possibleValues.size() ) {
			PossibleValue value = (PossibleValue)possibleValues.get(i++);
			if ( value.getActualValue().length() > 0 )
				records.add(new TokenizedText(value.getActualValue()));
			else
				records.add(new TokenizedText(value.getDisplayValue()));
		}
	}

	/**
	 * Adds the text of each XmlActuation found under the previous actuation by element and
	 * attribute name. Entries that are not XmlActuation, and missing or empty texts, are skipped.
	 * A null actuation adds nothing, and a non-XML actuation is only logged.
	 */
	protected void addPreviousActuationRecords(ActuationBaseInterface previousActuation, List records) {
		if ( previousActuation == null )
			return;
		if (previousActuation instanceof XmlActuation) {
			List elements =	((XmlActuation) previousActuation).findXmlElement(elementName,attributeName);
			String value;
			for (int i = 0; i < elements.size(); i++) {
				Object element = elements.get(i);
				if (element instanceof XmlActuation) {
					Text text = ((XmlActuation) element).getText();
					if (text != null && text.getValue().length() > 0) {
						value = text.getValue();
						records.add(new TokenizedText(value));
					}
				}
			}
		} else
	        log.error("Expected the previous actuation to be an instanceof XmlActuation.");
	}
	
	
	public SynonymList getSynonymList(InputBase input, String token) {
		Context context = null;
		if( input instanceof Input )
			context = ((Input)input).getContext();
		else
	        log.error("Context token provider should be initialized " +
			"with an input of type Input (not InputBase)");

		if (context != null) {
			MissingFieldTopic record = context.getFollowupTopics().getMissingFieldTopic(elementName,attributeName);
			if (record != null) {
				MissingField field = record.getMissingField();
				// Returns at the first successful lookup. A missing field, a missing synonym table
				// or a logged DataSourceException all fall through to the parent's synonyms.
				if (field != null && field.getSynonymTable() != null) {
					try {
						return field.getSynonymTable().getSynonyms(token);
					} catch( DataSourceException e ) {
						log.error(e);
					}
				} 
			}
		}
        // return the parent hierarchy
        return super.getSynonymList(input, token);
	}
}
