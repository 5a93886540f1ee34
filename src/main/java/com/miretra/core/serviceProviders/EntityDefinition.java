/*
 * Holds an entity path, such as Email/Sender/Contact, that is checked against a regular expression
 * when it is set. The path is exposed as the single "Path" property, and it alone drives equality,
 * copying and the text form.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.converter.InitializableInterface;
import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntityDefinition implements ObjectPropertiesInterface, InitializableInterface, Serializable {

	// PATTERNS
	public static final String PATH_REGEXP = "^(\\w+(\\d+\\w+)*[/\\w+(\\d+\\w+)*]*)$";
	/**
	 * Compiled once and shared by every setPath call.
	 */
	public static final Pattern PATH_PATTERN = Pattern.compile(PATH_REGEXP);
	
	// ATTRIBUTES
	/** Entity name/path */
	private String path = "";
	

	// PROPERTIES
	public static final String PATH_PROPERTY = "Path";	
	
	
	public Vector getPropertyNames()
	{
		Vector p = new Vector();
		p.addElement(PATH_PROPERTY);
		return p;
	}
	
	public PropertyEditInfo getPropertyEditInfo(String property)
	{
		return PropertyEditInfo.generateDefaultEditInfo(this, property);		
	}	
	
	// PROPERTIES GETTER/SETTER
	public String getPath() {
		return path;
	}
	/**
	 * The value is stored before the check, so after an IllegalArgumentException the object still
	 * holds the rejected path; a null path throws NullPointerException from the matcher.
	 */
	public void setPath(String path) {
		this.path = path;
		
		// Pattern verification
		Matcher pathMatcher = PATH_PATTERN.matcher(path);		
		// matches() requires the whole string to fit: "Contact" and "Email/Sender/Contact" pass,
		// while the empty string fails because at least one word character is needed.
		if (!pathMatcher.matches()) {				
			throw new IllegalArgumentException("Invalid path! Please use a valid path (e.g. Email/Sender/Contact or Contact)");
		}
	}
	
	@Override
	public String toString() {
	    // The default empty path is shown as "(no assignment)".
	    return this.path.length() == 0 ? "(no assignment)" : this.path;
	}

	public void initializeTo(Object other)
	{
	    // Objects of any other type are ignored, leaving this path unchanged.
	    if (!(other instanceof EntityDefinition)) 
	    {
	      return;
	    }

	    EntityDefinition e = (EntityDefinition)other;

	    this.path = e.path;
	}

	  @Override
	  public boolean equals(Object obj)
	  {
	    // Compares paths only, so two definitions with the same path are equal.
	    return (obj instanceof EntityDefinition) ? this.path.equals(((EntityDefinition)obj).path) : false;
	  }
	
}
