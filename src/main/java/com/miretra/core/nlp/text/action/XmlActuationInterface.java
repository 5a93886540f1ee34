package com.miretra.core.nlp.text.action;

import com.miretra.core.nlp.text.ActuationInterface;

/**
 * Adds an element tag and its attributes to the actuation contract.
 */
public interface XmlActuationInterface extends ActuationInterface {

	/**
	 * @param tag The name to set.
	 */
	public abstract void setTag(String tag);

	/**
	 * @param attributes The attributes.
	 */
	public abstract void setAttributes(Attributes attributes);

	public abstract String getTag();

	public abstract Attributes getAttributes();

}
