package com.miretra.core.nlp.text.action;

import com.miretra.core.io.Context;
import com.miretra.core.io.TopicList;
import com.miretra.core.io.XmlTopic;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.FollowupActuation;
import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * An XML element as an actuation: a tag, its attributes, its character data and its child
 * elements, which are the elements of this Vector. A null or empty tag writes no element of its
 * own, only its content; getNormalized dissolves such wrappers into the nearest tagged element.
 */
public class XmlActuation extends FollowupActuation implements XmlActuationInterface {

    /**
     * Name of the agent property and of the XML attribute that holds an element's node type. All
     * the *_TYPE_ATTRIBUTE constants use this name.
     */
    public static final String TYPE_ATT_NAME = "type";

    /**
     * Name of the agent property that holds the relevance of an agent's elements.
     */
    public static final String RELEVANCE_ATT_NAME = "relevance";

    /**
     * Type value of a command element. A Results element also uses it as the name of the
     * attribute that names its command.
     */
    public static final String COMMAND_TYPE_ATT_VALUE = "command";

    public static final Attribute INTERPRETATION_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "interpretation");
    public static final Attribute INTENT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "intent");
    public static final Attribute COMMAND_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, COMMAND_TYPE_ATT_VALUE);
    public static final Attribute OBJECT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "object");
    public static final Attribute FIELD_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "field");
    public static final Attribute RELATION_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "relation");
    public static final Attribute COMPONENTPROXY_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "componentProxy");
    public static final Attribute COMPONENT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "component");

    /** Marks an element produced by a disambiguation. */
    public static final Attribute DISAMBIGUATED_ATTRIBUTE = new Attribute("disambiguated", "true");
    /** Marks an element that refers to the previous actuation. */
    public static final Attribute REFERENCE_ATTRIBUTE = new Attribute("reference", "true");
    /** Marks an element the input named explicitly. */
    public static final Attribute EXPLICIT_ATTRIBUTE = new Attribute("explicit", "true");

    /*
     * The kind of follow-up a commands element performed. Each has its own name, because
     * Attributes keeps only one attribute per name and a replace or an add also narrows down.
     */
    public static final Attribute ADD_FOLLOWUP_ATTRIBUTE = new Attribute("addFollowup", "true");
    public static final Attribute NARROW_DOWN_FOLLOWUP_ATTRIBUTE = new Attribute("narrowDownFollowup", "true");
    public static final Attribute REMOVE_FOLLOWUP_ATTRIBUTE = new Attribute("removeFollowup", "true");
    public static final Attribute REPLACE_FOLLOWUP_ATTRIBUTE = new Attribute("replaceFollowup", "true");

    /** Asks that the element's command be added as a new command. */
    public static final Attribute ADD_NEW_FILL_ATTRIBUTE = new Attribute("fill", "addNew");

    /* The comparison an entity's value stands for (see EntityActuation). */
    public static final Attribute GT_OP_ATTRIBUTE = new Attribute("operator", "gt");
    public static final Attribute LT_OP_ATTRIBUTE = new Attribute("operator", "lt");
    public static final Attribute GE_OP_ATTRIBUTE = new Attribute("operator", "ge");
    public static final Attribute LE_OP_ATTRIBUTE = new Attribute("operator", "le");
    public static final Attribute CONTAINS_MATCH_ATTRIBUTE = new Attribute("match", "contains");
    public static final Attribute STARTS_WITH_MATCH_ATTRIBUTE = new Attribute("match", "startsWith");
    public static final Attribute ENDS_WITH_MATCH_ATTRIBUTE = new Attribute("match", "endsWith");

    /** The element name; null or empty writes no element of its own. */
    protected String tag = null;

    /** Never null. */
    protected Attributes attributes = new Attributes();

    /** The character data, written before the child elements; null if there is none. */
    protected Text text = null;

    /** The namespace; when null, the creator's namespace is used. */
    private String uri = null;

    public XmlActuation() {
        super();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The namespace set with setUri, else that of the creating agent's domain, else null.
     */
    public String getUri() {
        if (uri != null) {
            return uri;
        }
        Object creator = getCreator();
        return creator instanceof AgentAddress ? ((AgentAddress) creator).getNameSpaceURI() : null;
    }

    /**
     * Null keeps the attributes the element has, such as its type.
     */
    public void setAttributes(Attributes attributes) {
        if (attributes != null) {
            this.attributes = attributes;
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * An attribute whose name is already present is dropped (see Attributes.add).
     */
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    public void addAttribute(String name, String value) {
        addAttribute(new Attribute(name, value));
    }

    public Attribute getAttribute(String name) {
        return attributes.getAttribute(name);
    }

    /**
     * Appends the content to the character data, which is then written as a CDATA section.
     */
    public void addCData(String content) {
        if (content == null) {
            content = "";
        }
        text = new CData(text == null ? content : text.getValue() + content);
    }

    public Text getText() {
        return text;
    }

    private boolean hasTag() {
        return tag != null && tag.length() > 0;
    }

    //
    // finders; each returns a new Vector
    //

    /**
     * The child elements in order. Untagged elements and other actuations are looked through, so
     * their tagged children count as children of this element; other children are skipped.
     */
    public Vector<XmlActuation> getXmlElements() {
        Vector<XmlActuation> elements = new Vector<XmlActuation>();
        collectXmlElements(this, elements);
        return elements;
    }

    private static void collectXmlElements(ActuationBase node, Vector<XmlActuation> elements) {
        for (int i = 0; i < node.size(); i++) {
            Object child = node.get(i);
            if (child instanceof XmlActuation && ((XmlActuation) child).hasTag()) {
                elements.add((XmlActuation) child);
            } else if (child instanceof ActuationBase) {
                collectXmlElements((ActuationBase) child, elements);
            }
        }
    }

    /**
     * The elements of this subtree, this one included, with the given tag, in document order.
     */
    public Vector<XmlActuation> findXmlElement(String tag) {
        return findXmlElement(tag, null, null);
    }

    public Vector<XmlActuation> findXmlElement(String tag, String uri) {
        return findXmlElement(tag, uri, null);
    }

    /**
     * The elements of this subtree, this one included, in document order, that have the tag, the
     * namespace and the attribute. A null tag or uri, and the uri "x", match any; a null attribute
     * matches any element, and an attribute without value matches any value of that name.
     */
    public Vector<XmlActuation> findXmlElement(String tag, String uri, Attribute attribute) {
        Vector<XmlActuation> found = new Vector<XmlActuation>();
        collectMatches(this, tag, uri, attribute, found);
        return found;
    }

    private static void collectMatches(ActuationBase node, String tag, String uri, Attribute attribute,
            Vector<XmlActuation> found) {
        if (node instanceof XmlActuation) {
            XmlActuation x = (XmlActuation) node;
            if ((tag == null || tag.equals(x.tag))
                    && (uri == null || XmlTopic.NO_URI.equals(uri) || uri.equals(x.getUri()))
                    && (attribute == null || x.attributes.includesAttribute(attribute))) {
                found.add(x);
            }
        }
        for (int i = 0; i < node.size(); i++) {
            if (node.get(i) instanceof ActuationBase) {
                collectMatches((ActuationBase) node.get(i), tag, uri, attribute, found);
            }
        }
    }

    /**
     * Every element below this one that has a creator, in document order.
     */
    public Vector<XmlActuation> getDownChainXmlElements() {
        Vector<XmlActuation> found = findXmlElement(null, null, null);
        found.remove(0);
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).getCreator() == null) {
                found.remove(i--);
            }
        }
        return found;
    }

    /**
     * The entity elements among the child elements.
     */
    public Vector<XmlActuation> getEntityActuations() {
        Vector<XmlActuation> entities = getXmlElements();
        for (int i = 0; i < entities.size(); i++) {
            if (!(entities.get(i) instanceof EntityActuation)) {
                entities.remove(i--);
            }
        }
        return entities;
    }

    /**
     * The paths ("/Root/.../Tag", one tag per tagged element) from this element to each element
     * of its subtree that equals node.
     */
    public String[] getXPathExpressionTo(XmlActuation node) {
        Vector<String> paths = new Vector<String>();
        collectPaths(node, "", paths);
        return paths.toArray(new String[paths.size()]);
    }

    private void collectPaths(XmlActuation node, String path, Vector<String> paths) {
        if (hasTag()) {
            path = path + "/" + tag;
        }
        if (equals(node)) {
            paths.add(path);
            return;
        }
        Vector<XmlActuation> children = getXmlElements();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).collectPaths(node, path, paths);
        }
    }

    /**
     * Detaches the first element below this one, in document order, with the given tag and returns
     * it; returns an empty element if there is none.
     */
    public XmlActuation findAndRemoveXml(String tag) {
        XmlActuation found = removeFirst(this, tag);
        return found != null ? found : new XmlActuation();
    }

    private static XmlActuation removeFirst(ActuationBase node, String tag) {
        for (int i = 0; i < node.size(); i++) {
            Object child = node.get(i);
            if (child instanceof XmlActuation && tag != null && tag.equals(((XmlActuation) child).tag)) {
                node.remove(i);
                return (XmlActuation) child;
            }
            if (child instanceof ActuationBase) {
                XmlActuation found = removeFirst((ActuationBase) child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    //
    // normalisation and follow-up merging
    //

    /**
     * A copy of this tree with only tagged elements and ambiguity groups: untagged elements and
     * other actuations are dissolved into the nearest kept element, which takes over their
     * attributes, their character data, their text children and their elements. The kept elements
     * keep their classes and claims; this tree is not changed.
     */
    public XmlActuation getNormalized() {
        XmlActuation normal = (XmlActuation) noChildClone();
        normal.addNormalized(this);
        return normal;
    }

    private void addNormalized(ActuationBase source) {
        for (int i = 0; i < source.size(); i++) {
            Object child = source.get(i);
            if (child instanceof XmlActuation) {
                XmlActuation x = (XmlActuation) child;
                if (x.hasTag() || x.isAmbiguous()) {
                    addElement(x.getNormalized());
                    continue;
                }
                for (int j = 0; j < x.attributes.size(); j++) {
                    addAttribute(x.attributes.get(j));
                }
                appendText(x.text);
                addNormalized(x);
            } else if (child instanceof ActuationBase) {
                addNormalized((ActuationBase) child);
            } else if (child instanceof Text) {
                appendText((Text) child);
            } else if (child != null) {
                appendText(new Text(child.toString()));
            }
        }
    }

    /**
     * The character data stays a CDATA section once a CDATA part is added.
     */
    private void appendText(Text part) {
        if (part == null || part.getValue() == null) {
            return;
        }
        String value = text == null ? part.getValue() : text.getValue() + part.getValue();
        text = (text instanceof CData || part instanceof CData) ? new CData(value) : new Text(value);
    }

    /**
     * Makes this element an ambiguity between its child elements when more than one of them is a
     * command.
     */
    public void convertToAmbiguous() {
        Vector<XmlActuation> children = getXmlElements();
        int commands = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).attributes.includesAttribute(COMMAND_TYPE_ATTRIBUTE)) {
                commands++;
            }
        }
        if (commands > 1) {
            setAmbiguous(true);
        }
    }

    /**
     * In every ambiguity of this subtree, drops the alternatives resolved by reference when others
     * are explicit: an alternative is explicit if it carries the explicit attribute or no
     * reference attribute.
     */
    public void preferExplicitReferences() {
        preferAlternatives(null);
    }

    /**
     * In every ambiguity of this subtree, drops the alternatives that are no follow-up topic of the
     * context when others are. Does nothing without a context.
     */
    public void preferTopicReferences(Context context) {
        if (context != null) {
            preferAlternatives(context.getFollowupTopics());
        }
    }

    private void preferAlternatives(TopicList topics) {
        if (isAmbiguous()) {
            Vector preferred = new Vector();
            for (int i = 0; i < size(); i++) {
                if (get(i) instanceof XmlActuation && ((XmlActuation) get(i)).isPreferred(topics)) {
                    preferred.add(get(i));
                }
            }
            if (preferred.size() > 0 && preferred.size() < size()) {
                removeAllElements();
                addAll(preferred);
                if (size() == 1) {
                    setAmbiguous(false);
                }
            }
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof XmlActuation) {
                ((XmlActuation) get(i)).preferAlternatives(topics);
            }
        }
    }

    private boolean isPreferred(TopicList topics) {
        if (topics == null) {
            return findXmlElement(null, null, EXPLICIT_ATTRIBUTE).size() > 0
                    || findXmlElement(null, null, REFERENCE_ATTRIBUTE).size() == 0;
        }
        String ns = getUri();
        return hasTag() && topics.getXmlTopic(tag, ns == null ? XmlTopic.NO_URI : ns) != null;
    }

    /**
     * Same tag, and the same namespace where both have one.
     */
    private boolean sameElement(XmlActuation other) {
        String a = getUri();
        String b = other.getUri();
        return (tag == null ? other.tag == null : tag.equals(other.tag))
                && (a == null || b == null || XmlTopic.NO_URI.equals(a) || XmlTopic.NO_URI.equals(b) || a.equals(b));
    }

    private boolean isLeaf() {
        return getXmlElements().size() == 0;
    }

    /**
     * Merges the normalized forms of this element and of the matching element of previous
     * (previous itself, or else the first tagged element below it with the same tag and namespace)
     * and returns the result, of this element's class; this tree and previous are not changed. The
     * result has this element's attributes, character data and child elements, and takes from
     * previous what this one lacks: attributes of other names, the character data, and child
     * elements of other tags. Child elements matching one of previous are merged the same way,
     * except that with action "replace" they replace it whole, and with "add" a leaf with other
     * character data is kept beside the previous one. Without a matching element, the normalized
     * form of this element is returned.
     */
    public XmlActuation findAndFillXml(XmlActuation previous, String action) {
        XmlActuation self = getNormalized();
        XmlActuation source = null;
        if (previous != null) {
            Vector<XmlActuation> candidates = previous.getNormalized().findXmlElement(null, null, null);
            for (int i = 0; i < candidates.size() && source == null; i++) {
                if ((i == 0 || candidates.get(i).hasTag()) && self.sameElement(candidates.get(i))) {
                    source = candidates.get(i);
                }
            }
        }
        return source == null ? self : self.fill(source, action);
    }

    /**
     * Works on normalized trees that nothing else refers to, so their nodes are reused.
     */
    private XmlActuation fill(XmlActuation source, String action) {
        XmlActuation filled = (XmlActuation) noChildClone();
        for (int i = 0; i < source.attributes.size(); i++) {
            filled.addAttribute(source.attributes.get(i));
        }
        if (filled.text == null) {
            filled.text = source.text;
        }
        Vector<XmlActuation> incoming = getXmlElements();
        boolean[] used = new boolean[incoming.size()];
        Vector<XmlActuation> previousChildren = source.getXmlElements();
        for (int i = 0; i < previousChildren.size(); i++) {
            XmlActuation previousChild = previousChildren.get(i);
            int match = -1;
            for (int j = 0; j < incoming.size() && match < 0; j++) {
                if (!used[j] && incoming.get(j).sameElement(previousChild)) {
                    match = j;
                }
            }
            if (match < 0) {
                filled.addElement(previousChild);
                continue;
            }
            used[match] = true;
            XmlActuation child = incoming.get(match);
            if ("replace".equals(action)) {
                filled.addElement(child);
            } else if ("add".equals(action) && child.isLeaf() && previousChild.isLeaf()
                    && !(child.text == null ? previousChild.text == null : child.text.equals(previousChild.text))) {
                filled.addElement(previousChild);
                filled.addElement(child);
            } else {
                filled.addElement(child.fill(previousChild, action));
            }
        }
        for (int j = 0; j < incoming.size(); j++) {
            if (!used[j]) {
                filled.addElement(incoming.get(j));
            }
        }
        return filled;
    }

    /**
     * The normalized form of this element, of its class, without the parts that x names; this
     * tree is not changed. If x is this element (same tag and namespace), its child elements are
     * taken away from this one's, else x itself is. A child matching a leaf of x with the same or
     * no character data is dropped; a child matching an element with children loses those in
     * turn, and is dropped if nothing is left of it.
     */
    public XmlActuation findAndSubtractXml(XmlActuation x) {
        XmlActuation self = getNormalized();
        return x == null ? self : self.subtractNormalized(x.getNormalized());
    }

    private XmlActuation subtractNormalized(XmlActuation x) {
        XmlActuation rest = (XmlActuation) noChildClone();
        Vector<XmlActuation> parts;
        if (sameElement(x)) {
            parts = x.getXmlElements();
        } else {
            parts = new Vector<XmlActuation>();
            parts.add(x);
        }
        Vector<XmlActuation> children = getXmlElements();
        for (int i = 0; i < children.size(); i++) {
            XmlActuation left = children.get(i).subtract(parts);
            if (left != null) {
                rest.addElement(left);
            }
        }
        return rest;
    }

    /**
     * What is left of this element by the first of parts that names it, or null if nothing is.
     */
    private XmlActuation subtract(Vector<XmlActuation> parts) {
        for (int i = 0; i < parts.size(); i++) {
            XmlActuation part = parts.get(i);
            if (!sameElement(part)) {
                continue;
            }
            if (part.isLeaf()) {
                if (part.text == null || part.text.equals(text)) {
                    return null;
                }
                continue;
            }
            XmlActuation left = subtractNormalized(part);
            return left.size() > 0 || left.text != null ? left : null;
        }
        return this;
    }

    //
    // copying and comparing
    //

    /**
     * The copy gets its own attribute list.
     */
    public Object shallowClone() {
        XmlActuation clone = (XmlActuation) super.shallowClone();
        clone.attributes = new Attributes();
        clone.attributes.setAttList(attributes.getAttList());
        return clone;
    }

    /**
     * Equal elements have the same class, tag, namespace, attributes, character data and
     * children.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        XmlActuation x = (XmlActuation) o;
        return (tag == null ? x.tag == null : tag.equals(x.tag))
                && (uri == null ? x.uri == null : uri.equals(x.uri))
                && attributes.equals(x.attributes)
                && (text == null ? x.text == null : text.equals(x.text))
                && super.equals(o);
    }

    /**
     * Depends on the tag alone, so it stays the same while children are added.
     */
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }

    //
    // rendering
    //

    /**
     * ActuationBase's licence gate: an empty ActuationBase renders "" while the licence is valid,
     * and the refusal text otherwise.
     */
    private static String licenceRefusal() {
        return new ActuationBase().toString();
    }

    /**
     * The element as XML markup; only the licence refusal text while the licence is not valid.
     */
    public String toString() {
        return toString(null, null);
    }

    /**
     * The element as XML markup inside an element whose namespace is uri (null for none), with the
     * namespace prefix qName (null for the default namespace). A namespace is declared only where
     * it differs from the enclosing one. Only the licence refusal text while the licence is not
     * valid.
     */
    public String toString(String uri, String qName) {
        String refusal = licenceRefusal();
        if (refusal.length() > 0) {
            return refusal;
        }
        StringBuffer buffer = new StringBuffer();
        if (!hasTag()) {
            addContent(uri, qName, buffer);
            return buffer.toString();
        }
        String name = qName == null ? tag : qName + ":" + tag;
        buffer.append('<').append(name);
        String ns = getUri();
        if (ns != null && !XmlTopic.NO_URI.equals(ns) && !ns.equals(uri)) {
            buffer.append(qName == null ? " xmlns" : " xmlns:" + qName);
            buffer.append("=\"").append(escape(ns)).append('"');
            uri = ns;
        }
        Attributes all = new Attributes();
        all.addAll(attributes);
        collectWrappedAttributes(this, all);
        for (int i = 0; i < all.size(); i++) {
            Attribute a = all.get(i);
            if (a.getValue() != null && a.getValue().length() > 0) {
                buffer.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue())).append('"');
            }
        }
        buffer.append('>');
        addContent(uri, qName, buffer);
        buffer.append("</").append(name).append('>');
        return buffer.toString();
    }

    /**
     * Untagged elements write no start tag, so their attributes go on the enclosing one.
     */
    private static void collectWrappedAttributes(ActuationBase node, Attributes all) {
        for (int i = 0; i < node.size(); i++) {
            Object child = node.get(i);
            if (child instanceof XmlActuation) {
                XmlActuation x = (XmlActuation) child;
                if (!x.hasTag() && !x.isAmbiguous()) {
                    all.addAll(x.attributes);
                    collectWrappedAttributes(x, all);
                }
            } else if (child instanceof ActuationBase) {
                collectWrappedAttributes((ActuationBase) child, all);
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Writes what goes between the start and the end tag: the character data, then the children
     * in order. Elements are written in the namespace context uri/qName; other children as their
     * toString, unchanged.
     */
    protected void addContent(String uri, String qName, StringBuffer buffer) {
        if (text != null && text.getValue() != null) {
            buffer.append(text.toString());
        }
        for (int i = 0; i < size(); i++) {
            Object child = get(i);
            if (child instanceof XmlActuation) {
                buffer.append(((XmlActuation) child).toString(uri, qName));
            } else if (child != null) {
                buffer.append(child.toString());
            }
        }
    }

    /**
     * The element as a JDOM document. While the licence is not valid, the document holds only the
     * licence refusal text, in an "error" element.
     */
    public Document toDom() throws JDOMException, IOException {
        String refusal = licenceRefusal();
        if (refusal.length() > 0) {
            return new Document(new Element(ERROR_ATT).setText(refusal));
        }
        return new SAXBuilder().build(new StringReader(toString(null, null)));
    }
}
