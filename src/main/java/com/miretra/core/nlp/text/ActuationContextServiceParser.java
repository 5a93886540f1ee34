package com.miretra.core.nlp.text;

import com.miretra.core.io.Context;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Looks up a public void service method whose first two parameters are Claim and Context, followed
 * by one parameter per argument in the argument list.
 */
public class ActuationContextServiceParser extends ActuationServiceParser {

	public ActuationContextServiceParser(Class myClass, String s, Vector v) {
		super(myClass, s, v);
	}

	protected void parseMethod() throws ServiceMethodException {
		isValid = false;
		int i = 0;
		// Two leading slots are reserved for the Claim and Context. For example, 3 arguments give
		// a 5-element type array whose argument types start at index 2.
		myParameterTypes = new Class[myArguments.size() + 2];
		myParameterTypes[0] = Claim.class;
		myParameterTypes[1] = Context.class;
		for (i = 2; i < myArguments.size()+2; i++) {
			Object o = myArguments.elementAt(i - 2);
			boolean isConst = o instanceof ConstantActionElement;
			if (isConst)
				myParameterTypes[i] = ((ConstantActionElement) o)
						.getConstant().getClass();
			else if (o instanceof ActionElementBase) {
				// The actual type of an ActionElement is determined when the
				// actuation method of that
				// ActionElement is
				// executed. The service method must be general enough to detect
				// any type of data that
				// the actuation method can return. Therefore it is specified as
				// an ActionElementBase.
				myParameterTypes[i] = ActionElementBase.class;
			} else
				myParameterTypes[i] = o.getClass();	
		}

		try {
			myMethod = myClass.getMethod(myMethodString, myParameterTypes);
			String rt = myMethod.getReturnType().toString();
			// Class.toString() yields "void" only for the primitive void type, so any method that
			// returns a value is rejected.
			boolean valid = rt.equals("void");			
			if (!valid)
				throw new IllegalArgumentException(myResources
						.getString("INVALID_RETURN_TYPE"));

			valid = Modifier.isPublic(myMethod.getModifiers());
			if (!valid)
				throw new IllegalArgumentException(myResources
						.getString("METHOD_NOT_PUBLIC"));

			// The method is valid
			isValid = true;				
		} // end of try
		catch (NoSuchMethodException nsme) {
			MessageFormat fmt = new MessageFormat(myResources
					.getString("METHOD_NOT_FOUND"));
			Object[] args = { myMethodString, myClassString,
					myArgumentsString };
			throw new ServiceMethodException(fmt.format(args));
		} catch (IllegalArgumentException iae) {
			MessageFormat fmt = new MessageFormat(myResources
					.getString("INVALID_METHOD"));
			Object[] args = { myMethodString, myClassString,
					myArgumentsString, iae.getMessage() };
			throw new ServiceMethodException(fmt.format(args));
		}

	}

	protected void parseArgs() throws ServiceMethodException {
		// Slots 0 and 1 stay null here. They are filled for each call with the network claim and
		// context when the method is executed.
		myFinalArguments = new Object[myArguments.size() + 2];
		Object[] argumentTemplates = myArguments.toArray();
		for (int i = 0; i < myArguments.size(); ++i) {
			Object o = argumentTemplates[i];
			myFinalArguments[i + 2] = convertType(o);
		}
	}
}
