/*
 * Interprets text input as one agent in a chain of agents. On a new input it stores the input for
 * the chain, broadcasts it to down chain agents, and generates its own claims through AgentEngine
 * into a per-chain ClaimManager. It then sends the best set of claims, or a NoClaimMessage, to up
 * chain agents. When it initiates, it also actuates the best claim and broadcasts an
 * ActuationMessage. The input, claim manager, network claim and actuation table are all kept per
 * ChainIdentifier through set and get, while STATE is held once for the whole agent; start loads
 * policies and opens the synonym table, and stop undoes both.
 */
package com.miretra.core.agents;

import com.miretra.core.converter.Policies;
import com.miretra.core.io.AmbiguityTopic;
import com.miretra.core.io.Context;
import com.miretra.core.io.TopicInterface;
import com.miretra.core.io.TopicList;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.ActuationMessage;
import com.miretra.core.messages.ClaimMessage;
import com.miretra.core.messages.DelegationMessage;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.core.messages.NoClaimMessage;
import com.miretra.core.nlp.text.Actuation;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.core.nlp.text.AgentPolicyID;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.ClaimList;
import com.miretra.core.nlp.text.ClaimManager;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.MatchCriteria;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.EngineBase;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyCreatorInterface;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.log.LogManager;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * getCreatorAddress reports getAddress(), the same value startDelegation compares a best policy's
 * creator against to decide whether to delegate.
 */
public class AASAPAgent 
		extends StandardAgent 
		implements ActuationListener, 
		AASAPListener,
		java.io.Serializable, 
		PolicyCreatorInterface
{

	/**
	 * Owns this agent's policies; generateClaims and startActuation delegate to it, and start()
	 * empties and reloads it.
	 */
	private AgentEngine engine;
	/**
	 * Handed to each ClaimManager that getClaimManager creates; setCriteria only affects managers
	 * created after the call.
	 */
	private MatchCriteria criteria;
	/* Policy is a set of rules delimited by semicolon */
	private String policies = ";";

	/**
	 * Keys for per-chain values kept through set and get: the claim manager, the input under
	 * interpretation, the actuation table and the chosen network claim.
	 */
	public static final String CLAIM_MANAGER_KEY = "CLAIM_MANAGER";
	public static final String INPUT_KEY = "INPUT";
	public static final String ACTUATION_KEY = "ACTUATION";
	public static final String NETWORK_CLAIM = "NETWORK_CLAIM";
	/**
	 * STATE is intercepted by set and get and stored in stateValues under CURRENT_STATE_KEY, so
	 * one value serves every chain; get reports UNKNOWN_STATE until something is stored.
	 */
	public static final String STATE = "STATE";
	public static final String CURRENT_STATE_KEY = "CURRENT_STATE";
	public static final String UNKNOWN_STATE = "unknown";
	/**
	 * Agent-wide rather than per chain; this class writes it only under CURRENT_STATE_KEY.
	 */
	private Hashtable stateValues = new Hashtable();
	/**
	 * Appended by getPropertyNames to the superclass's property list.
	 */
	public static final String POLICIES_PROPERTY = "Policies";
	public static final String SYNONYM_TABLE_PROPERTY = "SynonymTable";
	public static final String CRITERIA_PROPERTY = "Criteria";
	
	private static LogManager logger = new LogManager(AASAPAgent.class);
	static final String policyLevelDescription = "Policy Level Actuation or Claim";
    
	// synonym table opened on start and closed on stop
	private SynonymTable synonymTable = null;
	/**
	 * Returned by get("previous_action") with an attribute whenever the input, its context, the
	 * previous actuation or the find result is missing.
	 */
	private Vector previousActions = new Vector();
	
	
	/**
	 * Starts with an empty policy vector and a fresh MatchCriteria.
	 */
	public AASAPAgent()
	{
		super();
		engine = new AgentEngine(new Vector(), this);
		criteria = new MatchCriteria();
	}
	
	/**
	 * The convenience constructors fill a missing policy vector with an empty Vector and missing
	 * criteria with a new MatchCriteria, then chain to one of the two full constructors.
	 */
	public AASAPAgent(String address, String host, String port, Vector policiesVector)
	{
		this(address, host, port, policiesVector, new MatchCriteria());
	}
    
	public AASAPAgent(AgentAddress address, Vector policiesVector)
	{
		this(address, policiesVector, new MatchCriteria());
	}
    
	public AASAPAgent(AgentAddress address)
	{
		this(address, new Vector(), new MatchCriteria());
	}
    
	public AASAPAgent(String address, String host, String port)
	{
		this(address, host, port, new Vector(), new MatchCriteria());
	}
    
	/**
	 * The engine is given this agent while construction is still under way, right after the
	 * superclass sets the address.
	 */
	public AASAPAgent(AgentAddress address, Vector policies, MatchCriteria crit)
	{
		super(address);
		engine = new AgentEngine(policies, this);
		criteria = crit;
	}
    
	public AASAPAgent(String address, String host, String port, Vector policiesVector, MatchCriteria theCriteria)
	{
		super(address, host, port);
		engine = new AgentEngine(policiesVector,this);
		this.criteria = theCriteria;
	}
	
	/**
	 * Returns true on every path, so initiateInterpretation always goes on to actuation for a
	 * non-null input.
	 */
	public boolean interpretInput(Input input)
	{
		// If the input has an original input, a message already sent for the
		// original input's chain with the same data is broadcast again.
		MessageContent messageToPropagate = null;

		// Every Input reaching here must be a TextInput, or the cast throws ClassCastException.
		TextInput textInput = (TextInput) input;
		if ((textInput).getOriginalInput() != null)
		{
			// The search runs over the original chain's sent history, newest first, matching on
			// input data, so a repeated clarification reuses the latest reply.
			messageToPropagate = findSentMessage(((textInput).getOriginalInput()).getChainID(),input);
		}
			
		if (messageToPropagate != null)
		{
			// The replay goes out under the new input's chain; no down chain interpretation or
			// claim generation happens in this case.
			broadcastMessage(input.getChainID(), messageToPropagate);
			return true;
		}
			
		// Claims must be generated into the chain's ClaimManager before propagateClaims reads
		// them, so these two calls cannot be swapped.
		startInterpretation(input);
		propagateClaims(input);
			
		return true;
	}
    
	/**
	 * Marks the given best set as timed out when the manager's outgoing claims or, failing that,
	 * its incoming claims contain a timed-out claim; if neither does, nothing changes. The local
	 * variable is reused first for the lists being checked and then for the list to mark.
	 */
	protected void handleTimedOutClaims(ClaimList outgoingClaims, ClaimManager claimManager)
	{
		ClaimList incomingClaims = claimManager.getAllOutgoingClaims();
                
		if (!incomingClaims.containsTimedOut())
		{
			incomingClaims = claimManager.getIncomingClaims();
			if (!incomingClaims.containsTimedOut())
			{
				return;
			}
			incomingClaims = outgoingClaims;
		}
		else
			incomingClaims = outgoingClaims;

		// Only the list passed in is marked, never the lists that were checked.
		incomingClaims.setTimedOut();
	}
    
	/**
	 * Works like the Input overload, but with no claims the NoClaimMessage carries whatever input
	 * is stored under INPUT_KEY for the chain, which is null if nothing was stored.
	 */
	public void propagateClaims(ChainIdentifier chainId)
	{
		ClaimManager theClaimManager = this.getClaimManager(chainId);
                
		ClaimList allClaims = theClaimManager.getAllOutgoingClaims();
			
		if (allClaims != null && allClaims.size()>0)
		{
			// getBestClaim also records this claim as NETWORK_CLAIM, which startDelegation later
			// reads.
			Claim currentClaim = this.getBestClaim(chainId);
                    
			// Retrieve the best set of claims for this agent
			ClaimList outgoingClaims = theClaimManager.getBestSetOfClaims(currentClaim);
		        
			// Check to see if any of the claim timed out
			this.handleTimedOutClaims(outgoingClaims, theClaimManager);
                    
			// Order the outgoing claims with the claim manager's comparer
			ClaimList sortedOutgoingClaims = new ClaimList();
			// Receivers get the sorted copy, and the message is built on the best claim's own
			// input.
			sortedOutgoingClaims.addAll(outgoingClaims.order(theClaimManager.getComparer()));
			broadcastMessage(chainId, new ClaimMessage(currentClaim.getInput(), sortedOutgoingClaims));
		}
		else
		{
			// No claim available
			broadcastMessage(chainId, new NoClaimMessage(((InputBase) this.get(chainId, INPUT_KEY))));
		}
	}
	
	/**
	 * Reports this agent's result up chain: a ClaimMessage with the best claim's set sorted by the
	 * comparer, or a NoClaimMessage for this input when the manager holds no outgoing claims.
	 */
	public void propagateClaims(Input input)
	{
		ClaimManager theClaimManager = this.getClaimManager(input.getChainID());
                
		ClaimList allClaims = theClaimManager.getAllOutgoingClaims();
		if (allClaims != null && allClaims.size()>0)
		{
			Claim currentClaim = this.getBestClaim(input.getChainID());
                    
			// Retrieve the best set of claims for this agent
			ClaimList outgoingClaims = theClaimManager.getBestSetOfClaims(currentClaim);
		        
			// Check to see if any of the claim timed out
			this.handleTimedOutClaims(outgoingClaims, theClaimManager);
                    
			// Order the outgoing claims with the claim manager's comparer
			ClaimList sortedOutgoingClaims = new ClaimList();
			sortedOutgoingClaims.addAll(outgoingClaims.order(theClaimManager.getComparer()));
			broadcastMessage(input.getChainID(), new ClaimMessage(currentClaim.getInput(), sortedOutgoingClaims));
		}
		else
		{
			// No claim available
			broadcastMessage(input.getChainID(), new NoClaimMessage(input));
		}
	}

	// Stores the input, asks down chain agents to interpret it and generates this agent's claims
	public void startInterpretation(Input input) {
		set(input.getChainID(),INPUT_KEY, input);
		// Storing the input before broadcasting lets getContext and get's previous_action, topics
		// and previous_ambiguity lookups find it for this chain.
		startDownChainInterpretation(input);
		// Hook that lets subclasses prune incoming claims before this agent's own claims are
		// generated.
		filterDownChainAgentsClaims(input);
		// Creates the chain's ClaimManager if this is its first use.
		generateClaims(input,getClaimManager(input.getChainID()));		
	}
	
	
	// By default the input is broadcast to all down chain agents
	protected void startDownChainInterpretation(Input input) {	
		// Subclasses can override this to address specific agents, as requestReinterpretation does
		// with sendMessage when given a destination.
		broadcastMessage(input.getChainID(), new InterpretItMessage(input));
	}

	// No filtering of down chain agent claims by default
	protected void filterDownChainAgentsClaims(Input input) {
	}
	
	// Interprets the input, actuates the best claim and broadcasts the resulting actuation.
	public boolean initiateInterpretation(Input input, AgentAddress sender) {
		// Debug timestamps mark where interpretation, delegation and actuation start and end for
		// each chain, so logs can time each phase.
		if (input != null && logger.isDebugEnabled()) logger.debug("startInterpretation(" + input.getChainID() + ")=" + System.currentTimeMillis());

		Actuation actuation = null;
		ChainIdentifier chainId = (input == null) ? null : input.getChainID();

		// A null input still gets a reply: an actuation with a blank Claim is broadcast under a
		// null chain id, and the call reports true.
		if(input == null)
		{
			if (logger.isDebugEnabled())
				logger.error("Input is null in initiateInterpretation");
			
			ActuationInterface theActuation = domainDefaults.getNewActuation();
			// Set an empty claim on the actuation
			Claim dummyClaim = new Claim();
			theActuation.setClaim(dummyClaim);			
			broadcastMessage(chainId, new ActuationMessage(theActuation));		
			
			return true;
		}
		
		// interpretInput here always returns true, so the final false is reached only if a
		// subclass overrides it.
		boolean inputIsAppropriate = interpretInput(input);
		if (inputIsAppropriate)
		{
			if (logger.isDebugEnabled()) logger.debug("endInterpretation(" + input.getChainID() + ")=" + System.currentTimeMillis());
			if (logger.isDebugEnabled()) logger.debug("startDelegation(" + input.getChainID() + ")=" + System.currentTimeMillis());            	
			// Invoke the best claim along the way to get an Actuation
			Claim bestClaim = getBestClaim(chainId);
			// With no claims there is no best claim and actuation stays null; broadcastActuation
			// then substitutes a default actuation whose claim wraps this input.
			if (bestClaim != null)			
				actuation = startActuation(bestClaim);
			
			if (logger.isDebugEnabled()) logger.debug("endDelegation(" + input.getChainID() + ")=" + System.currentTimeMillis());
			if (logger.isDebugEnabled()) logger.debug("startActuation(" + input.getChainID() + ")=" + System.currentTimeMillis());
	                
			this.broadcastActuation(input, actuation, chainId);
			return true;
		}
		
		return false;
	}
	   
	/**
	 * Picks the best of the manager's outgoing claims with its comparer, logs it when logging is
	 * on, and stores it as NETWORK_CLAIM. When no best claim is found it returns null and leaves
	 * NETWORK_CLAIM untouched.
	 */
	public Claim getBestClaim(ChainIdentifier chainId)
	{
		Claim theClaim = null;
		this.getClaimManager(chainId);
		ClaimManager theClaimManager = this.getClaimManager(chainId);

		ClaimList incomingClaims = null;
                
		incomingClaims = theClaimManager.getAllOutgoingClaims();
		if (incomingClaims != null)
		{
			// Get the best Claim for this agent
			incomingClaims = theClaimManager.getAllOutgoingClaims();
			theClaim = (Claim) incomingClaims.getBestClaim(theClaimManager.getComparer());                
		}
		if (theClaim != null)
		{
			if (this.getLog())
				logClaimMessage(chainId, theClaim);
			this.set(chainId, NETWORK_CLAIM, theClaim);
		}
		return theClaim;
	}
    
	/**
	 * Makes sure the broadcast actuation carries a claim tied to this input: a null actuation
	 * becomes a fresh default one, and a claim pointing at a different input object is re-pointed.
	 */
	protected void broadcastActuation(Input input, ActuationInterface actuation, ChainIdentifier chainId) {
		if (actuation==null)
		{
			actuation = domainDefaults.getNewActuation();
			actuation.setClaim(new Claim(input));
		}
                
		else if (actuation.getClaim().getInputBase() != input)
		{
			// The test above compares references, so an equal but distinct input object is still
			// replaced.
			actuation.getClaim().setInput(input);
		}

		if (logger.isDebugEnabled()) logger.debug("endDelegation(" + input.getChainID() + ")=" + System.currentTimeMillis());
		if (logger.isDebugEnabled()) logger.debug("startActuation(" + input.getChainID() + ")=" + System.currentTimeMillis());
		
		broadcastMessage(chainId, new ActuationMessage(actuation));
	}

	/**
	 * The engine turns the claim into an actuation; the cast requires the engine to return an
	 * Actuation or null.
	 */
	public Actuation startActuation(Claim theClaim)
	{
		return (Actuation) this.engine.actuate(theClaim);
	}
    
	/**
	 * Creates one ClaimManager per chain, built with the current criteria and this agent's
	 * address, and caches it under CLAIM_MANAGER_KEY so later calls on the same chain share it.
	 */
	public ClaimManager getClaimManager(ChainIdentifier chainId) {
   	
		ClaimManager aClaimManager = (ClaimManager) this.get(chainId,CLAIM_MANAGER_KEY);
		if (aClaimManager == null)
		{
			aClaimManager = new ClaimManager(criteria,this.getAddress());
			set(chainId,CLAIM_MANAGER_KEY,aClaimManager);
		}
		return aClaimManager;
	}
	
	public InputBase getInput(ChainIdentifier chainId) {
		return (InputBase) this.get(chainId,INPUT_KEY);
	}
    
	/**
	 * Always returns true; the claims accumulate in the chain's manager, where getIncomingClaims
	 * and the timeout check read them.
	 */
	public boolean addIncomingClaims(ChainIdentifier chainId, ClaimList newClaims)
	{
		// Retrieve the claim manager
		ClaimManager theClaimManager = this.getClaimManager(chainId);
		theClaimManager.addIncomingClaims(newClaims);
		return true;
	}
	
	/**
	 * This four-argument variant does nothing and reports false.
	 */
	public boolean handleDelegation(ChainIdentifier chainId,
			Claim claim1, Claim claim2, AgentAddress agentAddress )
	{
		return false;
	}
	
	/**
	 * <p>Used to handle Delegation messages
	 * Assumes that claim is sent back to the same address as the delegation message sender
	 * Note, should be overloaded by agents that need further state information
	 * to execute the delegation message</p>
	 */
	public boolean handleDelegation(Claim claim, Claim delegateClaim, AgentAddress sender)
	{
		// The chain comes from the delegated claim's input; the caller's claim is stored as the
		// network claim before actuating, and the result goes back only to the sender.
		ChainIdentifier chainId = delegateClaim.getInput().getChainID();
		this.set(chainId,AASAPAgent.NETWORK_CLAIM, claim);
		Actuation actuation = startActuation(delegateClaim);
		replyMessage(chainId, new ActuationMessage(actuation), sender);
		return true;
	}
	
	/**
	 * <p>Used to initiate Delegation messages by sending out a DelegationMessage
	 * to the creator of the best policy, unless this agent created it</p>
	 */
	public void startDelegation(Claim claim, AgentPolicyID bestPolicyId)
	{
		// Without a best policy there is nobody to delegate to.
		if (bestPolicyId == null) {
			return;
		}
		// Delegation to self is skipped; otherwise the message pairs the chain's stored network
		// claim with this claim and is sent only to the policy's creator.
		if (!bestPolicyId.getCreator().equals(this.getAddress()))
		{
			sendMessage(claim.getInput().getChainID(), new DelegationMessage(
					this.getNetworkClaim(claim.getInput().getChainID()), claim), bestPolicyId.getCreator());
		}
	}
	
	// Stores the actuation under its claim id
	public boolean handleActuation(ChainIdentifier chainId, ActuationInterface actuation) {
		// Null actuations and those whose claim has no id are accepted but not stored; the method
		// returns true in every case.
		if (actuation == null) {
			return true;
		}		
		if (actuation.getClaim().getClaimID() != null) {
			// A later actuation for the same claim id replaces the earlier one.
			getActuations(chainId).put(actuation.getClaim().getClaimID(), actuation);
			return true;
		}
		return true;
	}
	
	/**
	 * Creates and caches on first use the per-chain table that maps claim ids to actuations.
	 */
	public Hashtable getActuations(ChainIdentifier chainId)
	{
		Hashtable actuationTable =  (Hashtable) this.get(chainId,ACTUATION_KEY);
		if (actuationTable == null)
		{
			actuationTable = new Hashtable();
			this.set(chainId,ACTUATION_KEY,actuationTable);
		}
		return actuationTable;
	}
    
	/**
	 * <p> EngineBase - Returns the base engine.</p>
	 */
	public EngineBase getEngine(){
		return this.engine;
	}

	public String getPolicies() {
		// An empty string is turned back into the single separator, so callers get at least ";"
		// after setPolicies("").
		if (policies.length() == 0)
			policies = ";";
		return policies;
	}
	
	public void setPolicies(String policies) {
		this.policies = policies;
	}

	
	
	/**
	 * <p> MatchCriteria - Returns the criteria associated with the agent</p>
	 */
	public MatchCriteria getCriteria() {
		return this.criteria;
	}
    
	/**
	 * <p> setCriteria - Sets the match criteria</p>
	 */
	public void setCriteria(MatchCriteria theCriteria) {
		criteria = theCriteria;
	}
    
	/**
	 * Clears the engine's policies, loads them through a reflectively created Policies that
	 * receives this agent, and starts the engine. Each listed failure is logged, and start still
	 * goes on to open the synonym table.
	 */
	public void start()
	{
		Policies policiesBase = null;
		try {
			// Clearing first keeps a restart from stacking new policies on those loaded by an
			// earlier start.
			this.getEngine().removeAllPolicies();
			String policiesClassName = "com.miretra.core.converter.Policies";
			policiesBase = (Policies) (Class.forName(policiesClassName)).newInstance();
			policiesBase.load(this);
			// Any exception thrown while loading skips this, so the engine is not started.
			this.getEngine().start();
		} 
		catch (ClassNotFoundException cnfe) {
			logger.error("Failed to find the string policy parser class in agent:"+getAddress()+
					", Exception: " + cnfe.getMessage());
		}
		catch (InstantiationException ie) {
			logger.error("Failed to instantiate the string policy parser class in agent:"+getAddress()+
					", Exception: " + ie.getMessage());
		}
		catch (IllegalAccessException iae) {
			logger.error("Failed to access the string policy parser class in agent:"+getAddress()+
					", Exception: " + iae.getMessage());
		}
		catch (java.text.ParseException pe) {
			logger.error("Failed to parse the policiesString to policy."+
					"Exception: " + pe.getMessage());
		}
		
		// The table is opened only when one has been set; an open failure is logged and not
		// rethrown.
		if (this.synonymTable != null) {
			try {
				this.synonymTable.open();				
			}
			catch (DataSourceException dse) {
				logger.error("Cannot open synonym table in agent: "+getAddress()+
						"! Exception: " + dse.getMessage());				
			}
		}
	}
    
	protected void logClaimMessage(ChainIdentifier chainID, Claim claim)
	{
		// Logs the claim together with its building sub claims,
		// ordered by the claim manager's comparer
		ClaimList subClaimList = claim.getBuildingSubClaims();
		// Duplicates are turned off before the claim itself is added, so it appears once even if
		// it is already among its building sub claims.
		subClaimList.setDuplicateAllowed(false);
		subClaimList.addClaim(claim);

		ClaimList representativeClaims = (ClaimList) subClaimList.order(getClaimManager(chainID).getComparer());
		// Logged as if this agent had sent it, with no receiver.
		super.logMessage(chainID, new ClaimMessage(claim.getInput(), representativeClaims), getAddress(), null);
	}
     
	public SynonymTable getSynonymTable() {
		return synonymTable;
	}

	public void setSynonymTable(SynonymTable synonymTable) {
		this.synonymTable = synonymTable;
		// A null table is stored without being given this agent's domain defaults.
		if (this.synonymTable != null) {
			this.synonymTable.setDomainDefaults(domainDefaults);
		}		
	}

	public void stop()
	{
		// The superclass stops first, then the engine, then the synonym table is closed; a close
		// failure is only logged.
		super.stop();
		this.getEngine().stop();
		try {
			if (this.synonymTable != null) {
				this.synonymTable.close();
			}
		}
		catch (DataSourceException dse) {
			logger.error("Cannot close synonym table of agent: "+
					getAddress()+", Exception: " + dse.getMessage());
		}		
	}
	
	public Vector getPropertyNames() {
		// Extends the superclass's list in place with this class's three property names.
		Vector pns = super.getPropertyNames();
		pns.addElement(CRITERIA_PROPERTY);
		pns.addElement(POLICIES_PROPERTY);
		pns.addElement(SYNONYM_TABLE_PROPERTY);
		return pns;
	}

	public void set(ChainIdentifier chainId,
			String stateVariableName, Object attribute, Object value) {
		// Null values and null names are logged and ignored. STATE ignores chainId and attribute
		// and overwrites the single agent-wide current state; any other name goes to the
		// superclass for the chain.
		if (value == null) {
			logger.error("Trying to set "+stateVariableName+"."+attribute+" to null in agent: "+ 
					getAddress()+".");
			return;			
		}
		if (stateVariableName == null) {
			logger.error("Trying to set a null property name in agent: "+ 
					getAddress()+".");
			return;			
		}
		if (stateVariableName.equals(STATE)) {
			stateValues.put(CURRENT_STATE_KEY,value);
			return;
		}
		super.set(chainId,stateVariableName,attribute,value);
	}

	public void set(ChainIdentifier chainId,
			String toBeSetProperty, Object value) {
		// STATE is routed through the four-argument set; toBeSetProperty must not be null, since
		// equals is called on it.
		if (toBeSetProperty.equals(STATE)) {
			set(chainId,toBeSetProperty, CURRENT_STATE_KEY, value);
			return;
		}
		super.set(chainId, toBeSetProperty, value);
	}
	
	public Object get(ChainIdentifier chainId, String stateVariableName,
			Object attribute) {
		// Besides STATE, three names are computed from the chain's stored input context rather
		// than read from stored values: previous_action, topics and previous_ambiguity. Any other
		// name falls through to the superclass.
		if (stateVariableName == null) {
			logger.error("Trying to get a null property name in agent: "+ 
					getAddress()+".");
			return null;
		}
		if (stateVariableName.equals(STATE)) {
			Object value = stateValues.get(CURRENT_STATE_KEY);
			if (value == null) {
				return UNKNOWN_STATE;
			}
			return value;
		}
		if (stateVariableName.equals("previous_action")) {
			// With an attribute, returns the previous actuation's find result for it; any missing
			// link in input, context, actuation or result returns previousActions instead.
			if (attribute != null) {
				Input input = (Input) this.get(chainId,INPUT_KEY);
				if (input == null) {
					return previousActions;
				}
				Context inputContext = input.getContext();
				if (inputContext == null) {
					return previousActions;
				}
				Context theInputContext = input.getContext();
				ActuationInterface theActuation = 
					(ActuationInterface) theInputContext.getPreviousActuation();
				if (theActuation == null) {
					return previousActions;
				}
				Object previousContext = null;
			
				Vector removedContext = theActuation.find(attribute);
				if (removedContext == null) {
					return previousActions;
				}
				return removedContext;								
			}
			// Without an attribute, returns the previous actuation, or a new default actuation
			// whose claim wraps an empty TextInput when the input, context or previous actuation
			// is missing.
			Input input = (Input) this.get(chainId,INPUT_KEY);
			if (input == null) {
				ActuationInterface dummyActuation = domainDefaults.getNewActuation();
				dummyActuation.setClaim(new Claim(new TextInput("")));
				return dummyActuation;
			}
			Context inputContext = input.getContext();
			if (inputContext == null) {
				ActuationInterface dummyActuation = domainDefaults.getNewActuation();
				dummyActuation.setClaim(new Claim(new TextInput("")));
				return dummyActuation;
			}
			Context theInputContext = input.getContext();
			ActuationInterface previousActuation = 
				(ActuationInterface) theInputContext.getPreviousActuation();
			if (previousActuation == null) {
				previousActuation = domainDefaults.getNewActuation();
				previousActuation.setClaim(new Claim(new TextInput("")));
			}			
			return previousActuation;
		}
		if (stateVariableName.equals("topics")) {
			// With an attribute, answers whether the addressed agent is among the context's
			// follow-up topics. This agent is checked directly, and any other address is resolved
			// through broadcaster; a non-address attribute or a missing input or context gives
			// FALSE.
			if (attribute != null) {
				Input input = (Input) this.get(chainId,INPUT_KEY);
				if (input == null) {
					return Boolean.FALSE;
				}
				Context inputContext = input.getContext();
				if (inputContext == null) {
					return Boolean.FALSE;
				}
				Context theInputContext = input.getContext();
				TopicList currentTopics = theInputContext.getFollowupTopics();
				Boolean isTopic = null;
				if ((attribute instanceof AgentAddress)) {
					AgentAddress agentA = (AgentAddress) attribute;
					if (this.getAddress().equals(agentA)) {
						isTopic = new Boolean(currentTopics.isTopic((Agent)this));
					}
					else {
						isTopic = new Boolean(currentTopics.isTopic((Agent)broadcaster.getListener(agentA)));
					}
				}
				if (isTopic == null) {
					return Boolean.FALSE;
				}
				return isTopic;								
			}
			// Without an attribute, returns the context's follow-up topic list, or a new empty
			// TopicList when the input or context is missing.
			Input input = (Input) this.get(chainId,INPUT_KEY);
			if (input == null) {
				return new TopicList();
			}
			Context inputContext = input.getContext();
			if (inputContext == null) {
				return new TopicList();
			}
			Context theInputContext = input.getContext();
			return theInputContext.getFollowupTopics();								
		}
		// Returns the ambiguous entity when this agent's, or the addressed agent's, follow-up
		// topic is an AmbiguityTopic; otherwise control drops through to the superclass lookup.
		if (stateVariableName.equals("previous_ambiguity")) {
			Input input = (Input) this.get(chainId, INPUT_KEY);
			if (input != null && input.getContext() != null) {
				Context context = input.getContext();
				Agent agent = null;
				if ((attribute instanceof AgentAddress)) {
					AgentAddress agentAddress = (AgentAddress) attribute;
					if (this.getAddress().equals(agentAddress)) {
						agent = this;
					}
					else {
						agent = (Agent)broadcaster.getListener(agentAddress);
					}
				}
				if (agent != null) {
					TopicInterface topic = context.getFollowupTopics().getTopic(agent);
					if (topic instanceof AmbiguityTopic) {
						AmbiguityTopic at = (AmbiguityTopic) topic;
						return at.getAmbiguousEntity();
					}					
				}
			}
			
		}
		return super.get(chainId,stateVariableName,attribute);
	}

	public Object get(InputBase inputBase, String attribute, Object parameter) {
		// Any InputBase that is not an Input throws ClassCastException here.
		Input input = (Input) inputBase;
		return get(input.getChainID(),attribute,parameter);
	}
	
	public Object get(ChainIdentifier chainId, String property) {
		// Routes STATE through the three-argument get so it reads stateValues; property must not
		// be null.
		if (property.equals(STATE)) {
			return get(chainId, property, CURRENT_STATE_KEY);
		}
		return super.get(chainId, property);
	}

	/**
	 * Both overloads pass straight to the engine; the second also passes a user profile.
	 */
	public void generateClaims(Input input, ClaimManager claimManager) {
		engine.generateClaims(input,claimManager);
	}

	public void generateClaims(Input input, ClaimManager claimManager,
			UserProfileInterface userProfile) {		
		engine.generateClaims(input,claimManager,userProfile);
	}
	
	public void setAddress(AgentAddress agAddress)
	{
		super.setAddress(agAddress);
	}
	/**
	 * Returns whatever getBestClaim or handleDelegation last stored under NETWORK_CLAIM for the
	 * chain.
	 */
	public Claim getNetworkClaim(ChainIdentifier chainId)
	{		
		return (Claim) this.get(chainId,NETWORK_CLAIM);
	}
	
	/**
	 * Returns null when no input has been stored for the chain.
	 */
	public Context getContext(ChainIdentifier chainId)
	{		
		Input input = (Input) this.get(chainId,INPUT_KEY);
		if (input == null) {
			return null;
		}
		return input.getContext();
	}
	
	public Object getCreatorAddress() {
		return getAddress();
	}
    
	/**
	 * A null destination means the partial input is broadcast to all down chain agents.
	 */
	public ClaimList requestReinterpretation(TextInput input, FocusBase focusLabel)
	{
		return this.requestReinterpretation(null,input, focusLabel);
	}
    
	/**
	 * Builds a partial input from the focused part, stores it under its own chain, asks down chain
	 * agents to interpret it and reads back the claims the chain's manager holds right after
	 * sending. Returns null when the focus is empty or no claims are found; the partial chain's
	 * history is cleared at the end.
	 */
	public ClaimList requestReinterpretation(AgentAddress destination, TextInput input, FocusBase focusLabel)
	{
		ClaimList claims = null;

		if (focusLabel.size() >0) // Nothing to reinterpret if the focus is empty
		{
			TextInput partialInput = TextInput.getPartial(input,focusLabel);
			set(partialInput.getChainID(),INPUT_KEY,partialInput);
			// Start the interpretation with a subset of the original input with focus
			if (destination != null)
				this.sendMessage(partialInput.getChainID(),new InterpretItMessage(partialInput), destination);
			else
				this.broadcastMessage(partialInput.getChainID(), new InterpretItMessage(partialInput));

			ClaimManager claimManager = this.getClaimManager(partialInput.getChainID());
			// Claims are read straight after sending, so only replies already recorded by then are
			// included.
			if (destination != null)
				claims = (ClaimList) claimManager.getIncomingClaimsOf(destination);
			else
				claims = claimManager.getIncomingClaims();
		
			if (claims != null)
			{
				// Each claim and the list are re-pointed at the full input, so callers see them
				// against the whole text rather than the partial.
				for (int i=0; i< claims.size(); i++)
					claims.getClaim(i).setInput(input);
				claims.setInput(input);
			}

			String subAgentsDesc = "all downchain agents";
			if (destination != null)
				subAgentsDesc = destination.getName();
		
			logger.debug("reinterpretation on input \"" + input  + "\" focus: " 
					+ focusLabel + " by: " + this.getName() + " from: " + subAgentsDesc  + " result: " + claims);
		
			this.clearHistory(partialInput.getChainID());
		}
		return claims;
	}
	
	/**
	 * Records every sent message as usual. A claim or no-claim reply whose input has an original
	 * input is also recorded under the original's chain, which is where findSentMessage looks when
	 * that clarification repeats.
	 */
	protected void addToSentHistory(AgentAddress receiver, 
			Identifier contentID, ChainIdentifier chainID, 
			    Identifier simpleMessageID, MessageContent content) {
		getHistory().addToSentHistory(receiver,contentID,chainID,simpleMessageID,content);
		
		TextInput clairficationInput = null;
		if (content instanceof ClaimMessage) {
			// The input of a claim or no-claim message must be a TextInput, or the cast throws
			// ClassCastException.
			clairficationInput = (TextInput) ((ClaimMessage) content).getInput();
		}
		else if (content instanceof NoClaimMessage) {
			clairficationInput = (TextInput) ((NoClaimMessage) content).getInput();
		}
		if (clairficationInput == null) {
			return;
		}
		TextInput originalInput = clairficationInput.getOriginalInput();
		if (originalInput != null) {
			getHistory().addToSentHistory(receiver,contentID,originalInput.getChainID(),simpleMessageID,content);			
		}
	}
	
	/**
	 * Scans the sent history from newest to oldest for a ClaimMessage or NoClaimMessage whose
	 * input data equals the given data, returning the first match or null. Example: with history
	 * [claim for "x", no-claim for "y", claim for "x"], a lookup for "x" returns the third entry.
	 */
	private MessageContent findSentMessage(ChainIdentifier chainID, 
			Input messageContent) {
		HistoryInfo historyInfo = (HistoryInfo)
			getHistory().getHistoryInfo(chainID);
		for (int i=(historyInfo.getSentHistoryInfo().size()-1);
				i>=0; i--) {
			SentMessageInfo smi = (SentMessageInfo) 
				historyInfo.getSentHistoryInfo().get(i);
			if (smi.getMessageContent() instanceof ClaimMessage) {
				if (((ClaimMessage) smi.getMessageContent()).getInput(
				    ).getData().equals(messageContent.getData())) {
				return smi.getMessageContent();
				}
			}
			else if (smi.getMessageContent() instanceof NoClaimMessage) {
				if (((NoClaimMessage) smi.getMessageContent()).getInput(
				    ).getData().equals(messageContent.getData())) { 
				return smi.getMessageContent();
				}
			}
		}
		return null;
	}
	
	/**
	 * Breadth-first walk over the ClaimMessage listeners. It returns the level at which the agent
	 * is first found (1 for a direct up chain), or -1 when the walk runs out of agents. Like
	 * downChainDistanceTo, it removes agents already visited from each new level.
	 */
	public int upChainDistanceTo(AASAPAgent pupChain) {
		int distance = 0;
		int theDistance = -1;
		Set upChainsSetSoFar = new HashSet();
		Vector upchains = getUpchains();		
		while(upchains.size() >0) {			
			distance++;			
			// Example: if this agent's up chains are [B] and B's are [C], a query for C misses at
			// level 1, moves on to [C] and returns 2.
			if (upchains.contains(pupChain)) {				
				theDistance = distance;
				break;
			}
			upChainsSetSoFar.addAll(upchains);
			Vector newUpChains = new Vector();			
			for (int i=0; i<upchains.size(); i++) {
				// Each listener is cast to AASAPAgent; any other listener type throws
				// ClassCastException.
				AASAPAgent testAPAgent = (AASAPAgent) upchains.get(i);
				newUpChains.addAll(testAPAgent.getUpchains());
			}
			newUpChains.removeAll(upChainsSetSoFar);
			upchains = newUpChains;
		}
		return theDistance;
	}
	
	/**
	 * Same breadth-first walk as upChainDistanceTo, but over InterpretItMessage listeners. It
	 * returns -1 when the target is never reached.
	 */
	public int downChainDistanceTo(AASAPAgent pdownChain) {
		int distance = 0;
		int theDistance = -1;
		Set downChainsSetSoFar =  new HashSet();
		Vector downchains = getDownchains();		
		while(downchains.size() >0) {			
			distance++;
			if (downchains.contains(pdownChain)) {				
				theDistance = distance;
				break;
			}
			downChainsSetSoFar.addAll(downchains);
			Vector newDownChains = new Vector();			
			for (int i=0; i<downchains.size(); i++) {
				AASAPAgent testAPAgent = (AASAPAgent) downchains.get(i);
				newDownChains.addAll(testAPAgent.getDownchains());
			}
			newDownChains.removeAll(downChainsSetSoFar);
			downchains = newDownChains;
		}
		return theDistance;
	}
	
	/**
	 * Up chain agents are taken to be those listening for ClaimMessage.
	 */
	public Vector getUpchains() {
		return getListenersTo(MessageLibrary.getMessage(ClaimMessage.class.getName()));
	}
	
	/**
	 * Down chain agents are taken to be those listening for InterpretItMessage.
	 */
	public Vector getDownchains() {
		return getListenersTo(MessageLibrary.getMessage(InterpretItMessage.class.getName()));
	}
}
