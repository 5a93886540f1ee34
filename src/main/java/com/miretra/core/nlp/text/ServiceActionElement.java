package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.nlp.text.action.ServiceMethodErrorActuation;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * ServiceActionElement represents a ActionElementBase to an static service.
 * Once when actuated, it evaluates the service method with the most recently
 * matched Claim, and store the result back to the output list.
 * <P>
 * To construct a ServiceActionElement, specify the name of an non-constructor
 * public static method, and a list of optional arguments.
 * The method must be public and static.
 *
 */
public class ServiceActionElement extends ActionElementBase implements Serializable {

	/**
	 * This is null after the protected constructor. Subclasses using that constructor must set it
	 * before actuate, toString or internalErrorMsg run.
	 */
	protected ServiceParser parser;

	/**
	 * the resource bundle
	 */
	protected static final ResourceBundle
		myResources =
			ResourceBundle.getBundle("com.miretra.resources.ServiceMethodResourceBundle");

	private static LogManager logger =
		 new LogManager(ServiceActionElement.class);

	/**
	 * owningAgent is the Agent this ServiceActionElement belongs to. It
	 * is used to create the actuations for evaluating dynamic arguments.
	 */
	protected AASAPAgent owningAgent;

	/**
	 * owningPolicy is the Policy this ServiceActionElement belongs to: used for error messages
	 */
	protected PolicyIDBase owningPolicy;


	/**
	 * Protected constructor - simply calls super()
	 */
	protected ServiceActionElement(AASAPAgent o, PolicyIDBase id) {
		super();
		owningAgent = o;
		owningPolicy = id;

		parser = null;
	}

	/**
	 * Create an ServiceActionElement
	 *
	 * @param method the name of the method we are calling
	 * @param args the arguments to pass to the method
	 * @param o the Agent which owns this ServiceActionElement's Claim
	 * @param id the PolicyID of the Policy which contains this ServiceActionElement
	 */
	public ServiceActionElement(String method, Vector args, AASAPAgent o, PolicyIDBase id) {
		super();
		owningAgent = o;
		owningPolicy = id;

			parser = new ServiceParser(method, args);

			// Failure is only logged. actuate retries the parse and writes an error text into the
			// output if it still fails.
			try {
				parser.parse(); // parse it
			} catch (ServiceMethodException sme) {

				logger.error(errMsg(owningPolicy, sme.toString()));
			}
	}


	/**
	 * Stores the correct text results back into the output list of the
	 * ActuationInterface.
	 *
	 * @param Actuation the ActuationInterface for the ActionElementBase
	 */
	@Override
	public void actuate(ActuationBaseInterface Actuation) {
		// first, make sure that the parser is valid, else try to reparse it
		try {
			// The parse is retried on each actuation until it succeeds.
			if (!(parser.isValid()))
			 	parser.parse();
		} catch (ServiceMethodException sme) {
			String logMessage = errMsg(owningPolicy, sme.toString());
			// The cast needs owningPolicy to be an AgentPolicyID, since it supplies the agent name
			// for the error actuation.
			logger.error(logMessage,
						new ServiceMethodErrorActuation(((AgentPolicyID)owningPolicy).getCreator().getName(),
										owningPolicy.getName(),
										parser.getMethodName(),
										logMessage));
			// The error text goes into the output so the failure is visible in the result, and
			// nothing else is added.
			Actuation.addElement(internalErrorMsg(owningPolicy, sme.toString()));
			return;
		}

		Object theReturnValue = null;
		String error = null;

		try {
			theReturnValue = executeServiceMethod(Actuation);
		} catch (InvocationTargetException e) {
			logger.error(e);
			// Unwrapping reports what the service method threw, not the reflection wrapper.
			error = e.getTargetException().toString();
		} catch (Exception e2) {
			logger.error(e2);
			error = e2.toString();
		}

		// After an error theReturnValue is always null, so only the error text reaches the output.
		if (error != null) {
			// Create a description of the parameter types
			StringBuffer paramTypeString = new StringBuffer();
			for (int i = 0; i < parser.getParameterTypes().length; i++) {
				paramTypeString.append(parser.getParameterTypes()[i].getName());
				if (i != parser.getParameterTypes().length-1)
					paramTypeString.append(", ");
			}

			MessageFormat execForm = new MessageFormat(myResources.getString("EXECUTION_ERROR"));
			Object[] execFormArgs = {parser.getMethodName(),
								 	parser.getClassName(),
								 	paramTypeString.toString(),
								 	error};
			String logMessage = errMsg(owningPolicy, execForm.format(execFormArgs));
			logger.error(logMessage,
						 new ServiceMethodErrorActuation(((AgentPolicyID)owningPolicy).getCreator().getName(),
						 owningPolicy.getName(),
						 parser.getMethodName(),
						 logMessage));

			// internalErrorMsg also casts owningPolicy to AgentPolicyID.
			Actuation.addElement(internalErrorMsg(owningPolicy, error));
		}

		// invoke returns null for a void method, so such a call adds nothing to the output.
		if (theReturnValue != null)
		 	Actuation.addElement(theReturnValue);
	}

	/**
	 * Returns an array of dynamically picked values that can be used
	 * to call the method on the given Claim.
	 **/
	protected Object[] getArgValues(ActuationBaseInterface Actuation) {
		// A null array goes straight to invoke, which treats null as no arguments.
		Object dynamedArgs[] = parser.getArguments();

		if (dynamedArgs == null)
			return null;

		for (int i = 0; i < dynamedArgs.length; ++i) {
			Object variablesLookedUp = parser.getArguments()[i];

			// step 1 - if it's an MAE, actuate it
			boolean ae = (variablesLookedUp instanceof ActionElementBase);
			// A constant passes its stored value unchanged. Every other action element is actuated
			// against the current claim, and its text output replaces it.
			if (ae && !(variablesLookedUp instanceof ConstantActionElement)) {
				// Each argument gets a fresh actuation, which keeps its output separate from the
				// main Actuation.
				ActuationInterface ai = owningAgent.getDomainDefaults().getNewActuation();
                ai.setClaim(Actuation.getClaim());
				((ActionElementBase)variablesLookedUp).actuate(ai);

				// Now, replace the dynamedArgs with the result
				dynamedArgs[i] = ai.toString();
			}
		}
        return dynamedArgs;
	}

	/**
	 * Executes the ServiceMethod with the evaluated arguments.
	 */
	public Object executeServiceMethod(ActuationBaseInterface Actuation)
		throws IllegalAccessException, InvocationTargetException {

		// Now, invoke the method
		Object dynamedArgs[] = getArgValues(Actuation);

		// The Class object is passed as the target, and invoke ignores the target for a static
		// method.
		return parser.getParsedMethod().invoke(parser.getParsedClass(), dynamedArgs);
	}

	/**
	 * Returns the ServiceActionElement as a String
	 *
	 * @return The String representation of the ServiceActionElement.
	 */
	@Override
	public String toString() {
		return parser.toString();
	}

	public ServiceParser getParser() {
		return parser;
	}

	/**
	 * Creates and returns a formatted error message
	 *
	 * @param id			the PolicyID of the Policy that generated the error
	 * @param errorMsg		a descriptive error message
	 *
	 * @return A formatted error message
	 */
	protected String errMsg(PolicyIDBase id, String errorMsg) {
		StringBuffer name = new StringBuffer();

		// This gives the same layout as PriorityService, e.g. Agent Name: a1: Policy Name: "p1":
		// text.
		if (id instanceof AgentPolicyID) {
			name.append("Agent Name: ");
			name.append(((AgentPolicyID)id).getCreator().getName());
			name.append(": ");
		}

		name.append("Policy Name: \"");

		// A null id prints as "?".
		if (id != null) {
			name.append(id.getName());
		} else {
			name.append("?");
		}

		name.append("\": ");
		name.append(errorMsg);
		return name.toString();
	}

	/**
	 * The cast needs id to be an AgentPolicyID. The ERROR pattern receives the agent name, policy
	 * name, method name and error text.
	 */
	protected String internalErrorMsg(PolicyIDBase id, String errorMsg) {
		MessageFormat internalErrorForm =  new MessageFormat(myResources.getString("ERROR"));
		Object[] internalErrorFormArgs = {((AgentPolicyID)id).getCreator().getName(),
											id.getName(),
											parser.getMethodName(),
											errorMsg};

		return internalErrorForm.format(internalErrorFormArgs);
	}
}
