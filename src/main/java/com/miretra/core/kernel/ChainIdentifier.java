/*
 * Extends Identifier with a username and an optional session object, so an id also records whose
 * chain it belongs to. toString writes the username, a colon, then the inherited long_string form,
 * and fromString parses that back, leaving session null.
 */
package com.miretra.core.kernel;

public class ChainIdentifier
	extends Identifier
{
	public ChainIdentifier()
	{
		this(DEFAULT_USER);
	}

	public ChainIdentifier(String username)
	{
		// The implicit superclass constructor has already drawn a fresh id from the shared counter
		// before the username is stored.
		this.username=username;
	}
	
	/**
	 * ChainIdentifier with user metadata
	 */
	public ChainIdentifier(String username, Object session)
	{
		this.username=username;
		this.session=session;
	}
	
	public ChainIdentifier(String username, String s) throws Exception
	{
		super(s);
		this.username=username;
	}
	
	public ChainIdentifier(String username, String s, Object session) 
	    throws Exception
	{
		this(username, s);
		this.session=session;
	}
	
	public String getUsername()
	{
		return username;
	}

	public Object getSession()
	{
		return session;
	}	
	
	public String getIdentifier()
	{
		return super.toString();
	}
	
	public String toString()
	{
		return username + ":" + super.toString();
	}
	
	public static ChainIdentifier fromString(String s)
	{
		int sep = 0;
		
		sep=s.lastIndexOf(':');
		// Splitting at the last ':' and the last '_' lets the username contain either character;
		// for "bob:12_" the username is "bob", longPart "12" and sval empty.
		String username=s.substring(0,sep);
		int sep2=s.lastIndexOf('_');
		
		String longPart=s.substring(sep+1,sep2);
		
		
		String sval=s.substring(sep2+1,s.length());
		
		ChainIdentifier ret = new ChainIdentifier(username);
		ret.myStringValue=sval;
		ret.myLongValue=Long.parseLong(longPart);
		return ret;
	}
	
	public static void main(String[] argv)
	{
		ChainIdentifier ci=new ChainIdentifier("dejimite");
		System.out.println(ci);
		ci=ChainIdentifier.fromString(ci.toString());
		System.out.println(ci);
	}
	
	
	private String username;
	private Object session=null;
	
	public static final String DEFAULT_USER = "DefaultUser";
}
