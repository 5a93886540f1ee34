/*
 * Wraps an agent's actuations in XML element actuations that carry this agent's tag, attributes
 * and type. When auto-apply is on, startActuation passes the superclass result through
 * applyXMLTags, which builds a wrapper from the type property or the domain defaults and nests the
 * original actuation inside it. The tag and ambiguity tag are checked as XML element names with
 * JDOM's Verifier, and setAddress seeds them from the address name when neither they nor an
 * address were set. Helpers walk the up and down chains to find the nearest tagged XML agents,
 * build an element tree from the down chains, and scan the policy text for addAttribute calls.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.Actuation;
import com.miretra.core.nlp.text.AgentPolicyID;
import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.Attributes;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.ComponentProxyActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.FieldActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.nlp.text.action.XmlActuationInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Verifier;

public class XMLBasedInterpretationAgent extends AASAPAgent implements Serializable {

	public static final String TAG_PROPERTY = "Tag";
	public static final String URI_PROPERTY = "Uri";
	public static final String AMBIGUITY_TAG_PROPERTY = "AmbiguityTag";
	public static final String ATTRIBUTES_PROPERTY = "Attributes";
	public static final String AUTO_APPLY_XML_TAGS = "AutoApplyXmlTags";
	public static final String TYPE_PROPERTY = "Type";

	String tag;
	String ambiguityTag;
	Attributes attributes;
	/**
	 * Off by default; applyXMLTags unboxes this value, so it must not be set to null.
	 */
	Boolean autoApplyXmlTags = new Boolean(false);
	/** The node type of this agent's elements (command, object, field...), read by toXmlActuation. */
	String type;

	private static LogManager logger = new LogManager(StandardAgent.class);

	public XMLBasedInterpretationAgent() {
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		// An empty tag skips the name check and is stored; applyXMLTags and the chain walkers read
		// empty as "no tag". A null tag throws here on length().
		if (tag.length() > 0) {
			String errorString = Verifier.checkElementName(tag);
			if (errorString != null)
				throw new IllegalArgumentException(errorString);
		}
		this.tag = tag;
	}

	public String getAmbiguityTag() {
		return ambiguityTag;
	}

	public void setAmbiguityTag(String ambiguityTag) {
		if (ambiguityTag.length() > 0) {
			String errorString = Verifier.checkElementName(ambiguityTag);
			if (errorString != null)
				throw new IllegalArgumentException(errorString);
		}
		this.ambiguityTag = ambiguityTag;
	}

	public Boolean getAutoApplyXmlTags() {
		return autoApplyXmlTags;
	}

	public void setAutoApplyXmlTags(Boolean autoApplyXmlTags) {
		this.autoApplyXmlTags = autoApplyXmlTags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * Adds the six XML-related property names to the list from the superclass.
	 */
	public Vector getPropertyNames() {
		Vector ret = super.getPropertyNames();
		ret.addElement(TAG_PROPERTY);
		ret.addElement(URI_PROPERTY);
		ret.addElement(AMBIGUITY_TAG_PROPERTY);
		ret.addElement(ATTRIBUTES_PROPERTY);
		ret.addElement(AUTO_APPLY_XML_TAGS);
		ret.addElement(TYPE_PROPERTY);
		return ret;
	}

	public Actuation startActuation(Claim claim) {
		Actuation ret = super.startActuation(claim);
		return applyXMLTags(ret);
	}

	public Actuation applyXMLTags(Actuation a) {
		// The tag must be non-null once auto-apply is on, since it is read with length() below.
		if (autoApplyXmlTags) {
			Actuation ret;
			// An agent with a type gives the element of its type; otherwise, if the domain
			// actuation class is XmlActuation or one of its supertypes, an EntityActuation is
			// built instead of the domain default.
			if (hasType()) {
				ret = toXmlActuation();
			} else if (domainDefaults.getActuationClass().isAssignableFrom(XmlActuation.class)) {
				ret = new EntityActuation();
			} else {
				ret = domainDefaults.getNewActuation();
			}

			// If the chosen class cannot hold children, the error is logged and the new actuation
			// is still returned, without a nested inside it.
			if (ret instanceof XmlActuationInterface) {
				XmlActuationInterface xml = (XmlActuationInterface) ret;
				// With an empty tag, the wrapper keeps whatever tag its own class gives it.
				if (tag.length() > 0) {
					xml.setTag(tag);
				}
				xml.setAttributes(attributes);
				xml.addElement(a);
				// The wrapper takes the claim of the actuation it encloses.
				xml.setClaim(a.getClaim());
			} else {
				logger.error(getName() + "cannot auto apply xml tags. "
						+ "Reason: default actuation class does not implement XmlActuationInterface.");
			}
			return ret;
		}
		return a;
	}

	/**
	 * An empty type (as a template may give) counts as none.
	 */
	private boolean hasType() {
		Object type = getPropertyValue(XmlActuation.TYPE_ATT_NAME);
		return type != null && type.toString().length() > 0;
	}

	/**
	 * With no claim, an agent with a type still answers with an (empty) element of its type.
	 */
	protected void broadcastActuation(Input input, ActuationInterface actuation, ChainIdentifier chainId) {
		if (actuation == null && hasType()) {
			actuation = toXmlActuation();
			actuation.setClaim(new Claim(input));
		}
		super.broadcastActuation(input, actuation, chainId);
	}

	public void setAddress(AgentAddress address) {
		// Seeding happens only on the first address assignment and only if no tag was set, so
		// later address changes keep the existing tags.
		if ((getAddress() == null) && (tag == null) && (ambiguityTag == null)) {
			tag = address.getName();
			ambiguityTag = "Ambiguity";
		}
		super.setAddress(address);
	}

	public String getUri() {
		// Needs an address to be set first; toXmlActuation calls this as well.
		return getAddress().getDomainName();
	}

	public void setUri(String uri) {
		getAddress().setDomainName(uri);
	}

	public Vector getXmlBasedDownChains() {
		Vector ret = new Vector();
		getXmlBasedDownChains(ret);
		return ret;
	}

	/**
	 * Walks the down chain graph breadth-first: a tagged XML agent is collected and its own down
	 * chains are not followed, while any other AASAP agent has its down chains appended to the
	 * vector being iterated, which the loop reaches later because it rereads size() on each pass.
	 * The contains check keeps each collected agent once. Example: A to B (empty tag) to C (tag
	 * "x") yields [C].
	 */
	protected void getXmlBasedDownChains(Vector vec) {
		Vector models = getDownchains();
		if (models == null)
			return;
		Agent current;
		for (int i = 0; i < models.size(); i++) {
			boolean test = (current = (Agent) models.elementAt(i)) instanceof XMLBasedInterpretationAgent;
			if (test) {
				test = ((XMLBasedInterpretationAgent) current).getTag().length() > 0;
				if (test) {
					if (vec.contains(current))
						continue;
					vec.add(current);
					continue;
				}
			}
			if (current instanceof AASAPAgent)
				models.addAll(((AASAPAgent) current).getDownchains());
		}
	}

	public Vector getXmlBasedUpChains() {
		Vector ret = new Vector();
		getXmlBasedUpChains(ret);
		return ret;
	}

	/**
	 * Same walk as getXmlBasedDownChains, following up chains instead.
	 */
	protected void getXmlBasedUpChains(Vector vec) {
		Vector models = getUpchains();
		if (models == null)
			return;
		Agent current;
		for (int i = 0; i < models.size(); i++) {
			boolean test = (current = (Agent) models.elementAt(i)) instanceof XMLBasedInterpretationAgent;
			if (test) {
				test = ((XMLBasedInterpretationAgent) current).getTag().length() > 0;
				if (test) {
					if (vec.contains(current))
						continue;
					vec.add(current);
					continue;
				}
			}
			if (current instanceof AASAPAgent)
				models.addAll(((AASAPAgent) current).getUpchains());
		}
	}

	public Integer getRelevanceValue() {
		// A missing value or text that is not an integer, such as "high", both give null.
		Object value = getPropertyValue(XmlActuation.RELEVANCE_ATT_NAME);
		Integer ret = null;
		if (value != null) {
			try {
				ret = new Integer(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public XmlActuation toXmlActuation() {
		return toXmlActuation(false);
	}

	/**
	 * The type property picks the element class and type attribute. A null type gives a plain
	 * ObjectActuation with no type attribute, and an unknown type gives an EntityActuation with
	 * none. When profundity is true, the elements of the tagged down chain agents are nested
	 * recursively.
	 */
	public XmlActuation toXmlActuation(boolean profundity) {
		Object obj = getPropertyValue(XmlActuation.TYPE_ATT_NAME);
		XmlActuation ret;
		if (obj == null) {
			ret = new ObjectActuation();
		} else if (obj.equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue())) {
			ret = new FieldActuation();
			ret.addAttribute(XmlActuation.FIELD_TYPE_ATTRIBUTE);
			// Field elements are always leaves, even when a deep tree is asked for.
			profundity = false;
		} else if (obj.equals(XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue())) {
			ret = new ObjectActuation();
			ret.addAttribute(XmlActuation.OBJECT_TYPE_ATTRIBUTE);
		} else if (obj.equals(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue())) {
			ret = new ComponentProxyActuation();
			ret.addAttribute(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE);
		} else if (obj.equals(XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue())) {
			ret = new ObjectActuation();
			ret.addAttribute(XmlActuation.RELATION_TYPE_ATTRIBUTE);
		} else if (obj.equals(XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue())) {
			ret = new CommandActuation();
			ret.addAttribute(XmlActuation.COMMAND_TYPE_ATTRIBUTE);
		} else if (obj.equals(XmlActuation.INTENT_TYPE_ATTRIBUTE.getValue())) {
			ret = new CommandsActuation();
			ret.addAttribute(XmlActuation.INTENT_TYPE_ATTRIBUTE);
		} else if (obj.equals(XmlActuation.INTERPRETATION_TYPE_ATTRIBUTE.getValue())) {
			ret = new InterpretationActuation();
			ret.addAttribute(XmlActuation.INTERPRETATION_TYPE_ATTRIBUTE);
		} else {
			ret = new EntityActuation();
		}
		ret.setTag(getTag());
		ret.setUri(getUri());
		// Every element built here carries a claim even without real input; broadcastActuation
		// replaces it with a claim on the actual input.
		ret.setClaim(new Claim(new TextInput("_"), new AgentPolicyID("_", getAddress())));
		// recursively include the XML-based down chains
		if (profundity) {
			Vector down = getXmlBasedDownChains();
			for (int i = 0; i < down.size(); i++) {
				if (down.get(i) instanceof XMLBasedInterpretationAgent)
					ret.add(((XMLBasedInterpretationAgent) down.get(i)).toXmlActuation(true));
			}
		}
		return ret;
	}

	/**
	 * Maps each attribute name found in addAttribute('name', 'value') calls in the policy text to
	 * a Vector of its distinct values. Example: addAttribute('color','red'),
	 * addAttribute('color','blue') and addAttribute('visible','true') give {color=[red, blue],
	 * visible=[false, true]}.
	 */
	public HashMap getAttributesDefinition() {
		// parse the policies for addAttribute('name', 'value') calls
		StringBuffer ret = new StringBuffer();
		// Only single-quoted word characters match, so names or values containing spaces or
		// hyphens are skipped entirely.
		Pattern p = Pattern.compile("addAttribute[\\s]*\\([\\s]*'[\\w]+'[\\s]*,[\\s]*'[\\w]+'[\\s]*\\)");
		Pattern patternValueAttr = Pattern.compile("'[\\w]+'");
		Pattern patternValueValAttr = Pattern.compile("'[\\w]+'");
		Matcher matcher = p.matcher(getPolicies());
		HashMap hm = new HashMap();
		while (matcher.find()) {
			String s = matcher.group();

			Matcher matcherValueAttr = patternValueAttr.matcher(s);
			if (!matcherValueAttr.find()) {
				// should never happen
				continue;
			}
			String valueAttr = matcherValueAttr.group();
			// Strips the surrounding single quotes.
			valueAttr = valueAttr.substring(1, valueAttr.length() - 1);

			// Searching after the end of the name finds the second quoted token, the value.
			Matcher matcherValueValAttr = patternValueValAttr.matcher(s.substring(matcherValueAttr.end()));
			String valueValAttr = "";
			if (matcherValueValAttr.find()) {
				valueValAttr = matcherValueValAttr.group();
				valueValAttr = valueValAttr.substring(1, valueValAttr.length() - 1);
			}
			Vector currVals = (Vector) hm.get(valueAttr);
			if (currVals == null) {
				currVals = new Vector();
				// A boolean value seeds its opposite first, so both options are listed even if the
				// policies use only one.
				if (valueValAttr.equals("true")) {
					currVals.add("false");
				}
				if (valueValAttr.equals("false")) {
					currVals.add("true");
				}
				hm.put(valueAttr, currVals);

			}
			// Repeated values are stored once.
			if (!currVals.contains(valueValAttr)) {
				currVals.add(valueValAttr);
			}
		}
		return hm;
	}
}
