package com.miretra.core.io;

import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.kernel.Agent;

import java.io.Serializable;

/**
 * Topic interface for being able to listen to a specific type of message fired
 * by a agent
 */
public class XmlTopic extends BaseTopic implements Serializable {
	/**
	 * constructor
	 * 
	 * @par tag - the tag to listen for
	 * @par the uri of the schema
	 * @par priority - the priority rate.
	 */
	public XmlTopic(String tag, String uri, int priority) {
		// The priority is passed to BaseTopic; tag and uri go through the setters so that null
		// becomes NO_TAG or NO_URI.
		super(priority);
		setTag(tag);
		setUri(uri);
	}

	/**
	 * constructor
	 * 
	 * @par tag - the tag to listen for
	 * @par the uri of the schema
	 */
	public XmlTopic(String tag, String uri) {
		// The default priority is 100.
		this(tag, uri, 100);
	}

	/**
	 * constructor for tag with no uri tag - the tag to listen for
	 */
	public XmlTopic(String tag) {
		this(tag, NO_URI);
	}

	/**
	 * returns true if the agent sends [ tag , uri]
	 */
	public boolean isTopic(Agent a) {
		Agent agent = getComponentTopAgent(a);

		if (!(agent instanceof XMLBasedInterpretationAgent))
			return false;

		// a set tag has to match before the uri is checked
		if (!NO_TAG.equals(tag))
			if (!((XMLBasedInterpretationAgent) agent).getTag().equals(tag))
				return false;

		// Compared by value: a uri set from null is stored as the NO_URI constant, and then any
		// namespace matches.
		if (NO_URI.equals(uri))
			return true;

		// The namespace has everything from UNIQUE_DOMAIN_SUFFIX onward removed, so per-component
		// domains still match their shared uri.
		if (((XMLBasedInterpretationAgent) agent).getAddress()
				.getNameSpaceURI().equals(uri))
			return true;

		return false;
	}

	/**
	 * returns the tag of the message
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * returns the uri of the message
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * sets the tag for the message
	 */
	public void setTag(String tag) {
		// Null is stored as NO_TAG, which isTopic treats as "any tag". Fields set by the
		// constructors are therefore never null, and equals relies on that.
		if (null == tag) {
			this.tag = NO_TAG;
			return;
		}
		this.tag = tag;
	}

	/**
	 * sets the uri for the message
	 */
	public void setUri(String uri) {
		if (null == uri) {
			this.uri = NO_URI;
			return;
		}
		this.uri = uri;
	}

	public String toString() {
		StringBuffer output = new StringBuffer();
		output.append("tag:");
		output.append(tag);
		output.append(" uri:");
		output.append(uri);
		output.append(" priority:");
		output.append(priority);
		return output.toString();
	}

	/**
	 * Priority is ignored: two topics with the same tag and uri are equal whatever their
	 * priorities.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof XmlTopic)
			return tag.equals(((XmlTopic) obj).tag)
					&& uri.equals(((XmlTopic) obj).uri);

		return super.equals(obj);
	}

	protected String tag;

	protected String uri;

	public static final String NO_TAG = "";

	public static final String NO_URI = "x";

}
