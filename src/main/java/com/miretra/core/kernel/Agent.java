package com.miretra.core.kernel;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.core.nlp.text.DomainDefaults;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Identity follows the address: equals and hashCode use only the address, not the Identifier, so
 * two agents with equal addresses are equal.
 */
public class Agent implements Listener, Sender, ObjectPropertiesInterface,
		Stoppable, Serializable {
	/**
	 * constructor
	 * 
	 * @par name - name of the agent
	 * @par parentAgent - type of agent e.g. MessageTypeDemuxerAgent
	 * @par domainName- name of the domain
	 */
	public Agent(String name, String parentAgent, String domainName) {
		// Parameter order is name, class name, domain, e.g. ("mango", "Mango", "food.store").
		this(new AgentAddress(name, parentAgent, domainName));
	}

	/**
	 * constructor
	 * 
	 * @par agentAdd - address of the agent
	 */
	public Agent(AgentAddress agentAdd) {
		// this() must run first so the identifier, broadcaster and default icon exist. The domain
		// defaults from the field initializer are then replaced by the ones for this address.
		this();
		address = agentAdd;
		domainDefaults = DomainDefaults.getDomainDefaults(address);
	}

	/**
	 * constructor
	 */
	public Agent() {
		// assign a unique id to the agent
		identifier = new Identifier();
		// the agent's broadcasting channels
		broadcaster = new Broadcaster();
		// set the default icon
		description.setIcon(DEFAULT_AGENT_ICON_NAME);
	}

	/**
	 * return the agent's name
	 */
	public String getName() {
		// Needs an address. After the no-arg constructor it stays null until setAddress, and this,
		// getClassName, equals and hashCode throw NullPointerException until then.
		return address.getName();
	}

	/**
	 * return domain defaults
	 */
	public DomainDefaults getDomainDefaults() {
		return domainDefaults;
	}

	/**
	 * return true if both agent have the same address , or object reference
	 */
	public boolean equals(Object object) {
		if (null == object)
			return false;

		if (this == object)
			return true;

		if (!(object instanceof Agent))
			return false;

		Agent agnt = (Agent) object;

		if (address.equals(agnt.address))
			return true;

		return false;
	}

	/**
	 * return the agent's hashcode
	 */
	public int hashCode() {
		// If the address changes, through resetName or setAddress, the hash changes too. Take the
		// agent out of hash-based collections first and put it back afterwards.
		return address.hashCode();
	}

	/**
	 * sets the agent's name
	 * 
	 * @par name - new name
	 */
	public void resetName(String name) {
		// Only the name changes; class name and domain are kept. The broadcaster's lookup table is
		// refreshed because the old address is no longer valid.
		address = new AgentAddress(name, address.getClassName(), address
				.getDomainName());
		updateLookUpTable();
	}

	/**
	 * return the agent's parent name
	 */
	public String getClassName() {
		return address.getClassName();
	}

	/**
	 * return the agent's domain name
	 */
	public String getDomainName() {
		// Unlike getName, this tolerates a missing address and returns null.
		if (null == address)
			return null;
		else
			return address.getDomainName();
	}

	/**
	 * returns the number of listeners for a given message content
	 */
	public final int getListenersCount(Object messageContent) {
		// The broadcaster may have no list for this content; that counts as zero listeners.
		Vector x = broadcaster.getListeners(messageContent);
		if (null == x)
			return 0;
		return x.size();
	}

	/**
	 * return a listener in the agents' listener list according to an index
	 */
	public final AgentAddress getListener(Object messageContent, int index) {
		// An index at or past the count gives null. A negative index reaches Vector.elementAt and
		// throws ArrayIndexOutOfBoundsException.
		if (index < getListenersCount(messageContent))
			return ((Listener) broadcaster.getListeners(messageContent)
					.elementAt(index)).getAddress();
		return null;
	}

	/**
	 * returns true if the agent exists it the agents' listeners channels
	 * 
	 * @par listener - the agent to check for
	 */
	public final boolean isListener(Listener listener) {
		return broadcaster.isListener(listener);
	}

	/**
	 * returns vector of listeners
	 */
	public final Vector getListeners() {
		return broadcaster.getListeners();
	}

	/**
	 * returns vector of messages the agent is listening to
	 */
	public final Vector getMessagesListenedTo() {
		// Returns exactly what getOutboundMessages returns.
		return getOutboundMessages();
	}

	/**
	 * return vector of messages the agent listens to from a specific agent
	 * 
	 * @par agent - the specific agent
	 */
	public final Vector getMessagesListenedTo(Agent agent) {
		return getOutboundMessagesTo(agent);
	}

	/**
	 * return vector of subscribed listeners to the message
	 * 
	 * @par message - the message
	 */
	public final Vector getListensTo(MessageContent message) {
		return getListenersTo(message);
	}

	/**
	 * return all the agent's messages it broadcasts
	 */
	public final Vector getOutboundMessages() {
		return broadcaster.getOutboundMessages();
	}

	/**
	 * returns all the messages sent from the agent to the specific agent
	 * 
	 * @par listener - the specified listener
	 */
	public final Vector getOutboundMessagesTo(Agent listener) {
		return broadcaster.getOutboundMessagesTo(listener);
	}

	/**
	 * returns all the listeners to a message content
	 * 
	 * @par message - the message content
	 */
	public final Vector getListenersTo(MessageContent message) {
		return broadcaster.getListenersTo(message);
	}

	/**
	 * return the agent's ID
	 */
	public Identifier getID() {
		return identifier;
	}

	/**
	 * return string of information of the agent
	 */
	public String verboseToString() {
		StringBuilder output = new StringBuilder();

		output.append("Name: ");
		output.append(getName());
		output.append("\r\n");

		output.append("Parent: ");
		output.append(getClassName());
		output.append("\r\n");

		output.append("DomainName: ");
		output.append(getDomainName());
		output.append("\r\n");

		output.append("ID: ");
		output.append(getID());
		output.append("\r\n");

		output.append("Listeners:\r\n");
		output.append(broadcaster);

		output.append("\r\n");

		return output.toString();
	}

	/**
	 * return the agent address as a string
	 */
	public String toString() {
		// Same text as AgentAddress.UNINITIALIZED_AGENT_ADDRESS.
		if (null == address)
			return "'unknown agent'";
		return address.toString();
	}

	/**
	 * returns an agent address as full string of = name.parent@domain
	 * 
	 * @par name - the agent's name
	 * @par parent - the agent's parent
	 * @par domain - the agent's domain
	 */
	public static String buildAddress(String name, String parent, String domain) {
		return name + "." + parent + "@" + domain;
	}

	/**
	 * returns the parent portion ('AgentName') out of a string
	 * 
	 * @par address - the string to get the class name
	 */
	public static String parseAddressForParent(String address) {
		// If the first '@' comes before the first '.', the class is unknown.
		if (address.indexOf("@") != -1 && address.indexOf("@") < address.indexOf("."))
			return AgentAddress.UNKNOWN_CLASSNAME;
		return address.substring(address.indexOf(".") + 1, address.indexOf("@"));
	}

	/**
	 * returns the address portion ('domainName') of a string
	 * 
	 * @par address - the string to get the class name
	 */
	public static String parseAddressForDomain(String address) {
		// Without an '@' the index is -1, so the whole string is returned.
		return address.substring(address.indexOf("@") + 1, address.length());
	}

	/**
	 * returns the name portion ('Name') of a string
	 * 
	 * @par address - the string to get the class name
	 */
	public static String parseAddressForName(String address) {
		// Without a '.' the end index is -1 and substring throws StringIndexOutOfBoundsException.
		return address.substring(0, address.indexOf("."));
	}

	/**
	 * broadcast a message to all subscribed listeners of the message
	 * 
	 * @par mc - the message to broadcast
	 */
	public void broadcastMessage(ChainIdentifier ci, MessageContent mc) {
		// This agent is passed along as the sender.
		broadcaster.broadcastMessage(ci, mc, this);
	}

	/**
	 * sends a message to a specified listener
	 * 
	 * @par mc - the message to send
	 * @par receivingAddress- the address of the listener
	 */
	public final void sendMessage(ChainIdentifier ci, MessageContent mc,
			AgentAddress receivingAddress) {
		broadcaster.sendMessage(ci, mc, receivingAddress, this);
	}

	/**
	 * Replies a message to a to a specified listener
	 * 
	 * @par mc - the message to send
	 * @par receivingAddress- the address of the listener
	 */
	public final void replyMessage(ChainIdentifier ci, MessageContent mc,
			AgentAddress receivingAddress) {
		broadcaster.replyMessage(ci, mc, receivingAddress, this);
	}

	/**
	 * adds a listener to the agents list of listeners
	 * 
	 * @par listener - the listener to add
	 * @par object - the message to subscribe to
	 */
	public boolean addListener(Listener listener, MessageContent object) {
		return broadcaster.addListener(listener, object);
	}

	/**
	 * removes a specified listener to the agents list of listeners
	 * 
	 * @par listener - the listener to remove
	 * @par object - the message to unsubscribe to
	 */
	public boolean removeListener(Listener listener, MessageContent object) {
		return broadcaster.removeListener(listener, object);
	}

	/**
	 * handles removing all messages the agent listens to by a specified
	 * listener
	 * 
	 * @par listener- the listener to remove
	 */
	public void removeListensTo(Listener listener) {
		broadcaster.removeListensTo(listener);
	}

	/**
	 * this method is a message handler , it is called when a message is ready
	 * to be sent
	 * 
	 * @par messageContent - the message content
	 */
	public boolean messageReadyToBeSent(ChainIdentifier chain, Identifier from,
			Identifier to, AgentAddress intermediate,
			MessageContent messageContent) {
		// return true, message content should be added to outbound message list
		return true;
	}

	/**
	 * this method handles telling that the message was handled or not
	 * 
	 * @par messageContent - the message content
	 */
	public void messageHandled(ChainIdentifier chain, Identifier from,
			Identifier to, AgentAddress intermediate,
			MessageContent messageContent, boolean delivered) {
	}

	/**
	 * this method is a message handler , it is called when a message is
	 * received
	 * 
	 * @par messageContent - the message content
	 */
	public boolean messageReceived(ChainIdentifier ci, Identifier from,
			Identifier to, AgentAddress intermediate,
			MessageContent messageContent) {
		// return true , message should be handled by agent
		return true;
	}

	/**
	 * return the agent's description
	 */
	public AgentDescription getDescription() {
		return description;
	}

	/**
	 * sets the agent's description
	 */
	public void setDescription(AgentDescription description) {
		this.description = description;
	}

	/**
	 * returns the agent address
	 */
	public AgentAddress getAddress() {
		return address;
	}

	/**
	 * sets the agent's address
	 */
	public void setAddress(AgentAddress address) {
		// A null address is rejected because getName, equals and hashCode dereference it. The
		// domain defaults are recomputed for the new address.
		if (address == null)
			throw new IllegalArgumentException(
					"Trying to set agent address to null!");
		this.address = address;
		domainDefaults = DomainDefaults.getDomainDefaults(this.address);
	}

	/**
	 * starts the agent
	 */
	public void start() {
	}

	/**
	 * stops the agent
	 */
	public void stop() {
	}

	/**
	 * restarts the agent
	 */
	public void restart() {
		// Stop runs before start. Both are no-ops here, so subclasses decide what a restart does.
		stop();
		start();
	}

	/**
	 * returns a list of all subscribed channels the agent has
	 */
	public Hashtable getChannels() {
		return broadcaster.getChannels();
	}

	/**
	 * returns the property names of the agent
	 */
	public Vector getPropertyNames() {
		// A new Vector is built on each call, so callers and overriding subclasses can add to it.
		Vector pv = new Vector();
		pv.add(ADDRESS_PROPERTY);
		pv.add(DESCRIPTION_PROPERTY);
		pv.add(EXPLANATION_PROPERTY);
		return pv;
	}

	/**
	 * returns the edit info of a specified property
	 * 
	 * @par propertyName- the property name
	 */
	public PropertyEditInfo getPropertyEditInfo(String propertyName) {
		return PropertyEditInfo.generateDefaultEditInfo(this, propertyName);
	}

	/**
	 * return true if the agent is a component agent
	 */
	public boolean isComponentAgent() {
		return isComponentAgent;
	}

	/**
	 * set a flag of the agent being a component agent
	 */
	public void setComponentAgent(boolean b) {
		this.isComponentAgent = b;
	}

	/**
	 * update listeners table.
	 */
	public void updateLookUpTable() {
		broadcaster.updateLookUpTable();
	}

	/**
	 * @return the broadcaster
	 */
	public Broadcaster getBroadcaster() {
		return broadcaster;
	}

	/**
	 * @param broadcaster
	 *            the broadcaster to set
	 */
	public void setBroadcaster(Broadcaster broadcaster) {
		this.broadcaster = broadcaster;
	}

	/**
	 * @return the networkTable
	 */
	public NetworkTable getNetworkTable() {
		return networkTable;
	}

	/**
	 * @param networkTable
	 *            the networkTable to set
	 */
	public void setNetworkTable(NetworkTable networkTable) {
		this.networkTable = networkTable;
	}

	public void loadNetworkTable(String inputFileName) {
	}

	/**
	 * The base agent has nothing to save and returns null.
	 */
	public Object saveNetworkTable() {
		return null;
	}

	public FileProperty getExplanationFile() {
		return explanationFile;
	}

	public void setExplanationFile(FileProperty explanationFile) {
		this.explanationFile = explanationFile;
	}

	/**
	 * The field initializers, including the description, run before any constructor body, so
	 * Agent() can set the icon. This default is replaced whenever an address is given.
	 */
	protected DomainDefaults domainDefaults = DomainDefaults
			.getDomainDefaults();

	/**
	 * True if agent is a component agent
	 */
	protected boolean isComponentAgent = false;

	// Switch checked by the kernel (Message, MessageThread, NetworkTable, RunParameters); normally false.
	public static boolean flag = false;

	/**
	 * agent description
	 */
	protected AgentDescription description = new AgentDescription();

	public static final String DEFAULT_AGENT_ICON_NAME = "/resources/agent.gif";

	public static final String ADDRESS_PROPERTY = "Address";

	public static final String DESCRIPTION_PROPERTY = "Description";

	public static final String EXPLANATION_PROPERTY = "ExplanationFile";

	/**
	 * identifier the unique identifier looks up tables
	 */
	private Identifier identifier;

	/**
	 * agent's address
	 */
	private AgentAddress address;

	/**
	 * broadcaster class
	 */
	protected Broadcaster broadcaster;

	/**
	 * network table
	 */
	protected NetworkTable networkTable = null;

	/**
	 * explanation file
	 */
	private FileProperty explanationFile = null;
}
