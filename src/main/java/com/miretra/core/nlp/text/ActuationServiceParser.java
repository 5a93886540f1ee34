package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActionElementBase;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class represents a "service method" call.  It is an extension of
 * the ServiceParser class for the subclass of ActuationServices (for actuation method call).
 */
public class ActuationServiceParser extends ServiceParser {

  /**
   * Constructor for ActuationServiceParser
   * @param myClass   The class where the service method is invoked.
   * @param methodString  The service method.
   */
  public ActuationServiceParser(Class myClass, String methodString, Vector arguments) {
    super(methodString,arguments);
    this.myClass = myClass;
    myClassString = this.myClass.getName();
  }


  /**
   * this method has not been necessary for an Actuation service parser, because
   * a "service Class" is not created to execute the service method.
   */
  protected void parseClass() throws ServiceMethodException {
  }

  /**
   * Builds one parameter type per argument and resolves the public method with exactly those
   * types.
   */
  protected void parseMethod() throws ServiceMethodException {

    // Reset first, so a failed parse leaves the parser marked invalid.
    isValid = false;
      //Go through the argument list to create an array of the data types
      myParameterTypes = new Class[myArguments.size() ];
      for (int i = 0; i < myArguments.size(); ++i) {
        Object o = myArguments.elementAt(i);
        boolean isConst = o instanceof ConstantActionElement;
        if (isConst)
           myParameterTypes[i] = ((ConstantActionElement)o).getConstant().getClass();
        else if (o instanceof ActionElementBase) {
           // The actual type of an ActionElement is determined when the actuation method of that
           // ActionElement is executed. The service method must be general enough to detect any type of data that
           // the actuation method can return. Therefore it is set to String.
           myParameterTypes[i] = String.class;
        } else
           myParameterTypes[i] = o.getClass();
      }

      try {
        // getMethod matches declared types exactly. A constant whose class is Integer finds only a
        // method declared with Integer, not one declared with int or Object.
        myMethod = myClass.getMethod(myMethodString, myParameterTypes);
        boolean valid = Modifier.isPublic( myMethod.getModifiers());
      	// This exception is caught below and rethrown as a ServiceMethodException with the
      	// INVALID_METHOD message.
      	if (!valid) throw new IllegalArgumentException(myResources.getString("METHOD_NOT_PUBLIC"));

        // The method is valid
        isValid = true;
      } // end of try
      catch (NoSuchMethodException nsme) {
	// A missing method is reported with the method name, the class name and the argument text.
	MessageFormat fmt = new MessageFormat(myResources.getString("METHOD_NOT_FOUND"));
        Object[] args = { myMethodString, myClassString, myArgumentsString };
        throw new ServiceMethodException( fmt.format(args));
      } catch (IllegalArgumentException iae) {
	  	MessageFormat fmt = new MessageFormat(myResources.getString("INVALID_METHOD"));
    	Object[] args = { myMethodString, myClassString, myArgumentsString, iae.getMessage() };
    	throw new ServiceMethodException( fmt.format(args));
      }
  }

}
