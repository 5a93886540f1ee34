/*
 * Turns user input into a request on a fresh chain identifier, gathers the replies that come back
 * for that chain, and returns them. The process overloads all funnel into process(Input, Context).
 * That method resolves the chain's stored context and rejects input that is empty, too many tokens
 * long, or over the concurrent-query limit. It then broadcasts an InteractionResultMessage and an
 * InitiateInterpretationMessage and reads the replies that interact() has filed under the new
 * chain. A daemon CleanupThread, started by start(), periodically clears the history of chains
 * whose timestamp is older than the interaction time out and which still hold a stored context.
 */
package com.miretra.core.agents;

import java.util.Enumeration;
import com.miretra.core.io.Context;
import com.miretra.core.io.DisplayInteraction;
import com.miretra.core.io.Interaction;
import com.miretra.core.io.Interactions;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.messages.InitiateInterpretationMessage;
import com.miretra.core.messages.InteractionResultMessage;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// -------------------------------------------------- DOCUMENTATION
/**
 This class controls the interaction with the user.
 Each input is processed under its own chain identifier; the
 replies collected for that chain are returned and the history
 of the chain is cleared afterwards.
 */
public class InteractionAgent extends StandardAgent
   implements InteractionListener,
              Serializable
{
   /**
    * Default user-facing texts; each setter below falls back to its constant when given null.
    */
   public static String PROMPT = "How can I help you?";
   public static String TIME_OUT = "Time out expired";
   public static String NO_INPUT = "No input found";
   public static String NO_RESULT = "No result found";
   public static String MAX_CONCURRENT_QUERIES = 
      "Maximum number of queries that system can handle reliably is achieved. Please wait a couple of minutes and then " +
         "resubmit your query.";
   public static String MAX_LENGTH_INPUT = 
      "Your query was too long to be processed. Please shorten and resubmit your query.";

   public static final String MS_HINT = " (ms)";
   /**
    * Instance copies of the texts, changed through the setters or the matching property names.
    */
   private String promptText = PROMPT;
   private String timeOutText = TIME_OUT;
   private String noInputText = NO_INPUT;
   private String noResultText = NO_RESULT;
   private String maxConcurrentQueriesText = MAX_CONCURRENT_QUERIES;
   private String maxInputLengthText = MAX_LENGTH_INPUT;
   /**
    * When true, process() stores the replies' context under the new chain so processFollowup() can
    * continue it.
    */
   private boolean keepContext = false;

   public static final String PROMPT_TEXT_PROPERTY = "PromptText";
   public static final String NO_INPUT_TEXT_PROPERTY = "NoInputText";
   public static final String NO_RESULT_TEXT_PROPERTY = "NoResultText";
   public static final String TIME_OUT_TEXT_PROPERTY = "TimeOutText";
   public static final String INTERACTION_TIME_OUT_PROPERTY = "InteractionTimeOut";
   public static final String MAX_CONCURRENT_QUERIES_TEXT_PROPERTY =
      "MaxConcurrentQueriesText";
   public static final String MAX_CONCURRENT_QUERIES_PROPERTY =
      "MaxConcurrentQueries";
   public static final String MAX_INPUT_LENGTH_TEXT_PROPERTY =
      "MaxInputLengthText";
   public static final String MAX_INPUT_LENGTH_PROPERTY = "MaxInputLength";
   public static final String KEEP_CONTEXT = "KeepContext";

   /**
    * Compared with the number of text tokens, not characters, in process().
    */
   public static int DEFAULT_MAX_INPUT_LENGTH = 100;
   private int maxInputLength = DEFAULT_MAX_INPUT_LENGTH;

   public String defaultUserName = "DefaultUser";
   public static final String DEFAULT_USERNAME_PROPERTY = "DefaultUserName";

   public static final String REPLIES_KEY = "REPLIES";
   public static final String CONTEXT_KEY = "CONTEXT";

   /**
    * Milliseconds the cleanup thread sleeps between passes; a value of zero or less keeps start()
    * from creating the thread.
    */
   public static long CLEANUP_INTERVAL = 1000;
   private long historyCleanupInterval = CLEANUP_INTERVAL;
   public static final String CLEAN_UP_INTERVAL_PROPERTY = 
       "HistoryCleanupInterval";
   private int historyCleanupThreadPriority = Thread.MIN_PRIORITY;
   public static final String CLEAN_UP_PRIORITY_PROPERTY =
       "HistoryCleanupThreadPriority";

   /**
    * 10 * 60 * 1000 = 600000 ms, that is ten minutes; a history entry older than this becomes
    * eligible for cleanup.
    */
   public static long DEFAULT_INTERACTION_TIME_OUT = 10 * 60 * 1000;
   private Long interactionTimeOut = new Long (DEFAULT_INTERACTION_TIME_OUT);

   /**
    * A negative limit turns the concurrent-query check off entirely.
    */
   public static int DEFAULT_MAX_CONCURRENT_QUERIES = -1;
   private int maxConcurrentQueries = DEFAULT_MAX_CONCURRENT_QUERIES;
   private static LogManager logger = new LogManager(InteractionAgent.class);

   public InteractionAgent (String name, String host, String owner)
   {
      super (name, host, owner);
   }
   public InteractionAgent (AgentAddress id) { super (id); }
   public InteractionAgent() {}

   /**
    * Returns the reply list stored under the chain, creating and storing an empty one on first
    * use, so repeated calls for one chain share a single list.
    */
   protected Interactions getReplies (ChainIdentifier id)
   {
      Interactions reps = (Interactions) get (id, REPLIES_KEY);
      if (reps == null) {
         reps = new Interactions (id);
         set (id, REPLIES_KEY, reps);
      }
      return reps;
   }
   /**
    * Callback that files each incoming interaction under its chain; process() later reads that
    * same list through getReplies. Always reports success.
    */
   public boolean interact (Interaction cmd, ChainIdentifier id)
   {
      getReplies (id).addElement (cmd);
      return true;
   }

   public boolean interactionResult (Input input, Interaction interaction)
   {
      return true;
   }

   /**
    * Plain text with no chain runs under a chain named after defaultUserName.
    */
   public Interactions process (String input) {
      return process (new TextInput (
         new ChainIdentifier (defaultUserName), input));
   }
   public Interactions process (String input, Context context) {
      return process (new TextInput (
         new ChainIdentifier (defaultUserName), input), context);
   }
   public Interactions process (String input, ChainIdentifier id) {
      return process (input, id, null);
   }
   public Interactions process (String input, ChainIdentifier id,
      Context context)
   {
      // A null chain identifier falls back to the default-user chain instead of failing.
      return id == null ?
         process (input, context) : process (new TextInput (id, input),
            context);
   }
   public Interactions processFollowup (String input, ChainIdentifier id)
   {
      return processFollowup (input, id, null);
   }
   /**
    * A follow-up needs a context stored earlier under this chain, which exists only when
    * keepContext was on or a context was resolved for it. Without one, a single time-out display
    * with a null context is returned and nothing is processed.
    */
   public Interactions processFollowup (String input, ChainIdentifier id,
                                        Context context) 
   {
      Context c = (Context) get (id, CONTEXT_KEY);
      if (c == null) {
         Interactions interactions = new Interactions (id);
         interactions.addElement (new DisplayInteraction 
            (getTimeOutText (input), null));
         return interactions;
      }
      return process (input, id, context);
   }
   public Interactions process (Input input) { return process (input, null); }
   public Interactions process (Input input, Context context) 
   {
      // Resets the logged error state so that errors added at the end of this call belong to this
      // input only.
      LogManager.clearErrors();

      ChainIdentifier id = input.getChainID();
      // Read before any new context is built so that resolveContext can either reuse it or store a
      // fresh one for this chain.
      Context startContext = getContext (id);

      // Check if we've got complex input
      if ((input.getText()).indexOf("[topicObject=") == 0 && 
             (input.getText()).indexOf("],") > 0) {
      // Extract the topic and data
          int dataIndex = (input.getText()).indexOf(",");
          // Input of the form "[topicObject=T],data" names a topic to force. For
          // "[topicObject=Weather],rain today" the first comma is at index 21, so substring(13,
          // 20) gives "Weather" and substring(22) gives "rain today". The 13 skips the
          // "[topicObject=" prefix, and dataIndex-1 drops the closing bracket.
          String subtopic = (input.getText()).substring(13,dataIndex-1);
         String subdata = (input.getText()).substring(dataIndex+1);
         // A context is created here only so the topic limit has somewhere to live; resolveContext
         // then attaches it as the external context.
         if (context == null) {
            context = new Context();
         }
         // Force a particular topic
         context.setLimitTopic(subtopic,getNetworkTable());
         // Send the 2nd bit to the topic parser
         input.setData(subdata);
      }
      // From here on, context is the chain's own context, or null when neither a stored nor a
      // supplied context exists.
      context = resolveContext (id, startContext, context);

      // Link the input of the previous actuation to the current input
      if (context != null) {
         if (context.getPreviousActuation() != null) {
            if (context.getPreviousActuation().getClaim() != null) {
               // The input that produced the previous actuation's claim is chained onto the
               // current input. Its own context is detached first, so the stored previous input no
               // longer refers to that context.
               Input lastInput = (Input) context.getPreviousActuation().getClaim().getInputBase();
               // Store lastInput in the current input
               lastInput.setContext (null);
               input.setPreviousInput (lastInput);
            }
         }
      }

      if (input.getData() instanceof String) {
         String data = (String) input.getData();
         // An empty string short-circuits with the no-input display; no messages are sent and no
         // history is touched.
         if (data.equals ("")) {
            Interactions cmds = new Interactions (input.getChainID());
            cmds.addElement (getNoInputInteraction (input, context));
            return cmds;
         }
      }
      if (input.getTokens() instanceof TextToken[]) {
         TextToken [] tokens = (TextToken[]) input.getTokens();
         // With the default limit of 100, a 101-token input is rejected with the max-length
         // display before any processing starts.
         if (tokens.length > getMaxInputLength()) {
            Interactions cmds = new Interactions (input.getChainID());
            cmds.addElement (getMaxInputLengthInteraction (input, context));
            return cmds;
         }
      }

      // Checked after the input checks, so an empty or over-long input is reported even when the
      // system is busy.
      if (hasTooManyConcurrentQueries()) {
         Interactions cmds = new Interactions (id);
         cmds.addElement (getMaxConcurrentQueriesInteraction (input, context));
         return cmds;
      }
     
      // The default (prompt) interaction carries the input text as its answer and goes out in the
      // InteractionResultMessage below.
      Interaction interaction = getDefaultInteraction (input, context);
      interaction.setAnswer (input.toString());

      input.setContext (context);
      // Clears the local history of the incoming chain before work starts on the new chain
      // identifier obtained just after.
      clearLocalHistory (id);

      ChainIdentifier _id = input.getNewChainID();

      // Log when this context was set
      logger.info ("setContext('" + input + "', " + _id + ")=" + "[" + context + "]");

      // Log the start of processing for this input
      logger.info ("startProcess('" + input + "', " + _id + ")="
                       + System.currentTimeMillis());

      // Start the process: send an interaction result message
      broadcastMessage (_id, new InteractionResultMessage (input, interaction));

      // Send a message to start interpretation
      broadcastMessage (_id, new InitiateInterpretationMessage (input));

      // Get result
      Interactions replies = getReplies (_id);
      // If nothing was filed under the new chain by the time replies are read, the caller gets a
      // single time-out display rather than an empty list.
      if (replies.size() == 0) {
         replies.addElement (getTimeOutInteraction (input, context));
      }

      // The chain's history is dropped once replies are read, so only the context saved just below
      // survives for follow-ups.
      clearHistory (_id);
      if (keepContext) {
         set (_id,CONTEXT_KEY, replies.getContext());
      }
      // Tells the caller whether processFollowup can be used next, which mirrors whether the
      // context was just kept.
      replies.setNeedsFollowUp (keepContext);
      if (logger.isDebugEnabled()) {
         logger.debug ("endActuation(" + _id + ")=" + System.currentTimeMillis());
      }
      logger.info ("endProcess('" + input + "', " + _id + ")="
                       + System.currentTimeMillis());
      InterpretationActuation interpretation = replies.getInterpretation();
      // Attaches the errors collected since clearErrors() to the interpretation, when one was
      // produced.
      if (interpretation != null) {
         interpretation.addErrors();
      }
      return replies;
   }
   public Context getContext (ChainIdentifier id)
   {
      return (Context) get (id, CONTEXT_KEY);
   }
   protected Interaction getNoInputInteraction (Input input, Context context)
   {
      return new DisplayInteraction (getNoInputText(), context);
   }
   protected Interaction getMaxInputLengthInteraction (Input input, Context context)
   {
      return new DisplayInteraction (getMaxInputLengthText(), context);
   }
   protected Interaction getMaxConcurrentQueriesInteraction (Input input,
      Context context)
   {
      return new DisplayInteraction (getMaxConcurrentQueriesText(), context);
   }
   protected Interaction getDefaultInteraction (Input input, Context context)
   {
      return new DisplayInteraction (getPromptText(), context);
   }
   protected Interaction getTimeOutInteraction (Input input, Context context)
   {
      return new DisplayInteraction (getTimeOutText(), context);
   }
   /**
    * With no supplied context the stored one (possibly null) is returned unchanged. Otherwise the
    * supplied context becomes the external context of the chain's own context, which is created
    * and stored first when the chain has none. A null chainID still gets a new context, but it is
    * not stored.
    */
   private Context resolveContext (ChainIdentifier chainID, Context oldContext, 
                                   Context newContext) 
   {
      if (newContext != null) {
         Context _context = oldContext;
         if (_context == null) {
            // A new context is stored for the chain
            _context = new Context();
            if (chainID != null) {
               set (chainID, CONTEXT_KEY, _context);
            }
         }
         _context.setExternalContext (newContext);
         return _context;
      }
      else return oldContext;
   }

   /**
    * The application interaction data is just the prompt text, both when loaded and when saved.
    */
   public void loadApplicationInteraction (String data) {
      setPromptText (data);
   }
   public String saveApplicationInteraction () {
      return getPromptText();
   }
   public String getApplicationInteractionPlain () {
      return getPromptText();
   }

   public String getDefaultUserName() {
      return defaultUserName;
   }

   public void setDefaultUserName(String username) {
      defaultUserName = username;
   }

   public Long getInteractionTimeOut () {
      return interactionTimeOut;
   }

   public void setInteractionTimeOut (Long timeOut) {
      interactionTimeOut = timeOut;
   }
   public String getPromptText () {
      return promptText;
   }

   public void setPromptText (String prompt) {
      // Null restores the default prompt, so the prompt text is never null after this setter.
      promptText = prompt == null ? PROMPT : prompt;
   }
   public String getTimeOutText () {
      return timeOutText;
   }
   /**
    * The data argument is ignored; processFollowup passes the input only to this overload.
    */
   public String getTimeOutText (Object data) { return getTimeOutText(); }
   public void setTimeOutText (String text) {
      timeOutText = text == null ? TIME_OUT : text;
   }
   public String getNoInputText () {
      return noInputText;
   }
   public void setNoInputText (String text) {
      noInputText = text == null ? NO_INPUT : text;
   }
   public String getNoResultText () {
      return noResultText;
   }
   public void setNoResultText (String text) {
      noResultText = text == null ? NO_RESULT : text;
   }
   public String getMaxConcurrentQueriesText () {
      return maxConcurrentQueriesText;
   }
   public void setMaxConcurrentQueriesText (String text) {
      maxConcurrentQueriesText = text == null ? MAX_CONCURRENT_QUERIES : text;
   }
   public int getMaxConcurrentQueries () {
      return maxConcurrentQueries;
   }
   /**
    * Any negative value disables the limit; zero rejects a query as soon as any history entry
    * exists.
    */
   public void setMaxConcurrentQueries (int max) {
      maxConcurrentQueries = max;
   }
   public String getMaxInputLengthText () {
      return maxInputLengthText;
   }
   public void setMaxInputLengthText (String text) {
      maxInputLengthText = text == null ? MAX_LENGTH_INPUT : text;
   }
   public int getMaxInputLength () {
      return maxInputLength;
   }
   public void setMaxInputLength (int max) {
      maxInputLength = max;
   }
   /**
    * True only when a non-negative limit is exceeded. With a limit of 5, a history of 6 entries
    * rejects the query, while 5 entries still pass.
    */
   private boolean hasTooManyConcurrentQueries ()
   {
      if (maxConcurrentQueries < 0) { return false; }
      if (getHistory().size() > maxConcurrentQueries) { return true; }
      return false;
   }

   public long getHistoryCleanupInterval(){
    return historyCleanupInterval;
   }

   public boolean getKeepContext() {
      return keepContext;
   }

   public void setKeepContext (boolean keep) {
      keepContext = keep;
   }

   public int getHistoryCleanupThreadPriority() {
       return historyCleanupThreadPriority;
   }

   /**
    * Takes effect on the cleanup thread's next sleep, since the thread reads the interval on each
    * pass.
    */
   public synchronized void setHistoryCleanupInterval( long w ){
      historyCleanupInterval = w;
   }
   public synchronized void setHistoryCleanupThreadPriority( int w ){
      historyCleanupThreadPriority = w;
   }
   // _________________________________________________________
   // Property methods
   // _________________________________________________________
   public Vector getPropertyNames()
   {
      // Extends the superclass's property list with the thirteen names this agent handles.
      Vector v = super.getPropertyNames();
      v.addElement (PROMPT_TEXT_PROPERTY);
      v.addElement (NO_INPUT_TEXT_PROPERTY);
      v.addElement (NO_RESULT_TEXT_PROPERTY);
      v.addElement (TIME_OUT_TEXT_PROPERTY);
      v.addElement (INTERACTION_TIME_OUT_PROPERTY);
      v.addElement (MAX_CONCURRENT_QUERIES_TEXT_PROPERTY);
      v.addElement (MAX_CONCURRENT_QUERIES_PROPERTY);
      v.addElement (MAX_INPUT_LENGTH_TEXT_PROPERTY);
      v.addElement (MAX_INPUT_LENGTH_PROPERTY);
      v.addElement (CLEAN_UP_PRIORITY_PROPERTY);
      v.addElement (CLEAN_UP_INTERVAL_PROPERTY);
      v.addElement (DEFAULT_USERNAME_PROPERTY);
      v.addElement (KEEP_CONTEXT);
      return v;
   }
   public Map getPropertyHints () 
   {
      // Keys are lower-cased; both hinted properties are millisecond values.
      Map map = new HashMap();
      map.put (INTERACTION_TIME_OUT_PROPERTY.toLowerCase(), MS_HINT);
      map.put (CLEAN_UP_INTERVAL_PROPERTY.toLowerCase(), MS_HINT);
      return map;
   }
   /**
    * Transient, so a deserialized agent has no thread until start() runs again.
    */
   protected transient CleanupThread cleanupThread;

   public void start ()
   {
     super.start();
     // Agent startup still completes; only the cleanup thread is skipped.
     if( historyCleanupInterval<=0 ) return;
     cleanupThread = new CleanupThread(this,
         "HistoryCleanupThread");
     cleanupThread.start();
   }
   public void stop ()
   {
     super.stop();
     // Null when start() skipped the thread or was never called.
     if( cleanupThread==null ) return;
     cleanupThread.stopRunning();
   }

   // Gives the cleanup thread access to the interaction time out
   static Long readInteractionTimeOut (InteractionAgent agent)
   {
      // Read on every cleanup pass, so a new time out set through setInteractionTimeOut applies to
      // the next pass.
      return agent.interactionTimeOut;
   }

    /**
     * Runs until stopRunning() is called, repeatedly scanning the agent's history for expired
     * chains.
     */
    public static class CleanupThread extends Thread
    {
        boolean stopped = false;
    	/**
    	 * The interrupt wakes the thread from its sleep so the loop sees the flag right away
    	 * instead of after a full interval.
    	 */
    	public synchronized void stopRunning(){
    		stopped = true;
    		interrupt();
    	}
	
       final InteractionAgent agent;
    	public CleanupThread( InteractionAgent agent, String name ){
    		super(name);
    		this.agent = agent;
    		setPriority(agent.getHistoryCleanupThreadPriority());
    		// housekeeping only: it does not keep the program running
    		setDaemon(true);
    		stopped = false;
    		}
    //** Implements Runnable **/

    	public void run(){
    		while( !stopped ) {
    			History hist = agent.getHistory();
    			Enumeration e = hist.keys();
    			long now = System.currentTimeMillis();
    			for( ;   e.hasMoreElements();) {
    				Object key = e.nextElement();
    				long stamp = hist.getTimeStamp(key);
    				// A timestamp of zero or less is treated as unset and never expires.
    				if( stamp > 0 ) {
    					long age = now - stamp;
    					// For example, with the ten-minute default, an entry stamped 600001 ms ago
    					// is expired, while one stamped exactly 600000 ms ago is not.
    					if ( age > InteractionAgent.readInteractionTimeOut(agent).longValue()) {
    					   // Only chains that still hold a stored context are cleared; expired
    					   // entries without one are left in place.
    					   if ((Context) agent.get ((ChainIdentifier) key, InteractionAgent.CONTEXT_KEY) != null) {
    					      agent.clearLocalHistory ((ChainIdentifier)key );
    					   }
    					}
    				}
    			}
    			// An interrupt during the sleep is swallowed, and the loop condition then decides
    			// whether to stop.
    			try { Thread.sleep( agent.getHistoryCleanupInterval() ); }
    			catch ( InterruptedException ex ){}
    		}
    	}
	
    }
}
