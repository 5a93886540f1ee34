package com.miretra.core.io;

/**
 * This class holds information about table name, match requirements.
 */

public class TableLimit
{
protected String liveInterpretationTable = null;
/**
 * Stays null when built with the name-only constructor.
 */
protected String match = null;


/**
 * Named Constructor
 * 
 * @param name	name of the live interpretation table
 */
public TableLimit(String name)
	{
	liveInterpretationTable = name;
	}

/**
 * Named Constructor
 * 
 * @param name		name of the live interpretation table
 * @param temp	the match requirement
 */
public TableLimit(String name, String temp)
	{
	// Both values are stored as given; neither is checked for null.
	liveInterpretationTable = name;
	match = temp;
	}

/**
 * Returns the match requirement
 * 
 * @return the match requirement
 */
public String getMatch()
	{
	return match;
	}

/**
 * Returns the live interpretation table name
 * 
 * @return	InterpretationTable name
 */
public String getLiveInterpretationTable()
	{
	return liveInterpretationTable;
	}
}
