package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.utils.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class AdvancedServiceActionElement extends ServiceActionElement {

	/**
	 * Constructor for AdvancedServiceActionElement.
	 */
	public AdvancedServiceActionElement(Class className, String methodName, Vector args, AASAPAgent createdBy, PolicyIDBase policy) {
		super(createdBy, policy);
		String errorMessage = null;
		// The context form (Claim, Context, arguments) is tried first. The plain form is parsed
		// only if that fails.
		parser = new ActuationContextServiceParser(className,methodName,args);
		try {
			parser.parse();
		} catch (ServiceMethodException sme) {
			errorMessage = sme.toString();
			parser = null;
		}
		// The context form parsed, so the plain form is not tried.
		if (errorMessage == null)
			return;
		parser = new ActuationServiceParser(className,methodName,args);
		try {
			parser.parse();
		} catch (ServiceMethodException sme) {
			// The logged message covers both the context-form attempt and this second one.
			logger.error(errMsg(owningPolicy, errorMessage + "; " + sme.toString()));
		}
	}
	
	private static LogManager logger = new LogManager(AdvancedServiceActionElement.class.getName());

	
	/**
	 * Executes the service method in this class.
	 * 
	 * @param actuation   The actuation object to be sent down the action tree.
	 * @return Object	Is the data to be sent down the action tree. A company system object
	 *					cast to an Object.
	 */
	public Object executeServiceMethod(ActuationBaseInterface actuation) throws IllegalAccessException, InvocationTargetException {
		Object[] args = getArgValues(actuation);
		// The method is invoked on the actuation object itself, not on an instance of the parsed
		// class.
		return parser.getParsedMethod().invoke(actuation, args);
	}

	/**
	 * This method accepts any data values that are part of the object
	 * to convert them into an array of objects which can be passed as 
	 * parameters to the parsed service method.
	 */
	protected Object[] getArgValues(ActuationBaseInterface actuation) {
		if (parser instanceof ActuationContextServiceParser) {
			Object[] args = parser.getArguments();			
			// Fills the two reserved leading slots with the network claim and context for this
			// input's chain.
			args[0] = owningAgent.getNetworkClaim(((Input) actuation.getClaim().getInputBase()).getChainID());
			args[1] = owningAgent.getContext(((Input) actuation.getClaim().getInputBase()).getChainID());
			return args;
		}
		else return super.getArgValues(actuation);
	}	
}
