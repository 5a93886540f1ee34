package com.miretra.core.converter;

/**
 * Constants for agents that are used as library agents.
 */
public interface LibraryAgent {

	/**
	 * The stored values equal the constant names.
	 */
	public static final String CONFIG_INFO = "ConfigInfo";
	public static final String CONFIG_FILE = "ConfigFile";
	
}
