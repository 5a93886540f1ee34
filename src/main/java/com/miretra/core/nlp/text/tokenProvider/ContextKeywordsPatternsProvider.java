/*
 * Builds patterns and synonyms from the ambiguity topics that the conversation context holds for a
 * keyword and an optional entity. getPatterns turns each topic's chosen ambiguous item into a
 * tokenized display string. getSynonymList uses the first topic whose entity's synonym table
 * answers, and otherwise defers to the parent provider. Both need an Input that carries a context;
 * any other input is logged and gets no context-based result.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.io.AmbiguityTopic;
import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ContextKeywordsPatternsProvider extends PatternsProvider {
	String keyword, entity;
    private static LogManager log = new LogManager(ContextPatternsProvider.class);
	/**
	 * Constructor for ContextKeywordsPatternsProvider.
	 */
	public ContextKeywordsPatternsProvider(String keyword, String entity) {
		super();
		this.keyword=keyword;
		this.entity=entity;
	}	
	
	public boolean matchWholePattern() {
		return true;
	}

	public String toString() {
		StringBuffer str = new StringBuffer(" /CONTEXT:KWD");
		str.append(" ('");
		str.append(keyword);
		// The entity is listed only when it is set, so keyword "size" with entity "shirt" prints "
		// /CONTEXT:KWD ('size','shirt')".
		if ( entity != null ) {
			str.append("','");
		    str.append(entity);
		}
		str.append("'");
		str.append(")");
		return str.toString();
	}

	public List getPatterns(InputBase input) {
		Context context = null;
		List list = new ArrayList(1);
		// For a non-Input argument the context stays null, so an empty list is returned after the
		// error is logged.
		if( input instanceof Input )
			context = ((Input)input).getContext();
		else
	        log.error("Context patterns provider should be initialized " +
			"with an input of type Input (not InputBase)");

		if (context != null) {
			List records =
				context.getFollowupTopics().getAmbiguityTopics(
					keyword,
					entity);
			if (records != null) {
			    for (int i = 0; i < records.size(); i++) {
					AmbiguityTopic record =	(AmbiguityTopic) records.get(i);
					AmbiguousEntity ambiguousEntity = record.getAmbiguousEntity();
					// The topic's item number picks which of the entity's ambiguous items it
					// refers to, and that item's display string becomes the pattern text.
					String value = ambiguousEntity.getAmbiguousItem(record.getItemNo()).getDisplayString();
				    list.add(new TokenizedText( value ));			    
			    }
			}
		}

		return list;
	}	
	
	public SynonymList getSynonymList(InputBase input, String token) {
		Context context = null;
		if( input instanceof Input )
			context = ((Input)input).getContext();
		else
	        log.error("Context token provider should be initialized " +
			"with an input of type Input (not InputBase)");

		if (context != null) {
			List records =
				context.getFollowupTopics().getAmbiguityTopics(
					keyword,
					entity);
			if (records != null) {
			    for (int i = 0; i < records.size(); i++) {
					AmbiguityTopic record =	(AmbiguityTopic) records.get(i);
					AmbiguousEntity ambiguousEntity = record.getAmbiguousEntity();
					// Topics without an entity or a synonym table are skipped. A
					// DataSourceException is logged and the loop goes on to the next topic instead
					// of failing.
					if( ambiguousEntity != null && ambiguousEntity.getSynonymTable() != null )
						try {
							return ambiguousEntity.getSynonymTable().getSynonyms(token);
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
