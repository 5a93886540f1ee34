package com.miretra.core.converter;

/**
 * This interface should be implemented by all super classes
 * of the main model object classes: agent, YellowPage, Configuration
 * in order to enable OPAL Coverter copy main model objects
 * from super agent/YellowPage/Configuration to the current
 * agent/YellowPage/Configuration
 * 
 */
public interface InitializableInterface {
	/**
	 * The destination is typed as Object, so each implementation checks or casts it to the type it
	 * copies into.
	 */
	public void initializeTo(Object destination);
}
