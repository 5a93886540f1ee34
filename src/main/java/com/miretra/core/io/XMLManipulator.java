package com.miretra.core.io;

import com.miretra.utils.log.LogManager;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * XMLManipulator allows for reading and manipulation of xml objects. Additional
 * methods are provided for common operations on interactions and results.
 * <p>
 * usage:
 * 
 * <pre>
 *  // Create manipulator
 *  XMLManipulator manipulator = new XMLManipulator( intString );
 *  // Extract ambiguities
 *  Vector ambiguities = manipulator.extractAmbiguities();
 * </pre>
 * 
 * <p>
 * @see com.miretra.core.io.XMLInteraction
 */

public class XMLManipulator extends XMLContextConverter {

	/**
	 * A default logger instance for logging error used in the class instances.
	 */
	private static LogManager logger = new LogManager(XMLManipulator.class);

	/**
	 * Constructs a new instance.
	 */
	public XMLManipulator(XMLInteraction interaction) {
		// The argument is handed to the superclass, which provides the interaction document used
		// by every method here.
		super(interaction);
	}

	/**
	 * Constructs a new instance given an xml String representation of a context.
	 * @param xmlStr
	 *            Xml string.
	 */
	public XMLManipulator(String xmlStr) {
		super(xmlStr);
	}

	/**
	 * Appends child to root node.
	 * @param text
	 *            root node text.
	 * @return true on sucess.
	 */
	public boolean addChild(String text) {
		boolean retVal = false;
		// Null or empty text leaves the document unchanged and returns false.
		if (text == null || text.length() == 0)
			return retVal;

		try {
			Element rootElement = interaction.getDocumentElement();
			// Added as a text node, so markup in the text is escaped on output rather than parsed
			// into elements.
			Text textNode = interaction.createTextNode(text);
			rootElement.appendChild(textNode);
			retVal = true;
		} catch (Exception e) {
			logger.error("Could not add child. Given child: " + text);
		}
		return retVal;
	}

	/**
	 * Adds child with name tag and node value string to root element.
	 * @param text
	 *            text of tag node.
	 * @param tag
	 *            name of node.
	 * @return true on Success.
	 */
	public boolean addChild(String text, String tag) {
		boolean retVal = false;
		// Both text and tag must be non-empty. An invalid tag name makes createElement throw; this
		// is logged and false is returned.
		if (text == null || tag == null || text.length() == 0
				|| tag.length() == 0)
			return retVal;

		try {
			Element followUpElement = interaction.createElement(tag);
			Text followUpTextNode = interaction.createTextNode(text);
			followUpElement.appendChild(followUpTextNode);

			Element rootElement = interaction.getDocumentElement();
			// The element is complete before it is attached, so a failure above leaves the root
			// untouched.
			rootElement.appendChild(followUpElement);
			retVal = true;
		} catch (Exception e) {
			logger.error("Could not add child. Given child " + text + " and tag "
					+ tag);
		}
		return retVal;
	}
	/**
	 * Adds suggestion string with confidence to interaction.
	 * @param suggestion
	 *            suggestion string
	 * @param confidence
	 *            confidence value of suggestion string.
	 */
	public boolean addSuggestion(String suggestion, String confidence) {
		try {
			// Builds suggestion containing suggestionString then suggestionConfidence, in that
			// order. It is attached to the root only after all parts were created.
			Element suggestionStringElement = interaction.createElement(XMLNames.SUGGESTION_STRING_TAG);
			Text suggestionStringTextNode = interaction.createTextNode(suggestion);
			suggestionStringElement.appendChild(suggestionStringTextNode);
			
			Element suggestionConfidenceElement = interaction.createElement(XMLNames.SUGGESTION_CONFIDENCE_TAG);
			Text suggestionConfidenceTextNode = interaction.createTextNode(confidence);
			suggestionConfidenceElement.appendChild(suggestionConfidenceTextNode);
			
			Element suggestionElement = interaction.createElement(XMLNames.SUGGESTION_TAG);
			suggestionElement.appendChild(suggestionStringElement);
			suggestionElement.appendChild(suggestionConfidenceElement);
		
			Element rootElement = interaction.getDocumentElement();
			rootElement.appendChild(suggestionElement);
			
		} catch (Exception e) {
			logger.error("Could not add suggestion. Given suggestion: " + suggestion +" and confidence " + confidence );
			return false;
		}
		return true;
	}
	/**
	 * Returns the child text in all nodes from root with node name tag.
	 * @param tag
	 *            name of nodes to be collected.
	 * @return vector of node strings.
	 */
	public Vector getChild(String tag) {
		// Only direct children of the root element are searched, and tag names match exactly, case
		// included. Each match is serialized with its own tags. An exception midway returns the
		// matches found so far.
		Vector childNodes = new Vector();
		if (tag == null)
			return childNodes;
		try {
			// Get childnodes from document element
			NodeList childs = interaction.getDocumentElement().getChildNodes();
			for (int i = 0; i < childs.getLength(); i++) {
				Node node = childs.item(i);
				if (node instanceof Element) {
					Element child = (Element) node;
					if (child.getTagName().equals(tag)) {
						childNodes.addElement(XMLContextConverter.toString(node));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Could not get child. Given tag " + tag);
		}
		return childNodes;
	}

	/**
	 * Returns the child xml strings of an xml object with node name tag.
	 * @param xmlString
	 *            input xml string.
	 * @param tag
	 *            name of nodes to be selected.
	 * @return vector of xml child strings.
	 */
	public static Vector getChild(String xmlString, String tag) {
		Vector childNodes = new Vector();
		if (xmlString == null)
			return childNodes;
		if (tag == null)
			return childNodes;
		try {
			// The string is parsed on every call. A parse failure is logged and yields an empty
			// vector.
			Document targetDocument = toDom( xmlString );
			// Get root nodes and deliver
			NodeList rootNodes = targetDocument.getDocumentElement().getChildNodes();
			for (int i = 0; i < rootNodes.getLength(); i++) {
				Node node = rootNodes.item(i);
				if (node instanceof Element) {
					Element hypElement = (Element) node;
					if (hypElement.getTagName().equals(tag)) {
						childNodes.addElement(XMLContextConverter.toString(node));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Could not get child. Given input: " + xmlString
					+ " and tag " + tag);
		}
		return childNodes;
	}

	/**
	 * Returns all child xml nodes from the interaction knowledge base.
	 * @see #getChild(String)
	 * @return list of nodes from interaction document element.
	 */
	public NodeList getChildNodes() {

		// Returns null if the root could not be read, so callers must check. The list is live and
		// reflects later appends.
		NodeList nodes = null;
		try {
			Element rootElement = interaction.getDocumentElement();
			nodes = rootElement.getChildNodes();
		} catch (Exception e) {
			logger.error("Could not get child nodes of interaction document");
		}

		return nodes;
	}

	/**
	 * Public accessor for embedded Document object.
	 * @return DOM Document embedded in this XMLInteraction.
	 */
	@Override
	public Document getDocument() {
		// The live document, not a copy; edits made through it change this manipulator.
		return interaction;
	}

	/**
	 * Returns all xml root elements with node name = tag
	 * @param xmlString
	 *            input xml string.
	 * @param tag
	 *            name of node tag to be selected.
	 * @return vector of xml root elements.
	 */
	public static Vector getRootElements(String xmlString, String tag) {
		Vector childNodes = new Vector();
		if (xmlString == null)
			return childNodes;
		if (tag == null)
			return childNodes;

		try {
			Document targetDocument = toDom( xmlString );
			// Get root nodes and deliver
			NodeList rootNodes = targetDocument.getChildNodes();
			for (int i = 0; i < rootNodes.getLength(); i++) {
				Node node = rootNodes.item(i);
				if (node instanceof Element) {
					Element hypElement = (Element) node;
					if (hypElement.getTagName().equals(tag)) {
						childNodes.addElement(XMLContextConverter.toString(node));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Could not get root elements. Given input: " + xmlString
					+ " and tag " + tag);
		}
		return childNodes;
	}

	/**
	 * Returns the node value of the first child of a node with name tag.
	 * @param xmlString
	 *            input xml string.
	 * @param tag
	 *            name of node to be selected.
	 * @return value of first child node.
	 */
	public static String getTagChild(String xmlString, String tag) {

		try {
			Document targetDocument = toDom( xmlString );
			// Searches all descendants in document order and uses the first match. Returns null
			// when the tag is absent, but "" when the element is empty or on failure. Only the
			// first child counts: "<a>x<b/>y</a>" yields "x".
			NodeList hypNodes = targetDocument.getElementsByTagName(tag);
			if (hypNodes.getLength() == 0)
				return null;
			Node data = hypNodes.item(0).getFirstChild();
			if (data == null)
				return "";
			else if (data.getNodeType() == Node.TEXT_NODE ||
					data.getNodeType() == Node.CDATA_SECTION_NODE)
				return data.getNodeValue();
			else {
				return toString(data);
			}
		} catch (Exception e) {
			logger.error("Could not extract fist child of element with tag. Given input: " +xmlString + " and tag "+ tag );
		}
		return "";
	}

	/**
	 * Extracts uninterpretable commands from whole interaction document.
	 * @return list of uninterpretable entries in document.
	 */
	public List getUninterpretedCommands() {
		//Extract uninterpretable branches in interaction document
		List branches = getUninterpretedBranches();
		//Iterate over branches and feed to vector of uninterpreted entries
		Vector uninterpretedCommands = new Vector();
		for (int i = 0; i < branches.size(); ++i) {
			// Each branch node is serialized back to an xml string.
			uninterpretedCommands.addElement(toString((Node) branches.get(i)));
		}
		return uninterpretedCommands;
	}
	
}
