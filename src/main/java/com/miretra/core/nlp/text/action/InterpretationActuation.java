package com.miretra.core.nlp.text.action;

import com.miretra.core.io.XMLUtility;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.EntityDefinition;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;

/**
 * InterpretationActuation, the root action for natural language
 * interpretation output. The children of this actuation are instances
 * of CommandsActuation, SynonymsActuation, HintsActuation, results,
 * errors and ambiguity elements.
 */

public class InterpretationActuation extends XmlActuation {
	
	protected static LogManager log = new LogManager(InterpretationActuation.class);

	public static final String AAP_ERRORS = "AAP_ERRORS";
	public static final String INFO = "info";
	public static final String RESETTING_CONTEXT = "contextReset";
	public static final String UNABLE_TO_INTEPRET = "unableToInterpret";
	public static final String DEFAULT_TAG = "Interpretation";

	private static final String AMBIGUITIES_TAG = "Ambiguities";

	private static final String AMBIGUITY_TAG = "Ambiguity";

	private static final String AMBIGUOUS_COMMAND_TAG = "AmbiguousCommand";

	private static final String COMMAND_PATH_TAG = "CommandPath";

	private static final String COMMAND_VALUE_TAG = "CommandValue";

	private static final String AMBIGUOUS_OBJECT_TAG = "AmbiguousObject";

	private static final String OBJECT_PATH_TAG = "ObjectPath";
	
	private static final String OBJECT_VALUE_TAG = "ObjectValue";
	
	private CommandsActuation commands = null;
	private SynonymsActuation synonyms = null;
	private String understood = "";
	private Map resultsByCommand = new HashMap();
	private HintsActuation hints = null;
	private List errors = new ArrayList();
	
	private List commandsAmbiguities = new ArrayList();
	private List objectsAmbiguities = new ArrayList();
	

	private XmlActuation errorsElement = null;
	private XmlActuation commandsAmbiguitiesElement;
	private XmlActuation objectsAmbiguitiesElement;
	private boolean formattingIncluded = false;
	

	/**
	 * Convert the given actuation to a string.
	 * @param includeNonXml - if true, the actuation is rendered as pretty-printed
	 * XML; otherwise its toString() value is used
	 * @return string representation of the given actuation.
	 */
	public static String getXml(InterpretationActuation interpretationActuation, boolean includeNonXml) {
		// Stays empty if the XML conversion fails, so callers then get an empty string rather than
		// the toString() fallback.
		StringBuffer xmlBuffer = new StringBuffer();			
		if (includeNonXml && interpretationActuation != null) {
			try {
				xmlBuffer.append(XMLUtility.toStringPretty(interpretationActuation.toDom(), false));
			} catch (JDOMException jdome) {
				log.error("Error in converting agent network output to XML document: " + jdome.getMessage() + ". Agent network output string is: " + interpretationActuation.toString());
			} catch (IOException ioe) {
				log.error("Error in converting agent network output to XML document: " + ioe.getMessage() + ". Agent network output string is: " + interpretationActuation.toString());
			}
		} else if (interpretationActuation != null)
			xmlBuffer.append(interpretationActuation.toString());		
		return xmlBuffer.toString();
	}
	


	/**
	 * Every interpretation is rendered under the "Interpretation" tag unless a caller sets
	 * another.
	 */
	public InterpretationActuation() {
		setTag(DEFAULT_TAG);
	}
	


	/**
	 * Utility to pull out the command actuations in the 
	 * interpretation action queue. If none is present, an empty
	 * commands actuation is created.
	 * @return the commands actuation on the interpretation action queue
	 */
	public CommandsActuation getCommands() {
		// The loop does not stop at the first match, so if several CommandsActuation children
		// exist the last one is cached.
		if (commands == null) {		
			for (int i = 0; i < size(); i++) if (get(i) instanceof CommandsActuation) {
				commands = (CommandsActuation) get(i);
			}
		}
		if (commands == null) {
			// This fallback is cached but not added to the queue, so it appears in the output only
			// after it is passed to setCommands.
			commands = new CommandsActuation();
		}
		return commands; 
	}


	public void setCommands(CommandsActuation commandsActuation) {
		// Removing the previous element first keeps at most one commands child on the queue;
		// passing null just clears it.
		if (commands != null) {
			removeElement(commands);
		}	
			commands = commandsActuation;					
		if (commands != null) {
			addElement(commands);			
		}		
		
	}




	/**
	 * Get the hints action from the interpretation action queue.
	 * @return the hints action stored within the interpretation action 
	 * queue, if one exists. Else this method returns null.
	 */
	public HintsActuation getHints() {
		return hints;
	}

	
	/**
	 * Set the hints action in the interpretation action queue.
	 * @param hints
	 */
	public void setHints(HintsActuation hints) {
		// Same replace rule as setCommands: the old hints element leaves the queue before the new
		// one is added.
		if (this.hints != null) removeElement(this.hints);	
		this.hints = hints;					
		if (this.hints != null) addElement(this.hints);
	}
			

	/**
	 * Return the results actuation for a given command. 
	 * @param command the command whose results are being investigated.
	 * @return a list of ResultsActuation objects built from the results
	 * stored for the command.
	 */
	public List getResults(CommandActuation command) {
		List results = (List) resultsByCommand.get(command);
		// Each call wraps the stored Results in new ResultsActuation objects, so changing the
		// returned list does not touch the stored results.
		List ra = new ArrayList();
		for (int i = 0; results != null && i < results.size(); i++) {
			ResultsActuation element = new ResultsActuation((Results) results.get(i));
			ra.add(element);
		}
		return ra;
	}
	
	
	/**
	 * Return the total number of Results for a given CommandActuation
	 * @param command the command whose results are being investigated.
	 * @return the number of Results for a given command.
	 */
	public int getResultsSize(CommandActuation command) {
		List results = (List) resultsByCommand.get(command);
		// A command with no stored results counts as zero rather than failing.
		if (results == null) return 0;
		return results.size();
	}

	

	/**
	 * Return the ith results for the given command
	 * @param command the command being investigated.
	 * @param i, the index of the ith Results, from 0 to 
	 * getResultsSize(command) - 1.
	 * @return the ith results for the command, or null if absent.
	 */
	public Results getResults(CommandActuation command, int i) {
		List results = (List) resultsByCommand.get(command);
		Results r = null;		
		// An index past the end, or an entry that is not a Results, gives null.
		if (results != null && i < results.size()) {
			if (results.get(i) instanceof Results) 
				r = (Results) results.get(i);
			else
				log.error("Expected " + Results.class + " but found " + results.get(i));				
		}
		return r;
	}
	
	
	/**
	 * Get all current Results objects of all commands. If no results are present, this routine 
	 * returns an empty list.
	 * @return all current results or an empty list in their absence
	 */
	public List getAllResults() {
		List results = new ArrayList();
		// Results are grouped by command in HashMap iteration order, not in the order they were
		// added.
		List allResults = new ArrayList(resultsByCommand.values());
		for (int i = 0; i < allResults.size(); i++) {
			results.addAll((List) allResults.get(i));
		}
		return results;
	}
	
	
	/**
	 * Get all current results of all commands as ResultsActuation objects. If no results are present, this routine 
	 * returns an empty list.
	 * @return all current results actuations or an empty list in their absence
	 */
	public List getResults() {
		List results = new ArrayList();
		List allResults = new ArrayList(resultsByCommand.values());
		for (int i = 0; i < allResults.size(); i++) {
			for (int j = 0; j < ((List) allResults.get(i)).size(); j++) {
				Results rs = (Results) ((List) allResults.get(i)).get(j);
				ResultsActuation ra = new ResultsActuation(rs);
				results.add(ra);
			}
		}
		return results;
	}
	

	public void setResults(ResultsActuation results, CommandActuation command) {
		// A null command or null results is ignored.
		if (command != null && results != null) {
			List cms = (List) this.resultsByCommand.get(command);
			if (cms == null) cms = new ArrayList();
			// The actuation is stored in converted form; the actuation object itself is what goes
			// on the queue.
			cms.add(toResults(results, command));
			this.resultsByCommand.put(command, cms);
			// Removing before adding means an equal actuation appears only once, at the end of the
			// queue.
			remove(results);
			addElement(results);
		}
		
	}
	
	


	/**
	 * Copies the provider name and, for each object, its field info, records, execution statements
	 * (tag and text) and unique result count into a Results.
	 */
	private Results toResults(ResultsActuation resultsActuation, CommandActuation command) {
		Results r = new Results();
		r.setCommand(command);
		r.setServiceProviderName(resultsActuation.getServiceProviderName());
		List objectActuations = resultsActuation.getObjectActuations();
		for (int i = 0; i < objectActuations.size(); i++) {
			ObjectActuation oa = (ObjectActuation) objectActuations.get(i);
			ObjectResultsActuation ora = resultsActuation.getResultsActuation(oa);
			ObjectResults rs = new ObjectResults(oa);
			rs.setServiceProviderName(resultsActuation.getServiceProviderName());
			rs.setFieldInfo(ora.getFieldInfo());
			for (int j = 0; j < ora.getRecordNumber(); j++) {
				rs.addRecord(ora.getRecord(j));
			}
			List es = ora.getExecutionActuations();
			for (int j = 0; j < es.size(); j++) {
				ExecutionStatement statement = 
					new ExecutionStatement(
							((XmlActuation) es.get(j)).getTag(),
							((XmlActuation) es.get(j)).getText().toString()
							);
				rs.addExecutionStatement(statement);
			}			
			rs.setUnqiueResultCount(ora.getUniqueResultCount());
			r.addObjectResults(rs);			
		}	
		return r;
	}
	


	
	public void addResults(Results results, CommandActuation command) {
		if (command != null && results != null) {
			List cms = (List) resultsByCommand.get(command);
			if (cms == null) cms = new ArrayList();
			cms.add(results);
			resultsByCommand.put(command, cms);
			ResultsActuation actuation = new ResultsActuation(results);
			// The freshly built wrapper only removes an existing element that equals it; after
			// that it is appended last.
			remove(actuation);
			addElement(actuation);
		}
	}
	
	
	/**
	 * Clear results
	 */
	public void clearResults() {
		resultsByCommand.clear();
		for (int i = 0; i < size(); i++) if (get(i) instanceof ResultsActuation) {
			remove(i);
			// Stepping back re-checks the element that shifted into slot i; without it, the second
			// of two adjacent results children would be skipped.
			i--;
		}		
	}
	
	
	public SynonymsActuation getSynonymInfo() {
		// The lookup runs on the normalized form, and the first synonyms element found there is
		// cached for later calls.
		XmlActuation normalizedInterpretationActuation = getNormalized();
		if (synonyms == null) {
			for (int i = 0; i < normalizedInterpretationActuation.size(); i++) {
				if (normalizedInterpretationActuation.get(i) instanceof SynonymsActuation) {
					synonyms = (SynonymsActuation)normalizedInterpretationActuation.get(i);
				}
			}
		}
		return synonyms;
	}
	
	
	/**
	 * Set synonym information. For instance, if two targets are used, set which 
	 * word maps to targetOne and targetTwo respectively.
	 * @param usedSynonyms - what synonym was used
	 * @param target1 - what target one was the word usedSynonyms translated to
	 * @param target2 - what target two was the word usedSynonyms translated to
	 * @param action - what action was the word usedSynonyms translated to
	 */
	public void setUsedSynonyms(String usedSynonyms, String target1, String target2, String action) {
		// A null or empty synonym records nothing and creates no synonyms element.
		if (usedSynonyms == null || usedSynonyms.length() == 0) return;
		SynonymsActuation synonyms = getSynonymInfo();
		if (synonyms == null) {			
			synonyms = new SynonymsActuation();
			addElement(synonyms);
		}		
		synonyms.setUsedSynonyms(usedSynonyms, target1, target2, action);
	}


	/**
	 * Set the normalized input string used by the interpreter relative to
	 * this actuation.
	 * @param normalizedInput
	 */
	public void setUnderstood(String normalizedInput) {
		understood = normalizedInput;
	}


	
	/**
	 * Return the normalized input string which the interpreter used to 
	 * produce actuations.
	 * @return the normalized input string
	 */	
	public String getUnderstood() {
		return understood;
	}




	/**
	 * Utility method to grab any information string
	 * @return any informational text, or an empty string if none is set.
	 */
	public String getInfo() {
		Attribute infos = (Attribute) getAttributes().getAttribute(INFO);
		if (infos == null) return "";
		return infos.getValue();
	}
	


	/**
	 * Indicating whether a reset has been explicitly
	 * requested.
	 * @return true if the contextReset attribute is set to true
	 */
	public boolean explicitReset() {
		Attribute explicit = 
			(Attribute) getAttributes().getAttribute(RESETTING_CONTEXT);
		if (explicit == null) return false;
		// Only "true", in any letter case, counts; any other value gives false.
		return explicit.getValue().equalsIgnoreCase(Boolean.TRUE.toString());
	}


	/**
	 * Return whether the input could not be interpreted.
	 * @return true if the unableToInterpret attribute is set to true,
	 * false otherwise.
	 */
	public boolean unableToInterpret() {
		Attribute unableToIntepret = 
			(Attribute) getAttributes().getAttribute(UNABLE_TO_INTEPRET);
		if (unableToIntepret == null) return false;
		return unableToIntepret.getValue().equalsIgnoreCase(Boolean.TRUE.toString());		
	}
	
	

	
	/**
	 * Move all errors stored in the log manager into this actuation
	 * and clear them from the log manager.
	 */
	public void addErrors() {
		// Every entry is expected to be an ErrorActuation.
		List errors = LogManager.getErrors();
		for (int i = 0; i < errors.size(); i++) { 
			addError((ErrorActuation) errors.get(i));
		}
		// Clearing afterwards means a second call does not add the same errors again.
		LogManager.clearErrors();
	}


	/**
	 * Add an error actuation under the AAP_ERRORS element and
	 * to the list of errors.
	 * @param error - error to be added to the list of errors.
	 */
	public void addError(ErrorActuation error) {
		// The AAP_ERRORS container is created once, on the first error, so an interpretation
		// without errors has no such element.
		if (errorsElement == null) {
			errorsElement = new XmlActuation();
			errorsElement.setTag(AAP_ERRORS);
			addElement(errorsElement);
		}
		errorsElement.addElement(error);
		errors.add(error);
	}
	

	
	/**
	 * Get any errors found thus far.
	 * @return a list of errors in the form of ErrorActuation objects.
	 */
	public List getErrors() {
		// This is the live list, so callers' changes show up in this actuation.
		return errors;
	}
	
	

	@Override
	public Object shallowClone() {
		InterpretationActuation i = (InterpretationActuation) super.shallowClone();
		// HashMap.clone is shallow: the clone may add or drop commands independently, but the
		// per-command result lists are shared with the original.
		if (resultsByCommand != null) i.resultsByCommand = 
			(HashMap) ((HashMap)resultsByCommand).clone();
		if (hints != null) i.hints = (HintsActuation) hints.clone();
		return i;
	}
	
	




	
	
	/**
	 * Get total number of records for an object, summing the unique
	 * result counts of the object over all results of the command.
	 * @param command
	 * @param object
	 * @return the total number of unique records
	 */
	public int getTotalNumberOfRecords(CommandActuation command,
			ObjectActuation object) {
		// Sums one object's unique counts over all results of the command; counts 3 and 5 give 8.
		// Results without that object add nothing.
		int total = 0;
		for (int i = 0; i < getResultsSize(command); i++) {
			Results results = getResults(command, i);
			if (results.getObjectResultsSize() > 0) {
				ObjectResults objectResults = results.getObjectResults(object);
				if (objectResults != null) total += objectResults.getUnqiueResultCount();
			}
		}
		return total;
	}


	
	

	 
	
	
	/**
	 * Indicate whether this actuation includes
	 * formatting information
	 */ 
	public boolean includesFormattingInformation() {
		return formattingIncluded;
	}
		
	/**
	 * indicate whether this action includes formatting information
	 */
	public void setIncludesFormattingInformation(boolean formattingIncluded) {
		this.formattingIncluded = formattingIncluded;
	}	
	


	/**
	 * Include an entity in the list of command ambiguities
	 * and add its XML element.
	 * @param ambiguity
	 */
	public void addCommandsAmbiguity(AmbiguousEntity ambiguity) {
		// The entity is kept in the list and also rendered as an Ambiguity element in the output.
		commandsAmbiguities.add(ambiguity);
		addCommandsAmbiguityElement(ambiguity);
	}
	

	public void addObjectsAmbiguity(AmbiguousEntity ambiguity) {
		objectsAmbiguities.add(ambiguity);
		addObjectsAmbiguityElement(ambiguity);
	}
	


	private void addCommandsAmbiguityElement(AmbiguousEntity ambiguity) {
		// Command and object ambiguities each get their own container, both tagged "Ambiguities",
		// so the output can hold two elements with that tag.
		if (commandsAmbiguitiesElement == null) {
			commandsAmbiguitiesElement = new XmlActuation();
			commandsAmbiguitiesElement.setTag(AMBIGUITIES_TAG);
			add(commandsAmbiguitiesElement);			
		}
		XmlActuation ambiguityActuationElement = new XmlActuation();
		ambiguityActuationElement.setTag(AMBIGUITY_TAG );
		appendCommandAmbiguityItems(ambiguityActuationElement, ambiguity);
		commandsAmbiguitiesElement.add(ambiguityActuationElement);
	}


	/**
	 * Writes one AmbiguousCommand per candidate, with its definition path and the claimed input;
	 * every candidate repeats the same input text.
	 */
	private static void appendCommandAmbiguityItems(XmlActuation ambiguity,
			AmbiguousEntity i) {
		for (int j = 0; j < i.getAmbiguousItemsSize(); j++) {
			EntityDefinition def = i.getAmbiguousItem(j).getEntityDefinition();
			XmlActuation ambiguityItem = new XmlActuation();
			XmlActuation pathElement = new XmlActuation();
			pathElement.addCData(def.getPath());
			ambiguityItem.add(pathElement);
			XmlActuation valueElement = new XmlActuation();
			valueElement.addCData(i.getInputClaimed());
			ambiguityItem.add(valueElement);
			ambiguityItem.setTag(AMBIGUOUS_COMMAND_TAG);
			pathElement.setTag(COMMAND_PATH_TAG);
			valueElement.setTag(COMMAND_VALUE_TAG);
			ambiguity.add(ambiguityItem);
		}
	}
	
	
	
	
	private void addObjectsAmbiguityElement(AmbiguousEntity ambiguity) {
		if (objectsAmbiguitiesElement == null) {
			objectsAmbiguitiesElement = new XmlActuation();
			objectsAmbiguitiesElement.setTag(AMBIGUITIES_TAG);
			add(objectsAmbiguitiesElement);			
		}
		XmlActuation ambiguityActuationElement = new XmlActuation();
		ambiguityActuationElement.setTag(AMBIGUITY_TAG );
		appendObjectAmbiguityItems(ambiguityActuationElement, ambiguity);
		objectsAmbiguitiesElement.add(ambiguityActuationElement);
	}
	
	
	
	/**
	 * Same layout as the command version, but uses the AmbiguousObject, ObjectPath and ObjectValue
	 * tags.
	 */
	private static void appendObjectAmbiguityItems(XmlActuation ambiguity,
			AmbiguousEntity i) {
		for (int j = 0; j < i.getAmbiguousItemsSize(); j++) {
			EntityDefinition def = i.getAmbiguousItem(j).getEntityDefinition();
			XmlActuation ambiguityItem = new XmlActuation();
			XmlActuation pathElement = new XmlActuation();
			pathElement.addCData(def.getPath());
			ambiguityItem.add(pathElement);
			XmlActuation valueElement = new XmlActuation();
			valueElement.addCData(i.getInputClaimed());
			ambiguityItem.add(valueElement);
			ambiguityItem.setTag(AMBIGUOUS_OBJECT_TAG);
			pathElement.setTag(OBJECT_PATH_TAG);
			valueElement.setTag(OBJECT_VALUE_TAG);
			ambiguity.add(ambiguityItem);
		}
	}


	/**
	 * Returns the live list.
	 */
	public List getObjectsAmbiguties() {
		return objectsAmbiguities;
	}


	public List getCommandsAmbiguties() {
		return commandsAmbiguities;
	}



	public int getCommandsAmbiguitiesSize() {
		return commandsAmbiguities.size();
	}



	public AmbiguousEntity getCommandsAmbiguity(int i) {
		// Out-of-range indexes, negative or too large, give null instead of throwing.
		if (i < 0) return null;		
		if (i < commandsAmbiguities.size()) {
			return (AmbiguousEntity) commandsAmbiguities.get(i);
		}
		return null;						
	}
	
	
	
	
	
	
    public int getObjectsAmbiguitiesSize() {
		return objectsAmbiguities.size();
	}



	public AmbiguousEntity getObjectsAmbiguity(int i) {
		// Same range rule as getCommandsAmbiguity.
		if (i < 0) return null;		
		if (i < objectsAmbiguities.size()) {
			return (AmbiguousEntity) objectsAmbiguities.get(i);
		}
		return null;						
	}

	
	
}
