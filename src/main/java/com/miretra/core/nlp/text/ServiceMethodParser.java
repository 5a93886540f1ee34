package com.miretra.core.nlp.text;

/**
 * Subclasses supply the three steps. parse fixes their order.
 */
public abstract class ServiceMethodParser {
	
	/**
	 * Actually parse the method call. We first look for
	 * whether the class exists, then whether the method
	 * exists and is valid, then finally whether the arguments
	 * are valid.
	 *
	 * @exception ServiceMethodException if the class, method or arguments are invalid.
	 */
	protected void parse() throws ServiceMethodException {
	   // Order matters because the method lookup needs the class. An exception in one step skips
	   // the later steps, leaving the method or arguments unset.
	   parseClass(); // need to determine the Class object
	   parseMethod(); // need to determine the Method object
	   parseArgs(); // need to determine the arguments
	}
   
   /**
    * Determines the class object of the service.
    * @exception ServiceMethodException if the class cannot be determined
    */
   protected abstract void parseClass() throws ServiceMethodException;

   /**
    * Determines the method object of the service.
    * @exception ServiceMethodException if the method cannot be determined
    */
   protected abstract void parseMethod() throws ServiceMethodException;
   
   /**
    * Determines the arguments that will be supplied to the method call.
    * @exception ServiceMethodException if the arguments cannot be parsed
    */  
	protected abstract void parseArgs() throws ServiceMethodException ;
    
    /**
     * Returns whether the parsed service is valid.
     */
    public abstract boolean isValid();    
        
}
