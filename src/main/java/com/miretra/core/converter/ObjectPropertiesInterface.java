package com.miretra.core.converter;

import java.util.Vector;

/**
 * This interface introduces a contract that must be implemented by
 * objects that supply certain info for the OPALGenerator/OPALCoverter
 * modules for these objects to be saved/loaded to Agent NetworkTable
 * XML file. Examples of such objects are agents.
 * 
 */
public interface ObjectPropertiesInterface {
	
	/**
	 * This method returns a vector of String names of the object
	 * properties.
	 * 
	 * @return Vector a vector of Strings representing property names
	 */
	public Vector getPropertyNames();
	
	/**
	 * This method provides a means for access to additional property
	 * information that may not be discoverable through introspection.
	 * A good example would be a collection does not have enough information
	 * to determin what elements to save to XML file. As a result, a trick
	 * is needed to serialize the collection property.
	 * 
	 * @param propertyName the name of the property
	 * @return PropertyEditInfo an info about how the given property object
	 * must be accessed/edited during XML serialization
	 */
	public PropertyEditInfo getPropertyEditInfo(String propertyName);
}
