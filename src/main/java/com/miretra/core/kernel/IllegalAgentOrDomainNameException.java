package com.miretra.core.kernel;

/**
	Thrown on illegal domain or agent names.
*/
public class IllegalAgentOrDomainNameException
	extends Exception
{

	public IllegalAgentOrDomainNameException()
	{

		super();
	}

	/**
	 * s becomes the detail message that getMessage() returns.
	 */
	public IllegalAgentOrDomainNameException(String s)
	{

		super(s);
	}
}
