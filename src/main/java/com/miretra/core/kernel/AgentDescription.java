package com.miretra.core.kernel;

import java.io.Serializable;

/**
 * agent description is a public property of an agent that describes it's
 * behavior and functionality
 * 
 */
public class AgentDescription implements Serializable {
	/**
	 * constructor
	 */
	public AgentDescription() {
		// Empty strings, not null, because equals, hashCode and toString call methods on both
		// fields.
		this("", "");
	}

	/**
	 * constructor
	 * 
	 * @par icon - icon to show in the gui
	 * @par functionality- the agent's functionality
	 */
	public AgentDescription(String icon, String functionality) {
		setIcon(icon);
		setFunctionality(functionality);
	}

	/**
	 * returns the functionality of the agent
	 */
	public String getFunctionality() {
		return functionality;
	}

	/**
	 * returns the icon of the agent
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * sets the functionality of the agent
	 * 
	 * @par functionality - the functionality to set
	 */
	public void setFunctionality(String functionality) {
		// Null is ignored, so the previous value stays.
		if (functionality != null)
			this.functionality = functionality;
	}

	/**
	 * sets the icon for the agent
	 * 
	 * @par icon - the icon to set
	 */
	public void setIcon(String icon) {
		// Null is ignored, so a field set here or by the constructor never becomes null.
		if (icon != null)
			this.icon = icon;
	}

	/**
	 * returns if the same description
	 */
	public boolean equals(Object descr) {
		if (!(descr instanceof AgentDescription))
			return false;

		AgentDescription adescr = (AgentDescription) descr;

		if (!icon.equals(adescr.getIcon()))
			return false;

		if (!functionality.equals(adescr.getFunctionality()))
			return false;

		return true;
	}

	/**
	 * returns the hash code of the description
	 */
	public int hashCode() {
		// Uses the same two fields as equals, so equal descriptions hash alike.
		return icon.hashCode() + 19 * functionality.hashCode();
	}

	/**
	 * return the agent's description as a string o the for m: <Description>
	 * <Icon>icon <\Icon> <Funtionality>functionality <\Functionality>
	 * <\Description>
	 */
	public String toString() {
		// Readers of this text must expect closing tags with a backslash, such as <\Icon>, and the
		// tag name Funtionality spelled exactly so.
		return "<Description>" + "<Icon>" + icon + "<\\Icon>" + "<Funtionality>"
				+ functionality + "<\\Functionality>" + "<\\Description>";
	}

	/**
	 * icon of the agent
	 */
	String icon = "";

	/**
	 * functionality of the agent
	 */
	String functionality = "";
}
