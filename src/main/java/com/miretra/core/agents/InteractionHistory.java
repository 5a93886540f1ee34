package com.miretra.core.agents;

import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *  This class tracks sequences of UserInteractions.
 *  <p>
 *  It provides facilities to get a history of all input from the user, and to get a history of the 
 *  values caught by repeaats in the match definition associated with the repeat def's that catch them.
 */
public class InteractionHistory implements Serializable {
  public static final int DEFAULT_MAX_HISTORY_DEPTH = 10;
    
  /**
   * Entries are kept newest first: index 0 is the latest interaction and the oldest sits at the
   * end.
   */
  List interactions = new ArrayList(DEFAULT_MAX_HISTORY_DEPTH);
  
  /** The maximum number of Interactions in the history  */
  protected int maxInteractionHistoryDepth = DEFAULT_MAX_HISTORY_DEPTH;
  
  private static LogManager log = new LogManager(InteractionHistory.class);
  
  //methods 
  
  /** Clears the history of all UserInteractions. */
  public synchronized void clear() { interactions.clear(); }
   
  /**
   *  Add a userInteraction to the history list of interactions.
   *  This method enforces a maximum interactionHistoryDepth.  If a 
   *  newly added UserInteraction puts the size of history list above the maxInteractionHistoryDepth,
   *  the oldest (last) element in the list will be deleted.
   *  <p>
   *  The InteractionHistory stores the UserInteraction and NOT a copy.  Subsequent 
   *  interpretations or commands of the AbstractInterpretation associated with the 
   *  added UserInteraction will be modified to reflect interpretations
   *  resulting from subsequent interaction with the user.  Developers who 
   *  want to track the interaction under scrutiny must knew this about 
   *  mutable objects.
   */ 
  public synchronized void addUserInteraction(UserInteraction userInteraction) {
      
    // Trim before inserting so that after the add the size never exceeds the maximum. With a depth
    // of 10 and 10 entries, one is removed and one added, leaving 10. A depth of 0 or less empties
    // the list and nothing is stored.
    while (!interactions.isEmpty() && (interactions.size() >= maxInteractionHistoryDepth)) 
      interactions.remove(interactions.size()-1);
  
    // Trimming has already happened even when the interaction is rejected here. A null
    // userInteraction throws NullPointerException.
    if (userInteraction.getInterpretation()==null) 
      log.error("attempt to add a userInteraction with a null interpretation." +
                " userInteraction wont be added.");
    else if (maxInteractionHistoryDepth > 0) interactions.add(0,userInteraction);
  }
  
  /** 
   *  Get a history of all the values caught by a specified repeat def found in the match
   *  definition associated with the action command whose Actuation is provided.  
   */
  public String[] getFieldHistory(ObjectActuation actuation, String repeatdefName) {
    return getFieldHistory(actuation,repeatdefName,-1);
  } 
  
  /** 
   *  Get a history of all the values caught by a specified repeat def found in the match
   *  definition associated with the action command whose Actuation is provided.
   */   
  public String[] getFieldHistory(ObjectActuation actuation, String fieldName, int limit) {
	int count = 0; 
	List fieldHistoryList = new ArrayList();	
    // A null actuation or field name yields an empty array.
    if (actuation != null && fieldName != null) {
      // count tracks the distinct values collected against the limit; i walks the history
      for (int i=0; (limit == -1 || count++ < limit) && (i < size()); i++) {
        UserInteraction interaction = getUserInteraction(i);
        // Every stored interaction has a non-null interpretation, because addUserInteraction
        // rejects the others.
        String fieldValue = findFieldValue(interaction.getInterpretation().getCommands(),actuation,fieldName);
        if (fieldValue != null) {
          // The loop condition increments count on every pass, so duplicates and misses decrement
          // it to leave only distinct values counted. With limit 2 and values a, a, b, the result
          // is [a, b]. A limit of 0, or any negative other than -1, returns an empty array.
          if (fieldHistoryList.contains(fieldValue)) count--;
          else fieldHistoryList.add(fieldValue);
        }
        else count--;
      }
    }
    String[] fieldHistory = new String[fieldHistoryList.size()];
    for(int h = 0; h < fieldHistoryList.size(); h++) { 
        fieldHistory[h] = (String)fieldHistoryList.get(h);
    }     
    return fieldHistory;
  }
  
  //find the value caught for the named field in the interpreted command
  private String findFieldValue(XmlActuation interpretedActuation,  
                              ObjectActuation actuation,  
                              String fieldName) {
    String fieldValue = null;
    if (interpretedActuation != null && actuation != null && fieldName != null) {
      Vector fieldlist = interpretedActuation.findXmlElement(fieldName);
      if (fieldlist != null && fieldlist.size() > 0) {
        // Only the first element with the field's name is used. An element that is not an
        // XmlActuation yields null.
        XmlActuation field = 
          (fieldlist.elementAt(0) instanceof XmlActuation) ? 
             (XmlActuation)fieldlist.elementAt(0) :
             null;
        if (field != null) {                        
          fieldValue = resolveText(field);     
        }
      }
    }
    return fieldValue;
  }
  
  private String resolveText(XmlActuation field) {	  
	Vector xmlElements = null;
	String retVal = null;
	// Non-empty node text takes precedence and is returned lowercased. Otherwise the child
	// elements are consulted.
	if ((field.getText() == null) || (field.getText().getValue() == null) || (field.getText().getValue().length() <= 0)) {
	  xmlElements = field.getXmlElements();	
    } else {
      retVal = field.getText().getValue().toLowerCase();  //<- otherwise use the text of this node
    }

    if (retVal == null) {
	  FocusBase childFocus = FocusCache.getFocus();
      for(int t = 0; t < xmlElements.size(); t++) {
          XmlActuation taggedElement = (XmlActuation)xmlElements.get(t);
          // Only children that have both a claim and an input string add to the focus.
          if (taggedElement.getClaim() != null && taggedElement.getInputString() != null) { 		 
        	childFocus = new FocusBase(FocusCache.add(childFocus, taggedElement.getClaim().getFocus()));
          }
      }
      // the field's own claim focus is rendered only when the field has a claim and some child contributed a focus
      if (childFocus.size() > 0 && field.getClaim() != null) {
    	  // Unlike the text branch, this value is not lowercased.
    	  retVal = field.getClaim().getFocus().toString(field.getInputString());
      }
    }
    
    return retVal;
  }
  
  public String[] getInputHistory(int limit) {
    List inputHistoryList = new ArrayList();
	int count = 0;

    // count tracks the distinct inputs collected against the limit; i walks the history
    for (int i= 0; (limit == -1 || count++ < limit) && (i < size()); i++) {
    	String input = 
    		((UserInteraction)getUserInteraction(i)).getInterpretation().getInputString();
      //extra processing to deal with claims broken over several inputs
      int j=i;
      // Inputs starting with ".." are joined to the next older entries, older text first. History
      // [".. b", "a"] yields "a\n.. b". The outer loop still visits "a" as its own entry.
      while (j < size()-1 && input.startsWith("..")) { //is this a broken claim?
          input = ((UserInteraction)getUserInteraction(++j)).getInterpretation().getInputString() + "\n" + input;
      }
      
      // As with field history, duplicates do not count against the limit.
      if (inputHistoryList.contains(input)) count--; 
      else inputHistoryList.add(input);      
    }
    String[] inputHistory = new String[inputHistoryList.size()];
    for(int h = 0; h < inputHistoryList.size(); h++) { 
        inputHistory[h] = (String)inputHistoryList.get(h);
    }     
    return inputHistory;
  }
  
  /** Returns the ith UserInteraction in the history of UserInteractions. */
  public UserInteraction getUserInteraction(int ithInteraction) { 
    // Index 0 is the newest. An index outside 0..size()-1 throws IndexOutOfBoundsException.
    return (UserInteraction)interactions.get(ithInteraction);
  }
  
  public int size() { return interactions.size(); }
  
  /**
   *  The maximum number of Interactions maintained in the history of UserInteractions.
   *  This value is 10 by default
   */
  public int getMaxInteractionHistoryDepth() { return maxInteractionHistoryDepth; }
  
  /**
   *  Set the maximum number of Interactions maintained in the history of UserInteractions.
   */
  public void setMaxInteractionHistoryDepth(int maxhd) { maxInteractionHistoryDepth = maxhd; }
  
  @Override
  public String toString() { return interactions.toString(); } 
}
