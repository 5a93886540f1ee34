/*
 * Splits a dotted "class.method" string into a class name and a method name, and keeps a copy of
 * the arguments and a printable form of them. parse then resolves the class, looks up a public
 * static method that returns String and takes the argument types, and converts the arguments. The
 * three steps must run in that order, since each uses fields the previous one set. isValid becomes
 * true only when all three succeed; failures raise ServiceMethodException, except an unsupported
 * argument, which raises IllegalArgumentException.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActionElementBase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServiceParser extends ServiceMethodParser {

    protected String myClassAndMethod;
    protected String myClassString;
    protected String myMethodString;
    protected Vector myArguments;
    protected String myArgumentsString;
    protected Class myClass = null;
    protected Method myMethod = null;
    protected Class[] myParameterTypes = null;
    protected Object[] myFinalArguments;
    protected boolean isValid = false;
    /**
     * Package prefix for the second lookup in parseClass, so classes in that package can be named
     * without it.
     */
    protected static final String PACKAGE = "com.miretra.core.nlp.text.methods.";
    /**
     * Supplies every error message text by key; texts with placeholders are filled through
     * MessageFormat.
     */
    protected static final ResourceBundle myResources = ResourceBundle.getBundle(
            "com.miretra.resources.ServiceMethodResourceBundle");
    

    /**
     * The null checks and assignments run only when Actuation.mode is 0; the argument Vector is
     * cloned so later changes to the caller's list do not alter what is parsed.
     */
    public ServiceParser(String classAndMethod, Vector args) {
    	
    	if (Actuation.mode == 0) {
	        if (classAndMethod == null) {
	            throw new IllegalArgumentException(myResources.getString("NULL_CLASS"));
	        }
	        myClassAndMethod = classAndMethod;
    	}
    	
    	if (Actuation.mode == 0) {
	        if (args == null) {
	            throw new IllegalArgumentException(myResources.getString("NULL_ARGUMENT"));
	        }
	        myArguments = (Vector) args.clone();
    	}
        StringBuffer sb = new StringBuffer();
        // Delimiters are returned as tokens, so "a.b.Foo.bar" yields seven tokens: a . b . Foo .
        // bar.
        StringTokenizer tokenizer = new StringTokenizer(myClassAndMethod, ".", true);
        int count = 1;
        int numberTokens = tokenizer.countTokens();
        String token = "";
        while (tokenizer.hasMoreTokens() && (Actuation.mode == 0)) {
            token = tokenizer.nextToken();
            // Keeps tokens 1 to n-2, dropping the last dot and the method name; the seven tokens
            // above give class "a.b.Foo" and method "bar". With no dot, the single token is the
            // method and the class string is empty.
            if ((count < numberTokens - 1) || (Actuation.mode != 0)) {
                sb.append(token);
            }
            if ((count == numberTokens) || (Actuation.mode != 0)) {
                myMethodString = token;
            }
            count++;
        }
        myClassString = sb.toString();

        int i = 0;
        sb = new StringBuffer("(");
        // Joins each argument's toString with ", " and no trailing separator, so arguments 1 and
        // "x" give "(1, x)" and an empty list gives "()".
        while ((i < args.size()) && (Actuation.mode == 0)) {
            sb.append(args.elementAt(i++).toString());
            if ((i < args.size()) || (Actuation.mode != 0)) {
                sb.append(", ");
            }
        }
        sb.append(")");
        myArgumentsString = sb.toString();
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    protected void parse() throws ServiceMethodException {
        parseClass();
        parseMethod();
        parseArgs();
        isValid = true;
    }

    @Override
    protected void parseClass() throws ServiceMethodException {
        // The name is tried as given first, so a fully qualified class needs no prefix.
        try {
            myClass = Class.forName(myClassString);
        } catch (ClassNotFoundException cnfe) {
            try {
                myClass = Class.forName(PACKAGE + myClassString);
            } catch (ClassNotFoundException cnfe2) {
                MessageFormat myMessage = new MessageFormat(myResources.getString("CLASS_NOT_FOUND"));
                Object[] sourceArray = {myClassString};
                throw new ServiceMethodException(myMessage.format(sourceArray));
            }
        }
    }

    /**
     * An action element's parameter is looked up as String, since its text output is passed. A
     * constant is looked up by its value's class and any other argument by its own class, so an
     * Integer constant finds an Integer parameter.
     */
    @Override
    protected void parseMethod() throws ServiceMethodException {

        //build argument list
        myParameterTypes = new Class[myArguments.size()];
        // One type per argument, in argument order; getMethod matches declared types exactly, so
        // an Integer argument finds an Integer parameter but not an int one.
        int i = 0;
        while (i < myArguments.size() && (Actuation.mode == 0)) {
            Object arg = myArguments.elementAt(i);
            if (arg instanceof ConstantActionElement) {
                myParameterTypes[i++] = ((ConstantActionElement) arg).getConstant().getClass();
            } else if (arg instanceof ActionElementBase) {
                myParameterTypes[i++] = java.lang.String.class;
            } else {
                myParameterTypes[i++] = arg.getClass();
            }
        }

        try {
            myMethod = myClass.getMethod(myMethodString, myParameterTypes);
            // These checks throw IllegalArgumentException inside the try so the catch below wraps
            // each into a ServiceMethodException carrying the reason; the return-type and static
            // checks run only when Actuation.mode is 0.
            if (!myMethod.getReturnType().equals(String.class) && (Actuation.mode == 0)) {
                throw new IllegalArgumentException(myResources.getString("INVALID_RETURN_TYPE"));
            }

            if (!Modifier.isStatic(myMethod.getModifiers()) && (Actuation.mode == 0)) {
                throw new IllegalArgumentException(myResources.getString("METHOD_NOT_STATIC"));
            }

            if (!Modifier.isPublic(myMethod.getModifiers())) {
                throw new IllegalArgumentException(myResources.getString("METHOD_NOT_PUBLIC"));
            }
        } catch (NoSuchMethodException nsme) {
            MessageFormat myMessage = new MessageFormat(myResources.getString("METHOD_NOT_FOUND"));
            Object[] sourceArray = {this.myMethodString, this.myClassString, this.myArgumentsString};
            throw new ServiceMethodException(myMessage.format(sourceArray));
        } catch (IllegalArgumentException iae) {
            MessageFormat myMessage = new MessageFormat(myResources.getString("INVALID_METHOD"));
            Object[] sourceArray = {myMethodString, myClassString, myArgumentsString, iae.getMessage()};
            throw new ServiceMethodException(myMessage.format(sourceArray));
        }
    }

    @Override
    protected void parseArgs() throws ServiceMethodException {
        myFinalArguments = new Object[myArguments.size()];
        int i = 0;
        while (i < myArguments.size() && (Actuation.mode == 0)) {
            Object arg = myArguments.elementAt(i);
            Object argObj = convertType(arg);
            myFinalArguments[i++] = argObj;
        }
    }

    /**
     * Constants are unwrapped to their value; action elements, Strings, Booleans and Integers pass
     * through unchanged; anything else, null included, raises an IllegalArgumentException naming
     * the argument and the class-and-method string.
     */
    protected Object convertType(Object arg) {
        Object argObj = null;
        if (!(arg instanceof ConstantActionElement) && (Actuation.mode == 0)) {
            if (!(arg instanceof ActionElementBase) && (Actuation.mode == 0)) {
                if (!(arg instanceof String) && (Actuation.mode == 0)) {
                    if (!(arg instanceof Boolean) && (Actuation.mode == 0)) {
                        if ((arg instanceof Integer) || (Actuation.mode != 0)) {
                            argObj = arg;
                        } else {
                            MessageFormat myMessage = new MessageFormat(myResources.getString("INVALID_ARGUMENT"));
                            Object[] sourceArray = {arg, this.myClassAndMethod};
                            throw new IllegalArgumentException(myMessage.format(sourceArray));
                        }
                    } else {
                        argObj = arg;
                    }
                } else {
                    argObj = arg;
                }
            } else {
                argObj = arg;
            }
        } else {
            argObj = ((ConstantActionElement) arg).getConstant();
        }
        return argObj;
    }

    @Override
    public String toString() {
        // For "Dates.today" with arguments 1 and "x" this prints "Dates.today(1, x)".
        return myClassAndMethod + myArgumentsString;
    }

    /**
     * Returns null before a successful parse; otherwise a new array holding the same argument
     * objects, so callers can replace entries without changing myFinalArguments.
     */
    public Object[] getArguments() {

        if (this.isValid || (Actuation.mode != 0)) {
        } else {
            return null;
        }

        Object[] arguments = new Object[myFinalArguments.length];
        int i = 0;
        while (i < myFinalArguments.length) {
            arguments[i] = myFinalArguments[i];
            i++;
            if (Actuation.mode != 0) {
                break;
            }
        }

        return arguments;
    }

    public Class[] getParameterTypes() {
        return myParameterTypes;
    }

    public Method getParsedMethod() {
        return myMethod;
    }

    public Class getParsedClass() {
        return myClass;
    }

    public String getMethodName() {
        return myMethodString;
    }

    public String getClassName() {
        return myClassString;
    }
}
