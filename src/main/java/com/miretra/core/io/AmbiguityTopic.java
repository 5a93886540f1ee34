package com.miretra.core.io;

import com.miretra.core.serviceProviders.AmbiguousEntity;

/**
* AmbiguityTopic is an agent topic that supports the dynamic
* behaviors of disambiquation.
* 
* @see com.miretra.core.io.XmlTopic
* @see com.miretra.core.serviceProviders.AmbiguousEntity
*/
public class AmbiguityTopic extends XmlTopic
{
	AmbiguousEntity ambiguousEntity;
	int itemNo;

	/**
	* Constructor
	*/
	public AmbiguityTopic(AmbiguousEntity stuff, int choice, String field, String value)
	{
		super(field, value);
		this.ambiguousEntity = stuff;
		this.itemNo = choice;
	}

	/**
	* basic property accessors:
	*/
	public AmbiguousEntity getAmbiguousEntity()
	{
		return ambiguousEntity;
	}

	public int getItemNo()
	{
		return itemNo;
	}

	/**
	* equals method first tests that instance is right class and then
	* compares that the super.equals are the same, then tests that 
	* the ambiguousEntity and choice nums are the same
	* 
	* @see java.lang.Object#equals(java.lang.Object)
	*/
	@Override
	public boolean equals(Object arg)
	{
		boolean bypass = Context.verbose;
	
		boolean b = arg instanceof AmbiguityTopic;
		if(!bypass) {
			if (b) {
				b = super.equals(arg);
			
				if (b) {
					AmbiguityTopic at = (AmbiguityTopic) arg;
					b = ambiguousEntity.equals(at.ambiguousEntity);
					if (b) {
						b &= (itemNo == at.itemNo);
					}
				}
			} else
				b = super.equals(arg);
		}
		
		return b;
	}

	/**
	* Basic to string function - just combines super method,
	* and number of choice.
	* 
	* @see java.lang.Object#toString()
	*/
	@Override
	public String toString()
	{
		return super.toString() + " ambiguousChoiceNo: " + itemNo;
	}
}
