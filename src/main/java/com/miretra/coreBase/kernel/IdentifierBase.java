/*
 * Gives each object a two-part identity, a long counter plus a string of dots, and writes it as
 * "long_dots". The no-argument constructor draws the next value from a shared static counter. The
 * string constructor reads back the form that toString writes.
 */
package com.miretra.coreBase.kernel;

public class IdentifierBase {

	protected static long nextLongValue = 0;
	protected static String stringValue = "";

	protected long myLongValue;
	protected String myStringValue;

	public IdentifierBase() {
		assignNextId(this);
	}

	public IdentifierBase(long newLongValue, String newStringValue) {
		myLongValue = newLongValue;
		myStringValue = newStringValue;
	}

	/**
	 * Parses the toString form. For example, "42_" gives (42, "") and "42_.." gives (42, "..").
	 * The input is rejected if it has no underscore, starts with one, or has any character other
	 * than '.' after it.
	 */
	public IdentifierBase(String serializationStr) throws Exception {
		if (serializationStr == null)
			throw new Exception("Bad ID string.");
		int end = serializationStr.indexOf("_");
		if (end <= 0)
			throw new Exception("Bad ID string.");
		long newLongValue = Long.parseLong(serializationStr.substring(0, end));

		String newStringValue = "";
		if (end < serializationStr.length() - 1) {

			newStringValue = serializationStr.substring(end + 1);
			for (int i = 0; i < newStringValue.length(); i++)
				if (!(newStringValue.charAt(i) == '.'))
					throw new Exception("Bad ID string.");
		}

		myLongValue = newLongValue;
		myStringValue = newStringValue;
	}

	/**
	 * Synchronized so that concurrent constructions never get the same pair. When the counter hits
	 * Long.MAX_VALUE it wraps to 0 and adds a dot, so (MAX, "") is followed by (0, ".").
	 */
	private synchronized static void assignNextId(IdentifierBase newid) {
		newid.myLongValue = nextLongValue;
		newid.myStringValue = stringValue;
		if (nextLongValue == Long.MAX_VALUE) {
			nextLongValue = 0;
			stringValue += ".";
		} else
			nextLongValue++;
	}

	protected long getLongValue() {
		return myLongValue;
	}

	protected String getStringValue() {
		return myStringValue;
	}

	public boolean equals(IdentifierBase obj) {
		if (obj.getLongValue() != myLongValue)
			return false;

		// An id whose string part is null is never equal to anything, not even itself.
		if (myStringValue == null)
			return false;

		return (myStringValue.equals(obj.getStringValue()));
	}

	public boolean equals(Object obj) {
		if (obj instanceof IdentifierBase)
			return this.equals((IdentifierBase) obj);
		return false;
	}

	/**
	 * Truncates the long to an int. This agrees with equals because equal ids share the same long.
	 */
	public int hashCode() {
		return (int) (this.getLongValue());
	}

	public String toString() {
		String toreturn;
		toreturn = myLongValue + "_" + myStringValue;
		return toreturn;
	}
}
