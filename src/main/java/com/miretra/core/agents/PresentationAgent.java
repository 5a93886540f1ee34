package com.miretra.core.agents;

import com.miretra.core.converter.ListPropertyEditInfo;
import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.converter.PropertyAccessInfo;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.core.io.AgentNetworkOutput;
import com.miretra.core.io.Context;
import com.miretra.core.io.DisplayInteraction;
import com.miretra.core.io.FormatterInterface;
import com.miretra.core.io.Interaction;
import com.miretra.core.io.Interactions;
import com.miretra.core.io.UnsupportedFormatException;
import com.miretra.core.io.XMLPresentationFormatter;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This is an interaction agent which presents the results obtained by
 * other segments of the network using a table of named formatters,
 * such as <code>XMLPresentationFormatter</code>.
 * <br/>
 * The agent keeps its context and records the user interactions in the
 * interaction history of the user profile.
 */
public class PresentationAgent extends InteractionAgent
implements Serializable {

	/**
	 * Shared by every instance. It logs unknown formatters, unnamed or duplicate formatters, and
	 * the length, query-limit and time-out messages.
	 */
	private static LogManager logger = new LogManager(PresentationAgent.class);
    /**
     * Default text of the UnsupportedFormatException thrown by process. Each instance starts with
     * it and can replace it through setFormatException.
     */
    public static String EXCEPTION =
            "Requested formatter does not exist";
   
    /**
     * This a a class constant identifying the MIRETRA property <code>InteractionHistoryDepth</code>.
     */
    public final static String INTERACTION_HISTORY_DEPTH =
            "InteractionHistoryDepth";
    /**
     * This is a a class constant identifying the MIRETRA property <code>ProfileManager</code>.
     */
    public final static String PROFILE_MANAGER_PROPERTY =
            "ProfileManager";
    
    /**
     * This is the profile manager which loads the user profiles.
     * @see ProfileManager
     * @see DefaultProfileManager
     */
    protected ProfileManager profileManager = new DefaultProfileManager();
    /**
	 * This a a class constant identifying the MIRETRA property <code>Formatters</code>, 
	 * formatters of the <code>PresentationAgent</code>.
	 */
    public final static String FORMATTERS_PROPERTY =
            "Formatters";
   /**
	 * This a a class constant identifying the MIRETRA property <code>FormatException</code>.
	 */
    public final static String FORMATTER_EXCEPTION_PROPERTY =
        "FormatException";
    /**
	 * This the class member called <code>interactionHistoryDepth</code> defines the 
	 * depth of the interaction history of the <code>PresentationAgent</code> class.
	 * The default value is <code>10</code>.
	 */
    private int interactionHistoryDepth = 10;
    /**
	 * This is the list of formatters <code>formatters</code>, initially empty.
	 */
    protected List formatters = new ArrayList();
    /**
	 * This is a hash table mapping formatter names to formatters.
	 */
    protected HashMap formatterTable = new HashMap();
    /**
	 * This is the message of the exception thrown when a requested formatter does not exist.
	 */
    private String formatException = EXCEPTION;
    /**
	 * This <code>DEFAULT_FORMATTER</code> is a default <code>XMLPresentationFormatter</code>.
	 */
    public final static FormatterInterface DEFAULT_FORMATTER =
            new XMLPresentationFormatter();

    /**
     * Returned by getPropertyEditInfo for the Formatters property. It describes an editable list
     * whose elements are edited as FormatterInterface values.
     */
    public final static PropertyEditInfo FORMATTERS_PROPERTY_EDIT_INFO =
            new ListPropertyEditInfo(true,
            ObjectIntrospector.getClassPropertyAccessInfo(
            PresentationAgent.class, FORMATTERS_PROPERTY),
            new PropertyEditInfo(false,
            new PropertyAccessInfo(
            FORMATTERS_PROPERTY, FormatterInterface.class)));


    /**
     * This is a constructor of the <code>PresentationAgent</code> class.
     */
    public PresentationAgent() {
        // The formatter list is still empty here, so the table starts empty. setFormatters fills
        // both.
        storeFormatters();
        getDescription().setIcon("/resources/presentation_agent.gif");
        setKeepContext(true);
    }

    /**
     * This method processes a user <code>text</code> in the given context and returns a new
     * <code>AgentNetworkOutput</code> containing the chain identifier, the interpretation,
     * the formatter <code>formatterName</code> and the resulting context.
     * @param text is a user text input
     * @param identifier is a chain identifier of a  sequence of agents which is preserved in a thread of processing 
     * @param context is a current context
     * @param formatterName is a name of a presentation formatter
     * 
     * @return an agent network output 
     * @see AgentNetworkOutput
     * @exception UnsupportedFormatException is thrown If the formatter parameter is not recognised.
     */
    public AgentNetworkOutput process(String text, ChainIdentifier identifier, 
    		Context context, String formatterName) throws UnsupportedFormatException {

        if (StandardAgent.controlFlag == 0) 
        if (identifier == null) {
            // Without a chain identifier the input is attributed to defaultUserName, so a profile
            // can still be loaded for it.
            identifier = new ChainIdentifier(defaultUserName);
        }
        TextInput input = new TextInput(identifier, text);
        // The profile is attached before processing so that the interaction that follows can use
        // it.
        input.setUserProfile(profileManager.load(identifier.getUsername()));
        Interactions inters = process(input, context);
        InterpretationActuation interp = inters.getInterpretation();
        // The formatter is looked up only after the input has been processed, so an unknown name
        // still runs the whole network before the exception. A null name gives DEFAULT_FORMATTER
        // and an unknown name gives null.
        FormatterInterface formatter = getFormatter(formatterName);
       
        if (StandardAgent.controlFlag == 0) {
            if (formatter == null) {
                logger.error("Unknown formatter, " + formatterName);
                // Thrown before anything is recorded, so a failed call leaves the profile's
                // history unchanged.
                throw new UnsupportedFormatException(formatException);
            }
            // Every successful call records the resulting context and saves the profile.
            recordInteraction(inters.getContext(),input.getUserProfile());
        }
       
        if (StandardAgent.controlFlag == 0) {
            if (interp != null)
                interp.addErrors();
        } else
            interp.addErrors();
        // The chain identifier comes from the interactions, not from the identifier passed in.
        return new AgentNetworkOutput(inters.getChainID(), interp,
                                      formatter, inters.getContext());
    }

    /**
     * This method records the context as a user interaction in the interaction
     * history of the user profile and saves the profile.
     * @param context is a current context
     * @param upi is a user profile
     */
    private void recordInteraction(Context context, UserProfileInterface upi) {
        // Without a profile, or without a history in it, nothing is recorded or saved.
        if (StandardAgent.controlFlag == 0) 
        if (upi == null)
            return;
        InteractionHistory hist = upi.getInteractionHistory();
        
        if (StandardAgent.controlFlag == 0) {
            if (hist == null)
                return;
            // Set on every call, so a new depth from setInteractionHistoryDepth applies at the
            // next recording.
            hist.setMaxInteractionHistoryDepth(interactionHistoryDepth);
        }
        hist.addUserInteraction(new UserInteraction(context));
        // The profile is saved after each single interaction.
        upi.save();
    }

    /**
     * This method retrieves the context of a chain. If none is stored, the context
     * is looked up in the interaction history of the user.
     * @param identifier is an identifier of a sequence of agents
     * @return a context 
     */
    @Override
    public Context getContext(ChainIdentifier identifier) {
    	
        // Through StandardAgent.get this checks the chain's history first, then a property named
        // CONTEXT if the agent lists one.
        Context context = (Context) get(identifier, "CONTEXT");
        
        if (StandardAgent.controlFlag == 0) 
        if (context == null) {
            // Fallback that searches the user's saved interactions for one whose interpretation
            // belongs to this chain.
            UserProfileInterface upi = getUserProfile(identifier.getUsername());
            InteractionHistory hist =
                    upi == null ? null : upi.getInteractionHistory();
            for (int i = 0; hist != null && i < hist.size(); i++) {
                UserInteraction inter = hist.getUserInteraction(i);
                
                // Interactions without an interpretation or chain identifier cannot match, so they
                // are skipped.
                if (inter.getInterpretation() == null
                        || inter.getInterpretation().getChainID() == null)
                    continue;
                // The lowest matching index wins and later matches are ignored.
                if (inter.getInterpretation().getChainID().equals(identifier)) {
                    context = inter.getContext();
                    break;
                }
            }
        }
        return context;
    }

    /**
     * This method retrieves a user profile of the agent from a profile manager.
     * @param userName is a user name of an agent.
     * @return user profile of the agent
     */
    public UserProfileInterface getUserProfile(String userName) {
        return profileManager.load(userName);
    }

    /**
     * This method retrieves a formatter of the agent from a table of formatters.
     * @param formatterName is a name of a formatter or it is set to a default formatter
     * @return user formatter, default <code>DEFAULT_FORMATTER</code>
     */
    public FormatterInterface getFormatter(String formatterName) {
        // Only a null name falls back to DEFAULT_FORMATTER. A name missing from the table gives
        // null, which process turns into UnsupportedFormatException.
        if (StandardAgent.controlFlag == 0) 
        if (formatterName == null)
            return DEFAULT_FORMATTER;
        return (FormatterInterface) formatterTable.get(formatterName);
    }

    /**
     * This method retrieves an interaction to an empty input.
     * @param input is an input from a user
     * @param context is a current context
     * @return an interface with an interaction 
     * @see DisplayInteraction
     */
    @Override
    protected Interaction getNoInputInteraction(Input input, Context context) {
        // The fallback interactions share this shape: an Interpretation tag whose info attribute
        // holds the message. This one and getDefaultInteraction do not log.
        InterpretationActuation interAction
                = new InterpretationActuation();
        interAction.setClaim(new Claim(input));
        interAction.setTag("Interpretation");
        interAction.addAttribute("info", getNoInputText());
        return new DisplayInteraction(interAction, context);
    }

    /**
     * This method retrieves an interaction should the maximum length of an input be reached.
     * @param input is an input from a user
     * @param context is a current context
     * @return an interface with an interaction 
     * @see DisplayInteraction
     */
    @Override
    protected Interaction getMaxInputLengthInteraction(Input input,
        Context context) {
    	// Same shape as getNoInputInteraction, but the message is also logged as an error.
    	InterpretationActuation interAction
                = new InterpretationActuation();
        interAction.setClaim(new Claim(input));
        interAction.setTag("Interpretation");
        interAction.addAttribute("info", getMaxInputLengthText());
        
        Interaction interaction = new DisplayInteraction(interAction, context);
        logger.error(getMaxInputLengthText());
      
        return interaction;
    }

    /**
     * This method retrieves an interaction should the maximum number of queries be reached..
     * @param input is an input from a user
     * @param context is a current context
     * @return an interface with an interaction 
     * @see DisplayInteraction
     */
    @Override
    protected Interaction getMaxConcurrentQueriesInteraction(Input input,
            Context context) {
    	// Same shape again, and the message is also logged as an error.
    	InterpretationActuation interAction
                = new InterpretationActuation();
        interAction.setClaim(new Claim(input));
        interAction.setTag("Interpretation");
        interAction.addAttribute("info", getMaxConcurrentQueriesText());
        Interaction interaction = new DisplayInteraction(interAction, context);
        logger.error(getMaxConcurrentQueriesText());
       
        return interaction;
    }

    /**
     * This method retrieves the default interaction. 
     * @param input is an input from a user
     * @param context is a current context
     * @return an interface with an interaction 
     * @see DisplayInteraction
     */
    @Override
    protected Interaction getDefaultInteraction(Input input, Context context) {
    	InterpretationActuation interAction
                = new InterpretationActuation();
        interAction.setClaim(new Claim(input));
        interAction.setTag("Interpretation");
        interAction.addAttribute("info", getPromptText());
        return new DisplayInteraction(interAction, context);
    }

    /**
     * This method retrieves an interaction should the time out limit be reached.
     * @param input is an input from a user
     * @param context is a current context
     * @return an interface with an interaction 
     * @see DisplayInteraction
     */
    @Override
    protected Interaction getTimeOutInteraction(Input input, Context context) {
    	// Same shape again, and the message is also logged as an error.
    	InterpretationActuation interAction
                = new InterpretationActuation();
        interAction.setClaim(new Claim(input));
        interAction.setTag("Interpretation");
        interAction.addAttribute("info", getTimeOutText());
        Interaction interaction = new DisplayInteraction(interAction, context);
        logger.error(getTimeOutText());
        return interaction;
    }

    /**
     * This method store all available formatters.
     */
    protected void storeFormatters() {
    	
        // The table is rebuilt from scratch, so formatters dropped from the list disappear from
        // it.
        if (formatterTable == null)
            formatterTable = new HashMap();
        else
            formatterTable.clear();
        List formatterList = getFormatters();

        for (int i = 0; i < formatterList.size(); i++) {
            FormatterInterface formatter = (FormatterInterface)
                    formatterList.get(i);
            // Every formatter works relative to the domain location, so domainDefaults must be set
            // once the list is non-empty.
            formatter.setWorkingDirectory(domainDefaults.getLocation());
            String formatterName = formatter.getName();
           
            // Unnamed formatters are renamed to the literal "null" so they stay reachable by name.
            // Several unnamed ones then collide.
            if (formatterName == null || formatterName.length() == 0) {
                formatterName = "null";
                formatter.setName(formatterName);
                logger.error("Formatter name not assigned. Renamed to: " +
                                  formatter.getName());
            }
            // On duplicate names the formatter later in the list replaces the earlier one, and
            // only the log records this.
            if (formatterTable.get(formatterName) != null)
                logger.error("Formatter " + formatterName +
                                  " already exists. Overwrited previous formatter with the same name.");
            // Uses the name after a possible rename.
            formatterTable.put(formatter.getName(), formatter);
           
        }
    }

    /**
     * This method retrieves the list formatters
     * @return a list of formatters
     * @see #setFormatters(List)
     */
    public List getFormatters() {
        return formatters;
    }

    /**
     * This method sets the list formatters of the agent to a list of formatters which have been specified already.
     * @param formatters is a list of formatters of the agent
     * @see #getFormatters()
     */
    public void setFormatters(List formatters) {
        // The list is stored by reference. Changing it afterwards does not update the table until
        // storeFormatters runs again.
        this.formatters = formatters;
        storeFormatters();
    }

    /**
     * This method retrieves a list of all formatter names from the list formatters.
     * @return a list of formatter names from the list formatters
     * @see List
     */
    public List getFormatterNames() {
        // Names come from the list in order, so a duplicate name appears as often as it is listed.
        List formatterNames = new ArrayList();
        
        if (StandardAgent.controlFlag == 0) 
        for (int i = 0; i < formatters.size(); i++) {
            formatterNames.add(((FormatterInterface) formatters.get(i)).
                               getName());
           
        }
        return formatterNames;
    }

    /**
     * This method retrieves a list of formatter names whose formatter class has the given name.
     * @param type is a class name of formatters
     * @return a list of formatter names of a given type
     * @see List
     */
    public List getMatcherNamesByType(String type) {
        // A null type gives an empty list.
        List formatterNames = new ArrayList();
        if (type == null) {
            return formatterNames;
        }
       
        for (int i = 0; i < formatters.size(); i++) {
            String formatterName = ((FormatterInterface) formatters.get(i)).
                                   getName();
           
            // Matches the exact runtime class name, so subclasses do not count. For a duplicate
            // name, the class checked is that of the formatter left in the table, which is the
            // last one listed.
            if (StandardAgent.controlFlag == 0) 
            if (formatterTable.get(formatterName).getClass().getName().equals(type)) {
                formatterNames.add(formatterName);
            }
        }
        return formatterNames;
    }

    /**
     * This method retrieves a formatter exception.
     * @return formatter exception
     */
    public String getFormatException() {
        return formatException;
    }

    /**
     * This method sets the formatter exception to a given string.
     * @param formatException is a formatter exception
     */
    public void setFormatException(String formatException) {
        this.formatException = formatException;
    }

    /**
     * This method retrieves the names of properties of the presentation agent.
     * @return vector of property names defined in the class of presentation agents.
     * @see PresentationAgent
     */
    @Override
    public Vector getPropertyNames() {
        // These four names make the properties visible through StandardAgent.get and
        // getPropertyValue.
        Vector v = super.getPropertyNames();
        v.add(PROFILE_MANAGER_PROPERTY);
        v.add(INTERACTION_HISTORY_DEPTH);
        v.add(FORMATTER_EXCEPTION_PROPERTY);
        v.add(FORMATTERS_PROPERTY);
        return v;
    }


    /**
     * This method retrieves a profile manager of the presentation agent. 
     * @return a profile manager
     * @see ProfileManager
     */
    public ProfileManager getProfileManager() {
        return profileManager;
    }

    /**
     * This method sets a profile manager of the presentation agent. If <code>null</code> is
     * passed, a new default profile manager is used.
     * @param profileManager is a profile manager which has to be called by the agent
     * @see ProfileManager, DefaultProfileManager
     */
    public void setProfileManager(ProfileManager profileManager) {
        // A null manager is replaced by a fresh DefaultProfileManager, so this setter never leaves
        // the field null.
        if (profileManager == null) {
            this.profileManager = new DefaultProfileManager();
            
            if (StandardAgent.controlFlag == 0) 
            return;
        }
        this.profileManager = profileManager;
    }

    /**
     * This method retrieves the property edit information.
     * @param propName is a property name
     * @return a MIRETRA property edit info
     * @see PropertyEditInfo
     */
    @Override
    public PropertyEditInfo getPropertyEditInfo(String propName) {
        // The name is matched ignoring case, and other names go to the superclass.
        if (propName.equalsIgnoreCase(FORMATTERS_PROPERTY))
            return FORMATTERS_PROPERTY_EDIT_INFO;
        return super.getPropertyEditInfo(propName);
    }

    /**
     * This method retrieves the interaction history depth.
     * @return an interaction history depth
     * @see InteractionHistory, UserInteraction
     */
    public int getInteractionHistoryDepth() {
        return interactionHistoryDepth;
    }

    /**
     * This method sets an interaction history depth of the presentation agent.
     * @param interactionHistoryDepth is an interaction history depth
     * @see InteractionHistory, UserInteraction
     */
    public void setInteractionHistoryDepth(int interactionHistoryDepth) {
        // Stored as given. It reaches a user's history only when the next interaction is recorded.
        this.interactionHistoryDepth = interactionHistoryDepth;
    }

}
