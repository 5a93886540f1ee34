package com.miretra.core.nlp.text;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * List of objects, that are ordered by some comparison <code>comparator</code> defined for it.
 * By default duplicate entries are not allowed. Different duplicate entries simply do not fit 
 * in the same slot.
 *
 */

public class OrderedList implements Serializable, Cloneable
{
	//private containing elements
  private Vector items;

	private boolean duplicateAllowed;
	protected Comparer comparer;

	public OrderedList(Comparer  comparer)
	{
		items = new Vector();
		this.comparer = comparer;
		this.duplicateAllowed = false;
	}

	public OrderedList(Comparer  comparer, boolean duplicate)
	{
		items = new Vector();
		this.comparer = comparer;
		this.duplicateAllowed = duplicate;
	}

	/**
	 *  Search through the order list and return the place that item should be placed
	 *  @param item Object to be inserted into <code>OrderedList</code>
	 */
	public int findInsertionPlace(Object item)
	{
		// The scan moves past every element the comparer ranks better than item and stops at the
		// first one it does not. Past the last element, elementAt returns null, so the comparer is
		// given null there and must answer false for the scan to end at size(). An empty list
		// gives -1, which addElement treats as a plain append.
		int place = 0;
		// if there are no members in OrderedList
		if ( items.size() == 0 )
			return -1;

		/**
		 *  Check according to comparation policy defined in {@link isBetterThan} 
		 *  of 
		 *  the insetion item against members of <code>OrderedList</code>
		 */

		while ( comparer.isBetterThan(elementAt(place),item ) )
			place++;
			
		return place;

	}

	/**
	 * Inserts the specified object as a component <code>OrderedList</code>,
	 * at the <code>findInsertionPlace</code> index of this vector.
	 * @param item Object to add to <code>OrderedList</code>
	 */
	public boolean addElement(Object item)
	{
		int place = findInsertionPlace(item);
		// Returns false only when duplicates are disallowed and the element already in the chosen
		// slot equals item. An equal element elsewhere in the list is not checked.
		boolean add = true;
		if ( place == -1 ) // <code>items</code> is empty
			items.addElement(item);
		else
		{
			// check if item is to be added as duplicate
			if ( !duplicateAllowed )
			{
				// check if the the place is already occuied or not
				if ( (place < items.size()) && (item.equals(elementAt(place))) )
					add = false;
			}
			if ( add )
				items.insertElementAt(item,place);
		}

		return add;

	}


	/** 
	 * Remove the all elements from <code>items</code>
	 */
	public void removeAllElements() 
	{
		items.removeAllElements();
	}

	/**
	 * removes the element if it exists in the given <code>OrderedList</code>
	 * @param item Object to remove from <code>OrderedList</code>
	 */
	public void removeElement(Object item)
	{
		items.removeElement(item);
	}

	/**
	 * removes the element at the specified location in the object's <code>items</code> sequence,
	 *  and shifts any subsequent components to the left
	 * @param		index	the index of the object to remove
	 */
	public void removeElementAt(int index)
	{
		items.removeElementAt(index);
	}

	/**
	 * Returns the component at the specified index, or null if the index is out of range
	 * @param		index	the index into the object's <code>items</code>
	 */
	public Object elementAt(int	index)
	{
	  // Any out-of-range index, negative ones included, yields null instead of an exception.
	  // findInsertionPlace depends on this at the end of the list.
	  Object element = null;
	  
	  try
	  {
	    element = items.elementAt(index);
	  }
	  catch ( ArrayIndexOutOfBoundsException e )
	  {
	    // out of range: null is returned
	  }
	  
		return element;
	}

	/**
	 * Returns an enumeration of the components of this vector
	 */
	public Enumeration elements()
	{
		return items.elements();
	}
    
  // return an OrderedList that contains the top N elements wrt comparator
	public Object pickBest(int n)
   {
       // The clone carries the same comparer and duplicate flag. The first n elements are re-added
       // through addElement, so they stay in order, and an n of zero or less gives an empty list.
       OrderedList result = (OrderedList)this.clone();
       result.removeAllElements();
       
       for (int i=0; i<n; i++)
          {
              if (i >= items.size())
                break;
              result.addElement(this.elementAt(i));
          }
       
       return result;
   }

	/**
	 * Returns the number of elements within this vector
	 */
	public int size()
	{
		return items.size();
	}

	/**
	 * Clones the object
	 * returns: a clone of this instance.
	 */
	public Object clone()
	{
	  OrderedList orderedList = null;
	  
		try
		{
			orderedList = (OrderedList)super.clone();
		}
		catch(CloneNotSupportedException  e)
		{
			/**
			 * should never get here, since super (Object) is a cloneable class
			 */
			System.err.println("Clone of OrderedList failed.");
		}
		// A fresh Vector keeps the clone's membership separate from this list. The elements and
		// the comparer are shared, not copied.
		orderedList.items = new Vector();
    for(int i =0; i < size(); i++)
    {
	    orderedList.items.add(elementAt(i));
     }
 	return orderedList;
	}

	/**
	 * Prints complete the element of ambiguity
	 */
	public String toString()
	{

		StringBuffer buffer = new StringBuffer();
		for(int i =0; i < size(); i++)
		 buffer.append(elementAt(i).toString() + "\r\n\r\n");

		return new String( buffer);
	}

	/**
	 * Compares two <code>OrderedList</code> for equality.
	* @return <code>true</code> if and only if the specified object 
	 * <code>obj</code> is also an <code>OrderedList</code> object with 
	 * exactly equal attributes.
	 */
	public boolean equals(Object obj) 
	{
		try
		{
			OrderedList objItem =(OrderedList)obj;
			if(objItem.size() != size())
				return false;
			// Equality is element by element in list order. The comparer and the duplicate flag
			// are not compared.
			for(int i =size()-1; i >= 0; i--)
				if(!elementAt(i).equals(objItem.elementAt(i)))
					return false;
			return true;
		}
		catch(ClassCastException e)
		{
			return false;
		}
	}

	public boolean isDuplicateAllowed()	{		return duplicateAllowed;	}

	/**
	 * This affects only later insertions; entries already in the list are kept.
	 */
	public void setDuplicateAllowed(boolean duplicateAllowed)	{		this.duplicateAllowed = duplicateAllowed;	}


	
	public Comparer getComparer(){		return comparer;	}
}
