package com.miretra.core.kernel;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The text form is "long_string". Two identifiers are equal when both parts match.
 */
public class Identifier
	implements Serializable
{

	/** default constructor */
	public Identifier()
	{
		// Ids come from a shared AtomicLong starting at Long.MIN_VALUE, so the first id is
		// -9223372036854775808. The counter wraps after Long.MAX_VALUE.
		assignNewId(this);
	}
	
	public Identifier(long myLongValue, String myStringValue)
	{
	    this.myLongValue = myLongValue;
	    this.myStringValue = myStringValue;
	}
	
	public Identifier(String s) throws Exception
	{
		long myl = Long.MIN_VALUE;
		String mys = "";
		
		if (s == null)
		{
			throw new Exception("Bad ID string.");
		}
		
		// get the separator
		int sep = s.indexOf("_");
		// A missing or leading '_' is rejected. For example, "5_" gives long 5 with an empty
		// string part. Only '.' characters may follow the '_'.
		if (sep > 0) 
		{
			// A non-numeric prefix throws NumberFormatException, which reconstitute also turns
			// into null.
			myl = Long.parseLong(s.substring(0, sep));

			if (sep < s.length() - 1)
			{
				mys = s.substring(sep + 1);

				for (int i = 0; i < mys.length(); i++)
				{
					if (mys.charAt(i) != '.')
					{
						throw new Exception("Bad ID string.");
					}
				}
			}
			else
			{
				mys = "";
			}
		}
		else
		{
			throw new Exception("Bad ID string.");
		}
		
		myLongValue = myl;
		myStringValue = mys;
	}
	
	/** assign a new id to the target Identifier */
	private void assignNewId(Identifier id)
	{
		long myl = Long.MIN_VALUE;
		String mys = "";
		
		myl = nextLongValue.getAndIncrement();
		// Every new id shares the same static string part.
		mys = stringValue;
		
		id.myLongValue = myl;
		id.myStringValue = mys;
	}
	
	/** get the long value of this Identifier */
	protected long getLongValue() { return myLongValue; }
	
	/** get the string value of this Identifier */
	protected String getStringValue() { return myStringValue; }	
	
	// the identifier value
	protected String myStringValue;
	protected long myLongValue;
	protected static AtomicLong nextLongValue = new AtomicLong(Long.MIN_VALUE);
	protected static String stringValue = "";
	
	/** we're equal if we have the same identifier values */
	public boolean equals(Identifier id)
	{
		// A null argument throws NullPointerException here. equals(Object) guards against it with
		// instanceof.
		if (id.getLongValue() != myLongValue) return false;
		//Verify that no object is null before checking it's equality
		if(myStringValue == null) return false;
		if (myStringValue.equals(id.getStringValue())) return true;
		return false;
	}
	
	/** delegates to equals(Identifier) for Identifier instances */
	public boolean equals(Object obj)
	{
		if (obj instanceof Identifier) 
		{
			return (equals((Identifier) obj));
		}
		else 
		{
			return false;
		}		
	}	
	
	/**
	 * Keeps only the low 32 bits of the long. Equal ids share the long, so they always share the
	 * hash.
	 */
	public int hashCode() { return (int) getLongValue(); }
	
	// string conversion
	public String toString() 
	{ 
		String ret = myLongValue + "_" + myStringValue; 
		return ret;
	}
	
	/** 
	 * build an Identifier from a String, null if fail
	 *
	 * @param s the input string
	 * @return the result Identifier
	 */
	public static Identifier reconstitute(String s) 
	{ 
		try
		{
			// Any parse failure, including a null string, yields null rather than an exception.
			return (new Identifier(s));
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static void main(String argv[])
	{
		// my id and a list of all
		Identifier el[] = new Identifier[15];
		int i;
				
		// cache the id
		el[0] = new Identifier();
		
		for (i=1; i<15; i++)
		{
			if ((i == 5) || (i == 10))
			{
				// test what happens at the wrap point
				nextLongValue = new AtomicLong(Long.MAX_VALUE);
			}
			
			el[i] = new Identifier();
			
			System.out.println("Is " + el[i-1] + " equal to " + el[i] + "?  " + el[i].equals(el[i-1]));
			System.out.println("Is " + el[i] + " equal to " + el[i] + "?  " + el[i].equals(el[i]));
			
			Identifier rese = reconstitute(el[i].toString());
			
			System.out.println("Is " + el[i] + " equal to reconstituted ID (" + rese + ")? " + el[i].equals(rese));	
		}
	}
}
