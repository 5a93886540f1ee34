package com.miretra.core.io;

import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.StandardAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.ErrorActuation;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.Results;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.explanation.ExplanationEngine;
import com.miretra.explanation.ExplanationFormatterBase;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.explanation.TranslationInfo;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.FileUtil;
import com.miretra.utils.StringUtil;
import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Updates results to specify display names for the fields of result records
 * based on entries in an agent to object mapping file. The mapping file is an
 * XML document with the following entries for each field that should
 * apear in the result display:<br>
 * <ul>
 * <li><b>Path</b>: The path of the result record field
 * <li><b>DisplayName</b>: The user friendly name of the result field.
 * <li><b>FormField</b>: "true" or "false" to indicate if this field is an
 * editable form field.
 * <li><b>Displayable</b>: "true or "false" indicates if the field should appear
 * in the displaied results. (defaults to false)
 * </ul>
 * <br>
 * For example:<br>
 * <li><b>&lt;Path value="User"
 * /&gt;&lt;FormField value="false"&gt;&lt;DisplayName
 * value="Current_User"/&gt;</b>
 */
public class ResultDisplayFormatter {

  protected static final LogManager log = new LogManager(
      ResultDisplayFormatter.class);

  // Element attribute names
  public static final String FORM_FIELD   = "FormField";
  public static final String DISPLAYABLE  = "Displayable";
  public static final String DISPLAY_NAME = "DisplayName";
  public static final String DISPLAY_INFO = "DisplayProperties";
  public static final String PATH         = "Path";
  public static final String OBJECT       = "Object";
  public static final String DISPLAY_FIELDS = "DisplayFields";
  public static final String NAME_ATT       = "name";
  public static final String VALUE_ATT      = "value";

  /**
   * Returns the default maping for a service providers result display using the
   * agent configuration.<br>
   * Paths for field display names are traced down the downChain of the agent.
   * Object agents with the tag property set are treated as Objects with the
   * object name being the Tag.
   * 
   * @param reporter The agent used to get the downChain agents from
   * @param branchSearchDepth The maximum number of object agents in a row to
   * go through
   * @return the display configuration element
   */
  public static Element getDefaultConfiguration(Agent reporter,
      int branchSearchDepth) {
    Element objectElement = null;
    String tag = ""; //$NON-NLS-1$
    // The reporter must be a StandardAgent, or this cast throws ClassCastException.
    Object objectObj = ((StandardAgent)reporter).getPropertyValue("Tag"); //$NON-NLS-1$
    if (objectObj != null) {
      tag = objectObj.toString();
    }
    Map previousKeys = new HashMap();
    
    // If this is an object agent then add the object element
    if (tag.length() > 0 && ResultDisplayFormatter.isObjectAgent(reporter)) {
      // Create the top level object display info element
      objectElement = new Element(ResultDisplayFormatter.OBJECT); 
      objectElement.setAttribute(ResultDisplayFormatter.NAME_ATT, tag); 
      // previousKeys maps object names to their elements. Each object therefore appears at most
      // once in the result.
      previousKeys.put(tag, objectElement);
    }
      
    // Get the configuration
    ResultDisplayFormatter.getDisplayConfiguration(reporter, objectElement, previousKeys, 
        tag, 0, branchSearchDepth); 
    
    // Get a top level configuration element
    Element topLevelConfig = new Element(ResultDisplayFormatter.DISPLAY_INFO);
    // HashMap gives no defined iteration order, so the order of Object elements in the result may
    // differ between runs.
    Iterator keyIter = previousKeys.values().iterator();
    Element temp;
    while (keyIter.hasNext()) {
      temp = (Element) keyIter.next();
      topLevelConfig.addContent(temp);
    }
    
    return topLevelConfig;
  }
  
  /**
   * Recursively extracts the default configuration out of the agent and its
   * downChain. Object elements already in previous keys are not recreated.
   * 
   * @param agent The agent to extrat translations for
   * @param firstElement The element with the parent object
   * 
   * @param previousKeys The current key/translation mappings
   * @param path The user friendly name built up so far
   * @param branchSearchDepth The current number of object agents in a row in
   * the downchain path being traced.
   * @param maxBranchSearchDepth The maximum allowed number of object agents in
   * a row to go through.
   */
  protected static void getDisplayConfiguration(Agent agent,
      Element firstElement, Map previousKeys, String path, int branchSearchDepth,
      int maxBranchSearchDepth) {

    // Get the downchain
    Vector downChain = ComponentNetworkAgent.getDownChainInterpMessageListeners(agent);
    int downChainStart = 0;

    // Field-type agents and the special-case agents are treated as leaves. Their downChain is
    // emptied so their accumulated path is recorded as one field.
    if (agent instanceof TemplatizedAgent) {
      // If this is an interpretation field of a field type agent then take all
      // messages out of agents downChain
      if (XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue().equals(
          ((TemplatizedAgent) agent).getAgentType())) {
        // Empty the downchain
        downChain.clear();
        downChainStart = downChain.size();
      }
      // otherwise if this is a special case then stop the recursion
      else if (handleSpecialCases(agent)) {
        downChain.clear();
      }
      // get the remaining downchain size
      downChainStart = downChain.size();
    }
    // If this is not a templatied agent then use all downChain objects
    else {
      downChainStart = downChain.size();
    }

    // If there are no messages lower down the downChain then add the
    // translation if there is one
    if (downChainStart == 0) {
      // If there is no translation for agent then fail so return
      if (path.length() == 0) {
        return;
      } // otherwise use the translation
      else {
        // When firstElement is null (no enclosing object yet), addTranslation ignores the path.
        addTranslation(firstElement, path);
      }
    }

    // Go through the downChain objects summarizing their
    // translations
    Agent downChainObject;
    String normTransName;
    for (int i = 0; i < downChain.size(); i++) {
      downChainObject = (Agent) downChain.elementAt(i);
      // Each child starts from the parent's path; sibling tags are never combined.
      String newPath = path;

      // Create the field name
      normTransName = ""; //$NON-NLS-1$
      // A tag is appended to the path unless the agent is a component-type templatized agent whose
      // AutoApplyXmlTags is not "true".
      if (downChainObject instanceof StandardAgent) { 
        Object nameObj = ((StandardAgent) downChainObject).getPropertyValue("Tag"); //$NON-NLS-1$
        if (nameObj != null && nameObj.toString().length() > 0) {
          // If this is not a templatized agent explicitly for a component
          if (!(downChainObject instanceof TemplatizedAgent)
              || !XmlActuation.COMPONENT_TYPE_ATTRIBUTE.getValue().equals(
                  ((TemplatizedAgent) downChainObject).getAgentType()))
            {
              normTransName = StringUtil.capitalizeFirstLetter(nameObj.toString());
              newPath = ExplanationEngine.addPaths(newPath, normTransName);
            }
            // if this is an XML object then add tags and continue recursion
            else if (
                ((StandardAgent) downChainObject).getPropertyValue("AutoApplyXmlTags").toString().equals( //$NON-NLS-1$
                    Boolean.TRUE.toString())) 
            {
              normTransName = StringUtil.capitalizeFirstLetter(nameObj.toString());
              newPath = ExplanationEngine.addPaths(newPath, normTransName);
            }
        }
      }

      // If the parent is a field and this is an object then make
      // this a new key
      if (normTransName.length() > 0 && isObjectAgent(downChainObject)) {
        // A tagged object agent starts its own element. Its paths restart from its own name at
        // depth 0.
        Element newElement = new Element(ResultDisplayFormatter.OBJECT);
        newElement.setAttribute(ResultDisplayFormatter.NAME_ATT, normTransName);
        
        // Only recur into this object if it has not been done before
        if (!previousKeys.containsKey(normTransName)) {
          previousKeys.put(normTransName, newElement);
          getDisplayConfiguration(downChainObject, newElement, previousKeys,
              normTransName, 0, maxBranchSearchDepth);
        }
      }

      // If the child is an object then go one level deeper if the maximum
      // depth allows it
      if (isObjectAgent(downChainObject)) {
        // Nested objects are also walked under the current element with the longer path. This goes
        // through at most maxBranchSearchDepth object agents in a row. For example, with a maximum
        // of 1, parent -> A -> B visits A at depth 1 but not B at depth 2.
        if (branchSearchDepth + 1 <= maxBranchSearchDepth) {
          getDisplayConfiguration(downChainObject, firstElement, previousKeys,
              newPath, branchSearchDepth + 1, maxBranchSearchDepth);
        }
      } else {
        // Non-object children do not raise the depth, so they are always followed.
        getDisplayConfiguration(downChainObject, firstElement, previousKeys,
            newPath, branchSearchDepth, maxBranchSearchDepth);
      }
    }
  }

  /**
   * Returns true of the agent is a field with a special case that requires
   * special handeling: date time, start, end, duration or integer.
   */
  protected static boolean handleSpecialCases(Agent reporter) {
    // Matches by AgentAddress equality against the fixed addresses below.
    if (reporter.getAddress().equals(dateTimeAddress)
        || reporter.getAddress().equals(startAddress)
        || reporter.getAddress().equals(endAddress)
        || reporter.getAddress().equals(durationAddress)
        || reporter.getAddress().equals(integerAddress)) {
      return true;
    } else
      return false;
  }

  private static final AgentAddress dateTimeAddress = new AgentAddress(
      "DateTime", TemplatizedAgent.class.getName(), //$NON-NLS-1$
      "date_time"); //$NON-NLS-1$
  private static final AgentAddress startAddress = new AgentAddress("Start", //$NON-NLS-1$
      TemplatizedAgent.class.getName(), "date_time_range"); //$NON-NLS-1$
  private static final AgentAddress endAddress = new AgentAddress("End", //$NON-NLS-1$
      TemplatizedAgent.class.getName(), "date_time_range"); //$NON-NLS-1$
  private static final AgentAddress durationAddress = new AgentAddress(
      "Duration", TemplatizedAgent.class.getName(), "duration"); //$NON-NLS-1$
  private static final AgentAddress integerAddress = new AgentAddress("Integer", //$NON-NLS-1$
      TemplatizedAgent.class.getName(), "integers"); //$NON-NLS-1$

  /**
   * Adds a translation element representing the field path to the object
   * element, but only if this is a new field translation and not a duplicate.
   */
  protected static void addTranslation(Element objectElement, String path) {
    // A null element means there is no enclosing object, and the path is dropped.
    if (objectElement == null)
      return;

    // If a field translation fieldTranslationElement for this field exists
    // don't add it twice
    if (contained(objectElement, path))
      return;

    // Otherwise add the new field translationElement to the list o
    // fields
    Element fieldsElement = new Element(DISPLAY_FIELDS);

    // This DisplayFields/Path/Displayable/FormField shape is the one storeProperties reads. The
    // default configuration can therefore be passed straight to storeProperties.
    Element pathElement = new Element(PATH);
    pathElement.setAttribute(VALUE_ATT, path); 

    Element displayableElement = new Element(DISPLAYABLE);
    displayableElement.setAttribute(VALUE_ATT, Boolean.TRUE.toString()); 

    Element fieldElement = new Element(FORM_FIELD); 
    fieldElement.setAttribute(VALUE_ATT, Boolean.FALSE.toString()); 

    fieldsElement.addContent(pathElement);
    fieldsElement.addContent(displayableElement);
    fieldsElement.addContent(fieldElement);
    objectElement.addContent(fieldsElement);

  }

  /**
   * Returns true if ths translation field path is already contained in an
   * alernative translation object
   * 
   * @param objectElement The Agent translation object to check in
   * @param path The path to look for
   * @return true if the path exists in on of the displayed fields of this
   * object, Otherwise false.
   */
  protected static boolean contained(Element objectElement, String path) {
    List fieldList = (List) objectElement.getChildren();
    Element currFieldElement;
    Element pathElement;

    for (int i = 0; i < fieldList.size(); i++) {
      currFieldElement = (Element) fieldList.get(i);
      // Children without a Path child are not treated as matches.
      pathElement = currFieldElement.getChild(PATH);
      if (pathElement != null
          && pathElement.getAttributeValue(VALUE_ATT, "").equals(path)) //$NON-NLS-1$
        return true;
    }

    return false;
  }

  /**
   * Returns true of the reporter is an agent that represents an object or false
   * otherwise
   */
  protected static boolean isObjectAgent(Agent reporter) {
    if (reporter instanceof TemplatizedAgent) {
      // Only object type agents represent objects
      if (XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue().equals(
          ((TemplatizedAgent) reporter).getAgentType())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Takes an agent path and returns a path of format suitable for a form and
   * user display ie the returned path is space seperated rather than separated
   * by forward slashes.
   */
  protected static String seperatePath(String pathName) {
    if (pathName == null)
      return ""; //$NON-NLS-1$

    // StringTokenizer skips empty tokens. For example, "/User//Name/" becomes "User Name".
    StringTokenizer tok = new StringTokenizer(pathName, "/"); //$NON-NLS-1$
    StringBuffer sb = new StringBuffer();
    while (tok.hasMoreTokens()) {
      sb.append(tok.nextToken()).append(" "); //$NON-NLS-1$
    }
    return sb.toString().trim();
  }

  // The settings for how to display the result
  private FileProperty         resultDisplayFile = null;

  // Stores the result display information. This is a map of Maps
  // the outer key is the object name and the inner key is the
  // path. Each inner map has a key of path (String)and value of
  // the DisplayInfo.
  protected HashMap            displayPropertyMap = new HashMap();

  // The translations used if the result display DisplayProperties doesn't
  // specify a display name
  private ExplanationFormatterBase explanationFormatter = null;

  // True if the properties have been loaded
  private boolean              propertiesLoaded = false;

  /**
   * Constructor of the Simple Result Update Formatter
   */
  public ResultDisplayFormatter() {
    super();
    // Gives storeProperties and processObjectResults a translation source for fields that have no
    // DisplayName.
    setExplanationFormatter(new com.miretra.explanation.ExplanationTextRefImpl());
  }

  /**
   * Sets the explanation engine to use to translate result field paths to user
   * friendly field names.
   * 
   * @param explanationFormatter The new explanationFormatter value
   */
  public void setExplanationFormatter(
      ExplanationFormatterBase explanationFormatter) {
    this.explanationFormatter = explanationFormatter;
    // Display names from translations are worked out when the file is stored, so a new formatter
    // forces a reload on next use.
    this.propertiesLoaded = false;
  }

  /**
   * Gets the explanationFormatter attribute of the ResultDisplayFormatter
   * object
   * @return The explanationFormatter value
   */
  public ExplanationFormatterBase getExplanationFormatter() {
    return explanationFormatter;
  }

  /**
   * Gets the result display xml FileProporty
   */
  public FileProperty getResultDisplayFile() {
    return resultDisplayFile;
  }

  /**
   * Sets the result display xml FileProporty
   * @param displayFileProp The direct file path to
   *          use
   */
  public void setResultDisplayFile(FileProperty displayFileProp) {
    this.resultDisplayFile = displayFileProp;
    // Forces the new file to be loaded on the next addFormattingInformation call.
    this.propertiesLoaded = false;
  }

  /**
   * Retrieve the DisplayProperties from the object information file.
   */
  protected void updateDisplayProperties() {

    // Load the resource information element, if there is no result display file
    // then stop
    FileProperty fileProp;
    fileProp = this.resultDisplayFile;
    if (fileProp == null)
      return;
    String source = fileProp.getSource();
    // An empty source leaves propertiesLoaded false, so addFormattingInformation does no
    // formatting.
    if (source.length() == 0)
      return;

    try {

      // A library copy is resolved against the resources directory. Other non-absolute sources are
      // resolved against the working directory by plain string concatenation.
      if (fileProp.getIsLibraryCopy())
        source =  RunParameters.getResourcesDirectory()+ source;
      else if(!RunParameters.absolutePath(source)) //Otherwise if it is not a complete path treat it as relative
        source =  RunParameters.getWorkingDirectory() + source;
      
      // Get the entry for the resource
      String fileContents = FileUtil.loadFileInfo(source);
      
      // Now extract any object tag information and translations
      Element settingsElement = XML.convertStringToElement(fileContents);
      
      // save the display properties map
      storeProperties(settingsElement);
      
      // This is set only after the file is read, parsed and stored. After an IO or JDOM error it
      // stays false, so the next addFormattingInformation call tries loading again.
      this.propertiesLoaded = true;
      
    } catch (IOException ioException) {
      log
          .error("Unable to load the result display output format properties " + ioException.getMessage()); //$NON-NLS-1$
    } catch (JDOMException jdomException) {
      log
          .error("Unable to load the result display output format properties " + jdomException.getMessage()); //$NON-NLS-1$
    }

  }

  /**
   * Parses the document and extracts the display info for each object and
   * field path.
   * @param displayElement The document with the display properties for the paths
   */
  public void storeProperties(Element displayElement) {
    
    // Load each of the objects and their field display properties
    List displayThings = displayElement.getChildren();
    List displayFields;
    Element curDisplayFieldElement, currDisplayElement;
    String path, objectName, displayName;
    boolean formField, displayable;
    DisplayInfo displayInfo;
    HashMap objectMap;
    Element objElementTmp;
    Element fieldTmp;
    for (int i = 0; i < displayThings.size(); ++i) {
      currDisplayElement = (Element) displayThings.get(i);
      objectName = currDisplayElement.getAttributeValue(NAME_ATT);
      if (objectName == null) {
        log
            .error("No object name set for result display object element"); //$NON-NLS-1$
        continue;
      }

      // Get the fields for this object
      displayFields = currDisplayElement.getChildren();
      // Each object element gets a fresh map, so a later element with the same name replaces the
      // earlier one's fields. Objects stored by earlier loads are never removed.
      objectMap = new HashMap();

      // j counts every child, including ones skipped for lacking a Path. Stored orders can
      // therefore have gaps, but they keep document order.
      for (int j = 0; j < displayFields.size(); j++) {

        curDisplayFieldElement = (Element) displayFields.get(j);
        objElementTmp = curDisplayFieldElement.getChild(PATH);
        if (objElementTmp == null) {
          log
              .error("No path set for result display property object " + objectName); //$NON-NLS-1$
          continue;
        }
        path = objElementTmp.getAttributeValue(VALUE_ATT, ""); //$NON-NLS-1$
        if (path.length() == 0) {
          // An empty path is only logged; the field is still stored under the key "".
          log.error("Invalid path set for object " + objectName); //$NON-NLS-1$
        }

        // If there is a display element then get the display Name
        displayName = null;
        fieldTmp = curDisplayFieldElement.getChild(ResultDisplayFormatter.DISPLAY_NAME);
        if (fieldTmp != null) {
          displayName = fieldTmp.getAttributeValue(VALUE_ATT);
        }
        // A missing or empty DisplayName falls back to the explanation translation of the path. It
        // stays null if there is no formatter or no translation.
        if ((displayName == null || displayName.length() == 0)
            && explanationFormatter != null) {
          TranslationInfo infoGraph = ExplanationEngine.getTranslationInfo(
              path, explanationFormatter.getFilterTranslations(),
              explanationFormatter.getFilterOrder());

          // Update the name if we found graph information
          if (infoGraph != null) {
            displayName = infoGraph.getTranslation();
          }
        }

        // Get if this field is a form field if it is specified
        formField = false;
        fieldTmp = curDisplayFieldElement.getChild(FORM_FIELD);
        if (fieldTmp != null) {
          // Boolean.valueOf accepts "true" in any case; any other value, or no value, gives false.
          formField = Boolean.valueOf(
              fieldTmp.getAttributeValue(VALUE_ATT, Boolean.FALSE.toString()))
              .equals(Boolean.TRUE);
        }

        // Get if this is displayiable, default to false
        displayable = false;
        fieldTmp = curDisplayFieldElement.getChild(DISPLAYABLE);
        if (fieldTmp != null) {
          displayable = Boolean.valueOf(
              fieldTmp.getAttributeValue(VALUE_ATT, Boolean.FALSE.toString()))
              .equals(Boolean.TRUE);
        }

        // Add the display property info, using the child index as the order
        displayInfo = addDisplayInfo(curDisplayFieldElement, j, path,
            displayName, formField, displayable);
        // A repeated path within one object replaces the earlier entry.
        objectMap.put(path, displayInfo);
      }

      // extract display elements from this agent and add them
      displayPropertyMap.put(objectName, objectMap);
    }

  }
  
  /**
   * Creates the display info for a field; subclasses may override this
   */
  protected DisplayInfo addDisplayInfo(Element curDisplayObjectElement, int objPos, 
      String path, String displayName, boolean formField, boolean displayable) {
    
    // The field's child index within its object element becomes its display order.
    return new DisplayInfo(displayable, displayName, formField, path, objPos);
  }

  /**
   * Adds the display formatting information to the results of the
   * interpretation actuation
   */
  public void addFormattingInformation(InterpretationActuation interpActuation) {

    // Load the display properties if they are not loaded yet
    if(!this.propertiesLoaded)
      this.updateDisplayProperties();
    // If no formatter information then stop
    if(!this.propertiesLoaded)
      return;
    
    // The list of object names cannot be null
    if (interpActuation == null)
      return;
    
    // Stop if this iterpretation actuatio already includes formatting information
    if(interpActuation.includesFormattingInformation())
      return;

    // Get a list of general interpretation results
    List results = interpActuation.getAllResults();
    // The results are read before clearing. Each one is added back with its original command after
    // its object results are reformatted.
    interpActuation.clearResults();

    // Process each of the results
    Results resultItem;
    for (int i = 0; i < results.size(); i++) {
      resultItem = (Results) results.get(i);
      CommandActuation command = resultItem.getCommand();

      // For each set of result records process each display object
      for (int j = 0; j < resultItem.getObjectResultsSize(); j++) {
        processObjectResults(resultItem.getObjectResults(j), interpActuation);	        
      }
      // Add the updated items to the actuation
      interpActuation.addResults(resultItem, command);
    }
    // Later calls on this actuation return early at the includesFormattingInformation check, so
    // records are never reordered twice.
    interpActuation.setIncludesFormattingInformation(true);
  }

  /**
   * Processes the results for a particular object
   * @param objResults The object results to process
   * @param interpActuation The actuation errors are added to
   */
  protected void processObjectResults(ObjectResults objResults, InterpretationActuation interpActuation) {
    
    FieldInfo[] resultFields = objResults
        .getFieldInfos();
    
    if (resultFields == null) {
      String msg = "No result field meta data found for object " 
          + objResults.getObjectActuation().getTag();
      log.error(msg);
      interpActuation.addError(new ErrorActuation(msg));
      return;
    }
    
    // Get the object info if it exists
    Map fieldTransMap;
    if (resultFields.length == 0) {
      String msg = "No result field meta data found for object " 
        + objResults.getObjectActuation().getTag();
      log.debug(msg);
      fieldTransMap = new HashMap();
    } else {
      // Only the first field's object name selects the display map. Every field of these results
      // is looked up in that one object's map.
      fieldTransMap = (Map) displayPropertyMap.get(
          resultFields[0].getObjectName());
    }

    // If no information then stop
    if (fieldTransMap == null) {
      // Reached only when there is at least one field. The error is recorded, but processing
      // continues with an empty map, so every field gets the fallback display info below.
      String msg = "No result display info found for object " +
          resultFields[0].getObjectName();
      log.error(msg);
      interpActuation.addError(new ErrorActuation(msg));

      fieldTransMap = new HashMap(); 
    }
      
    // Update each of the result fields objectNames with the values found
    DisplayInfo dispPropInfo;
    FieldInfo fieldInfo;
    FieldInfo newFieldInfo;
    TranslationInfo displayNameVec;
    // Fields with no configured entry get order values counting down from Integer.MAX_VALUE - 1.
    // For example, the first such field gets 2147483646 and the next 2147483645. Each gets a
    // distinct value far above any child index used for configured fields.
    int displayNodeCount = 2147483646; //Integer.MAX_VALUE - 1

    //Keep both lists of field names as we need to do lookups in the original set
    //But want to pass the new order to the ObjectResults
    List orderedfieldNames = new ArrayList();
    List originalFieldNames = new ArrayList();
    
    //Process each field, finding the order in which it should appear as well as putting it in the new
    //list of fields in the original order.
    for (int i = 0; i < resultFields.length; i++) {
      
      fieldInfo = resultFields[i];
      if(fieldInfo == null) {
        log.error("Got null field info from the Service Provider " + objResults.getServiceProviderName());
        originalFieldNames.add(null);
        continue;
      }
      dispPropInfo = (DisplayInfo) fieldTransMap.get(fieldInfo.getPath());

      // If there is not match in the display info..that the names match
      if (dispPropInfo == null) {
        //Log it in case there's an error with the paths from the Service Provider
        log.debug("No result display info found for field with path " + fieldInfo.getPath());

        // Attempt to find a matching graph setting to make the
        // name a bit nicer
        displayNameVec = null;
        if (explanationFormatter != null) {
          displayNameVec = ExplanationEngine.getTranslationInfo(fieldInfo
              .getPath(), explanationFormatter.getFilterTranslations(),
              explanationFormatter.getFilterOrder());
        }

        // Get part of the field name to use as the display name
        String tmpName = fieldInfo.getFieldName();
        if (displayNameVec != null) 
          tmpName = displayNameVec.getTranslation();
        
        // The fallback is never displayable and never a form field. Its name is the explanation
        // translation if one is found, otherwise the raw field name.
        dispPropInfo = new DisplayInfo(false, 
            tmpName, false, fieldInfo.getPath(), displayNodeCount--);
        
      }

      // Store the new field info
      newFieldInfo = updateFieldInfo(fieldInfo, dispPropInfo);
      //Add the updated field info to both lists
      originalFieldNames.add(newFieldInfo);
      orderedfieldNames.add(newFieldInfo);
    }
    
    //Get the new ordering of fields
    Collections.sort(orderedfieldNames);
    // A null field info from the provider is left out, so the array may be shorter than
    // resultFields.
    objResults.setFieldInfo((FieldInfo[]) 
        orderedfieldNames.toArray(new FieldInfo[orderedfieldNames.size()]));
    
    //Collect the records of the results
    List resultRecords = objResults.getRecords();
    objResults.clearRecords();

    //Now work out the new result field order based on the original field names before the ordering
    for (int i = 0; i < resultRecords.size(); i++) {

      List record = (List) resultRecords.get(i);
      List orderedRecord = new ArrayList(record.size());
      
      // Add enough empty values so that the list will contain enough
      // empty string values - most items will be replaced below
      for(int z = 0; z< record.size(); ++z)
        orderedRecord.add(""); //$NON-NLS-1$
        
      for (int k = 0; k < record.size(); ++k) {
        //Get the order of this field
        int fieldIndex = orderedfieldNames.indexOf(originalFieldNames.get(k));
        // A sorted position at or beyond the record's length cannot be filled. The record is
        // reported as an error and the value is dropped.
        if (fieldIndex != -1 && fieldIndex < orderedRecord.size()) {
          orderedRecord.set(fieldIndex, record.get(k));
        } else {
          String msg = "Got a result record with no matching result display field definition: " + record;
          log.error(msg);
          interpActuation.addError(new ErrorActuation(msg));
        }
      }
      objResults.addRecord(orderedRecord);
    }
  }

  /**
   * Updates the property of a field info with result display field info
   * @param objInfo The field info to update
   * @param dispPropInfo The result display field info
   * @return The updated field info
   */
  protected FieldInfo updateFieldInfo(FieldInfo objInfo,
      DisplayInfo dispPropInfo) {
    // The passed FieldInfo is changed in place and returned. Both field lists in
    // processObjectResults therefore hold the same instances, and the index lookup between them
    // depends on that.
    objInfo.setDisplayName(dispPropInfo.getDisplayName());
    objInfo.setDisplayable(dispPropInfo.isDisplayable());
    objInfo.setOrder(dispPropInfo.getOrder());
    objInfo.setFormField(dispPropInfo.isFormField());
    return objInfo;
  }

  /**
   * Determines if this ResultDisplayFormatter is the same as another. Only the
   * result display files and the explanation formatters are compared.
   * @param o The other ResultDisplayFormatter
   * @return A boolean indicating if the result display files and the
   * explanation formatters are the same
   */
  @Override
  public boolean equals(Object o) {
    if(!(o instanceof ResultDisplayFormatter)) {
      return false;
    }

    ResultDisplayFormatter other = (ResultDisplayFormatter) o;

    // Check if the properties are equal
    if (!(resultDisplayFile == null ? other.resultDisplayFile == null : resultDisplayFile
        .equals(other.resultDisplayFile)))
      return false;

    // propertiesLoaded and displayPropertyMap are not compared.
    if (!(explanationFormatter == null ? other.explanationFormatter == null
        : explanationFormatter.equals(other.explanationFormatter))) {
      return false;
    }

    return true;
  }

}// ResultDisplayFormatter
