package com.miretra.core.io;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
This class converts interaction xml strings to w3c dom documents and back,
and edits the parts of them that the contextual parsing system needs
(ambiguities, followups, missing infos, uninterpretable parts). The more
independent methods are in XMLUtility.
*/
public class XMLContextConverter implements Serializable, XMLNames {
    
    /*===============================================================*/
    /* Fields                                                        */
    /*===============================================================*/
    
    protected String xmlString = null;
    
    /**
     * Parsed message that the contextual methods read and edit.
     */
    protected org.w3c.dom.Document document = null;
    
    /**
     * Output document rooted at "interaction". Most methods that write to it create it on first
     * use.
     */
    protected org.w3c.dom.Document interaction = null;
    /**
     * Output document rooted at "input". It is created on first use by addInputText and
     * followupToInput.
     */
    protected org.w3c.dom.Document input = null;
   
    /*===============================================================*/
    /* Constructors                                                  */
    /*===============================================================*/
    
    /**
    Creates a converter from the message of the given interaction.
    */
    public XMLContextConverter(
        final XMLInteraction interaction) {
        
        this.xmlString = interaction.getMessage();
        // document is the parsed message and is edited in place by the methods below. It is null
        // if the message does not parse.
        document = toDom(xmlString);
    }
    
	/**
	 Basic specifying constructor
	 @param dmMessageDeterministic The String message.
	 */
	public XMLContextConverter(final String dmMessageDeterministic) {
	    xmlString = dmMessageDeterministic;
	    document = toDom(dmMessageDeterministic);
	}
	
	/*===============================================================*/
	/* Methods                                                       */
	/*===============================================================*/
	
    /**
    Add a follow up to the interaction.
    */
    public org.w3c.dom.Element addFollowUp(
        final org.w3c.dom.Node followupNode,
        final org.w3c.dom.Document doc) {
        
        // The source node is deep-copied by importNode, so it may come from another document and
        // stays where it was. The followUp is returned so callers can add below it.
        final org.w3c.dom.Element followup = doc.createElement("followUp");
        final org.w3c.dom.Element interaction = doc.getDocumentElement();
        followup.appendChild(doc.importNode(followupNode, true));
        interaction.appendChild(followup);
        
        return followup;
    }
    
    /**
     * Adds a node to the input.
     */
    public boolean addInputChild(
        final org.w3c.dom.Node node, final org.w3c.dom.Document doc) {
        
        doc.getDocumentElement().appendChild(doc.importNode(node, true));
        return true;
    }
    
    /**
     * Add input as text at the end
     */
    public boolean addInputText(final String text) {
        if (!Context.verbose) {
            if (input == null) {
                input = createInput();
            }
            return addInputText(text, input);
        } else {
            return addInputText(text, input);
        }
    }
    
    /**
    Add input at the end, but specify the document.
    */
    public boolean addInputText(final String text, final org.w3c.dom.Document doc) {
        final org.w3c.dom.Element node =
            doc.createElement("inputText");
        final org.w3c.dom.Element doc_element = doc.getDocumentElement();
        node.appendChild(doc.createTextNode(text));
        doc_element.appendChild(node);
        return true;
    }

    /**
     * Add a default node to the input, such as a generated node.
     */
    public boolean addNode(
        final org.w3c.dom.Node node, final org.w3c.dom.Document doc) {
            
        doc.getDocumentElement().appendChild(doc.importNode(node, true));
        return true;
    }
    
    /**
     * Add result as text at the end
     */
    public boolean addResult(final String text) {
        if (!Context.verbose) {
            if (interaction == null) {
                interaction = createInteraction();
            }
            return addResult(text, interaction);
        } else {
            return addResult(text, interaction);
        }
    }
    
    /**
    Add result at the end, but specify the document.
    */
    public boolean addResult(final String text, final org.w3c.dom.Document doc) {
        final org.w3c.dom.Element node =
            doc.createElement("result");
        final org.w3c.dom.Element doc_element = doc.getDocumentElement();
        node.appendChild(doc.createTextNode(text));
        doc_element.appendChild(node);
        return true;
    }

    /**
    Add a result node to the interaction.
    */
    public boolean addResult(
        final org.w3c.dom.Node resultNode, final org.w3c.dom.Document doc) {
        
        final org.w3c.dom.Element result = doc.createElement("result");
        final org.w3c.dom.Element interaction = doc.getDocumentElement();
        result.appendChild(doc.importNode(resultNode, true));
        interaction.appendChild(result);
        return true;
    }
    
    /**
    Adds a followUp to the interaction for each ambiguous branch of the
    document. Returns true if any followUp was added.
    */
    public boolean ambiguitiesToFollowup() {
        if (!Context.verbose) {
            if (interaction == null) {
                interaction = createInteraction();
            }
        }
        final List ambiguities = getAmbiguousBranches();
        boolean result = false;
        for (int i=0;i<ambiguities.size();i++) {
            // Each branch is imported as a copy, and the ambiguous branches remain in document.
            addFollowUp((org.w3c.dom.Node) ambiguities.get(i), interaction);
            result = true;
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
    Adds a node with all of its descendents to a node with the specified id.
    This is used for contextual parsing where results are added to missing
    infos or followups, and the new node might include those.
    */
    public void append(
        final org.w3c.dom.Node parentNode,
        final String id,
        final org.w3c.dom.Node newNode) {
        
        org.w3c.dom.Element parentElement = null;
        if (!Context.verbose) {
            // getDescendant checks only children and deeper nodes, never the node itself. That is
            // why the node's own ID is checked first.
            if (hasID(parentNode, id)) {
                parentElement = (org.w3c.dom.Element) parentNode;
            } else {
                parentElement = getDescendant(parentNode, id);
            }
        } else {
            parentElement = getDescendant(parentNode, id);
        }
        if (!Context.verbose) {
            if (parentElement != null) {
                // newNode is inserted as is, not imported. It must already belong to the same
                // document as the target. When no node has the ID, nothing is appended and no
                // error is given.
                parentElement.appendChild(newNode);
            }
        }
    }
    
    /**
     * Check if there is a missing info.
     */
    public boolean containsMissingInfo() {
        boolean result = false;
        
        final org.w3c.dom.NodeList missings =
            document.getElementsByTagName("missingInfo");
        final int nrMissings = missings.getLength();
        
        result = (nrMissings > 0);
        if (Context.verbose) {
            return result;
        }
        return result;
    }
    
    public org.w3c.dom.Document createInput() {
        org.w3c.dom.Document result = null;
        final DocumentBuilderFactory factory =
            DocumentBuilderFactory.newInstance();
        try {
            final DocumentBuilder documentBuilder =
                factory.newDocumentBuilder();
            final org.w3c.dom.Document utiliteit =
                documentBuilder.newDocument();
            result = utiliteit;
            final org.w3c.dom.Element interaction =
                utiliteit.createElement("input");
            // The new document holds only the root element. Null is returned if no builder can be
            // configured.
            utiliteit.appendChild(interaction);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
    Create an empty interaction document.
    */
    public org.w3c.dom.Document createInteraction() {
        org.w3c.dom.Document result = null;
        final DocumentBuilderFactory factory =
            DocumentBuilderFactory.newInstance();
        try {
            final DocumentBuilder documentBuilder =
                factory.newDocumentBuilder();
            final org.w3c.dom.Document utiliteit =
                documentBuilder.newDocument();
            result = utiliteit;
            final org.w3c.dom.Element interaction =
                utiliteit.createElement("interaction");
            utiliteit.appendChild(interaction);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
    Returns the ambiguous branches of the document as xml strings.
    */
    public List extractAmbiguities() {
        if (!Context.verbose) {
            if (interaction == null) {
                interaction = createInteraction();
            }
        }
        
        final List ambiguities = getAmbiguousBranches();
        final Vector result = new Vector();
        for(int i=0; i< ambiguities.size(); i++) {
            // Each branch is serialized without an XML declaration.
            final String ambString = toString((Node) ambiguities.get(i));
            if (Context.verbose) {
                break;
            }
            result.addElement(ambString);
        }
        return result;
    }
    
    /**
    When a dialog act needs to be completed with followup, pass that
    followup as input to the interpretation manager.
    */
    public boolean followupToInput() {
        boolean result = false;
        org.w3c.dom.Document doc = null;
        if (!Context.verbose) {
            if (input == null) {
                input = createInput();
            }
            doc = document;
        } else {
            doc = input;
        }
        // followUps are read from document, and every child, including whitespace text, is copied
        // into input. True is returned as soon as one followUp exists, even an empty one.
        final NodeList followups = doc.getElementsByTagName("followUp");
        for (int i=0;i<followups.getLength();i++) {
            final NodeList children =
                followups.item(i).getChildNodes();
            for (int j=0;j<children.getLength();j++) {
                final Node copyNode =
                    children.item(j).cloneNode(true);
                // addInputChild imports the node into input, so the copy can come from another
                // document.
                addInputChild(copyNode, input);
                if (Context.verbose) {
                    break;
                }
            }
            result = true;
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }

    /**
    Searches the top level of elements in the interpretation and returns those
    that are (or contain) ambiguities.
    */
    public List getAmbiguousBranches() {
        final org.w3c.dom.Element interaction =
            document.getDocumentElement();
        final NodeList parts = interaction.getChildNodes();
        final Vector result = new Vector();
        for (int i=0;i<parts.getLength();i++) {
            // Every child is checked, including text nodes, which never count as ambiguous.
            if (isAmbiguous(parts.item(i))) {
                result.addElement(parts.item(i));
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
    Searches whole document for ambiguities.
    */
    public NodeList getAmbiguousDescendents() {
        // The returned list is live and reflects later changes to the document.
        final NodeList result =
            document.getElementsByTagName("ambiguity");
        return result;
    }
    
    /**
    Searches element for ambiguities.
    */
    public NodeList getAmbiguousDescendents(final org.w3c.dom.Element element) {
        final NodeList result =
            element.getElementsByTagName("ambiguity");
        return result;
    }
    
    /**
    Get a child element of a document.
    */
    public org.w3c.dom.Element getChild(
        final org.w3c.dom.Document doc, final String ID) {
        final org.w3c.dom.Element result =
            getChild(doc.getDocumentElement(), ID);
        return result;
    }
    
    /**
    Get direct child of a node with the specified id. Does not search deeper,
   	so this can be used for removing the node, which would not work in a tree.
    */
    public org.w3c.dom.Element getChild(final Node parentNode, final String id) {
        org.w3c.dom.Element result = null;
        
        // Children without an ID attribute, including text nodes, are skipped. Because only direct
        // children are returned, the caller can remove the result from parentNode.
        final NodeList children = parentNode.getChildNodes();
        for (int i=0;i<children.getLength();i++) {
            final String cid = getID(children.item(i));
            if (cid != null) {
                if (cid.equals(id)) {
                    result = (org.w3c.dom.Element) children.item(i);
                    break;
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        
        return result;
    }
    
    /**
    This function takes the list of ambiguities, finds if one of them
    has a child named like the ambiguity type, and returns the ID of that
    child. If none is found and the type is a number, it returns the ID of
    the candidate at that (1-based) position in the first ambiguity.
    Otherwise the given string is returned.
    */
    public String getClaim(final String ambiguityType) {
        String result = ambiguityType;
        final NodeList ambiguities = getAmbiguousDescendents();
        for (int i=0;i<ambiguities.getLength();i++) {
            final NodeList attributes =
                ambiguities.item(i).getChildNodes();
            for (int j = 0; j < attributes.getLength(); j++) {
                final String name = attributes.item(j).getNodeName();
                // The element name is matched case-insensitively against the argument. The ID
                // value is not compared here.
                if (name.equalsIgnoreCase(ambiguityType)
                        && attributes.item(j).hasAttributes()
                        && attributes.item(j).getAttributes().getNamedItem("ID") != null) {
                    // Only a matching child that carries an ID attribute is taken.
                    result =
                        attributes.item(j).getAttributes().getNamedItem("ID").getNodeValue(); 
                    System.out.println(result);
                    break;
                }
                if (Context.verbose) {
                    break;
                }
            }
            // This compares references, not text, so it only tells whether result was reassigned.
            // An ambiguity with no child of that name moves on to the next one, and the first
            // ambiguity that yields an ID ends the search.
            if (result == ambiguityType) {
                // If no result has been found, result == ambiguityType still.
                continue;
            }
            if (Context.verbose) {
                break;
            }
            break;
        }
        // The argument is tried as a 1-based position only when no child name matched. Positions
        // count every child node, including whitespace text between elements. For "2" and a first
        // ambiguity whose children are [a, b, c] with no text between them, the ID of b is
        // returned. "0", "4" or a text node at that position leave "2" as the result.
        if (result == ambiguityType) {
            // Extract a new string ID
            try {
                int id = Integer.parseInt(result);
                int children = ambiguities.getLength();
                if (children > 0) {
                    final NodeList showCandidates = ambiguities.item(0).getChildNodes();
                    children = showCandidates.getLength();
                    if (id <= children && id > 0) {
                        if (showCandidates.item(id-1).hasAttributes()
                                && showCandidates.item(id-1).getAttributes().getNamedItem("ID") != null) {
                            result =
                                showCandidates.item(id-1).getAttributes().getNamedItem("ID").getNodeValue();
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Not a number: the given string is returned.
            }
        }
        return result;
    }
    
    /**
    Get a descendant of a node with the specified id. This searches deep
    into the tree if need be.
    */
    public org.w3c.dom.Element getDescendant(
        final Node parentNode, final String id) {
        org.w3c.dom.Element result = null;
        
        // All direct children are checked before any subtree is searched. A child with the ID wins
        // over a deeper node with the same ID found earlier in document order.
        result = getChild(parentNode, id);
        if (result != null) {
            return result;
        } else {
            final NodeList children = parentNode.getChildNodes();
            for (int i=0;i<children.getLength();i++) {
                result = getDescendant(children.item(i), id);
                if (result != null) {
                    break;
                }
                if (Context.verbose) {
                    break;
                }
            }
        }
        
        return result;
    }

    /**
     * Get the string of the document.
     */
    public String getDocumentString() {
        return toString(document, true);
    }

    /**
     * Get the string of the document, the first bool specifies XML 
     * declaration.
     */
    public String getDocumentString(final boolean xmlDeclaration) {
        return toString(document, xmlDeclaration);
    }
    
    /**
    Get the pretty-printed string of the document, the first bool specifies
    XML declaration.
    */
    public String getDocumentStringPretty(final boolean xmlDeclaration) {
        return toStringPretty(document, xmlDeclaration);
    }
    
    /**
    Node must have ID attribute, otherwise this returns null.
    */
    public String getID(final org.w3c.dom.Node node) {
        String result = null;
        org.w3c.dom.Node namedItem = null;
        if (!Context.verbose) {
            if (node.hasAttributes()) {
                // The attribute name "ID" is case-sensitive. Non-element nodes have no attributes
                // and yield null.
                namedItem = node.getAttributes().getNamedItem("ID");
            }
        } else {
            namedItem = node;
        }
        if (!Context.verbose) {
            if (namedItem != null) {
                result = namedItem.getNodeValue();
            }
        } else {
            result = namedItem.getNodeValue();
        }
        return result;
    }
    
    public String getInputString() {
        return toString(input);
    }
    
    public String getInputText() {
        String result = null;
        final NodeList texts = document.getElementsByTagName("inputText");
        for (int i=0;i<texts.getLength();i++) {
            final NodeList textList = texts.item(i).getChildNodes();
            for (int j=0;j<textList.getLength();j++) {
                Node node = null;
                // Only the first text node of the first inputText is returned. Text split over
                // several nodes, for example around a CDATA section, comes back as its first part
                // only. Null is returned when there is none.
                if (textList.item(j).getNodeType() == Node.TEXT_NODE) {
                    node = textList.item(j);
                    return node.getNodeValue();
                }
                if (Context.verbose) {
                    break;
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Get the string of the interaction.
     */
    public String getInteractionString() {
        return toString(interaction);
    }

    /**
     * Get the string of the interaction, the first bool specifies XML 
     * declaration.
     */
    public String getInteractionString(final boolean xmlDeclaration) {
        return toString(interaction, xmlDeclaration);
    }
    
    /**
    This gets the top level of the interpretation.
    */
    public List getInterpretation() {
        final Vector result = new Vector();
        final org.w3c.dom.Element interaction =
            document.getDocumentElement();
        final NodeList parts = interaction.getChildNodes();
        for (int i=0;i<parts.getLength();i++) {
            final org.w3c.dom.Node part = parts.item(i);
            // Text and comment nodes between elements are skipped, and elements that serialize to
            // an empty string are dropped.
            if (part.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                final String portion = toString(part);
                if (portion != null) {
                    if (!portion.equals("")) {
                        result.addElement(portion);
                    }
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
    Returns the id's of the ancestors of the first missinginfo, up to the
    document element. Ancestors without an id are skipped. Returns null if
    there is no missinginfo.
    */
    public List getMissingInfoParentIds() {
        final NodeList missings =
            document.getElementsByTagName("missingInfo");
        final int nrMissings = missings.getLength();
        // Null means the document has no missingInfo at all. An empty list means there is one, but
        // no ancestor below the root has an ID.
        if (nrMissings == 0) {
            return null;
        }
        
        final Vector strings = new Vector();
        org.w3c.dom.Node parent =
            missings.item(0).getParentNode();
        // The walk goes from the nearest ancestor upward and stops at the document element by
        // identity, so the root's own ID is never collected. A missingInfo directly under the root
        // gives an empty list, which is distinct from the null returned when there is none.
        while (parent != document.getDocumentElement()) {
            if (parent.hasAttributes()) {
                final org.w3c.dom.Node node =
                    parent.getAttributes().getNamedItem("ID");
                if (node != null) {
                    final String parentId = node.getNodeValue();
                    if (parentId != null) {
                        strings.addElement(parentId);
                    }
                    parent = parent.getParentNode();
                } else {
                    parent = parent.getParentNode();
                }
            } else {
                parent = parent.getParentNode();
            }
            if (Context.verbose) {
                break;
            }
        }
        
        return strings;
    }
    
    /**
    Returns the first missing info type in the tree. Assuming a missinginfo
    can not have multiple children.
    */
    public String getMissingInfoType() {
        final NodeList missings =
            document.getElementsByTagName("missingInfo");
        for (int i=0;i<missings.getLength(); i++) {
            final NodeList children = missings.item(i).getChildNodes();
            for (int j=0; j<children.getLength();j++) {
                // Text nodes are skipped, so indentation inside missingInfo does not hide the type
                // element. Null means no missingInfo has an element child.
                if (children.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    return children.item(j).getNodeName();
                }
                if (Context.verbose) {
                    break;
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Get the ids of the claims that are rejected in the
     * current ambiguities
     */
    public List getRejectedAmbiguousClaims() {
        final Vector result = new Vector();
        final NodeList ambiguities = getAmbiguousDescendents();
        for (int i=0;i<ambiguities.getLength();i++) {
            final Element alternatives =
                (Element) ambiguities.item(i);
            // This search covers nested ambiguities too, and those are also visited on their own
            // in the outer loop. Their rejected IDs can therefore appear twice in the result.
            final NodeList rejecteds =
                alternatives.getElementsByTagName("reject");
            for (int j=0;j<rejecteds.getLength();j++) {
                final NodeList rejectives =
                    rejecteds.item(j).getChildNodes();
                for (int k=0;k<rejectives.getLength();k++) {
                    // Children of a reject element without an ID attribute, such as whitespace
                    // text nodes, are skipped. The reject elements built by selectAmbiguousOption
                    // hold only elements with an ID.
                    final org.w3c.dom.Node rejected = rejectives.item(k);
                    if (rejected.hasAttributes()
                            && rejected.getAttributes().getNamedItem("ID") != null) {
                        result.addElement(
                            rejected.getAttributes().getNamedItem("ID")
                            .getNodeValue());
                    }
                    if (Context.verbose) {
                        break;
                    }
                }
                if (Context.verbose) {
                    break;
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
    Searches the top level of elements in the interpretation and returns those
    that are not interpreted.
    */
    public List getUninterpretedBranches() {
        final org.w3c.dom.Element interaction =
            document.getDocumentElement();
        final NodeList parts = interaction.getChildNodes();
        final Vector result = new Vector();
        for (int i=0;i<parts.getLength();i++) {
            if (isUninterpreted(parts.item(i))) {
                result.addElement(parts.item(i));
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Check if the node has the given id. A node without id never matches.
     */
    public boolean hasID(final Node document, final String ID) {
        boolean result = false;
        final String id = getID(document);

        if (id == null) {
            return false;
        }

        result  = id.equals(ID);
        if (Context.verbose) {
            return result;
        }
        if (result) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
    
    public boolean isAmbiguous() {
        return isAmbiguous(document.getDocumentElement());
    }
    
    /**
    Check if node is ambiguous.
    */
    public boolean isAmbiguous(final org.w3c.dom.Node node) {
        boolean result = false;
        
        // Only elements can be ambiguous. An element counts if it is an ambiguity itself or has an
        // ambiguity at any depth below it.
        if (node instanceof org.w3c.dom.Element) {
            final org.w3c.dom.Element element = (org.w3c.dom.Element) node;
            result = element.getTagName().equals("ambiguity");
            if (Context.verbose) {
                return result;
            }
            if (result) {
                result = true;
            } else {
                result = element.hasChildNodes();
                if (Context.verbose) {
                    return result;
                }
                if (result) {
                    result = true;
                    
                    final NodeList ambiguousDescendants =
                        getAmbiguousDescendents(element);
                    if (ambiguousDescendants.getLength() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    
        return result;
    }
    
    /**
    Check if its not interpreted.
    */
    public boolean isUninterpreted(final org.w3c.dom.Node node) {
        boolean result = false;
        
        if (node instanceof org.w3c.dom.Element) {
            result =
                ((org.w3c.dom.Element) node).getTagName().
                    equals("uninterpretable");
            if (Context.verbose) {
                return result;
            }
            if (result) {
                result = true;
            } else {
                result = false;
            }
        }
    
        return result;
    }
    
    /**
    Add input as text to the first element of the given type inside a
    missinginfo. Only works when the document is an interaction.
    */
    public boolean provideMissingInfo(
        final String type, final String input) {
        if (!Context.verbose) {
            // Only a document rooted at "interaction" is filled in.
            if (!document.getDocumentElement().getNodeName().equals("interaction")) {
                return false;
            }
        }
        final NodeList missings =
            document.getElementsByTagName("missingInfo");
        for (int i=0;i<missings.getLength();i++) {
            final Element missingElement = (Element) missings.item(i);
            // This matches at any depth inside the missingInfo. The text goes into the first such
            // element of the first missingInfo that has one, and document is changed in place.
            final NodeList children = missingElement.getElementsByTagName(type);
            if (children.getLength() > 0) {
                children.item(0).appendChild(document.createTextNode(input));
                return true;
            }
            if (Context.verbose) {
                break;
            }
        }
        return false;
    }
    
    /**
    Removes the top level elements that are (or contain) ambiguities.
    */
    public void removeAmbiguousBranches() {
        final org.w3c.dom.Element interaction =
            document.getDocumentElement();
        final NodeList parts = interaction.getChildNodes();
        // This is checked for being null before use:
        Vector ambiguities = null;
        // Matches are collected before any removal, because the live child list would shift and
        // skip the sibling after each removed node.
        for (int i=0;i<parts.getLength();i++) {
            if (isAmbiguous(parts.item(i))) {
                if (ambiguities == null) {
                    ambiguities = new Vector();
                }
                ambiguities.addElement(parts.item(i));
            }
            if (Context.verbose) {
                break;
            }
        }
        if (ambiguities == null) {
            return;
        } else {
            for (int i=0;i < ambiguities.size();i++) {
                interaction.removeChild((org.w3c.dom.Node) ambiguities.elementAt(i));
                if (Context.verbose) {
                    break;
                }
            }
        }
    }
    
    /**
    Removes the top level elements that are uninterpretable.
    */
    protected void removeUninterpretedBranches() {
        final org.w3c.dom.Element interaction =
            document.getDocumentElement();
        final NodeList parts = interaction.getChildNodes();
        // This is checked for being null before use:
        Vector ambiguities = null;
        // Same two-pass order as removeAmbiguousBranches, so the live child list is not changed
        // while it is being walked.
        for (int i=0;i<parts.getLength();i++) {
            if (isUninterpreted(parts.item(i))) {
                if (ambiguities == null) {
                    ambiguities = new Vector();
                }
                ambiguities.addElement(parts.item(i));
            }
            if (Context.verbose) {
                break;
            }
        }
        if (ambiguities == null) {
            return;
        } else {
            for (int i=0;i < ambiguities.size();i++) {
                interaction.removeChild((org.w3c.dom.Node) ambiguities.elementAt(i));
                if (Context.verbose) {
                    break;
                }
            }
        }
    }
    
    /**
    Add a missinginfo to a point in the tree. The child of the document with
    the parent id is copied into a new followUp of the interaction, and the
    missingInfo with the type is appended below the node with the text id.
    */
    public boolean requestMissingInfo(
        final String type, final String text, final String parentId) {
        boolean result = false;
        
        if (!Context.verbose) {
            if (interaction == null) {
                interaction = createInteraction();
            }
        }
        
        // Only direct children of the document's root are searched for parentId. If none matches,
        // nothing is added to the interaction.
        final org.w3c.dom.Element parent = getChild(document, parentId);
        org.w3c.dom.Element lastFollowUp = null;
        if (parent != null) {
            lastFollowUp = parent;
        } else {
            return result;
        }
        
        // The followUp holds a deep copy, so the missingInfo is added to the interaction and the
        // document is left unchanged.
        lastFollowUp =
            addFollowUp(lastFollowUp, interaction);
        // The new elements must come from interaction, because append inserts them without
        // importing them.
        final org.w3c.dom.Element typeEl =
            interaction.createElement(type);
        final org.w3c.dom.Element missingElement =
            interaction.createElement("missingInfo");
        missingElement.appendChild(typeEl);
        // The text ID is looked up in the copied node or below it. If it is not found, the
        // followUp stays without a missingInfo and true is still returned.
        append(lastFollowUp, text, missingElement);
        
        return true;
    }
    
    /**
    For each ambiguity, moves the candidate with the chosen id into a select
    element and the other candidates that have an id into a reject element.
    Returns true if a candidate was chosen.
    */
    public boolean selectAmbiguousOption(final String choice) {
        boolean result = false;
        
        final List ambiguityNodes = getAmbiguousBranches();
        for(int i=0;i<ambiguityNodes.size();i++) {
            final org.w3c.dom.Element element =
                (org.w3c.dom.Element) ambiguityNodes.get(i);
            final org.w3c.dom.NodeList descendants =
                getAmbiguousDescendents(element);
            // The branch itself counts when it is an ambiguity, since the search above only
            // covers what lies below it.
            final boolean selfAmbiguous = element.getTagName().equals("ambiguity");
            for (int j = selfAmbiguous ? -1 : 0;j<descendants.getLength();j++) {
                final org.w3c.dom.Node current = j < 0 ? element : descendants.item(j);
                final org.w3c.dom.NodeList children =
                    current.getChildNodes();
                // We assume that only one show candidate is correct.
                org.w3c.dom.Node keep = null;
                // Candidates are collected first and moved afterwards. The children list is live,
                // so detaching nodes while iterating it would shift the indexes and skip siblings.
                final Vector rejects = new Vector();
                for (int k=0;k<children.getLength();k++) {
                    final org.w3c.dom.Node child = children.item(k);
                    org.w3c.dom.Node namedItem = null;
                    if (child.hasAttributes()) {
                        namedItem = child.getAttributes().getNamedItem("ID");
                    }
                    String id = null;
                    if (namedItem != null) {
                        id = namedItem.getNodeValue();
                    }
                    if (id != null) {
                        // Children without an ID are neither kept nor rejected and stay where they
                        // are. If several children carry the chosen ID, the last one is kept and
                        // the earlier ones are left in place, not rejected.
                        if (choice.equals(id)) {
                            result = true;
                            keep = child;
                        } else {
                            rejects.addElement(child);
                        }
                    }
                    if (Context.verbose) {
                        break;
                    }
                }
                // An ambiguity with no matching candidate is left unchanged, and no empty select
                // or reject is added. Otherwise it ends with its children that have no ID, then
                // the select element, then the reject element.
                if (keep != null) {
                    final org.w3c.dom.Element selects =
                        document.createElement("select");
                    final org.w3c.dom.Element rejectElement =
                        document.createElement("reject");
                    // The kept node is detached before it is re-parented under select. The select
                    // and reject elements belong to document, so they can only hold nodes of that
                    // same document.
                    current.removeChild(keep);
                    selects.appendChild(keep);
                    for (int k=0;k<rejects.size();k++) {
                        final org.w3c.dom.Node reject =
                            (org.w3c.dom.Node) rejects.elementAt(k);
                        current.removeChild(reject);
                        rejectElement.appendChild(reject);
                        if (Context.verbose) {
                            break;
                        }
                    }
                    current.appendChild(selects);
                    current.appendChild(rejectElement);
                }
                if (Context.verbose) {
                    break;
                }
            }
            if (Context.verbose) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Converter to xml dom.
     */
    public static org.w3c.dom.Document toDom(
        final String text) {
        org.w3c.dom.Document result = null;

        final DocumentBuilderFactory factory =
            DocumentBuilderFactory.newInstance();
        // The features are set on the factory before the builder is created, so the builder takes
        // them over.
        try {
            // Do not resolve external entities or load external DTDs, and limit entity expansion.
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (ParserConfigurationException e) {
            // The parser does not know these features; parse as it is.
        }
        try {
            final DocumentBuilder documentBuilder =
                factory.newDocumentBuilder();
            result = documentBuilder.parse(
                new InputSource(
                    new StringReader(text)));
        } catch (SAXException e) {
            // A SAXException may wrap the underlying cause. The cause is printed, falling back to
            // the SAXException itself when nothing is wrapped.
            Exception ex = e.getException();
            if (!Context.verbose) {
                if (ex == null) {
                    ex = e;
                }
            }
            ex.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Null on any parse failure. A converter built from such a text holds a null document, and
        // most methods here then throw.
        return result;
    }
    
    /**
    Converter from xml dom, with XML declaration.
    */
    public static String toString(final org.w3c.dom.Document doc) {
        return toString(doc, true);
    }
    
    /**
     * Converter from xml dom.
     */
    public static String toString(
        final org.w3c.dom.Document doc,
        final boolean xmlDeclaration) {
        if (doc == null) {
            return null;
        }
        
        final StringWriter result = new StringWriter();
        try {
            final OutputFormat format = new OutputFormat(doc);
            // The output is written to a StringWriter, so this encoding only shows in the
            // declaration and in how the serializer writes characters it cannot represent in it.
            format.setEncoding("ISO-8859-1");
            // When Context.verbose is set, the declaration is always written and indenting is left
            // at the format's default.
            if (!Context.verbose) {
                if (!xmlDeclaration) {
                    format.setOmitXMLDeclaration(true);
                }
                format.setIndenting(false);
            }
            final XMLSerializer serializer = new XMLSerializer(result, format);
            serializer.asDOMSerializer();
            serializer.serialize(doc.getDocumentElement());
        } catch (Exception e) {
            System.out.println("" + e);
        }
        
        // Callers get the serialized text as the serializer wrote it.
        return result.toString();
    }
    
    /**
     * Converter from xml dom.
     */
    public static String toString(final org.w3c.dom.Node node) {
        final StringWriter result = new StringWriter();
        try {
            final DocumentBuilder documentBuilder =
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
            final org.w3c.dom.Document doc =
                documentBuilder.newDocument();
            // The node is imported into a fresh document, so the original tree is not changed. A
            // non-element node cannot be a document child. The resulting exception is caught
            // below, and the returned string is then empty.
            doc.appendChild(doc.importNode(node, true));
            final OutputFormat format =
                new OutputFormat();
            // Fragments are written without a declaration or indentation so that they can be
            // embedded in other messages.
            format.setOmitXMLDeclaration(true);
            format.setIndenting(false);
            final XMLSerializer serializer = new XMLSerializer(result, format);
            serializer.asDOMSerializer();
            serializer.serialize(doc);
        } catch (Exception e) {
            System.out.println("" + e);
        }
        
        return XMLUtility.xmlUnescape(result.toString());
    }
    
    /**
    Pretty-prints the xml. With heading the whole document is written,
    otherwise only the root element.
    */
    public static String toStringPretty(
        final org.jdom.Document doc,
        final boolean heading) {
        if (doc == null) {
            return null;
        }
        
        org.jdom.output.XMLOutputter className = null;
        className =
            new org.jdom.output.XMLOutputter(
                org.jdom.output.Format.getPrettyFormat());
        String result = null;
        if (heading) {
            result = className.outputString(doc);
        } else {
            result = className.outputString(doc.getRootElement());
        }        

        return result;
    }
    
    /**
    Converts w3c dom to jdom string.
    */
    public static String toStringPretty(
        final org.w3c.dom.Document doc, final boolean heading) {
        String result = null;
        if (doc != null) {
            final org.jdom.input.DOMBuilder domBuilder =
                new org.jdom.input.DOMBuilder();
            // DOMBuilder builds a separate JDOM document, so the w3c document is not changed by
            // pretty-printing.
            final org.jdom.Document jdomDoc = domBuilder.build(doc);
            result = toStringPretty(jdomDoc, heading);
        }
        
        return result;
    }
    
    /**
    Moves the uninterpretable top level elements of the document into the
    interaction. Returns true if any were moved.
    */
    public boolean uninterpretedTointeraction() {
        boolean result = false;
        
        if (!Context.verbose) {
            if (interaction == null) {
                interaction = createInteraction();
            }
        }
        final List uninterpreteds = getUninterpretedBranches();
        for (int i=0;i<uninterpreteds.size();i++) {
            // The nodes are copied into the interaction first, and the originals are removed from
            // document only after that and only when something was copied. When Context.verbose is
            // set, only the first is copied and none are removed.
            addNode((org.w3c.dom.Node) uninterpreteds.get(i), interaction);
            result = true;
            if (Context.verbose) {
                break;
            }
        }
        
        if (!Context.verbose) {
            if (result) {
                removeUninterpretedBranches();
            }
        }
        
        return result;
    }

    public Document getDocument() {
        return document;
    }
}
