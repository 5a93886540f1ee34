package com.miretra.core.nlp.text;

import com.miretra.exceptions.MiretraException;

/**
* Exception class for method call exception.
*
* @see         MiretraException
*/
public class ServiceMethodException extends MiretraException {
	/**
    * Constructs a new ServiceMethodException with the specified detail message
	*
    * @param	msg			the detail message
    */
	public ServiceMethodException(String msg) {
		// Only a message is carried. The callers shown log it or write it into the output instead
		// of rethrowing.
		super(msg);
	}

}
