package com.miretra.core.nlp.text;

import com.miretra.core.io.Context;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * PriorityServiceParser parses Priority Service calls. It figures out which method to call
 * by given arguments.
 *
 */
public class PriorityServiceParser extends ServiceParser {

	/**
	 * Create an PriorityServiceParser
	 *
	 * @param methodClass the class that contains the method we are calling
	 * @param method the name of the method we are calling
	 * @param args the arguments to pass to the method
	 */
	public PriorityServiceParser(Class methodClass, String method, Vector args) {
		super(method, args);

		// The class is given directly, and its name is kept for the error messages below.
		myClass = methodClass;
		myClassString = myClass.getName();

	}

	/**
	 * Scan through the method and construct all necessary information to make the call.
	 * If the method doesn't exist, raise an exception.
	 *
	 * @exception ServiceMethodException if the method does not exist or is invalid
	 */
	@Override
	protected void parseMethod() throws ServiceMethodException {
		// Two slots precede the policy arguments, so three arguments give an array of length 5.
		myParameterTypes = new Class[ myArguments.size() + 2 ];

		// Claim and Context are always the first two arguments
		myParameterTypes[0] = Claim.class;
		myParameterTypes[1] = Context.class;

		// Build the array of parameters
		for (int i=2; i < myArguments.size() + 2; i++) {
			Object argument = myArguments.elementAt(i-2);

			boolean isActionElement = (argument instanceof ConstantActionElement);
			if (isActionElement) {
				ConstantActionElement cae = (ConstantActionElement)argument;
				// A constant matches on its value's runtime class. getMethod matches types
				// exactly, so an Integer constant finds an Integer parameter but not an int one.
				myParameterTypes[i] = cae.getConstant().getClass();
			} else {
				isActionElement = (argument instanceof ActionElementBase);
				// Any other action element is looked up as ActionElementBase, so the method must
				// declare exactly that type.
				if (isActionElement)
					myParameterTypes[i] = ActionElementBase.class;
				else
					myParameterTypes[i] = argument.getClass();
			}
		}

		// Get the method
		try {
			myMethod = myClass.getMethod(myMethodString, myParameterTypes);
			// Only a primitive int return is accepted, because PriorityService casts the boxed
			// result to Integer.
			boolean theRetTypeIsValid = myMethod.getReturnType().toString().equals("int");
			if (!theRetTypeIsValid)throw new IllegalArgumentException(myResources.getString("INVALID_RETURN_TYPE"));
			boolean isPublic = Modifier.isPublic(myMethod.getModifiers());
			if (!isPublic) throw new IllegalArgumentException(myResources.getString("METHOD_NOT_PUBLIC"));
		} catch(NoSuchMethodException nsme) {
			MessageFormat logMethodNotFound =
				new MessageFormat(myResources.getString("METHOD_NOT_FOUND"));
			Object[] logMethodNotFoundArgs = {myMethodString,
													myClassString,
													myArgumentsString};
			throw new ServiceMethodException(logMethodNotFound.format(logMethodNotFoundArgs));
		} catch(IllegalArgumentException iae){
			MessageFormat logInvalidMethod =
				 new MessageFormat(myResources.getString("INVALID_METHOD"));
			Object[] logInvalidMethodArgs = {myMethodString,
											myClassString,
											myArgumentsString,
											iae.getMessage()};
			throw new ServiceMethodException(logInvalidMethod.format(logInvalidMethodArgs));
		}
	}

	/**
	 * Parses the arguments that were provided, converts
	 * them into the correct java objects and stores them after
	 * the two reserved Claim and Context slots.
	 */
	@Override
	protected void parseArgs() {
		// Create an array for the parameters that we will use in the call.
		myFinalArguments = new Object[ myArguments.size() + 2 ];

		// Now, convert all the arguments to real objects
		for (int i = 0; i < myArguments.size(); i++) {
			Object raw = myArguments.elementAt(i);
			// Slots 0 and 1 stay null here. PriorityService.getArgValues fills them with the Claim
			// and Context before each call.
			myFinalArguments[i+2] = convertType(raw);
		}
	}


}
