package com.miretra.core.io;

import com.miretra.core.agents.InteractionHistory;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.ErrorActuation;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.Results;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.hint.Hint;
import com.miretra.sdk.AgentNetwork;
import com.miretra.utils.log.LogManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds the state one page needs to present an agent network output. The request keys and prefixes
 * are static and shared by every bean.
 */
public class PresentationBean {


    // the session attribute holding the user name.
    public static String AA_USERNAME = "aaUserName";


	// location of the resource bundle.
	private static final String bundleName = "resources.presentationBean";
    // the resource bundle; it is loaded on the first init only,
    // and fills those static parameters that are still null.
    private static ResourceBundle resourceBundle = null;

    // request parameter keys, read from the resource bundle.
    protected static String inputKey = null;
    protected static String formRequestKey = null;
    protected static String explanationRequestKey = null;
    protected static String objectIndexKey = null;
    protected static String recordIndexKey = null;
    protected static String groupMemberIndexKey = null;

    // initial values of some these static parameters (overwritten by setXXX methods)
    protected static String formatterID = null;
    protected static String initialInput = null;

     // prefix of the fields' name
    // to allow for opal to relate these fields with their values.
    // this is an optional parameter.
    protected static String fieldNamePrefix = null;

     // prefix of the commands name.
    // to allow for opal to relate a command with its value.
    protected static String commandNamePrefix = null;


 	// name of the textfield for typing the topic object of a presentation.
    protected static String topicObject = null;

	// the input text
	protected String input;

	// flags to detect which html component is pressed
	protected boolean explanationRequest;
	protected boolean formRequest;
	protected boolean formSubmission;

	 // the default view for the resulting data
    protected PresentationFormatterBase formatter;

    protected InterpretationActuation interpretation;

    // the main command of the interpretation
    protected CommandActuation command;

    // the main object of the interpretation
    protected ObjectActuation object;

    protected Results results;

    // an array of object results that correspond to this presentation (very important).
    protected ObjectResults[] allObjectResults;

    // the PRESENTED objectResults. (presented means: this is the object that is shown in html).
    protected ObjectResults objectResults;
    // the index of the presented object
    protected int objectIndex;
    // the index of the beginning record of the PRESENTED object results.
    // the index is relative to the beginning of the records (object result)
    protected int[] recordIndex;
    /**
     * Per object, the selected position in allGroupsMembers.
     */
    protected int[] groupMemberIndex;


    // the output of this interpretation
    protected AgentNetworkOutput output;

    // if some errors happened.
    // e.g., if no opal name were found.
    protected boolean loadError;

    // indicates if a new input is processed
    // output is set to new one if this is true,
    // o.w., this is kept as is.
    protected boolean newOutput;

    /**
     * Union of the members of all groups of the current command and object, rebuilt each time an
     * object is selected.
     */
    protected String[] allGroupsMembers;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    protected boolean NoObjectValue = false;

    protected boolean orderedResults = false;

	//------------------------------------------------------------------------
	// logger of this class
	//------------------------------------------------------------------------
    private static LogManager logger = new LogManager(PresentationBean.class);

	//------------------------------------------------------------------------
	// the opalized agent network
	//------------------------------------------------------------------------
    protected transient AgentNetwork agentNetwork;


	//------------------------------------------------------------------------
	// constructor
	//------------------------------------------------------------------------
    public PresentationBean() {
        objectIndex = 0;
    }

	public void init(AgentNetwork agentNetwork, HttpSession session, ServletRequest request) {
		init(bundleName, agentNetwork, session, request);
	}

	public void init(String bundName, AgentNetwork agentNetwork, HttpSession session, ServletRequest request) {
		// initialize static variables first
		synchronized (PresentationBean.class) {
			if (resourceBundle == null)
				readResourceBundle(bundName);
		}

        this.agentNetwork = agentNetwork;
		// Marks the bean as unusable when there is no network or it has no opal name. processInput
		// makes the same check and returns null.
		if (agentNetwork == null || agentNetwork.getOpalName() == null)
			loadError = true;
		else loadError = false;

        // Reset on each init. It is true only when this request produced a new output, and
        // initParams rebuilds the presentation state only in that case.
        newOutput = false;
		// obtain the input and process it!!
		String inp = resolveInput(request);
        if (inp != null){
            input = inp;
            Context topic = getExternalContext(request);
            AgentNetworkOutput processedOutput = processInput(agentNetwork, session, inp, topic);

            // A null result, from no network or an unsupported format, keeps the previous output.
            if (processedOutput != null) {
                // modify the presentation bean parameters considering the new results.
                newOutput = true;
                output = processedOutput;
            }
        }

		// new input or not,
		// obtain the output reflecting the requested pars in the request
		initParams(request);
	}
    /**
     * The topic object is obtained directly from the GUI.
     */
    protected Context getExternalContext(ServletRequest request) {
        String topic = request.getParameter(topicObject);
        // if specified, it should be used to restrict the found object.
        // i.e. get candidate objects matched with the topic object
        // and put them into a new session, and restrict the search to this session.
        Context restrictedTopic = null;
        // An empty topic parameter counts as absent, and no restricting context is built.
        if (topic!=null && topic.length()>0 && agentNetwork != null){
            restrictedTopic  = new Context();
            restrictedTopic.setLimitTopic(topic,agentNetwork.getNetworkTable());
        }
        return restrictedTopic;
    }

	/**
	 * read the values of static parameters from the resource bundle.
	 */
	protected void readResourceBundle(String bundName) {
        try{
            resourceBundle = ResourceBundle.getBundle(bundName);
        }catch (MissingResourceException e){
            logger.error("missing resource. Cannot initialize the resource bundle.");
            return;
        }

		// Each key is read only while still null, so values set beforehand, for example through
		// setFormatterID or setInitialInput, are not replaced.
		if (inputKey == null)
			inputKey = readResource("inputKey", inputKey);
		if (explanationRequestKey == null)
			explanationRequestKey = readResource("explanationRequestKey", explanationRequestKey);
		if (formRequestKey == null)
			formRequestKey = readResource("formRequestKey", formRequestKey);
        if (objectIndexKey == null)
			objectIndexKey = readResource("objectIndexKey", objectIndexKey);
		if (recordIndexKey == null)
			recordIndexKey = readResource("recordIndexKey", recordIndexKey);
        if (groupMemberIndexKey == null)
			groupMemberIndexKey = readResource("groupMemberIndexKey", groupMemberIndexKey);
        if (formatterID == null)
			formatterID = readResource("formatterID", formatterID);
		if (initialInput == null)
			initialInput = readResource("initialInput", initialInput);
        if (fieldNamePrefix == null)
			fieldNamePrefix = readResource("fieldNamePrefix", fieldNamePrefix);
        if (commandNamePrefix == null)
			commandNamePrefix = readResource("commandNamePrefix", commandNamePrefix);
        if (topicObject == null)
			topicObject = readResource("topicObject", topicObject);
	}
	protected String readResource(String key,
                                  String defaultValue) {
        String value;
        try {
            value = resourceBundle.getString(key);
        }catch (MissingResourceException e){
            // A missing key yields the given default; every caller here passes the still-null
            // field, so that key stays null.
            return defaultValue;
        }
        return value;
    }
    /**
     * presentation bean parameters are fixed at this point.
     */
    protected void initParams(ServletRequest request){
        // an output is available, read its properties.
        if (newOutput) {
            // The formatting information is added to the interpretation before the main command
            // and object are taken from it.
            interpretation = output.getInterpretation();
            // set the formatter
            formatter = (PresentationFormatterBase) output.getFormatter();
            formatter.getResultDisplayFormatter().addFormattingInformation(interpretation);
            // initialize the command
            command = formatter.getMainCommand(interpretation);
            // initialize the object
            object = formatter.getMainObject(interpretation);
            // get the results of the main command
            results = interpretation.getResults(command, 0);
            // obtain all of the objResults of the interpretation
            allObjectResults = formatter.getAllObjectResults(interpretation, command, object, true, true);
            // sort the allObjectResults by tag and move the "related" objectResults to the end
            if (orderedResults) {
                orderObjectResults();
            }

            // The arrays have at least one slot, so indexing by objectIndex 0 still works when the
            // interpretation yields no object results.
            int objSize = 1;
            if  (allObjectResults.length>0){
                objSize = allObjectResults.length;
            }
            // initialize recordIndex corresponding to allObjectsResults
            recordIndex = new int[objSize];
            recordIndex[0] = 0;
            // initialize group member index
            groupMemberIndex = new int[objSize];
            groupMemberIndex[0] = 0;
            formRequest = false;
            // Selects the first object before any request parameters are read. A requested object
            // index below then overrides this choice.
            setObjectIndex(0);
        }

        // This and the following parameters are applied on every request, whether or not a new
        // output was produced. This is how paging and navigation work over an existing result.
        String objIndex = request.getParameter(objectIndexKey);
        // an object index is requested.
        if (objIndex != null) {
            String objIndexAsStr = request.getParameter(objectIndexKey);
            try {
                objectIndex = new Integer(objIndexAsStr).intValue();
                setObjectIndex(objectIndex);
            } catch (Exception e) {
                logger.error("Invalid objectIndex! (format error)");
            }
        }

        // if a record index is Given in the JSP, set the record index accordingly
        objIndex=request.getParameter(recordIndexKey);
        if (objIndex != null) {
            String recordIndexAsStr = request.getParameter(recordIndexKey);
            try {
                int recIndex = new Integer(recordIndexAsStr).intValue();
                // A record index is stored only when the presented results have records and the
                // index is below their count. On a format error the previous index for this object
                // is kept.
                if (objectResults != null && objectResults.getNumberOfRecords() > 0) {
                    if (recIndex < 0 || recIndex >= objectResults.getNumberOfRecords()) {
                        logger.error("Invalid recordIndex! (range error)");
                    } else
                        recordIndex[objectIndex] = recIndex;
                }
            }
            catch (Exception ex) {
                logger.error("Invalid recordIndex! (format error)");
            }
        }

        objIndex=request.getParameter(groupMemberIndexKey);
        if (objIndex != null) {
            String glembIndex = request.getParameter(groupMemberIndexKey);
            try {
                int glembIndexAsInt = new Integer(glembIndex).intValue();
                // The bound is the combined member list of all groups, not the members of one
                // group.
                if (glembIndexAsInt < allGroupsMembers.length) {
                    groupMemberIndex[objectIndex] = glembIndexAsInt;
                }
                else {
                    logger.error("Invalid groupMemberIndex! (range error)");
                }
            } catch (Exception ex) {
                logger.error("Invalid groupMemberIndex! (format error)");
            }
        }

        objIndex=request.getParameter(explanationRequestKey);
        if (objIndex != null) {
            explanationRequest = true;
        } else {
            explanationRequest = false;
        }

        // if this is a form request, then flag the objectResults properly
        if (request.getParameter(formRequestKey) != null) {
            formRequest = true;
            if (objectResults != null)
                objectResults.setFormRequest(true);
        } else {
            // the presented object will be flagged according to the value
            // set when it was created.
            if (objectResults != null && objectResults.isFormRequest())
                formRequest = true;
            else
                formRequest = false;
        }

    }

    public void setObjectIndex(int index) {
        objectIndex = index;
        if (allObjectResults != null && allObjectResults.length>0) {
            // An out-of-range index falls back to the first object results and logs the error.
            if (index < 0 || index >= allObjectResults.length) {
                logger.error("Invalid objectIndex! (range error)");
                index = 0;
                objectIndex = 0;
            }
            objectResults = allObjectResults[index];
            object = allObjectResults[index].getObjectActuation();
        } else {
            // Without object results only the first index exists.
            objectIndex = 0;
            if (objectResults != null)
                objectResults.clearRecords();
        }

        // storing all the group members available in all of the groups so that we can select ANY records in either of the groups.
        GroupInfo[] groups = getGroups();
        List gmembers = new ArrayList(groups.length);
        for (int k = 0; k < groups.length; k++) {
           GroupInfo gr = groups[k];
           for (int l = 0; l < gr.members.length; l++) {
               if (gmembers.contains(gr.members[l]))
                  continue;
               gmembers.add(gr.members[l]);
           }
        }
        // get all group members as string array here!
        allGroupsMembers = new String[gmembers.size()];
        for (int l = 0; l < allGroupsMembers.length; l++) {
            allGroupsMembers[l] = (String)gmembers.get(l);
        }
    }

	/**
	 * interprets the input with the agent network.
	 */
	protected AgentNetworkOutput processInput(AgentNetwork agentNetwork,
	                                HttpSession session,
	                                String input,
	                                Context topic) {

		// if there is no opal, return
		if (agentNetwork == null || agentNetwork.getOpalName() == null)
			return null;

        ChainIdentifier chainID;

		// All inputs of this bean share one chain, taken from the first output. The first input
		// uses the session's user name attribute if present, otherwise the session id.
		AgentNetworkOutput previousOutput = getOutput();
		if (previousOutput == null) {
            String username = (String)session.getAttribute(AA_USERNAME);

            if (username != null) {
                chainID = new ChainIdentifier(username);
            } else {
                // this is the first input. So, a session id is needed.
                chainID = new ChainIdentifier(session.getId());
            }
        } else {
            // retrieve the session id of the old session.
            chainID = previousOutput.getChainID();
        }
        AgentNetworkOutput output = null;
        try {
            // perform the interpretation
            output = agentNetwork.process(input, chainID, topic, formatterID);
        } catch (UnsupportedFormatException e) {
            logger.error("unknown format!", e);
            return output;
        }

        return output;
	}



	//------------------------------------------------------------------------
	// resolveInput
	// -------------
	// Input text comes from a text area, a textfield or a hidden input field,
	// dpending on the request. This method provide the mechanism
	// to obtain the input string for each case.
	//------------------------------------------------------------------------
	String resolveInput(ServletRequest request) {

 		String requestedInput;

        // if the request does not have any formSubmission parameter,
        // it is safe to conclude that the form is not submitted.
		if (request.getParameter("formSubmission") == null)
			formSubmission = false;
        else
            formSubmission = true;

		if (!formSubmission) {
            requestedInput = request.getParameter("input");
            if (requestedInput == null) {
                // When no "input" parameter is sent, the configured initial input is used only
                // while no output exists yet. After that the result is null and nothing is
                // reprocessed.
                requestedInput = output==null ? initialInput :
                /* initially the output is null so the initial hint is displayed, (!=null)[else then]*/ null;
            } else
                requestedInput = request.getParameter("input");
		} else {
			requestedInput = convertFormToInput(request);
		}

 		// Returns null when the requested text equals the input already processed, so re-sending
 		// the same text does not run the agent network again. Only the navigation parameters are
 		// then applied to the existing output.
 		return input==null ? requestedInput :
                                (input.equals(requestedInput) ? null : requestedInput);
	}
	/**
	 * request is of formSubmission.
	 */
	protected String convertFormToInput(ServletRequest request) {
		StringBuffer sb = new StringBuffer();
		Enumeration parametersNames = request.getParameterNames();
		String topicValue = null, commandValue = null, paramName = null;
        // take the command and the topic that are typed in the notebook.
        // they are used to replace the values fetched from the commandNamePrefix-ed fields
        // and the topicObject field.
        // take frst the default values from the interpretation
        if (command != null && object != null) {
            commandValue = command.getTag();
            topicValue = object.getTag();
        }
        while (parametersNames.hasMoreElements()){
			paramName = (String)parametersNames.nextElement();

            // if a topicObject is specified in the GUI, get the item.

            if (paramName.equals(topicObject)){
                topicValue = request.getParameter(topicObject);
                continue;
            }

			// if a command is specified in the GUI, get the item.
			if (paramName.indexOf(commandNamePrefix) == 0) {
                commandValue = request.getParameter(paramName);
                continue;
            }


			String paramValueAsStr;

			// Parameters that match neither the topic name, the command prefix nor the field
			// prefix are ignored.
			if (fieldNamePrefix == null || paramName.indexOf(fieldNamePrefix) != 0)
				continue;

			paramValueAsStr = request.getParameter(paramName);
            paramValueAsStr = paramValueAsStr.trim();
            if (paramValueAsStr.length() > 0)
				sb.append(" " + paramName.substring(fieldNamePrefix.length()) + " " + paramValueAsStr);
		}
        // prepend the topic to the input.
        if (topicValue != null) sb.insert(0, topicValue + " ");
        // prepend the command to the input.
        if (commandValue != null) sb.insert(0, commandValue + " ");
        return sb.toString();
	}

    public PresentationFormatterBase getFormatter() {
        return formatter;
    }

    public InterpretationActuation getInterpretation() {
        return interpretation;
    }


    public CommandActuation getCommand() {
        return command;
    }

    public ObjectActuation getObject() {
        return object;
    }

    public ObjectResults[] getAllObjectResults() {
        return allObjectResults;
    }

    public ObjectResults getObjectResults() {
        return objectResults;
    }

    public AgentNetworkOutput getOutput() {
        return output;
    }

    public Results getResults() {
        return results;
    }

	//------------------------------------------------------------------------
    // isExplanationRequest
    //------------------------------------------------------------------------
	public boolean isExplanationRequest() {
		return explanationRequest;
	}

	public boolean isFormRequest() {
		return formRequest;
	}

	//------------------------------------------------------------------------
    // getExplanation
    //------------------------------------------------------------------------
	public String getExplanation() {
		return formatter.getExplanation(interpretation);
	}

   public String getFullExplanation() {
        return formatter.getFullExplanation(interpretation);
    }

    public String getObjectExplanation() {
        return formatter.getObjectExplanation(interpretation, command, object);
    }


    public boolean isFormSubmission() {
		return formSubmission;
	}

	/**
	 * return the input text sent by the user.
	 */
	public String getInput() {
		return input;
	}

	/**
	 * return the number of the objects found in the current
	 * interpretation results.
	 */
	public int getNumberOfObjects() {
      if (allObjectResults == null) {
          logger.error("allObjectResults is null!");
          return 0;
      }

		return allObjectResults.length;
	}

	public int getObjectIndex() {
		// Set back to 0 when a requested index is outside the available object results.
		return objectIndex;
	}
    public String getObjectTag(int objndx) {
      String objectTag = null;
      if (allObjectResults == null)
          logger.error("allObjectResults is null!");
      else if (objndx < allObjectResults.length && objndx >= 0 ) {
          ObjectActuation obj = allObjectResults[objndx].getObjectActuation();
          objectTag = obj.getTag();
      }
      else
          logger.error("index out of bound. number of objects: " + allObjectResults.length + " index: " + objndx);
      return objectTag;
   }
   public List getObjectRecords(int objndx) {
      List objRecords = null;
      if (allObjectResults == null)
          logger.error("allObjectResults is null!");
      else if (objndx < allObjectResults.length && objndx >= 0) {
          objRecords = allObjectResults[objndx].getRecords();
      }
      else
          logger.error("index out of bound. number of objects: " + allObjectResults.length + " index: " + objndx);
      return objRecords;
   }
   public FieldInfo[] getObjectFields(int objndx) {
      FieldInfo[] objFields = null;
      if (allObjectResults == null)
          logger.error("allObjectResults is null!");
      else if (objndx < allObjectResults.length && objndx >= 0) {
          objFields = allObjectResults[objndx].getFieldInfos();
      }
      else
          logger.error("index out of bound. number of objects: " + allObjectResults.length + " index: " + objndx);
      return objFields;
   }
   public String getFieldValue(int objndx, int recndx, String fieldname) {
      FieldInfo[] flds = getObjectFields(objndx);
      // The empty string is returned when the field is not found or the record index is past the
      // end.
      String fVal = "";
      if (flds != null) {
          for (int f = 0; f < flds.length; f++) {
              FieldInfo fld = flds[f];
              // Record values are lists whose positions follow the order of the field infos, so
              // the value sits at the field's position f.
              if (fld.getPath().equals(fieldname)) {
                  List recs = getObjectRecords(objndx);
                  if (recs.size() > recndx) {
                      List vals = (List)recs.get(recndx);
                      fVal = vals.get(f).toString();
                      break;
                  }
              }
          }
      }
      return fVal;
   }
    public String getFieldValue(int recndx, String fieldname) {
        return getFieldValue(objectIndex, recndx, fieldname);
    }

	/**
	 * return the number of the records dor the
	 * specified object in the current interpretation.
	 */
	public int getNumberOfRecords() {
		return getObjectResults() == null ? 0 : getObjectResults().getNumberOfRecords();
	}


	/**
	 * Relies on recordIndex having been built by initParams from a new output. objectIndex selects
	 * the entry.
	 */
	public int getRecordIndex() {
		return recordIndex[objectIndex];
	}

	public Object getRecord() {
		return getRecord(getRecordIndex());
	}

	public Object getRecord(int rec_int) {
		 // Gives null when there are no presented results or the index is not below the record
		 // count.
		 return (((getObjectResults() != null) && (rec_int < getObjectResults().getRecords().size())) ?
		         getObjectResults().getRecords().get(rec_int) : null);
	}

	public List getRecords() {
		return getObjectResults().getRecords();
	}

	/**
	 * Some errors happened while the agent network object was loaded.
	 */
	public boolean hasLoadError() {
		return loadError;
	}

    public GroupInfo[] getGroups() {
		return formatter.getGroups(interpretation, command, object);
	}
    public String[] getAllGroupMembers() {
        // Before any object has been selected, an empty array is returned instead of null.
        if (allGroupsMembers == null)
            return new String[0];
        return allGroupsMembers;
    }
    public int getGroupMemberIndex() {
        return groupMemberIndex[objectIndex];
    }

    public FieldInfo[] getFieldInfos() {
       return getObjectResults().getFieldInfos();

   }
    public Hint[] getIndirectCommandHints() {
       Hint[] ih;
       if (interpretation == null) {
           ih = new Hint[0];
           return ih;
       }
       else
          ih = formatter.getIndirectCommandsHints(interpretation, command, object);
       return ih;
   }

   public Hint[] getDirectCommandHints() {
       return formatter.getDirectCommandsHints(interpretation, command, object);

   }
   public FormField[] getFormFields() {
       return formatter.getFormFields(interpretation, command, object);
   }

   public String[] getInputHistory(int size) {
       if (interpretation == null) {
           return new String[0];
       }
       InteractionHistory ih = formatter.getUserProfile(interpretation).getInteractionHistory();
       // A user profile without an interaction history yields an empty array.
       if (ih == null)
           return new String[0];
       return formatter.getUserProfile(interpretation).getInteractionHistory().getInputHistory(size);
   }


   public String[] getInterpretationErrors() {
       if (interpretation == null) {
           return new String[0];
       }
       List intErrors = interpretation.getErrors();

       String[] errors = new String[intErrors.size()] ;
       for (int j = 0; j < errors.length; j++) {
           ErrorActuation action = (ErrorActuation)intErrors.get(j);
           Text text = action.getText();
           // Falls back to the actuation's own string form when it has no text value.
           if (text != null && text.getValue() != null)
              errors[j] = action.getText().getValue();
           else
               errors[j] = action.toString();
       }
       return errors;
   }
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// inspect more data
		if (loadError) {
			sb.append("presentation bean detected a load error!\n");
        }
	    sb.append("input: ");
		sb.append(input);
		sb.append("\n");

		sb.append("explanationRequest: ");
		sb.append(explanationRequest);
		sb.append("\n");

		sb.append("formRequest: ");
		sb.append(formRequest);
		sb.append("\n");

		sb.append("formSubmission: ");
		sb.append(formSubmission);
		sb.append("\n");

        sb.append("objectIndex: ");
        sb.append(this.getObjectIndex());
        sb.append("\n");

		sb.append("recordIndex: ");
		sb.append(recordIndex == null ? null : Integer.valueOf(this.getRecordIndex()));
		sb.append("\n");

		sb.append("formatter: ");
		sb.append(formatter == null ? formatter : formatter.getName());
		sb.append("\n");

		sb.append("command: ");
		sb.append(command == null ? command : command.getTag());
		sb.append("\n");

		sb.append("object: ");
		sb.append(object == null ? object : object.getTag());
		sb.append("\n");

		sb.append("numberOfObjects: ");
		sb.append(getNumberOfObjects());
		sb.append("\n");

		String result = sb.toString();
        // Each call flips Context.verbose while ActuationBase.countLiteCode is set, so two calls
        // leave it unchanged.
        if (ActuationBase.countLiteCode){
            Context.verbose = !Context.verbose;
        }
		return result;
	}


    /**
     * Indicates that a new output is available.
     * If this is really the case, the newoutput should be true,
     * otherwise it SHOULD be false. This will cause some
     * undetected problems.
     */
    public boolean isNewOutput() {
        return newOutput;
    }

    /**
     * Takes input and output from another bean and forces newOutput, so initParams rebuilds all
     * presentation state from that output and then applies the request parameters.
     */
    public void setTo(PresentationBean pb, ServletRequest req) {
        this.input = pb.input;
        this.output = pb.output;
        this.formatterID = pb.formatterID;
        this.initialInput = pb.initialInput;
        // new all of the parameters must be re-calculated considering the new output!
        this.newOutput = true;
        initParams(req);
    }
    public void setNoObject( boolean noObject) {
        NoObjectValue = noObject;
    }
    public boolean getNoObject() {
        return NoObjectValue;
    }
    public String getFieldValidationQuestion() {
        return formatter.getDialogQuestion(interpretation, command, output.getContext(), objectResults);
    }


    /**
     * @return Returns the initialInput.
     */
    public static String getInitialInput() {
        return initialInput;
    }

    /**
     * @param initialInput The initialInput to set.
     */
    public static void setInitialInput(String initialInput) {
        PresentationBean.initialInput = initialInput;
    }
     /**
     * @return Returns the formatterID.
     */
    public static String getFormatterID() {
        return formatterID;
    }

    /**
     * @param formatterID The formatterID to set.
     */
    public static void setFormatterID(String formatterID) {
        PresentationBean.formatterID = formatterID;
    }

    /**
     * Sorts by lower-cased tag with an en_US collator, then moves related objects to the end,
     * keeping their sorted order. For example, Airport (related), car, Hotel gives car, Hotel,
     * Airport.
     */
    private void orderObjectResults() {
        Collator collator = Collator.getInstance(new Locale("en","US"));
        List related_after_objects = new ArrayList();
        List related_objects = new ArrayList();
        for (int i = 0; i < allObjectResults.length; i++) {
            int cval = 0;
            // Each swap brings a smaller tag into position i, so after the inner loop position i
            // holds its final element and can be classified.
            for (int j = i+1; j < allObjectResults.length; j++) {
                cval = collator.compare(allObjectResults[i].getObjectActuation().getTag().toLowerCase(), allObjectResults[j].getObjectActuation().getTag().toLowerCase());
                if (cval > 0) {
                    ObjectResults tmp = allObjectResults[i];
                    allObjectResults[i] = allObjectResults[j];
                    allObjectResults[j] = tmp;
                }
            }
            boolean rval = (allObjectResults[i].isRelatedObject()) ? true : false;
            if (rval)
              related_after_objects.add(allObjectResults[i]);
            else
              related_objects.add(allObjectResults[i]);
        }
        for (int j = 0; j < related_after_objects.size(); j++)
            related_objects.add(related_after_objects.get(j));
        allObjectResults = (ObjectResults[])related_objects.toArray(new ObjectResults[related_objects.size()]);
    }

    /**
     * @param orderedResults The orderedResults to set.
     */
    public void setOrderedResults(boolean orderedResults) {
        this.orderedResults = orderedResults;
    }
}
