package com.miretra.core.kernel;

import com.miretra.coreBase.kernel.AgentAddressBase;

import java.io.Serializable;

/**
 * address of agent in system A. agent address is composed in following format:
 * Name + "." + ClassName + "@" + domailName Eg mango.Mango@food.store
 */
public class AgentAddress extends AgentAddressBase implements Serializable {
	/**
	 * constructor
	 * 
	 * @par name- the name of the agent
	 * @par className - the className of the agent
	 * @par domanName- the domain of the agent
	 */
	public AgentAddress(String name, String className, String domanName) {
		// The name is handed to AgentAddressBase; class and domain are kept here.
		super(name);
		this.className = className;
		this.domainName = domanName;
	}

	/**
	 * constructor
	 * 
	 * @par name- the name of the agent
	 * @par className - the className of the agent
	 * @par domanName- the domain of the agent
	 */
	public AgentAddress(String name, String className, String domanName,
			String name2, String name3) {
		// A null domain leaves the field at UNKNOWN_DOMAINNAME.
		super(name);
		this.className = className;
		if (domanName != null)
			this.domainName = domanName;
	}

	/**
	 * constructor
	 * 
	 * @par addr- the address of the agent as a string
	 */
	public AgentAddress(String addr) {
		super(parseAddressForName(addr));
		className = AgentAddress.parseAddressForClass(addr);
		domainName = AgentAddress.parseAddressForDomainName(addr);
	}

	public AgentAddress() {
		// Class and domain keep their _UNKNOWN_ defaults, so toString returns "'unknown agent'".
		super(UNKNOWN_AGENTADDRESS);
	}

	/**
	 * Makes a clone of this agent address
	 */
	public Object clone() {
		return new AgentAddress(this.name, this.className, this.domainName);
	}

	/**
	 * returns to string of the address
	 */
	public String toString() {
		// Only name and class are checked; the domain does not affect this result.
		if ((name.equals(UNKNOWN_NAME)) && (className.equals(UNKNOWN_CLASSNAME)))
			return (UNINITIALIZED_AGENT_ADDRESS);

		StringBuffer buffer = new StringBuffer();
		buffer.append(name);
		buffer.append(".");
		buffer.append(className);
		buffer.append("@");
		buffer.append(domainName);

		return buffer.toString();
	}

	/**
	 * equals operator
	 * 
	 * @par addr- Object to check equals to
	 */
	public boolean equals(Object addr) {
		if (null == addr)
			return false;

		if (this == addr)
			return true;

		if (!(addr instanceof AgentAddress))
			return false;

		AgentAddress adr = (AgentAddress) addr;

		if (!name.equals(adr.name))
			return false;
		if (!(domainName.equals(adr.domainName)))
			return false;
		if (!className.equals(adr.className))
			return false;

		return true;
	}

	/**
	 * returns the hashcode
	 */
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal addresses hash alike.
		return 29 * (29 * name.hashCode() + className.hashCode())
				+ domainName.hashCode();
	}

	/**
	 * returns the domain name as string
	 */
	public static String parseAddressForDomainName(String addr) {
		// The text after the last '/' or '\' comes before '@'. For example, "a.B@food/store" gives
		// "store". Slashes from UNIQUE_DOMAIN_SUFFIX on are part of the domain: "a.B@food" +
		// UNIQUE_DOMAIN_SUFFIX + "3" gives "food" + UNIQUE_DOMAIN_SUFFIX + "3".
		int end = addr.indexOf(UNIQUE_DOMAIN_SUFFIX);
		if (end == -1)
			end = addr.length();
		int pos1 = addr.lastIndexOf("/", end - 1);
		int pos2 = addr.lastIndexOf("\\", end - 1);
		int pos = (pos1 > pos2) ? pos1 : pos2;

		if (pos != -1)
			return addr.substring(pos + 1);

		pos = addr.indexOf("@");

		if (pos != -1)
			return addr.substring(pos + 1);

		return UNKNOWN_DOMAINNAME;
	}

	/**
	 * returns the name as string
	 */
	public static String parseAddressForName(String addr) {
		int pos = addr.indexOf(".");
		if (pos != -1)
			return addr.substring(0, pos);
		else
			return addr;
	}

	/**
	 * returns the class name as string
	 */
	public static String parseAddressForClass(String addr) {
		// Needs both a '.' and an '@'. If the first '@' comes before the first '.', the class
		// is unknown.
		int pos1 = addr.indexOf(".");
		int pos2 = addr.indexOf("@");

		if (pos1 == -1)
			return UNKNOWN_CLASSNAME;
		if (pos2 != -1 && pos2 > pos1)
			return addr.substring(pos1 + 1, pos2);

		return UNKNOWN_CLASSNAME;
	}

	/**
	 * validates if address is of proper format
	 * 
	 * @par addr- the address in string format
	 */
	public static boolean isValidAddress(String addr) {
		// The address is rejected if any part comes back as the _UNKNOWN_ marker.
		if (parseAddressForClass(addr).equals(UNKNOWN_CLASSNAME))
			return false;

		if (parseAddressForDomainName(addr).equals(UNKNOWN_DOMAINNAME))
			return false;

		if (parseAddressForName(addr).equals(UNKNOWN_NAME))
			return false;

		return true;
	}

	/**
	 * returns the class name
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * returns the domain name
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * returns the name space of the agent
	 */
	public String getNameSpaceURI() {
		String res = domainName;

		if (res == null)
			return res;
		// Everything from the suffix onward is cut: "food.store/unSharedComponentDomain/_3" gives
		// "food.store".
		int pos = res.indexOf(UNIQUE_DOMAIN_SUFFIX);
		if (pos != -1) {
			res = res.substring(0, pos);
		}
		return res;
	}

	/**
	 * sets the domain name
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * sets the class name
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * uninitialised address
	 */
	public static final String UNINITIALIZED_AGENT_ADDRESS = "'unknown agent'";

	/**
	 * unique domian suffix
	 */
	public static final String UNIQUE_DOMAIN_SUFFIX = "/unSharedComponentDomain/_";

	public static final String UNKNOWN_AGENTADDRESS = "_UNKNOWN_";

	public static final String UNKNOWN_NAME = UNKNOWN_AGENTADDRESS;

	public static final String UNKNOWN_CLASSNAME = UNKNOWN_AGENTADDRESS;

	public static final String UNKNOWN_DOMAINNAME = UNKNOWN_AGENTADDRESS;

	/**
	 * class name
	 */
	private String className = UNKNOWN_CLASSNAME;

	/**
	 * domain name
	 */
	private String domainName = UNKNOWN_DOMAINNAME;
}
