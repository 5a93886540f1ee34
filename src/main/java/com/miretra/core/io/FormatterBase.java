package com.miretra.core.io;

import com.miretra.core.agents.UserProfile;
import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.Results;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base for formatters that identifies each one only by its name: equals compares names and
 * toString returns the name, which may be null. Subclasses supply format and add their own
 * configurable properties.
 */
public abstract class FormatterBase implements FormatterInterface, ObjectPropertiesInterface {
   
   /** The log manager. */
   protected static final LogManager log = new LogManager(FormatterBase.class);
   
   protected String name;
   protected String workingDirectory;

   /**
    * The one property every formatter exposes. Subclasses append their own names after it.
    */
   private static String NAME_PROPERTY = "Name";
   
   /**
	* Format the interpretation actuation.
	* 
	* @param interpretationActuation The interpretation actuation.
	* @param context The message context.
	* 
	* @return the formatted tag. 
	*/
   public abstract String format(InterpretationActuation interpretationActuation, Context context);
   
   /**
	* Get the name.
	* 
	* @return the name.
	*/
   public String getName() {
	   return name;
   }

   /**
	* Set the name.
	* 
	* @param name The name.
	*/
   public void setName(String name) {
	   this.name = name;
   }
   
   /**
    * Get the propertyNames.
    * 
    * @return the properties.
    */
   public Vector getPropertyNames() {
	   // A new Vector on every call, so a subclass can add to the returned list without changing
	   // what other callers get.
	   Vector propertyNames = new Vector();
	   
	   propertyNames.add(NAME_PROPERTY);
	   
	   return propertyNames;
   }

   /**
    * Get the edit information for the specified property.
    * 
    * @param propertyName The property name.
    * 
    * @return the edit information. 
    */
   public PropertyEditInfo getPropertyEditInfo(String propertyName) {
	   return PropertyEditInfo.generateDefaultEditInfo(this, propertyName);
   }
   
   /**
	* Get the commands (most important commands first).
	* 
	* @param interpretationActuation The interpretation actuation.
	* 
	* @return The commands.
	*/
   public CommandActuation[] getCommands(InterpretationActuation interpretationActuation) {
	   
	   // The order of the command actuations is kept. getMainCommand relies on the first entry
	   // being the most important.
	   Vector commands = interpretationActuation.getCommands().getCommandActuations();
	   
	   CommandActuation[] result = new CommandActuation[commands.size()];
	   
	   for(int i=0; i<commands.size(); i++) {
		   
		   result[i] = (CommandActuation) commands.get(i);
	   }
	   
       return result;   
   }

   /**
	* Get the objects for the specified command.
	* 
	* @param commandActuation The command actuation.
	* 
	* @return the objects.
	*/
   public ObjectActuation[] getObjects(CommandActuation commandActuation) {
	   Vector objects = commandActuation.getObjectActuations();
	   
	   ObjectActuation[] result = new ObjectActuation[objects.size()];
	   
	   for(int i=0; i<objects.size(); i++) {
		   
		   result[i] = (ObjectActuation) objects.get(i);
	   }
	   
       return result;   
   }
  
   /**
	* Get the main command.
	* 
	* @param interpretationActuation The interpretation actuation.
	* 
	* @return the main command.
	*/
   public CommandActuation getMainCommand(InterpretationActuation interpretationActuation) {
	   
	   CommandActuation result = null;
	   
	   CommandActuation[] commandActuations = getCommands(interpretationActuation);
	   
	   // With no commands the result is null, not an exception, and getMainObject passes that null
	   // on.
	   if (commandActuations.length > 0) {
		   result = commandActuations[0];
	   }
	   
       return result;   
   }

   /**
	* Get the main object.
	* 
	* @param interpretationActuation The interpretation actuation.
	* 
	* @return the main object.
	*/
   public ObjectActuation getMainObject(InterpretationActuation interpretationActuation) {

	   ObjectActuation result = null;
	   
	   CommandActuation mainCommandActuation = getMainCommand(interpretationActuation);
	   
	   if (mainCommandActuation != null) {

		   // Only a missing command is checked here. What comes back for a command with no objects
		   // is up to getObject.
		   result = mainCommandActuation.getObject(0);
	   }
	   
       return result;   
   }
   
   /**
	* Get the object results for the specified object.
	* 
	* @param interpretationActuation The interpretation actuation.
	* @param commandActuation The command actuation.
	* @param objectActuation The candidate object.
	* 
	* @return the object results. 
	*/
   public ObjectResults[] getObjectResults(InterpretationActuation interpretationActuation, CommandActuation commandActuation, ObjectActuation objectActuation) {
	   List objectResults = new ArrayList();
	   
	   // Gives one entry per results set of the command, in the same order. Entries are added
	   // unconditionally, so index i always matches results set i, even where that set gives
	   // nothing for the object.
	   for(int i=0; i<interpretationActuation.getResultsSize(commandActuation); i++) {
		   
		   Results results = interpretationActuation.getResults(commandActuation, i);
		   
		   ObjectResults currentObjectResults = results.getObjectResults(objectActuation);
		   
		   objectResults.add(currentObjectResults);
	   }

	   ObjectResults[] result = new ObjectResults[objectResults.size()];
	   
	   for(int i=0; i<objectResults.size(); i++) {
		   
		   result[i] = (ObjectResults) objectResults.get(i);
	   }
	   
       return result;   
   }
   
   /**
	* Get the related objects.
	*
	* @param interpretationActuation The interpretation actuation.
	* @param commandActuation The command actuation.
	* @param objectActuation The object actuation.
	* 
	* @return the related object actuation.
	*/
   public ObjectActuation[] getRelatedObjects(InterpretationActuation interpretationActuation, CommandActuation commandActuation, ObjectActuation objectActuation) {
	   Vector objectResults = new Vector();
	   
	   for(int i=0; i<interpretationActuation.getResultsSize(commandActuation); i++) {
		   
		   Results results = interpretationActuation.getResults(commandActuation, i);
		   
		   for(int j=0; j<results.getObjectResultsSize(); j++) {
			   
			   ObjectResults currentObjectResults = results.getObjectResults(j);
			   
			   // Matching is by tag, not identity. Every object whose tag differs is collected
			   // from every results set, so the same related object can appear more than once.
			   if (!currentObjectResults.getObjectActuation().getTag().equals(objectActuation.getTag())) {
				   
				   objectResults.add(currentObjectResults.getObjectActuation());
			   }
		   }
	   }
	   
	   ObjectActuation[] result = new ObjectActuation[objectResults.size()];
	   
	   for(int i=0; i<objectResults.size(); i++) {
		   
		   result[i] = (ObjectActuation) objectResults.get(i);
	   }
	   
       return result;   
   }  

   /**
	* Get all the object results for the specified commang actuation (that is a non-deionized
	* result).
	*
	* @param interpretationActuation The interpretation actuation.
	* @param commandActuation The command actuation.
	* @param objectActuation The object actuation.
	* 
	* @return all the object results.
	*/
   public ObjectResults[] getAllObjectResults(InterpretationActuation interpretationActuation, CommandActuation commandActuation, ObjectActuation objectActuation) {

	   // Defaults: duplicates are kept and the original order is preserved. Results without a
	   // displayable field are still dropped by the full version.
	   return getAllObjectResults(interpretationActuation, commandActuation, objectActuation, false, false);
   }

   /**
	* Get all the object results for the specified commang actuation. Results without a field
	* that is marked for display are discarded.
	*
	* @param interpretationActuation The interpretation actuation.
	* @param commandActuation The command actuation.
	* @param objectActuation The object actuation.
	* @param deionize Whether to deionize the results or not. When a deionized result is
	*                 required results for the same object and service provider are
	*                 only included once.
	* @param mainObjectFirst Put the results whose object has the tag of the given object
	*                        actuation first.
	*                              
	* @return all the object results.
	*/
   public ObjectResults[] getAllObjectResults(InterpretationActuation interpretationActuation, CommandActuation commandActuation, ObjectActuation objectActuation, boolean deionize, boolean mainObjectFirst) {
	   Vector objectResults = new Vector();
	   
	   for(int i=0; i<interpretationActuation.getResultsSize(commandActuation); i++) {
		   
		   Results results = interpretationActuation.getResults(commandActuation, i);
		   
		   for(int j=0; j<results.getObjectResultsSize(); j++) {
			   
		       ObjectResults currentObjectResults = results.getObjectResults(j);
		       
		       // An entry is skipped only if an already kept entry has an equal object actuation
		       // and the same non-null service provider name. Entries with null provider names are
		       // never merged. Only entries that passed the display filter below are compared
		       // against.
		       if (deionize) {
		    	   boolean writeResults = true;
		    	   
		    	   for(int k=0; k<objectResults.size(); k++) {
		    		   
		    		   ObjectResults objectResultToBeMerged = (ObjectResults) objectResults.get(k);
		    		   
		    		   if (objectResultToBeMerged.getObjectActuation().equals(currentObjectResults.getObjectActuation())) {
		    			   String serviceProviderName1 = objectResultToBeMerged.getServiceProviderName();
		    			   String serviceProviderName2 = currentObjectResults.getServiceProviderName();
		    			   
		    			   if ((serviceProviderName1 != null) && serviceProviderName1.equals(serviceProviderName2)) {
		    				   writeResults = false;
		    				   break;
		    			   }

		    		   }
		    	   }
		    	   
		    	   if (!writeResults) {
		    		   continue;
		    	   }
		       }
		       
	    	   // A result with null field infos, or with none marked displayable, is dropped
	    	   // whatever the other flags say.
	    	   boolean hasDisplayableField = false;
	    	   
	    	   FieldInfo[] fieldInfos = currentObjectResults.getFieldInfos();
	    	   
	    	   if (fieldInfos != null) {
	    		   for(int k=0; k<fieldInfos.length; k++) {
	    			   if (fieldInfos[k].isDisplayable()) {
	    				   hasDisplayableField = true;
	    				   break;
	    			   }
	    		   }
	    	   }

	    	   if (!hasDisplayableField) {
	    		   continue;
	    	   }
		       
			   // Inserting at index 0 puts main-object results ahead of the rest but in reverse
			   // order of discovery. If main results A then B are found, the output starts B, A,
			   // followed by the others in their original order.
			   if (mainObjectFirst && currentObjectResults.getObjectActuation().getTag().equals(objectActuation.getTag())) {
				   objectResults.add(0, currentObjectResults);
			   }
			   else {
				   objectResults.add(currentObjectResults);
			   }
		   }
	   }
	   
	   ObjectResults[] result = new ObjectResults[objectResults.size()];
	   
	   for(int i=0; i<objectResults.size(); i++) {
		   
		   result[i] = (ObjectResults) objectResults.get(i);
	   }
	   
       return result;   
   }  

   /**
    * Get the user profile, if available. Warning: UserProfile may be null
    *
    * @param interpretationActuation The interpretation actuation. 
    * 
    * @return the user profile.
    */
   public UserProfile getUserProfile(InterpretationActuation interpretationActuation) {
	   
	   UserProfile result = null;
	   
	   // Only the concrete UserProfile type is returned. Any other implementation of the interface
	   // gives null, the same as having no profile.
	   UserProfileInterface userProfileInterface = interpretationActuation.getInput().getUserProfile();
	   
	   if (userProfileInterface != null) {
		   if (userProfileInterface instanceof UserProfile) {
			   result = (UserProfile) userProfileInterface;
		   }
	   }
	   
	   return result;
   }

   /**
    * Get the XML for an interpretation actuation.

	* @param interpretationActuation The interpretation actuation.
	* 
    * @return the xml string.
    */
   public String getXml(InterpretationActuation interpretationActuation) {
	   
	   return InterpretationActuation.getXml(interpretationActuation, true);
   }

   /**
    * @return the string representation of this object.
    */
   public String toString() {
	   return name;
   }
   
   /**
    * Determines whether the given object is the same as this object.
    * 
    * @param object The object to be tested.
    * 
    * @return true if they are the same, false otherwise.
    */
   public boolean equals(Object object) {
	   // Any formatter subclass with an equal name counts as equal here, and two null names are
	   // equal. Subclasses narrow this by also checking their own fields.
	   if (!(object instanceof FormatterBase)) {
		   return false;
	   }
	   
	   FormatterBase formatter = (FormatterBase) object;
	   
	   boolean result;
	   
	   if (name == null) { 
		   result = (formatter.name == null);
	   }
	   else {
		   result = name.equals(formatter.name);
	   }
	   
	   return result;
   }

   /**
    * @param workingDirectory The workingDirectory to set.
    */
   public void setWorkingDirectory(String workingDirectory) {
       this.workingDirectory = workingDirectory;
   }
}
