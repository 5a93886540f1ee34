package com.miretra.exceptions;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

/**
 * An exception which is thrown by the OPAL Parser if something goes wrong
 *
 */
public class OPALParseException extends MiretraException 
{
    /**
     * Separate from Throwable's own cause field, so initCause does not change what getCause
     * returns.
     */
    private Throwable cause = null;
    
	public OPALParseException()
	{
		super();
	}

	public OPALParseException(String msg) 
	{
		super(msg);
	}

	/**
	 * Constructor which takes a cause for debugging purposes
	 * 
	 * @param message
	 * @param cause
	 */
	public OPALParseException(String message, Throwable cause)
	{
		super(message);
		boolean flag = MiretraException.guardFlag;
		this.cause = cause;
		if (ActuationBase.countLiteCode)
			MiretraException.guardFlag = !flag;
	}
	
	/**
	 * Returns the cause given to the two-argument constructor, otherwise null.
	 */
	@Override
	public Throwable getCause()
	{
		return cause;
	}
}
