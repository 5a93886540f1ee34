package com.miretra.coreBase.nlp.text;

/**
 * Policy actions get session objects through get, keyed by strings such as the constants below. An
 * input plus key returns the stored object, or defaultValue when none has been set. getEngine
 * returns the engine holding the policies, and getCreatorAddress identifies this creator.
 */
public interface PolicyCreatorInterface {
	
	/*
	 //	++++++++++++++++++++++++++++++++++++++++++++++++++++
	 // .2.Constants
	 //	++++++++++++++++++++++++++++++++++++++++++++++++++++
	 */
	/**
	 * The key of the object holding the action for a "previous-action" variable
	 */
	public static final String PREVIOUS_ACTION = "previous_action";
	/**
	 * the key of the object which retains the ongoing context topics during the session
	 */
	public static final String CONTEXT_TOPICS = "topics";
	/**
	 * the key of the object which records whether the previous input resulted in an ambiguity
	 */
	public static final String PREVIOUS_AMBIGUITY = "previous_ambiguity";
	
	/*
	 //	++++++++++++++++++++++++++++++++++
	 // .1.Methods for creating policies
	 //	++++++++++++++++++++++++++++++++++
	 */
	/**
	 * @return the address of the policy creator
	 */
	public Object getCreatorAddress();
	
	/*
	 //	+++++++++++++++++++++++++++++++++
	 // .2.Methods for policy actions
	 //	+++++++++++++++++++++++++++++++++
	 */
	/**
	 * Get an object which supports the parser policy rule's direction of actions
	 * @param ap the input acted upon
	 * @param id the key identifier for the object
	 * @param defaultValue the value used when none has been set
	 */
	public Object get(InputBase ap, String id, Object defaultValue);
	
	/*
	 //	++++++++++++++++++++++++++++++++++++++++++++++++++
	 // .3.Method for activating stand-alone processing
	 //	++++++++++++++++++++++++++++++++++++++++++++++++++
	 */
	/**
	 * Get an object containing parser resources.
	 * @return the engineBase defining the functional policies
	 */
	public EngineBase getEngine();
}
