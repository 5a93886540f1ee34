/*
 * Turns an interpreted user request into one response string built from optional sections: raw
 * XML, a textual explanation, clarification questions, result records and hints. format runs these
 * sections in a fixed order, and a Boolean property gates each one. Each section is split into
 * small protected hooks (begin, item, separator, end) that subclasses override to change markup,
 * while the words and line breaks come from the explanation formatter's keyed strings. Each
 * question records its topic on the shared Context, and a narrow-down topic set there stops
 * further field questions in the same pass. Public getters return the same data as arrays for
 * callers that build their own views, and the numbered-list synonym table is loaded lazily and
 * cached.
 */
package com.miretra.core.io;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.InteractionHistory;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.FileBasedSynonymTable;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.action.AmbiguityHint;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.HintsActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.Results;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.exceptions.DataSourceException;
import com.miretra.explanation.ExplanationFilter;
import com.miretra.explanation.ExplanationFilterTable;
import com.miretra.explanation.ExplanationFormatterBase;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.hint.ContextReactiveHintsActuation;
import com.miretra.hint.Hint;
import com.miretra.hint.HintEngine;
import com.miretra.hint.RelevantCommandsHint;
import com.miretra.hint.RelevantGroupActuation;
import com.miretra.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class PresentationFormatterBase extends FormatterBase {
	/**
	 * Loaded once per instance from the named resource base; getBundle throws
	 * MissingResourceException when it cannot be found, so construction fails then. It supplies
	 * the synonym file name read by getNumberedListSynonymTable and the editor class names read by
	 * getPropertyEditInfo.
	 */
	private ResourceBundle resourceBundle = ResourceBundle
	.getBundle("com.miretra.resources.PresentationFormatterBase");

	/**
	 * Each property-name string here, except NUMBERED_LIST_SYNONYM_FILENAME, matches the suffix of
	 * a getter and setter pair in this class, e.g. ADD_XML with getAddXml and setAddXml, and
	 * getPropertyNames publishes them.
	 */
	public static final String EXPLANATION_FILE = "ExplanationPropertyFile";

	public static final String DISPLAY_FILE = "DisplayPropertyFile";

	/**
	 * A key looked up in resourceBundle rather than a property; its bundle value is the synonym
	 * file name.
	 */
	public static final String NUMBERED_LIST_SYNONYM_FILENAME = "numberedListSynonymFileName";

	public static final String ADD_XML = "AddXml";

	public static final String ADD_EXPLANATION = "AddExplanation";
	
    public static final String ADD_AMBIGUOUS_COMMANDS_QUESTION = "addAmbiguousCommandsQuestions";
	
    public static final String ADD_AMBIGUOUS_OBJECTS_QUESTION = "addAmbiguousObjectsQuestions";

    public static final String ADD_AMBIGUOUS_FIELDS_QUESTION = "AddAmbiguousFieldsQuestion";
    
    public static final String ADD_INVALID_FIELDS_QUESTION = "AddInvalidFieldsQuestion";
    
    public static final String ADD_MISSING_FIELDS_QUESTION = "AddMissingFieldsQuestion";
    
    public static final String ASSIGN_NUMBERS_TO_AMBIGUITY_CHOICES = "AssignNumbersToAmbiguityChoices";
    
    public static final String ASSIGN_NUMBERS_TO_POSSIBLE_VALUES = "AssignNumbersToPossibleValues";
    
	public static final String ADD_HINTS = "AddHints";

	public static final String MIN_RESULTS_FOR_AMBIGUITY_MESSAGE = "MinResultsForAmbiguityHintMessage";
	
	public static final String ADD_RESULTS = "AddResults";

	public static final String ADD_RESULTS_HEADER = "AddResultsHeader";

	public static final String ADD_RESULTS_NO_OF_RECORDS_FOUND = "AddResultsNoOfRecordsFound";

	/**
	 * Label of the single group getGroups builds when no object actuation is given.
	 */
	public static final String ALL_OBJECTS_GROUPNAME = "All";

	/**
	 * Stored by setExplanationPropertyFile, but handed to the explanation formatter only in
	 * setWorkingDirectory.
	 */
	protected FileProperty explanationFile = null;

	protected FileProperty displayFile = null;

	/**
	 * These Boolean flags are unboxed in plain if tests, so a flag set to null through its setter
	 * makes that test throw NullPointerException.
	 */
	protected Boolean addXml = Boolean.FALSE;

	protected Boolean addExplanation = Boolean.TRUE;

	/**
	 * These two flags are private, unlike the rest, so subclasses read them only through
	 * getAddAmbiguousCommandsQuestions and getAddAmbiguousObjectsQuestions.
	 */
	private Boolean addAmbiguousCommandsQuestion = Boolean.TRUE;
	
	private Boolean addAmbiguousObjectsQuestion = Boolean.TRUE;

	protected Boolean addAmbiguousFieldsQuestion = Boolean.TRUE;
	
	protected Boolean addInvalidFieldsQuestion = Boolean.TRUE;
	
	protected Boolean addMissingFieldsQuestion = Boolean.TRUE;
	
	/**
	 * When true, ambiguity questions are asked with numbered choices and the cached numbered-list
	 * synonym table is passed to the Context topic; when false the topic gets null instead.
	 */
	protected Boolean assignNumbersToAmbiguityChoices = Boolean.TRUE;
	
	/**
	 * Same role as the flag above, but for invalid-field and missing-field questions.
	 */
	protected Boolean assignNumbersToPossibleValues = Boolean.TRUE;
	
	protected Boolean addHints = Boolean.TRUE;

    /**
     * Text form of the threshold, kept in step with minResultsForAmbiguityHintNum by
     * setMinResultsForAmbiguityHintMessage; equals compares this text, not the number.
     */
    protected String minResultsForAmbiguityHintMessage = "5";

	/**
	 * Threshold used by addAmbiguityHints: hints appear only when the summed record count reaches
	 * it.
	 */
	protected int minResultsForAmbiguityHintNum = 5;

	protected Boolean addResults = Boolean.TRUE;

	protected Boolean addResultsHeader = Boolean.TRUE;

	protected Boolean addResultsNoOfRecordsFound = Boolean.TRUE;

	/**
	 * This and explanationFormatterImpl get defaults in the constructor, and their setters refuse
	 * null.
	 */
	protected ResultDisplayFormatter resultDisplayFormatter;

	protected ExplanationFormatterBase explanationFormatterImpl;

	/**
	 * Filled lazily by getNumberedListSynonymTable; the question methods declare locals of the
	 * same name that shadow this field.
	 */
	protected SynonymTable numberedListSynonymTable;

	/**
	 * Installs the default explanation and result display formatters; almost every string written
	 * below comes from explanationFormatterImpl, so it must be in place before any formatting
	 * call.
	 */
	public PresentationFormatterBase() {
		super();
		setExplanationFormatter(new ExplanationTextRefImpl());	
		setResultDisplayFormatter(new ResultDisplayFormatter());
	}

	/**
	 * Appends sections to one buffer in the order XML, explanation, command ambiguity question,
	 * object ambiguity question, results, hints, each only if its flag is set. The same Context is
	 * passed to the questions and to the results step, so a topic set early can silence field
	 * questions later in the pass.
	 */
	public String format(InterpretationActuation interpretationActuation,
			Context context) {
		StringBuffer output = new StringBuffer();
		
		// Runs first so the result display formatter holds this interpretation's formatting data
		// before addResults renders any record.
		resultDisplayFormatter.addFormattingInformation(interpretationActuation);

		if (addXml) {
			addXml(interpretationActuation, output);
		}
		if (addExplanation) {
			addExplanation(interpretationActuation, output);
		}		
		// The question methods read interpretationActuation without a null check, and context
		// whenever an ambiguity exists, so both must be non-null when these flags are on.
		if (addAmbiguousCommandsQuestion) {
			addAmbiguousCommandsQuestions(interpretationActuation, context, output);
		}
		if (addAmbiguousObjectsQuestion) {
			addAmbiguousObjectsQuestions(interpretationActuation, context, output);
		}
		// Reads through the getter rather than the field, so a subclass overriding getAddResults
		// controls this step.
		if (getAddResults()) {
			addResults(interpretationActuation, context, output);
		}
		if (addHints) {
			addHints(interpretationActuation, output);
		}
		return output.toString();
	}

	/**
	 * Writes the interpretation's XML, with true as the second argument, between the begin and end
	 * hooks; the default end hook leaves a blank line after it.
	 */
	protected void addXml(InterpretationActuation interpretationActuation,
			StringBuffer output) {
		addXmlBegin(output);
		output.append(InterpretationActuation.getXml(interpretationActuation, true));
		addXmlEnd(output);
	}

	protected void addXmlBegin(StringBuffer output) {
		// nothing by default
	}

	protected void addXmlEnd(StringBuffer output) {
		addNewLine(output);
		addNewLine(output);
	}

	/**
	 * For each command, explains each of its objects in turn and puts the newLine string between
	 * objects of the same command, but not after the last one.
	 */
	protected void addExplanation(InterpretationActuation interpretationActuation,
			StringBuffer output) {
		addExplanationBegin(output);
		List objectActuations = null;
		List commandActuations = null;
		
		// With a null interpretation, no object is explained; both lists stay null and the summary
		// branch below runs with a null interpretation.
		if (interpretationActuation != null) {
			addUserRequestExplanation(interpretationActuation.getInputString(),output);
			commandActuations = interpretationActuation.getCommands().getCommandActuations();
			for (int i = 0; i < commandActuations.size(); i++) {
				CommandActuation commandActuation = (CommandActuation) commandActuations.get(i);
				objectActuations = commandActuation.getObjectActuations();
				for (int j = 0; j < objectActuations.size(); j++) {
					ObjectActuation objectActuation = (ObjectActuation) objectActuations.get(j);
					addExplanation(interpretationActuation, commandActuation,objectActuation,output);
					
					if (j < objectActuations.size() - 1)
					{
						output.append(explanationFormatterImpl.getExplanationString("explanation.newLine"));
					}
				}
			}
		}

		// objectActuations holds only the last command's list here, so that command alone decides
		// the fallback. For example, command A with objects x and y followed by command B with
		// none gives explanations of x and y, then the recognized-command list, because B's list
		// is empty.
		if (objectActuations == null || objectActuations.size() == 0) {
			if (commandActuations != null && commandActuations.size() > 0 )
			{
				output.append(this.explanationFormatterImpl.getRecognizedCommandList(commandActuations));
			}
			else
			{
				output.append(this.explanationFormatterImpl.getInterpretationOutcomeSummary(interpretationActuation, null, null));
			}
		}
		
		addExplanationEnd(output);
	}

	/**
	 * Explains one object in three parts, in this order: outcome summary, field explanation, then
	 * the learnt synonyms of the whole interpretation.
	 */
	protected void addExplanation(
			InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation,
			StringBuffer output) {

		output.append(this.explanationFormatterImpl.getInterpretationOutcomeSummary(interpretationActuation,commandActuation, objectActuation));

		output.append(this.explanationFormatterImpl.getObjectFieldsExplanation(objectActuation));

		output.append(this.explanationFormatterImpl.getLearntSynonymsExplanation(interpretationActuation));

	}

	/**
	 * Formatted request followed by two newline strings, leaving a blank line before the
	 * per-object explanations.
	 */
	protected void addUserRequestExplanation(String userRequest,
			StringBuffer output) {
		output.append(this.explanationFormatterImpl.formatUserRequest(userRequest));
		addNewLine(output);
		addNewLine(output);
	}

	protected void addExplanation(String explanationBody,
			StringBuffer output) {
		output.append(explanationBody);
	}

	/**
	 * Same text as the explanation section of format, produced even when addExplanation is false.
	 */
	public String getFullExplanation(InterpretationActuation interpretationActuation){
		StringBuffer output = new StringBuffer();
		this.addExplanation(interpretationActuation, output);
		return output.toString();
	}

	/**
	 * Falls back to the formatter's whole-interpretation explanation when either actuation is
	 * null; otherwise returns the three-part text for that command and object.
	 */
	public String getObjectExplanation(InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation){

		if (commandActuation == null || objectActuation == null)
		{
			return this.explanationFormatterImpl.getExplanation(interpretationActuation);
		}

		StringBuffer output = new StringBuffer();
		this.addExplanation(interpretationActuation,commandActuation, objectActuation,output);
		return output.toString();
	}

	public String getExplanation(InterpretationActuation interpretationActuation) {
		return this.explanationFormatterImpl.getExplanation(interpretationActuation);

	}

	/**
	 * Ignores interpretationActuation and always passes false as the third argument.
	 */
	public String getExplanation(InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation) {
		return this.explanationFormatterImpl.getExplanation(commandActuation,objectActuation,false);
	}

	protected void addExplanationBegin(StringBuffer output) {
		// nothing by default
	}

	protected void addExplanationEnd(StringBuffer output) {
		addNewLine(output);
	}

	/**
	 * Walks each command, each of its Results and each ObjectResults inside, writing the object's
	 * message, at most one field-validation question and, when any field is displayable, a table.
	 * addResultsForCommandBegin runs only for the first command that has results, while
	 * addResultsForCommandEnd runs for every command that has results.
	 */
	protected void addResults(InterpretationActuation interpretationActuation,
			Context context, StringBuffer output) {
		if (interpretationActuation == null) {
			return;
		}
		boolean headerAdded = false;
		boolean found = false;
		int j;
		addResultsBegin(output);
		CommandActuation[] commandActuations = getCommands(interpretationActuation);
		for (int i = 0; i < commandActuations.length; i++) {
			// A command with no Results entries is skipped entirely, its end hook included.
			if (interpretationActuation.getResultsSize(commandActuations[i]) > 0) {
				if (!headerAdded) {
					addResultsForCommandBegin(commandActuations[i], output);
					headerAdded = true;
				}				
				for (int k = 0; k < interpretationActuation
						.getResultsSize(commandActuations[i]); k++) {
					Results results = interpretationActuation.getResults(
							commandActuations[i], k);
					// Per-Results object ambiguity question; unlike the interpretation-level one
					// in format, it also sets the Context narrow-down topic, which then blocks the
					// field-validation questions below.
					if (addAmbiguousObjectsQuestion && context != null) {
						addAmbiguousObjectsQuestions(interpretationActuation, context, results, output);
					} 

					// found becomes true once any Results holds an ObjectResults, even if no table
					// turns out displayable, so addNoResultsFounds runs only when no Results had
					// any.
					if (results.getObjectResultsSize() > 0) {
						found = true;
					}
					
					for (j = 0; j < results.getObjectResultsSize(); j++) {
						ObjectResults objectResults = results
								.getObjectResults(j);					
						addObjectResultsMessage(objectResults, output);
						// Returns after the first question it asks and marks the command as the
						// narrow-down topic, so later ObjectResults in this pass get no question.
						addFieldValidationQuestion(
								interpretationActuation,
								commandActuations[i], context, objectResults, output);
						if (isDisplayable(objectResults)) {
							addResultsTableHeader(objectResults, output);
							addResultsTable(objectResults, output);
							addResultsTableFooter(objectResults, output);
						}
					}
				}
				
				addResultsForCommandEnd(commandActuations[i], output);
			}
		}
		// With no commands at all, or no Results anywhere, the no-results hook still runs.
		if (!found) {
			addNoResultsFounds(output);
		}
		// The end hook mirrors the begin hook, so when no command had results neither runs.
		if (headerAdded) {
			addResultsEnd(output);
		}
	}

	/**
	 * Passes a null Context, so no object ambiguity or field-validation question is added.
	 */
	protected void addResults(InterpretationActuation interpretationActuation, StringBuffer output) {
		log.warn("Using the deprecated addResults method... please use addResults(InterpretationActuation, Context, StringBuffer).");
		addResults(interpretationActuation, null, output);
	}
	
	/**
	 * If a field that is returned by the provider is marked as
	 * displayable, display the results.
	 */
	protected boolean isDisplayable(ObjectResults objectResults)
	{
		boolean displayableFieldFound = false;
		// Null results or null field infos count as not displayable, so addResults shows no table
		// for them.
		if (objectResults == null) {
			return false;
		}	
		
		if (objectResults.getFieldInfos() == null) {
			return false;
		}
		
		// Scans every field without stopping early; one displayable field is enough for true.
		for (int i=0; i<objectResults.getFieldInfos().length; i++)
		{
			if(objectResults.getFieldInfos()[i].isDisplayable())
			{
				displayableFieldFound = true;
			}
		}
		
		// log if fields are not displayable.
		if (!displayableFieldFound)
		{
			// Only logs; the tag falls back to an empty string when the object or its tag is
			// missing.
			ObjectActuation objectActuation = objectResults.getObjectActuation();
			String tag = "";
			if (objectActuation != null && objectActuation.getTag() != null)
			{
				tag = objectActuation.getTag();
			}
			log.info("No displayable fields returned in results for object " + tag);
		}
		
		return displayableFieldFound;		
	}

	protected void addResultsForCommandBegin(CommandActuation commandActuation,
			StringBuffer output) {
		// When the header is on, it writes the resultsForCommand string, a space, the command tag
		// and the colon string, then a newline.
		if (!addResultsHeader) {
			return;
		}
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.resultsForCommand"));
		output.append(" ");
		output.append(commandActuation.getTag());
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.colon"));
		addNewLine(output);
	}

	protected void addResultsForCommandEnd(CommandActuation commandActuation,
			StringBuffer output) {
		// nothing by default
	}

	protected void addResultsBegin(StringBuffer output) {
		// nothing by default
	}

	protected void addResultsEnd(StringBuffer output) {
		// nothing by default
	}

	protected void addNoResultsFounds(StringBuffer output) {
		// nothing by default
	}

	protected void addResultsTableHeader(ObjectResults objectResults, StringBuffer output) {
		// Writes a bold line of count, record word, foundForObject and object tag. The record word
		// is made plural for any count other than 1, so counts of 0 and 3 both take the plural and
		// only 1 takes the singular.
		if (addResultsNoOfRecordsFound.booleanValue()) {
			output.append(this.explanationFormatterImpl.getExplanationString("explanation.boldStart"));
			output.append(objectResults.getUnqiueResultCount());
			output.append(" ");
			if (objectResults.getUnqiueResultCount() != 1){
				output.append(StringUtil.getPlural(this.explanationFormatterImpl.getExplanationString("explanation.record")));	
			} else {
				output.append(this.explanationFormatterImpl.getExplanationString("explanation.record"));
			}
			output.append(" ");
			output.append(this.explanationFormatterImpl.getExplanationString("explanation.foundForObject"));
			output.append(" ");
			output.append(objectResults.getObjectActuation().getTag());
			output.append(this.explanationFormatterImpl.getExplanationString("explanation.boldEnd"));
			addNewLine(output);
		}
	}

	protected void addResultsTableFooter(ObjectResults results, StringBuffer output) 
	{
		// nothing by default
	}

	protected void addResultsTableRecordHeader(int recordNumber, StringBuffer output) 
	{
		// nothing by default
	}
	
	protected void addResultsTable(ObjectResults objectResults, StringBuffer output) {
		FieldInfo[] fieldInfos = objectResults.getFieldInfos();
		// Nothing is written when field infos are null. Every record is followed by the separator,
		// the last one included.
		if (fieldInfos != null) 
		{
			for (int j = 0; j < objectResults.getNumberOfRecords(); j++) 
			{
				addResultsTableRecord(fieldInfos, objectResults.getRecord(j), output);
				addResultsTableRecordSeperator(output);
			}
		}
	}

	/**
	 * Writes the separator string and then two newlines, which leaves a blank line between
	 * records.
	 */
	protected void addResultsTableRecordSeperator(StringBuffer output) 
	{
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.seperator"));	
		addNewLine(output);
		addNewLine(output);
	}
	
	/**
	 * Pairs values with field infos by position, logs and skips a value past the end of
	 * fieldInfos, and leaves out values whose field is not displayable. For example, a record of 4
	 * values with 3 field infos logs one error, for the fourth value.
	 */
	protected void addResultsTableRecord(FieldInfo[] fieldInfos, List record, StringBuffer output) 
	{
		for (int i = 0; i < record.size(); i++) {
			if (i >= fieldInfos.length){
				log.error("Results record do not have corresponding field meta data");
				continue;
			}
			if (fieldInfos[i].isDisplayable()) 
			{
				addResultsTableField(fieldInfos[i], record.get(i), output);
			}
		}
	}

	/**
	 * Prefers the display name over the field name; the colon and two spaces sit inside the bold
	 * markers.
	 */
	protected void addResultsTableFieldName(FieldInfo fieldInfo, StringBuffer output) 
	{
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.boldStart"));
		
		if(fieldInfo.getDisplayName()!=null) {
			output.append(fieldInfo.getDisplayName());
		} else {
				output.append(fieldInfo.getFieldName());
		}
		
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.colon"));
		output.append(" ");
		output.append(" ");
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.boldEnd"));
	}
	
	/**
	 * getFieldName and getFieldValue expose single table cells through the same overridable hooks,
	 * so a subclass's markup applies to them too.
	 */
	public String getFieldName(FieldInfo fieldInfo){
		StringBuffer output = new StringBuffer();
		addResultsTableFieldName(fieldInfo,output);
		return output.toString();	
	}
	
	public String getFieldValue(FieldInfo fieldInfo,Object fieldValue){
		StringBuffer output = new StringBuffer();
		addResultsTableFieldValue(fieldInfo,fieldValue, output);
		return output.toString();	
	}	
		
	/**
	 * Writes the name, then the value, then one newline for each displayed field.
	 */
	protected void addResultsTableField(FieldInfo fieldInfo, Object fieldValue, StringBuffer output) 
	{
		addResultsTableFieldName(fieldInfo, output);
		addResultsTableFieldValue(fieldInfo,fieldValue, output);
		addNewLine(output);				
	}

	/**
	 * Calls toString directly, so every value passed in must be non-null.
	 */
	protected void addResultsTableFieldValue(FieldInfo fieldInfo, Object fieldValue, StringBuffer output) 
	{
		output.append(fieldValue.toString());		
	}


	/**
	 * Hint sections in fixed order: ambiguity, too many results, relevant commands, same-group
	 * objects; each checks its own preconditions and may write nothing.
	 */
	protected void addHints(InterpretationActuation interpretationActuation, StringBuffer output) {
		addAmbiguityHints(interpretationActuation,output);
		addTooManyResultsHints(interpretationActuation,output);
		addRelevantCommandHints(interpretationActuation,output);
		addSameGroupObjectsHints(interpretationActuation,output);
	}

	/**
	 * Only acts on interpretations with exactly one command. It sums the record count of the first
	 * ObjectResults of each Results for that command and shows hints only when the total reaches
	 * minResultsForAmbiguityHintNum. With the default 5, two Results with 3 and 2 records total 5
	 * and hints are shown, while 3 and 1 total 4 and nothing is shown.
	 */
	protected void addAmbiguityHints(InterpretationActuation interpretationActuation,StringBuffer output)
	{	
		if (interpretationActuation == null) {
			return;
		}

		int totalRecords = 0;
		List commandActuations = interpretationActuation.getCommands().getCommandActuations();

		if (commandActuations.size() != 1){
			return;
		}

		CommandActuation commandActuation = (CommandActuation) commandActuations.get(0);

		for(int i = 0; i < interpretationActuation.getResultsSize(commandActuation); i++){

			Results results = interpretationActuation.getResults(commandActuation, i);

			if (results.getObjectResultsSize() > 0) 
			{
				totalRecords += results.getObjectResults(0).getNumberOfRecords();
			}			
		}

		if (totalRecords >= this.minResultsForAmbiguityHintNum) {

			AmbiguityInfo[]  ambiguityHints = getAmbiguityHints(interpretationActuation);

			// With no hint, neither the begin hook nor the end hook is written.
			if (ambiguityHints.length <= 0){
				return;
			}

			addAmbiguityHintBegin(output);

			// A separator follows every hint, the last one included.
			for (int i = 0; i<ambiguityHints.length;i++){

				addAmbiguityHint(ambiguityHints[i],output);

				addAmbiguityHintSeperator(output);

			}

			addAmbiguityHintEnd(output);
		}

	}


	protected void addAmbiguityHint(AmbiguityInfo ambiguityHint,
			StringBuffer output) {
		output.append(ambiguityHint.toString());	
	}

	protected void addAmbiguityHintSeperator(StringBuffer output) {
		addNewLine(output);
	}

	protected void addAmbiguityHintBegin(StringBuffer output) {
		addNewLine(output);
	}

	protected void addAmbiguityHintEnd(StringBuffer output) {
		addNewLine(output);
	}


	/**
	 * Asks getTooManyResultsHint about every object of every command, reading objects by index
	 * until getObject returns null. The begin hook runs once, before the first hint, and the end
	 * hook runs only if a begin was written.
	 */
	protected void addTooManyResultsHints(InterpretationActuation interpretationActuation,
			StringBuffer output) {

		if (interpretationActuation == null) {
			return;
		}		

		boolean headerAdded = false;
		List commandActuations = interpretationActuation.getCommands().getCommandActuations();

		for (int i = 0; i < commandActuations.size(); i++){

			CommandActuation commandActuation = (CommandActuation) commandActuations.get(i);

			ObjectActuation objectActuation = null;
			int j = 0;

			while (true) {

				objectActuation = commandActuation.getObject(j++);

				if (objectActuation == null) {
					break;
				}

				TooManyResultsInfo[]  tooManyResultsHints = getTooManyResultsHint(interpretationActuation,commandActuation,objectActuation);

				// continue still advances j, because j was already incremented in the getObject
				// call.
				if (tooManyResultsHints.length <= 0){
					continue;
				}

				if (!headerAdded)
				{
					addTooManyResultsBegin(output);
					headerAdded = true;
				}

				for (int k = 0; k<tooManyResultsHints.length;k++){

					addTooManyResultsHint(tooManyResultsHints[k],output);

					addTooManyResultsSeperator(output);
				}

			}

		}	

		if (headerAdded){
			addTooManyResultsEnd(output);
		}

	}

	protected void addTooManyResultsBegin(StringBuffer output) {
		addNewLine(output);
	}

	protected void addTooManyResultsSeperator(StringBuffer output) {
		addNewLine(output);
	}

	protected void addTooManyResultsEnd(StringBuffer output) {
		// nothing by default
	}

	public TooManyResultsInfo[] getTooManyResultsHint(InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation){
		return getTooManyResultsHint(interpretationActuation,commandActuation,objectActuation,null);
	}

	/**
	 * Without a service name the loop breaks after index 0, so only the first ObjectResults entry
	 * is examined, even when that entry is null. With a name, every entry whose provider name
	 * equals it is examined. Each examined entry that reports maximum records returned gives one
	 * info carrying the maximumResultsMessage string.
	 */
	public TooManyResultsInfo[] getTooManyResultsHint(InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation,String serviceName){

		List tooManyResultsHints = new ArrayList();

		ObjectResults[] objectResults = getObjectResults(interpretationActuation,commandActuation,objectActuation);

		for(int i=0;i<objectResults.length;i++){
			if (objectResults[i] != null ){

				if (serviceName != null) {

					// currentService is dereferenced, so a provider name must be present when
					// filtering by service.
					String currentService = objectResults[i].getServiceProviderName();

					if (!currentService.equals(serviceName)){
						continue;
					}

				}

				if (objectResults[i].isMaximumRecordsReturned()){

					TooManyResultsInfo tooManyResultsInfo = new TooManyResultsInfo(commandActuation,objectActuation,objectResults[i].getServiceProviderName(), this.explanationFormatterImpl.getExplanationString("explanation.maximumResultsMessage"));
					tooManyResultsHints.add(tooManyResultsInfo);

				}

			}

			if (serviceName == null)
			{
				break;
			}

		}

		// Copies into a typed array; an empty list gives a zero-length array, never null.
		TooManyResultsInfo[] tooManyResultsHintsArray = new TooManyResultsInfo[tooManyResultsHints.size()];

		for (int i = 0; i<tooManyResultsHints.size(); i++){	
			tooManyResultsHintsArray[i] = (TooManyResultsInfo) tooManyResultsHints.get(i);
		}

		return tooManyResultsHintsArray;

	}

	/**
	 * Returns the first question that produces text: command ambiguity, then interpretation-level
	 * object ambiguity, then field validation for currentObjectResults. Unlike format, it ignores
	 * the enable flags for the two ambiguity questions; the field question still honours its own
	 * flags and the narrow-down topic.
	 */
	public String getDialogQuestion(InterpretationActuation interpretationActuation,CommandActuation commandActuation,Context context,ObjectResults currentObjectResults){
		StringBuffer outputBuffer = new StringBuffer();
		addAmbiguousCommandsQuestions(interpretationActuation,context,	outputBuffer);
		if (outputBuffer.length() > 0){
			return outputBuffer.toString();
		}
		
		addAmbiguousObjectsQuestions(interpretationActuation,context,	outputBuffer);
		if (outputBuffer.length() > 0){
			return outputBuffer.toString();
		}
		
		addFieldValidationQuestion(interpretationActuation,commandActuation,context,currentObjectResults,outputBuffer);
		return outputBuffer.toString();
	}
	
	protected void addObjectResultsMessage(ObjectResults results, StringBuffer output) {
			
		// Null and empty messages both write nothing, not even the separator.
		if (results.getMessage() == null){
			return;
		}
		
		if (results.getMessage().length() > 0)
		{
			output.append(results.getMessage());
			addObjectResultsMessageSeperator(output);
		}		
	}

	protected void addObjectResultsMessageSeperator(StringBuffer output) {
		addNewLine(output);
	}

	/**
	 * Asks at most one question, checking ambiguous fields, then invalid fields, then missing
	 * fields, each only when its flag is on and the results hold such an entry. Asking sets the
	 * command as the Context narrow-down topic and returns true; false means nothing was written.
	 */
	protected boolean addFieldValidationQuestion(
			InterpretationActuation interpretationActuation,CommandActuation commandActuation,Context context, ObjectResults currentObjectResults,
			StringBuffer output) {

		boolean questionAdded = false;
		
		if (context == null){
			return questionAdded;
		}
		
		// A topic set earlier, by this method or by an ambiguity question, blocks any further
		// field question on this Context.
		if (context.getNarrowDownTopic() != null)
		{
			//currently asking a question....
			return questionAdded;
		}
		
		if (addAmbiguousFieldsQuestion) {	
			
			// currentObjectResults is read without a null check once the context checks pass, so
			// callers must supply it.
			if (currentObjectResults.getAmbiguitiesSize() > 0)
			{
				addAmbiguousFieldsQuestions(interpretationActuation, context, currentObjectResults, output);
				addFieldValidationQuestionSeperator(output);
				context.setNarrowDownTopic(commandActuation);
				questionAdded = true;
				return questionAdded;
			}
		}
		
		if(addInvalidFieldsQuestion) {
			
			if (currentObjectResults.getInvalidFieldsSize() > 0)
			{
				addInvalidFieldQuestions(interpretationActuation, context, currentObjectResults, output);
				addFieldValidationQuestionSeperator(output);
				context.setNarrowDownTopic(commandActuation);
				questionAdded = true;
				return questionAdded;
			}
		}
		
		if (addMissingFieldsQuestion) {
			
			if ( currentObjectResults.getMissingFieldsSize() > 0)
			{
				addMissingFieldQuestions(
						interpretationActuation, context, currentObjectResults, output);
				addFieldValidationQuestionSeperator(output);
				context.setNarrowDownTopic(commandActuation);
				questionAdded = true;
				return questionAdded;
			}
		}
		
		return questionAdded;
		
	}
	
	protected void addFieldValidationQuestionSeperator(StringBuffer output) {
		addNewLine(output);		
	}

	
	/**
	 * Records the ambiguous-objects topic on the Context, but unlike the command and per-Results
	 * variants it leaves the narrow-down topic untouched, so field questions can still follow in
	 * the same pass.
	 */
	protected void addAmbiguousObjectsQuestions(
			InterpretationActuation interpretationActuation, Context context,
			StringBuffer output) {
		
		if (interpretationActuation.getObjectsAmbiguitiesSize() > 0) 
		{
			//currently we only ask the first one
			AmbiguousEntity ambiguousEntity = interpretationActuation.getObjectsAmbiguity(0);
			output.append(this.explanationFormatterImpl.getAmbiguityQuestion(ambiguousEntity,this.assignNumbersToAmbiguityChoices));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToAmbiguityChoices)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setAmbiguousObjectsTopic(ambiguousEntity,numberedListSynonymTable);
		}		
	}
	
	/**
	 * Besides the ambiguous-commands topic, it sets the narrow-down topic to the ambiguous
	 * actuation, which keeps addFieldValidationQuestion silent for the rest of the pass.
	 */
	protected void addAmbiguousCommandsQuestions(
			InterpretationActuation interpretationActuation, Context context,
			StringBuffer output) {
		if (interpretationActuation.getCommandsAmbiguitiesSize() > 0) 
		{
			//currently we only ask the first one
			AmbiguousEntity ambiguousEntity = interpretationActuation.getCommandsAmbiguity(0);
			output.append(this.explanationFormatterImpl.getAmbiguityQuestion(ambiguousEntity,this.assignNumbersToAmbiguityChoices));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToAmbiguityChoices)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setAmbiguousCommandsTopic(ambiguousEntity,numberedListSynonymTable);
			context.setNarrowDownTopic(ambiguousEntity.getAmbiguousActuation());
		}
		
	}
	
	/**
	 * Per-Results variant called from addResults; it sets both the ambiguous-objects topic and the
	 * narrow-down topic.
	 */
	protected void addAmbiguousObjectsQuestions(
			InterpretationActuation interpretationActuation, Context context, Results results,
			StringBuffer output) {
		if (results.getAmbiguitiesSize() > 0)
		{
			//currently we only ask the first one
			AmbiguousEntity ambiguousEntity = results.getAmbiguity(0);
			output.append(this.explanationFormatterImpl.getAmbiguityQuestion(ambiguousEntity,this.assignNumbersToAmbiguityChoices));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToAmbiguityChoices)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setAmbiguousObjectsTopic(ambiguousEntity,numberedListSynonymTable);
			context.setNarrowDownTopic(ambiguousEntity.getAmbiguousActuation());
		}
		
	}
	
	/**
	 * Reached from addFieldValidationQuestion only after the ambiguity check there; that caller
	 * sets the narrow-down topic, not this method.
	 */
	protected void addAmbiguousFieldsQuestions(
			InterpretationActuation interpretationActuation,Context context ,ObjectResults objectResults,
			StringBuffer output) {

		if (objectResults.getAmbiguitiesSize() > 0)
		{
			//currently we only ask the first one
			AmbiguousEntity ambiguousEntity = objectResults.getAmbiguity(0);
			output.append(this.explanationFormatterImpl.getAmbiguityQuestion(ambiguousEntity,this.assignNumbersToAmbiguityChoices));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToAmbiguityChoices)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setAmbiguousFieldsTopic(ambiguousEntity,numberedListSynonymTable);
		}

	}

	
	/**
	 * The Context topic keeps the ObjectResults holding the invalid field; numbering follows
	 * assignNumbersToPossibleValues rather than the ambiguity-choice flag.
	 */
	protected void addInvalidFieldQuestions(
			InterpretationActuation interpretationActuation, Context context ,ObjectResults objectResults,
			StringBuffer output) {
		
		if (objectResults.getInvalidFieldsSize() > 0)
		{
			//currently we only ask the first one
			InvalidField invalidField = objectResults.getInvalidField(0);
			output.append(this.explanationFormatterImpl.getInvalidFieldQuestion(invalidField,this.assignNumbersToPossibleValues));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToPossibleValues)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setInvalidFieldTopic(objectResults,invalidField,numberedListSynonymTable);				
		}
		
	}
		
	/**
	 * Same shape as the invalid-field question, but with the missing-field question text and
	 * topic.
	 */
	protected void addMissingFieldQuestions(
			InterpretationActuation interpretationActuation, Context context ,ObjectResults objectResults,
			StringBuffer output) {
		
		if (objectResults.getMissingFieldsSize() > 0)
		{
			//currently we only ask the first one
			MissingField missingField = objectResults.getMissingField(0);
			output.append(this.explanationFormatterImpl.getMissingFieldQuestion(missingField,this.assignNumbersToPossibleValues));
			
			SynonymTable numberedListSynonymTable = null;
			if (assignNumbersToPossibleValues)
			{
				numberedListSynonymTable = getNumberedListSynonymTable();
			}
			
			context.setMissingFieldTopic(objectResults,missingField,numberedListSynonymTable);		
			
		}
		
	}

	/**
	 * Loads the table once and caches it in the field. It first opens the bundle's file name as
	 * the source; if that throws DataSourceException, it sets the name to the resources directory
	 * plus the file name and opens again. The table is cached even when both attempts fail, so
	 * later calls return it without retrying.
	 */
	public SynonymTable getNumberedListSynonymTable(){

		if (numberedListSynonymTable == null){

			String synonymFileName = resourceBundle.getString(NUMBERED_LIST_SYNONYM_FILENAME);

			FileBasedSynonymTable fileBasedSynonymTable = new FileBasedSynonymTable();

			boolean notFound = false;

			fileBasedSynonymTable.setSource(synonymFileName);

			try {

				fileBasedSynonymTable.open();

				log.info("Loaded " + synonymFileName + ".");

			} catch (DataSourceException e) {

				log.info("Did not find " + synonymFileName + " in the app folder.");

				notFound = true;
			}

			if (notFound){

				// The retry uses setName, not setSource, with the resources directory put in front
				// of the file name.
				fileBasedSynonymTable.setName(RunParameters.getResourcesDirectory() + synonymFileName);

				try {

					fileBasedSynonymTable.open();

					log.info("Loaded " + RunParameters.getResourcesDirectory() + synonymFileName + ".");

				} catch (DataSourceException e) {

					log.warn("Did not find " + synonymFileName + " in the library folder." + " (" + RunParameters.getResourcesDirectory() + ")");

					notFound = true;

				}

			}

			numberedListSynonymTable = fileBasedSynonymTable;

		}

		return numberedListSynonymTable;

	}


	public MissingField[] getMissingFields(
			InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation) {
		return getMissingFields(interpretationActuation, commandActuation, objectActuation, null);
	}


	/**
	 * Without a service name only the first entry is examined, as in getTooManyResultsHint. With a
	 * name, each matching entry that has missing fields replaces the list rather than adding to
	 * it, so the fields of the last such provider are returned.
	 */
	public MissingField[] getMissingFields(
			InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation,
			String serviceName) {

		List missingFieldList = new ArrayList();
		
		ObjectResults[] objectResults = getObjectResults(
				interpretationActuation, commandActuation, objectActuation);

		for (int i = 0; i < objectResults.length; i++) {
			if (objectResults[i] != null) {

				if (serviceName != null) {
					String currentService = objectResults[i]
					                                  .getServiceProviderName();
					if (!currentService.equals(serviceName)) {
						continue;
					}
				}

				if (objectResults[i].getMissingFieldsSize() > 0) {
					missingFieldList = objectResults[i].getMissingFields();					
				}
			}

			if (serviceName == null) {
				break;
			}
		}
		
		// Gives a zero-length array when nothing matched.
		MissingField[] missingFieldArray = new MissingField[missingFieldList.size()];
		
		for(int i=0;i < missingFieldList.size();i++){
			missingFieldArray[i] = (MissingField) missingFieldList.get(i); 
		}

		return missingFieldArray;
	}


	/**
	 * Refreshes the result display formatter's formatting data before delegating, so every getter
	 * built on this method works on prepared data.
	 */
	public ObjectResults[] getObjectResults(InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation)
	{
		this.resultDisplayFormatter.addFormattingInformation(interpretationActuation);		
		return super.getObjectResults(interpretationActuation,commandActuation, objectActuation);
	}

	public FormField[] getFormFields(InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation) {
		return getFormFields(interpretationActuation, commandActuation, objectActuation,null);
	}
	
	/**
	 * Collects every field marked as a form field, adding its history values when the user profile
	 * has an interaction history. Without a service name the loop stops after the first non-null
	 * entry; with a name, every matching entry contributes.
	 */
	public FormField[] getFormFields(
			InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation,
			String serviceName) {

        this.resultDisplayFormatter.addFormattingInformation(interpretationActuation);
		
		// The result of getUserProfile is dereferenced directly, so the interpretation must
		// resolve to a profile.
		InteractionHistory interactionHistory = getUserProfile(interpretationActuation).getInteractionHistory();
		
		Vector formFields = new Vector();
		
		ObjectResults[] objectResults = getObjectResults(
				interpretationActuation, commandActuation, objectActuation);

		for (int i = 0; i < objectResults.length; i++) {
			if (objectResults[i] != null) {

				if (serviceName != null) {
					String currentService = objectResults[i]
							.getServiceProviderName();
					if (!currentService.equals(serviceName)) {
						continue;
					}
				}

				FieldInfo fieldInfos[] = objectResults[i].getFieldInfos();

				for (int j = 0; j < fieldInfos.length; j++) {

					FieldInfo currentFieldInfo = fieldInfos[j];

					if (currentFieldInfo.isFormField()) {

						FormField formField = new FormField();
						formField.setFieldInfo(currentFieldInfo);
						if(interactionHistory != null){
							// History values are looked up by object actuation and field name.
							formField.setHistoryValues(interactionHistory.getFieldHistory(objectActuation, currentFieldInfo.getFieldName()));
						}
						
						formFields.add(formField);
					}
				}

				if (serviceName == null) {
					break;
				}

			}
		}
		
		FormField[] formFieldArray = new FormField[formFields.size()];
		
		for(int i=0;i < formFields.size();i++){
			formFieldArray[i] = (FormField) formFields.get(i); 
		}

		return formFieldArray;
		
	}

	protected void addTooManyResultsHint(
			TooManyResultsInfo tooManyResultsHint, StringBuffer output) {
		output.append(tooManyResultsHint.getMaximumRecordMsg());	
	}

	/**
	 * These four hint getters read the interpretation's hints and delegate to HintEngine without
	 * checking for null hints, so callers such as addRelevantCommandHints and getGroups check
	 * first.
	 */
	public Hint[] getIndirectCommandsHints(InterpretationActuation interpretationActuation,CommandActuation commandActuation, ObjectActuation objectActuation){
		HintsActuation hintsActuation = interpretationActuation.getHints();
		return HintEngine.getIndirectCommands(this.explanationFormatterImpl,hintsActuation,commandActuation,objectActuation);
	}

	public Hint[] getGeneralHints(InterpretationActuation interpretationActuation){
		HintsActuation hintsActuation = interpretationActuation.getHints();
		return HintEngine.getCommands(hintsActuation);
	}	

	public Hint[] getApplicableObjectsHints(InterpretationActuation interpretationActuation, CommandActuation commandActuation){
		HintsActuation hintsActuation = interpretationActuation.getHints();
		return HintEngine.getObjects(hintsActuation,commandActuation);
	}

	public Hint[] getDirectCommandsHints(InterpretationActuation interpretationActuation, CommandActuation commandActuation, ObjectActuation objectActuation){
		HintsActuation hintsActuation = interpretationActuation.getHints();
		return HintEngine.getDirectCommands(hintsActuation,this.explanationFormatterImpl,commandActuation,objectActuation);
	}

	protected void addRelevantCommandsBegin(StringBuffer output){
		addNewLine(output);
	}

	protected void addRelevantCommandsSeperator(StringBuffer output){
		addNewLine(output);
	}

	protected void addRelevantCommandsEnd(StringBuffer output){
		// nothing by default
	}

	/**
	 * Writes a title line from hintTitle, then each hint's command on its own line.
	 */
	protected void addRelevantCommandsHint(Hint[] commandsMenuHints, StringBuffer output){

		output.append(this.explanationFormatterImpl.getExplanationString("explanation.hintTitle"));
		addNewLine(output);

		for (int i=0; i < commandsMenuHints.length;i++){

			addRelevantCommandHint(commandsMenuHints[i],output);

		}

	}

	protected void addRelevantCommandHint(Hint hint, StringBuffer output) 
	{
		output.append(hint.getCommand());
		addNewLine(output);
	}

	/**
	 * Picks one hint list: general hints when there is no main command, applicable-object hints
	 * when there is a command but no main object, and otherwise indirect command hints for the
	 * pair. When the indirect list is empty, it tries the direct command hints of each related
	 * object in turn and keeps the first non-empty list.
	 */
	protected void addRelevantCommandHints(
			InterpretationActuation interpretationActuation, StringBuffer output) {

		if (interpretationActuation == null) {
			return;
		}	

		if (interpretationActuation.getHints() == null) {
			return;
		}		

		// headerAdded starts false and only one list is written, so the begin hook runs whenever
		// any hint is shown.
		boolean headerAdded = false;

		CommandActuation commandActuation = getMainCommand(interpretationActuation);
		Hint[] commandsMenuHints = null;

		if (commandActuation == null){
			commandsMenuHints = this.getGeneralHints(interpretationActuation);
		}else{

			ObjectActuation objectActuation = getMainObject(interpretationActuation);

			if (objectActuation == null){
				commandsMenuHints = this.getApplicableObjectsHints(interpretationActuation,commandActuation);
			}else{

				commandsMenuHints = this.getIndirectCommandsHints(interpretationActuation,commandActuation,objectActuation);

				if (commandsMenuHints.length == 0){

					//Fall back to the direct command hints of related objects.
					ObjectActuation objectActuationArray[]  = this.getRelatedObjects(interpretationActuation, commandActuation, objectActuation);

					// With no related objects, the empty indirect list stays and nothing is
					// written.
					for(int i=0;i < objectActuationArray.length; i++){

						commandsMenuHints = this.getDirectCommandsHints(interpretationActuation, commandActuation, objectActuationArray[i]);

						if (commandsMenuHints.length > 0){
							break;
						}

					}
				}
			}			

		}

		if (commandsMenuHints == null)
		{
			return;
		}

		if (commandsMenuHints.length > 0){
			if (!headerAdded){
				addRelevantCommandsBegin(output);
				headerAdded = true;
			}	

			addRelevantCommandsHint(commandsMenuHints,output);
			addRelevantCommandsSeperator(output);
		}

		if (headerAdded){
			addRelevantCommandsEnd(output);
		}
	}


	/**
	 * Writes the groups of the first object of the first command between the begin and end hooks,
	 * each group followed by a separator.
	 */
	protected void addSameGroupObjectsHints(InterpretationActuation interpretationActuation, StringBuffer output) {

		if (interpretationActuation == null) {
			return;
		}	

		if (interpretationActuation.getHints() == null) {
			return;
		}

		boolean headerAdded = false;

		List commandActuations = interpretationActuation.getCommands().getCommandActuations();

		// The i<1 and j<1 bounds limit the scan to that single command and object.
		for (int i = 0; i < commandActuations.size() && i<1; i++){
			
			CommandActuation commandActuation = (CommandActuation) commandActuations.get(i);
			ObjectActuation objectActuation = null;
			
			for (int j=0;j<1;j++)
			{

				objectActuation = commandActuation.getObject(j);

				if (objectActuation == null) {
					break;
				}	
								
				GroupInfo[] groupObjectsHint = getGroups(interpretationActuation,commandActuation,objectActuation);
				
				if (groupObjectsHint.length > 0){
					if (!headerAdded){
						addGroupsBegin(output);
						headerAdded = true;
					}	
					
					for (int k=0; k < groupObjectsHint.length;k++){
						addGroupHint(groupObjectsHint[k],output);
						addGroupSeperator(output);
					}
				}
			}
			
		}	


		if (headerAdded){
			addGroupsEnd(output);
		}
	}


	protected void addGroupsBegin(StringBuffer output) {
		//nothing by default.
	}

	protected void addGroupsEnd(StringBuffer output) {
		addNewLine(output);
	}

	protected void addGroupSeperator(StringBuffer output) {
		addNewLine(output);
	}

	/**
	 * Writes the group name with the colon string, then the members joined by the commaJoin
	 * string; members a, b and c give the name, then a, join, b, join, c.
	 */
	protected void addGroupHint(GroupInfo groupInfo,
			StringBuffer output) {

		addGroupName(groupInfo.groupName, output);

		for (int i=0; i < groupInfo.members.length;i++){
			addGroupMember(groupInfo.members[i],output);
			if (i < groupInfo.members.length-1)
			{
				addGroupMemberSeperator(output);
			}
		}


	}

	protected void addGroupMemberSeperator(StringBuffer output) {
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.commaJoin"));
	}

	protected void addGroupMember(String member, StringBuffer output) {
		output.append(member);		
	}

	protected void addGroupName(String groupName, StringBuffer output) {
		output.append(groupName);
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.colon"));
		output.append(" ");	
	}

	/**
	 * Groups come only from context-reactive hints; other hints, null hints or a null command give
	 * an empty array. With an object, each relevant command for the object's tag adds its relevant
	 * groups; a group's member list, the object names of its relevant commands, is filled the
	 * first time the group appears and left alone on repeats. Without an object, a single group
	 * named by ALL_OBJECTS_GROUPNAME lists the labels of the applicable-object hints.
	 */
	public GroupInfo[] getGroups(InterpretationActuation interpretationActuation,
			CommandActuation commandActuation, ObjectActuation objectActuation) {

		Map groupsMap = new HashMap();
		GroupInfo[] groupInfoArray = null;

		HintsActuation hintsActuation = interpretationActuation.getHints();

		if (hintsActuation == null || commandActuation == null) {
			return new GroupInfo[0];
		}

		if (hintsActuation instanceof ContextReactiveHintsActuation){

			ContextReactiveHintsActuation ctxActuation = (ContextReactiveHintsActuation) hintsActuation;

			if(objectActuation != null){

				String objectName = objectActuation.getTag();

				RelevantCommandsHint relevantCommandsHint = ctxActuation.getRelevantCommandsHint(commandActuation);


				if( relevantCommandsHint != null ){
					Vector objectCommands = relevantCommandsHint.getRelevantCommands(objectName);


					for(int i=0; i < objectCommands.size();i++){
						RelevantCommandsHint currentCommand = (RelevantCommandsHint) objectCommands.elementAt(i);

						RelevantGroupActuation[] groupActuations = currentCommand.getRelevantGroups();

						for(int j=0;j<groupActuations.length;j++){

							List groupObjectsList = (List) groupsMap.get(groupActuations[j].getGroup());

							if (groupObjectsList == null){
								groupObjectsList = new ArrayList();
								groupsMap.put(groupActuations[j].getGroup(), groupObjectsList);

								RelevantCommandsHint[] groupObjectCommands = groupActuations[j].getRelevantCommands();

								for (int k=0; k < groupObjectCommands.length;k++){
									groupObjectsList.add(groupObjectCommands[k].getObjectName());
								}

							}
						}	
					}

					// The order follows HashMap key iteration, which Java does not specify, so
					// callers should not rely on group order.
					groupInfoArray = new GroupInfo[groupsMap.size()];

					Iterator iter = groupsMap.keySet().iterator();

					for (int i=0; i < groupInfoArray.length;i++) {
						String group = (String) iter.next();

						List groupObjectsList = (List) groupsMap.get(group);

						groupInfoArray[i] = new GroupInfo(group,groupObjectsList);

					}


				}

			}else{

				// Without an object, the command's applicable-object hints supply the member
				// labels.
				Hint[] objectCommands = getApplicableObjectsHints(interpretationActuation, commandActuation);

				if (objectCommands != null){

					groupInfoArray = new GroupInfo[1];								

					if (objectCommands.length > 0){
						List groupObjectsList = new ArrayList(objectCommands.length);

						for (int i=0; i < objectCommands.length;i++){						
							groupObjectsList.add(i,objectCommands[i].getLabel());			
						}

						groupInfoArray[0] = new GroupInfo(ALL_OBJECTS_GROUPNAME,groupObjectsList);
					}
				}


			}

		}

		// A null relevant-commands hint or null applicable hints leave the array unset, which
		// gives a zero-length result here.
		if (groupInfoArray == null){
			groupInfoArray = new GroupInfo[0];
		}

		return groupInfoArray;
	}	

	/**
	 * Follows hints, then ambiguity hint, then ambiguous actuation, then filter tables; a missing
	 * link or an empty table list gives a zero-length array, and interpretationActuation itself
	 * must be non-null.
	 */
	public AmbiguityInfo[] getAmbiguityHints(InterpretationActuation interpretationActuation) {
		List ambiguityInfoList = null;
		AmbiguityInfo[] ambiguityInfoArray;
		HintsActuation hintsActuation = interpretationActuation.getHints();

		if (hintsActuation != null){

			AmbiguityHint ambiguityHint = hintsActuation.getAmbiguityHint();

			if (ambiguityHint != null ){

				XmlActuation ambigousActuation = ambiguityHint.getAmbigousActuation();

				if (ambigousActuation != null){

					List filterTables = this.explanationFormatterImpl.getAmbiguousFilterTables(ambigousActuation);

					if (filterTables.size() > 0){

						ambiguityInfoList = buildAmbiguityInfos(filterTables);
					}
				}

			}			

		}


		if (ambiguityInfoList == null)
		{
			ambiguityInfoArray = new AmbiguityInfo[0];
		}else{

			ambiguityInfoArray = new AmbiguityInfo[ambiguityInfoList.size()];

			for (int i=0; i < ambiguityInfoList.size();i++){
				ambiguityInfoArray[i] = (AmbiguityInfo) ambiguityInfoList.get(i);
			}
		}

		return ambiguityInfoArray;
	}

	/**
	 * Needs at least two tables. For each filter index up to the first table's filter count, it
	 * builds one AmbiguityInfo from the filter at that index in every table and keeps it only if
	 * isValidAmbiguity accepts it. For example, three tables with two filters each give at most
	 * two infos, each holding three filters.
	 */
	private List buildAmbiguityInfos(List filterTables) {

		List ambiguityInfoArrayList = new ArrayList();

		if (filterTables.size() < 2)
		{
			return ambiguityInfoArrayList;
		}

		AmbiguityInfo currentAmbiguityInfo;
		ExplanationFilterTable currentFilterTable = null;

		int filterIndex = 0;

		try
		{
			int numberOfFilters = ((ExplanationFilterTable) filterTables.get(0)).getFilterInfos().size();

			while (filterIndex < numberOfFilters){

				currentAmbiguityInfo = new AmbiguityInfo(this.explanationFormatterImpl);

				for (int j = 0; j < filterTables.size(); j++ )
				{
					currentFilterTable = (ExplanationFilterTable) filterTables.get(j);
					currentAmbiguityInfo.add((ExplanationFilter) currentFilterTable.getFilterInfos().get(filterIndex));

				}

				if (currentAmbiguityInfo.isValidAmbiguity())
				{
					ambiguityInfoArrayList.add(currentAmbiguityInfo);
				}

				filterIndex++;
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			// A table shorter than the first one ends the build here; infos finished before the
			// failing index are still returned.
			log.error("Got filter tables with differing numbers of filters");
		}

		return ambiguityInfoArrayList;

	}


	/**
	 * Line breaks come from the explanation formatter's newLine string, so their form depends on
	 * that formatter's resources.
	 */
	protected void addNewLine(StringBuffer output) {
		output.append(this.explanationFormatterImpl.getExplanationString("explanation.newLine"));
	}

	public ResultDisplayFormatter getResultDisplayFormatter() {
		return resultDisplayFormatter;
	}

	public void setResultDisplayFormatter(
			ResultDisplayFormatter resultDisplayFormatter) {
		// Null is logged and ignored, leaving the previous formatter in place;
		// setExplanationFormatter does the same.
		if (resultDisplayFormatter == null) {
			log.error("Cannot set a null result display formatter");
			return;
		}
		this.resultDisplayFormatter = resultDisplayFormatter;
	}

	public void setExplanationFormatter(ExplanationFormatterBase explanationFormatterImpl) {
		if (explanationFormatterImpl == null) {
			log.error("Cannot set a null explanation formatter");
			return;
		}
		this.explanationFormatterImpl = explanationFormatterImpl;
	}

	public PropertyEditInfo getPropertyEditInfo(String propertyName) {
		// Starts from the superclass edit info and, for the two file properties only, adds an
		// editor class name taken from the resource bundle.
		PropertyEditInfo editInfo = super.getPropertyEditInfo(propertyName);

		if (propertyName.equals(DISPLAY_FILE)) {
			editInfo.setEditorClassName(this.resourceBundle
					.getString("resultDisplayEditor"));

		} else if (propertyName.equals(EXPLANATION_FILE)) {
			editInfo.setEditorClassName(this.resourceBundle
					.getString("explanationEditor"));

		}
		return editInfo;
	}

	public String getMinResultsForAmbiguityHintMessage() {
		return minResultsForAmbiguityHintMessage;
	}

	public void setMinResultsForAmbiguityHintMessage(String minResultsForAmbiguityHintMessage) {
		// Parses first and updates both fields only on success: "10" sets the text and the number,
		// while "ten" is logged and the previous threshold is kept. The NumberFormatException
		// thrown by parseInt is caught through its superclass.
		try
		{
			minResultsForAmbiguityHintNum = Integer.parseInt(minResultsForAmbiguityHintMessage);
			this.minResultsForAmbiguityHintMessage = minResultsForAmbiguityHintMessage;
		}
		catch(IllegalArgumentException e)
		{
			log.warn("unable to set minResultsForAmbiguityHintMessage - invalid integer " + minResultsForAmbiguityHintMessage);
		}


	}

	public Vector getPropertyNames() {
		// Appends this class's property names to the list the superclass returns.
		Vector propertyNames = super.getPropertyNames();

		propertyNames.add(EXPLANATION_FILE);
		propertyNames.add(DISPLAY_FILE);
		propertyNames.add(MIN_RESULTS_FOR_AMBIGUITY_MESSAGE);
		propertyNames.add(ADD_XML);
		propertyNames.add(ADD_EXPLANATION);
		propertyNames.add(ADD_AMBIGUOUS_COMMANDS_QUESTION);
		propertyNames.add(ADD_AMBIGUOUS_OBJECTS_QUESTION);
		propertyNames.add(ADD_AMBIGUOUS_FIELDS_QUESTION);
		propertyNames.add(ADD_INVALID_FIELDS_QUESTION);
		propertyNames.add(ADD_MISSING_FIELDS_QUESTION);
		propertyNames.add(ASSIGN_NUMBERS_TO_AMBIGUITY_CHOICES);
		propertyNames.add(ASSIGN_NUMBERS_TO_POSSIBLE_VALUES);
		propertyNames.add(ADD_RESULTS);
		propertyNames.add(ADD_RESULTS_HEADER);
		propertyNames.add(ADD_RESULTS_NO_OF_RECORDS_FOUND);
		propertyNames.add(ADD_HINTS);
		return propertyNames;
	}

	public FileProperty getExplanationPropertyFile() {
		return explanationFile;
	}

	public void setDisplayPropertyFile(FileProperty displayFile) {
		this.displayFile = displayFile;
		// Forwards the file to the result display formatter as well as storing it.
		this.resultDisplayFormatter.setResultDisplayFile(displayFile);
	}

	public FileProperty getDisplayPropertyFile() {
		return displayFile;
	}

	public Boolean getAddXml() {
		return addXml;
	}

	public void setAddXml(Boolean addXml) {
		this.addXml = addXml;
	}

	public Boolean getAddExplanation() {
		return addExplanation;
	}

	public void setAddExplanation(Boolean addExplanation) {
		this.addExplanation = addExplanation;
	}

	public Boolean getAddHints() {
		return addHints;
	}

	public void setAddHints(Boolean addHints) {
		this.addHints = addHints;
	}

	public void setWorkingDirectory(String workingDirectory) {
		// Passes the current explanation file with the directory to the explanation formatter, so
		// setExplanationPropertyFile must come before this call for a new file to reach the
		// formatter.
		super.setWorkingDirectory(workingDirectory);
		explanationFormatterImpl.setExplanationPropertyFile(this.explanationFile, this.workingDirectory);
	}

	public void setExplanationPropertyFile(
			FileProperty explanationPropertyFile) {
		// Only stores the file and re-links the result display formatter to the current
		// explanation formatter; the file itself reaches that formatter in setWorkingDirectory.
		this.explanationFile = explanationPropertyFile;		
		this.resultDisplayFormatter.setExplanationFormatter(explanationFormatterImpl);
	}

	/**
	 * Following properties are not considered for equality check.
	 * resultDisplayFormatter,explanationFormatterImpl,minResultsForAmbiguityHintNum
	 */
	public boolean equals(Object other) {
		// After the superclass check, only explanationFile, displayFile, addXml, addResults and
		// the threshold text are compared; flags such as addExplanation and addHints do not affect
		// equality.
		boolean ok = super.equals(other);

		if (!ok)
		{
			return false;	
		}

		if (!(other instanceof PresentationFormatterBase))
		{
			return false;	
		}

		PresentationFormatterBase otherFormatter = (PresentationFormatterBase) other;

		// Each field is compared null-safely, and two nulls count as equal.
		if (explanationFile == null)
		{
			if (otherFormatter.explanationFile != null)
			{
				return false;
			}
		}
		else
		{
			if (!explanationFile.equals(otherFormatter.explanationFile))
			{
				return false;
			}
		}

		if (displayFile == null)
		{
			if (otherFormatter.displayFile != null)
			{
				return false;
			}
		}
		else
		{
			if (!displayFile.equals(otherFormatter.displayFile))
			{
				return false;
			}
		}

		if (addXml == null)
		{
			if (otherFormatter.addXml != null)
			{
				return false;
			}
		}
		else
		{
			if (!addXml.equals(otherFormatter.addXml))
			{
				return false;
			}
		}

		if (addResults == null)
		{
			if (otherFormatter.addResults != null)
			{
				return false;
			}
		}
		else
		{
			if (!addResults.equals(otherFormatter.addResults))
			{
				return false;
			}
		}

		if (minResultsForAmbiguityHintMessage == null )
		{
			if (otherFormatter.minResultsForAmbiguityHintMessage != null)
			{
				return false;
			}
		}
		else
		{
			if (!minResultsForAmbiguityHintMessage.equals(otherFormatter.minResultsForAmbiguityHintMessage))
			{
				return false;
			}
		}


		return true;
	}

	public Boolean getAddResults() {
		return addResults;
	}

	public void setAddResults(Boolean addResults) {
		this.addResults = addResults;
		// Also passes the flag to the explanation formatter through setResultMessageIncluded.
		this.explanationFormatterImpl.setResultMessageIncluded(addResults);
	}

	public Boolean getAddResultsHeader() {
		return addResultsHeader;
	}

	public void setAddResultsHeader(Boolean addResultsHeader) {
		this.addResultsHeader = addResultsHeader;
	}

	public Boolean getAddResultsNoOfRecordsFound() {
		return addResultsNoOfRecordsFound;
	}

	public void setAddResultsNoOfRecordsFound(Boolean addResultsNoOfRecordsFound) {
		this.addResultsNoOfRecordsFound = addResultsNoOfRecordsFound;
	}

	public Boolean getAddAmbiguousCommandsQuestions() {
		return this.addAmbiguousCommandsQuestion;
	}
	
	public void setAddAmbiguousCommandsQuestions(Boolean addAmbiguousCommandsQuestion) {
		this.addAmbiguousCommandsQuestion = addAmbiguousCommandsQuestion;
	}
	
	public Boolean getAddAmbiguousFieldsQuestion() {
		return addAmbiguousFieldsQuestion;
	}

	public void setAddAmbiguousFieldsQuestion(Boolean addAmbiguousFieldsQuestion) {
		this.addAmbiguousFieldsQuestion = addAmbiguousFieldsQuestion;
	}

	
	public Boolean getAddAmbiguousObjectsQuestions() {
		return this.addAmbiguousObjectsQuestion;
	}
	
	public void setAddAmbiguousObjectsQuestions(Boolean addAmbiguousObjectsQuestion) {
		this.addAmbiguousObjectsQuestion = addAmbiguousObjectsQuestion;
	}
	
	public Boolean getAddInvalidFieldsQuestion() {
		return addInvalidFieldsQuestion;
	}

	public void setAddInvalidFieldsQuestion(Boolean addInvalidFieldsQuestion) {
		this.addInvalidFieldsQuestion = addInvalidFieldsQuestion;
	}
	
	public Boolean getAddMissingFieldsQuestion() {
		return this.addMissingFieldsQuestion;
	}
	
	public void setAddMissingFieldsQuestion(Boolean addMissingFieldsQuestion) {
		this.addMissingFieldsQuestion = addMissingFieldsQuestion;
	}
	
	public Boolean getAssignNumbersToAmbiguityChoices() {
		return this.assignNumbersToAmbiguityChoices;
		
	}
	
	public void setAssignNumbersToAmbiguityChoices(Boolean assignNumbersToAmbiguityChoices) {
		this.assignNumbersToAmbiguityChoices = assignNumbersToAmbiguityChoices;
	}
	
	public Boolean getAssignNumbersToPossibleValues() {
		return assignNumbersToPossibleValues;
		
	}
	
	public void setAssignNumbersToPossibleValues(Boolean assignNumbersToPossibleValues) {
		this.assignNumbersToPossibleValues = assignNumbersToPossibleValues;
	}
	
}
