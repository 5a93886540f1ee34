package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.utils.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

// The PriorityService class takes the following arguments as an Vector
//    claim,  - objClaim ( a Claim object)
//    Context - the context object current running in
//            - objContext ( a Context object)
public class PriorityService{
	
	/**
	 * Slots 0 and 1 of this parser's argument array are reserved for the Claim and Context, which
	 * are filled on each evaluation.
	 */
	protected PriorityServiceParser parser;

	/**
	 * the resource bundle
	 */
	protected static final ResourceBundle
		myResources = 
			ResourceBundle.getBundle("com.miretra.resources.ServiceMethodResourceBundle");
	
	private static LogManager logger =
		 new LogManager(PriorityService.class);			

	/**
	 * owningAgent is the Agent this PriorityService belongs to
	 */
	protected AASAPAgent owningAgent;

	/**
	 * owningPolicy is the Policy this Priority Service belongs to: used for error messages
	 */
	protected PolicyID owningPolicy;

	/**
	 * instance to class
	 */
	protected Priority priorityServiceClass;


	/**
	 * Create an PriorityService
	 *
	 * @param mc the class that contains the method we are calling
	 * @param method the name of the method we are calling
	 * @param args the arguments to pass to the method
	 * @param o the Agent which owns this PriorityService's Claim
	 * @param id the PolicyID of the Policy which contains this PriorityService
	 */
	public PriorityService(Class mc, String method, Vector args, AASAPAgent o, PolicyID id) {
		owningAgent = o;
		owningPolicy = id;

		parser = new PriorityServiceParser(mc, method, args);

		priorityServiceClass = null;

		// A parse failure is only logged. The object is still built with priorityServiceClass
		// null, and evaluatePriority retries the parse.
		try {
			parser.parse(); // parse it
		    assignPriorityServiceClass();
		} catch (ServiceMethodException sme) {
			logger.error(errMsg(owningPolicy, sme.toString()),sme);
		}
	}

	/**
	 * Reevaluates the Service with a new Claim as an matched Claim.
	 *
	 * @param matchedClaim the newly matched Claim
	 */

	public void evaluatePriority(Claim matchedClaim) {

		// first, make sure that the parser is valid, else try to reparse it
		try {
			// Parsing is retried on every call until it succeeds, and each success also creates a
			// fresh service instance.
			if (!(parser.isValid())) {
				parser.parse();
                assignPriorityServiceClass();
			}
		} catch (ServiceMethodException sme) {
			logger.error(errMsg(owningPolicy, sme.toString()),
				sme);
			return;
		}

		// This is null only if parsing has never succeeded, because assignPriorityServiceClass
		// always leaves an instance, falling back to BasePriority.
		if (priorityServiceClass == null)
			return;

		// Now, get the dynamic arguments for the invocation
		Object[] dynamedArgs = getArgValues(matchedClaim);
		String error = null;

		// Then, invoke the method

		Integer theReturnValue = null;

		try {

			// The int return passes the parser's int check and comes back boxed, so the Integer
			// cast holds. Slots 0 and 1 of the arguments were just filled.
			theReturnValue = (Integer )parser.getParsedMethod().invoke(priorityServiceClass, dynamedArgs);
		} catch (InvocationTargetException e) {
			// Unwrapping reports the exception the service method itself threw, not the reflection
			// wrapper.
			error = e.getTargetException().toString();
			logger.error(e);
		} catch (Exception e2) {
			error = e2.toString();
			logger.error(e2);
		}

		// After an error theReturnValue stays null, so the claim's priority is left unchanged
		// below.
		if (error != null) {
			// Create a description of the parameter types
			StringBuffer paramTypeString = new StringBuffer();
			for (int i = 0; i < parser.getParameterTypes().length; i++) {
				paramTypeString.append(parser.getParameterTypes()[i].getName());
				if (i != parser.getParameterTypes().length-1)
					paramTypeString.append(", ");
			}

			// The pattern receives the method name, the class name, the comma-separated parameter
			// types and the error text, e.g. "com.miretra.core.nlp.text.Claim,
			// com.miretra.core.io.Context, java.lang.String".
			MessageFormat execForm = new MessageFormat(myResources.getString("EXECUTION_ERROR"));
			Object[] execFormArgs = {parser.getMethodName(),
								 	parser.getClassName(),
								 	paramTypeString.toString(),
								 	error};
			logger.error(errMsg(owningPolicy, execForm.format(execFormArgs)));
		}
		
		
		// a zero result leaves the priority unchanged
		if (theReturnValue != null && theReturnValue.intValue() != 0)
		 matchedClaim.setPriority(theReturnValue);
	}

	/**
	 * Returns an array of dynamically picked values that can be used
	 * to call the method on the given Claim.
	 **/
	protected Object[] getArgValues(Claim matchedClaim) {
		// Slots 0 and 1 are overwritten on each call. Later slots keep the values that parseArgs
		// converted.
		Object dynamedArgs[] = parser.getArguments();

   	   	dynamedArgs[0] = matchedClaim;
        // The Context is looked up by the input's chain ID, so claims from different chains get
        // their own Context.
        dynamedArgs[1] =
           	owningAgent.getContext(matchedClaim.getInput().getChainID());
        return dynamedArgs;
	}


	/**
	 * Returns the String representation of the Parser for this Service
	 *
	 * @return the parser as a String
	 */
	@Override
	public String toString() {
		return parser.toString();
	}

	public ServiceParser getParser() {
		return parser;
	}


   /**
    * Creates the instance of the priority service class, falling back to
    * a BasePriority if it cannot be created
    */
   public void assignPriorityServiceClass(){
      try{
          // This needs a public no-argument constructor. A null argument array means an empty
          // parameter list.
          priorityServiceClass = (Priority) parser.getParsedClass().getConstructor(null).newInstance(null);
      }catch(Exception e){
		MessageFormat classNotFound = 
			 new MessageFormat(myResources.getString("CLASS_NOT_FOUND"));
		Object[] classNotFoundArgs = {parser.getParsedClass()};
		logger.error(errMsg(owningPolicy, classNotFound.format(classNotFoundArgs)),e);
		// Any failure, including a class that does not implement Priority, lands here, so the
		// field is never null after this method.
		priorityServiceClass = new BasePriority();
      }
   }	

	/**
	 * Creates and returns a formatted error message
	 *
	 * @param id			the PolicyID of the Policy that generated the error
	 * @param errorMsg		a descriptive error message
	 *
	 * @return A formatted error message
	 */
	protected String errMsg(PolicyID id, String errorMsg) {
		StringBuffer name = new StringBuffer();

		// For an AgentPolicyID the agent name comes first, e.g. Agent Name: a1: Policy Name: "p1":
		// text.
		if (id instanceof AgentPolicyID) {
			name.append("Agent Name: ");
			name.append(((AgentPolicyID)id).getCreator().getName());
			name.append(": ");
		}

		name.append("Policy Name: \"");

		// A null id prints as "?", so a message can still be built when no policy is known.
		if (id != null) {
			name.append(id.getName());
		} else {
			name.append("?");
		}

		name.append("\": ");
		name.append(errorMsg);
		return name.toString();
	}


}
