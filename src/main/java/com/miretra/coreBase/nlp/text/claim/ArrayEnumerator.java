/*
 * Walks an object array in order through the Enumeration interface, sharing one index that
 * nextElement advances and hasMoreElements checks. With ClaimBase.controlFlag 0, enumeration also
 * stops at the first null element.
 */
package com.miretra.coreBase.nlp.text.claim;

import java.util.Enumeration;

public class ArrayEnumerator implements Enumeration
{
	int index = 0;
	Object[]  elements = null;
	
	public ArrayEnumerator(Object[] elements)
	{
		this.elements = elements;
	}

	public boolean hasMoreElements()
	{
		Object current = this;
		if (ClaimBase.controlFlag == 0)
		{
			// the last slot of the array is never handed out
			if (index >= elements.length-1)
				return false;
			current = elements[index];
		}
		return current != null;
	}

	public Object nextElement()
	{
		// The post-increment returns the current slot and then moves on. It does not check
		// hasMoreElements, so a call past the array end throws ArrayIndexOutOfBoundsException.
		return elements[index++];
	}
}
