/*
 * Renders a tree of actuations as XML text. Each node with a tag wraps its children in an element
 * of that name, optionally preceded by input, understood and info sub-elements. A tagless node
 * writes its parts inline and passes its attributes up to the nearest tagged ancestor. toString()
 * takes a namespace URI and prefix from the creator's address and hands them down to children of
 * the same domain, while children of other domains render with their own namespace. Other methods
 * group overlapping alternatives under an ambiguity element, search, prune and collect tagged
 * descendants, and re-parse the text into a JDOM document.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.io.Context;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.Attributes;
import com.miretra.core.nlp.text.action.XmlActuationInterface;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class XMLFollowupActuation extends FollowupActuation implements
        XmlActuationInterface {

    /**
     * Element name for this node; when null or empty the node writes no wrapper and its contents
     * and attributes merge into the enclosing element.
     */
    String tag = null;

    /**
     * This node's own attributes; null until addAttribute or setAttributes is called.
     */
    Attributes attributes = null;

    /**
     * Element name that wraps the content of an ambiguous node; with no name, ambiguous content is
     * written unwrapped.
     */
    String ambiguityTag = null;

    String infoTag = null;

    String info = null;

    String inputTag = null;

    /**
     * Must stay non-null, because addInput calls booleanValue on it.
     */
    Boolean showInput = new Boolean(false);

    String understoodTag = null;

    /**
     * Must stay non-null, because addUnderstood calls booleanValue on it.
     */
    Boolean showUnderstood = new Boolean(false);

    static final String closeTagOpen = "</";

    static final String tagOpen = "<";

    static final String tagClose = ">";

    /**
     * The CDATA markers wrap the raw input and understood text so that it needs no entity
     * escaping.
     */
    static final String cdataOpen = "<![CDATA[";

    static final String cdataClose = "]]>";

    static final String defaultInfoTag = "info";

    static final String defaultInputTag = "input";

    static final String defaultUnderstoodTag = "understood";

    /**
     * Fallback prefix for when splitting the namespace URI leaves no word parts.
     */
    static final String defaultNamespacePrefix = "n";

    private static LogManager log = new LogManager(XMLFollowupActuation.class);

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Takes the tag as a parameter so the same code closes the main, info, input, understood and
     * ambiguity elements. Like the start-tag methods it writes nothing for a null or empty tag, so
     * pairs stay balanced. For example, "reply" with prefix "weather" gives "</weather:reply>".
     */
    protected void addEndTag(String tag, String nameSpacePrefix,
            StringBuffer sb) {
        if (tag != null && tag.length() > 0) {
            sb.append(closeTagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(tag);
            sb.append(tagClose);
        }
    }

    /**
     * Opens the element for this.tag, declares the namespace when a URI is given, then appends the
     * inherited attributes. With no URI, only the prefix is applied.
     */
    protected void addStartTag(String nameSpaceURI, String nameSpacePrefix,
            StringBuffer sb) {
        if (tag != null && tag.length() > 0) {
            sb.append(tagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(tag);
            addNameSpaceURI(nameSpaceURI, nameSpacePrefix, sb);
            addAttributes(sb);
            sb.append(tagClose);
        }
    }

    /**
     * In toString a prefix is always derived whenever the URI is non-null, so the declaration gets
     * a name.
     */
    protected void addNameSpaceURI(String nameSpaceURI,
            String nameSpacePrefix, StringBuffer sb) {
        if (nameSpaceURI != null) {
            sb.append(" xmlns:");
            sb.append(nameSpacePrefix);
            sb.append("=\"");
            sb.append(nameSpaceURI);
            sb.append("\"");
        }
    }

    /**
     * A null prefix leaves element names unqualified.
     */
    protected void addNameSpacePrefix(String nameSpacePrefix, StringBuffer sb) {
        if (nameSpacePrefix != null) {
            sb.append(nameSpacePrefix);
            sb.append(":");
        }
    }

    /**
     * Takes the last run of word characters as the prefix. For example, "urn:demo:weather" splits
     * into [urn, demo, weather] and gives "weather". Trailing empty parts are dropped by split, so
     * "urn:demo:weather/" gives the same result.
     */
    protected String autoGenerateNameSpacePrefix(String nameSpaceURI) {
        String parts[] = nameSpaceURI.split("\\W");
        if (parts.length > 0) {
            return (parts[parts.length - 1]);
        }
        return (defaultNamespacePrefix);
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes la) {
        this.attributes = la;
    }

    /**
     * Creates the attribute set lazily on first use.
     */
    public void addAttribute(String name, String value) {
        Attribute la = new Attribute(name, value);
        if (this.attributes == null) {
            this.attributes = new Attributes();
        }
        this.attributes.add(la);
    }

    /**
     * Writes the inherited set, not only this node's own attributes, so attributes of tagless
     * children appear on this element.
     */
    protected void addAttributes(StringBuffer sb) {
        Attributes la = getInheritedAttributes();
        if (la != null && la.size() > 0) {
            sb.append(la.toString());
        }
    }

    /**
     * collect my and my children's attributes
     */
    protected Attributes getInheritedAttributes() {
        // Starts from a fresh set so the caller's node state is never altered by collection.
        Attributes la = new Attributes();
        getInheritedAttributes(la);
        return la;
    }

    /**
     * Own attributes come first, then those of each tagless child, recursively. Tagged children
     * are skipped because they render their own start tag with their own attributes. Tagless
     * children never call addAttributes themselves, so without this their attributes would be
     * lost.
     */
    protected Attributes getInheritedAttributes(Attributes la) {
        // my own
        if (this.attributes != null) {
            la.addAll(this.attributes);
        }

        // children's
        for(int index=0;index<this.size();index++) {
            if (get(index) instanceof XMLFollowupActuation) {
            	XMLFollowupActuation cfa = (XMLFollowupActuation) get(index);
                // skip elements that will be free standing
                Attributes cla = null;
                // Only a tagless child contributes; for a tagged child cla stays null and the next
                // check skips it.
                if (cfa.getTag() == null) {
                    cla = cfa.getInheritedAttributes();
                }
                if (cla == null || cla.size() == 0) {
                    continue;
                }
                if (la == null) {
                    la = new Attributes();
                }
                la.addAll(cla);
            }
        }
        return (la);
    }

    public String getAmbTag() {
        return ambiguityTag;
    }

    /**
     * Writes the same field as setAmbiguityTag.
     */
    public void setAmbTag(String ambTag) {
        this.ambiguityTag = ambTag;
    }

    /**
     * Unlike addStartTag this writes no attributes; it declares the namespace only when a URI is
     * passed.
     */
    protected void addAmbStartTag(String nameSpaceURI, String nameSpacePrefix,
            StringBuffer sb) {
        if (ambiguityTag != null && ambiguityTag.length() > 0) {
            sb.append(tagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(ambiguityTag);
            addNameSpaceURI(nameSpaceURI, nameSpacePrefix, sb);
            sb.append(tagClose);
        }
    }

    /**
     * The info, input and understood elements never declare a namespace; they rely on the
     * declaration of an enclosing element.
     */
    protected void addInfoStartTag(String nameSpacePrefix, StringBuffer sb) {
        if (infoTag != null && infoTag.length() > 0) {
            sb.append(tagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(infoTag);
            sb.append(tagClose);
        }
    }

    protected void addInputStartTag(String nameSpacePrefix, StringBuffer sb) {
        if (inputTag != null && inputTag.length() > 0) {
            sb.append(tagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(inputTag);
            sb.append(tagClose);
        }
    }

    protected void addUnderstoodStartTag(String nameSpacePrefix, StringBuffer sb) {
        if (understoodTag != null && understoodTag.length() > 0) {
            sb.append(tagOpen);
            addNameSpacePrefix(nameSpacePrefix, sb);
            sb.append(understoodTag);
            sb.append(tagClose);
        }
    }

    public String getTag() {
        return tag;
    }

    public void setAmbiguityTag(String tag) {
        this.ambiguityTag = tag;
    }

    public String getAmbiguityTag() {
        return ambiguityTag;
    }

    public void setInfoTag(String infoTag) {
        this.infoTag = infoTag;
    }

    public String getInfoTag() {
        return infoTag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Clears info on this node and, recursively, on every XMLFollowupActuation child; the info tag
     * name is kept.
     */
    public void clearAllInfos() {
        info = null;
        for(int index=0;index<this.size();index++) {
            if (this.get(index) instanceof XMLFollowupActuation) {
            	XMLFollowupActuation a = (XMLFollowupActuation) this
                        .get(index);
                a.clearAllInfos();
            } // if
        } // for
    } // clearAllInfos

    public void setInputTag(String inputTag) {
        this.inputTag = inputTag;
    }

    public String getInputTag() {
        return inputTag;
    }

    public void setShowInput(Boolean showInput) {
        this.showInput = showInput;
    }

    public void setUnderstoodTag(String understoodTag) {
        this.understoodTag = understoodTag;
    }

    public String getUnderstoodTag() {
        return understoodTag;
    }

    public void setShowUnderstood(Boolean showUnderstood) {
        this.showUnderstood = showUnderstood;
    }

    /**
     * Compares each actuation child with every later one. Whenever their claims' focuses do not
     * exclude each other, both go into one new ambiguous node, which carries this node's ambiguity
     * tag and claim. Only pairs with the first element are checked, not pairs among the later
     * ones. For example, children [A, B, C] where A and C overlap become [G, B] with G = [A, C].
     */
    public void inspectAmbiguity(Claim wholeClaim, Context c) {
       for(int index=0;index<this.size();index++)
        {
            if (this.get(index) instanceof ActuationInterface) {
                // possible ambiguity
                XMLFollowupActuation a = null;
                ActuationInterface first = (ActuationInterface) get(index);
                for (int i = index + 1; i < size(); i++) {
                    if (get(i) instanceof ActuationInterface) {
                        ActuationInterface second = (ActuationInterface) get(i);
                        if (!(first.getClaim().getFocus().excludes(second
                                .getClaim().getFocus()))) {
                            // ambiguity
                            if (a == null) {
                                a = new XMLFollowupActuation();
                                a.setAmbiguous(true);
                                a.setAmbiguityTag(ambiguityTag);
                                a.setClaim(getClaim());
                                a.add(first);
                            }
                            a.add(second);
                        }
                    }
                }
                if (a != null) {
                    // ambiguity, we need to delete them now
                    for(int i = 0;i < a.size();i++) {
                        // Moves the grouped children out of this node so they are not rendered
                        // twice.
                        remove(a.get(i));
                    }
                    // Puts the group where the first member stood, keeping the order of the
                    // remaining children.
                    add(index, a);
                }
            }
        }
    }

    /**
     * Adds three separate string elements; elementsToString concatenates them into one CDATA
     * section.
     */
    public void addCData(String content) {
        add(cdataOpen);
        add(content);
        add(cdataClose);
    }

    /**
     * The namespace comes from the creator's address; the prefix is derived only when there is a
     * URI.
     */
    public String toString() {
        String nameSpaceURI = autoGenerateNameSpaceURI();
        String nameSpacePrefix = null;
        if (nameSpaceURI != null) {
            nameSpacePrefix = autoGenerateNameSpacePrefix(nameSpaceURI);
        }
        return (toString(nameSpaceURI, nameSpacePrefix));
    } // toString()

    public String toString(String namespaceURI, String nameSpacePrefix) {
        StringBuffer sb = new StringBuffer();
        // A tagless node has no start tag to carry the declaration, so it passes the URI on to its
        // content, where the first tagged descendant declares it.
        if (this.tag == null || this.tag.length() == 0) {
            addInput(nameSpacePrefix, sb);
            addUnderstood(nameSpacePrefix, sb);
            addInfo(nameSpacePrefix, sb);
            addContent(namespaceURI, nameSpacePrefix, sb);
        } else {
            // The declaration goes on this start tag, so null is passed to the content below to
            // stop children from declaring it again.
            addStartTag(namespaceURI, nameSpacePrefix, sb);
            addInput(nameSpacePrefix, sb);
            addUnderstood(nameSpacePrefix, sb);
            addInfo(nameSpacePrefix, sb);
            addContent(null, nameSpacePrefix, sb);
            addEndTag(tag, nameSpacePrefix, sb);
        }
        return (sb.toString());
    } // toString()

    protected String autoGenerateNameSpaceURI() {
        // The creator must be an AgentAddress or null, otherwise the cast fails.
        AgentAddress creatorAddress = (AgentAddress) getCreator();
        if (creatorAddress == null) {
            return null;
        }
        String nameSpaceURI = creatorAddress.getNameSpaceURI();
        if (nameSpaceURI == null) {
            return null;
        }
        // The literal value "x" is treated the same as having no namespace.
        if (nameSpaceURI.equals("x")) {
            return (null);
        }
        return (nameSpaceURI);
    }

    protected void addContent(String namespaceURI, String nameSpacePrefix,
            StringBuffer sb) {
        int i = size();
        // For an ambiguous node with an ambiguity tag, the wrapper takes the namespace declaration
        // and the URI is cleared so the alternatives inside do not repeat it.
        if (this.isAmbiguous) {
            if (ambiguityTag != null && ambiguityTag.length() > 0) {
                addAmbStartTag(namespaceURI, nameSpacePrefix, sb);
                namespaceURI = null;
                i = size();
            }
        }
        // Elements are written only if there are any; the ambiguity wrapper is still written
        // around an empty list.
        if (i > 0) {
            elementsToString(namespaceURI, nameSpacePrefix, sb);
        }
        if (this.isAmbiguous) {
            if (ambiguityTag != null && ambiguityTag.length() > 0) {
                addEndTag(ambiguityTag, nameSpacePrefix, sb);
            }
        }

    }

    /**
     * Children of the same domain reuse the given URI and prefix, and that URI is null below a
     * tagged parent, so nothing is redeclared. Children of another domain call toString(), which
     * derives their own namespace from their creator. Plain elements such as strings use their own
     * toString, which writes the text without escaping.
     */
    protected void elementsToString(String nameSpaceURI,
            String nameSpacePrefix, StringBuffer sb) {
        for(int index=0;index<this.size();index++)
        {
            String content = null;
            if (get(index) instanceof XMLFollowupActuation) {
                XMLFollowupActuation a = (XMLFollowupActuation) get(index);
                if (this.hasSameDomain(a)) {
                    // children in my domain are printed with my namespace
                    content = a.toString(nameSpaceURI, nameSpacePrefix);
                } else {
                    // children in another domain use their own namespace
                    content = this.get(index).toString();
                }
            } else {
                // plain elements
                content = get(index).toString();
            }

            if (content != null && content.length() > 0) {
                sb.append(content);
            }
        }
    }

    protected void addInfo(String nameSpacePrefix, StringBuffer sb) {
        if (this.info == null || this.info.length() <= 0) {
            return;
        }
        if (infoTag == null) {
            setInfoTag(defaultInfoTag);
        }
        addInfoStartTag(nameSpacePrefix, sb);
        sb.append(this.info);
        addEndTag(infoTag, nameSpacePrefix, sb);
    }

    protected void addInput(String nameSpacePrefix, StringBuffer sb) {
        if (!showInput.booleanValue()) {
            return;
        }
        if (inputTag == null) {
            setInputTag(defaultInputTag);
        }
        addInputStartTag(nameSpacePrefix, sb);
        sb.append(cdataOpen);
        String input = getInputString();
        // Any "]]>" inside the input is split across two CDATA sections so the text is read back
        // unchanged. For example, "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", which parses as
        // "a]]" followed by ">b".
        sb.append(input == null ? null : input.replace(cdataClose, "]]" + cdataClose + cdataOpen + ">"));
        sb.append(cdataClose);
        addEndTag(inputTag, nameSpacePrefix, sb);
    }

    /**
     * Needs a non-null claim. Writes the claim focus rendered against the input string, escaping
     * "]]>" as in addInput. An empty focus gives an empty CDATA section.
     */
    protected void addUnderstood(String nameSpacePrefix, StringBuffer sb) {
        if (!showUnderstood.booleanValue()) {
            return;
        }
        if (understoodTag == null) {
            setUnderstoodTag(defaultUnderstoodTag);
        }
        addUnderstoodStartTag(nameSpacePrefix, sb);
        sb.append(cdataOpen);
        if (getClaim().getFocus().size() > 0) {
            sb.append(getClaim().getFocus().toString(getInputString()).replace(cdataClose, "]]" + cdataClose + cdataOpen + ">"));
        }
        sb.append(cdataClose);
        addEndTag(understoodTag, nameSpacePrefix, sb);
    }

    /**
     * Re-parses the rendered text. XML allows only one root element, so a tagless root that
     * renders two tagged children fails with a JDOMException.
     */
    public Document toDom() throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        StringReader sr = new StringReader(this.toString());
        Document document = builder.build(sr);
        return document;
    }

    public Vector findXMLElement(String elementName) {
        Vector v = new Vector(5);
        collectXMLElements(elementName, v);
        return v;
    }

    /**
     * Walks the tree top-down. A matching node is added and its subtree is not searched, so nested
     * elements with the same tag are not returned. A null name matches nothing, but the whole tree
     * is still walked.
     */
    private void collectXMLElements(String elementName, Vector v) {
        if (elementName != null && elementName.equals(this.tag)) {
            v.add(this);
            // no need to search deeper
            return;
        } // if
        for(int index=0;index<this.size();index++)
        {
            if (get(index) instanceof XMLFollowupActuation) {
            	XMLFollowupActuation a = (XMLFollowupActuation) this.get(index);
                a.collectXMLElements(elementName, v);
            }
        } // for

        return;
    } // private void collectXMLElements

    /**
     * Deletes every descendant whose tag matches, at any depth. A child left empty by the pruning
     * below it is also deleted. Children that were already empty and have a different tag are
     * kept, and this node itself is never removed.
     */
    public void removeXMLElement(String elementName) {
        for(int index=0;index<this.size();index++)
        {
            if (get(index) instanceof XMLFollowupActuation) {
            	XMLFollowupActuation a = (XMLFollowupActuation) get(index);
                if (a.tag != null && a.tag.equals(elementName)) {
                    // Decrementing index makes up for the shift left after removal, so the next
                    // sibling is not skipped.
                    remove(index--);
                    // continue with the next sisterElement
                } else if (a.size() > 0) {
                    a.removeXMLElement(elementName);
                    // remove this element per se if now empty
                    if (a.size() == 0) {
                        remove(index--);
                    }
                }
            }
        } // for
        return;
    } // public void removeXMLElement

    /**
     * A group reduced to a single element no longer offers alternatives, so the ambiguous flag is
     * cleared. For example, removing A from an ambiguous [A, B] leaves [B] rendered without the
     * ambiguity wrapper.
     */
    public Object remove(int index) {
        Object o = super.remove(index);
        if (size() == 1) {
            if (isAmbiguous) {
                isAmbiguous = false;
            }
        }
        return (o);
    }

    /**
     * After the superclass check, this compares the creator, tag, ambiguity tag, understood tag
     * and input tag. Attributes, info and the show flags are not compared. An object that is not
     * an XMLFollowupActuation counts as equal whenever super.equals does.
     */
    public boolean equals(Object object) {
        if (!super.equals(object)) {
            return (false);
        }
        if (object instanceof XMLFollowupActuation) {
        	XMLFollowupActuation a = (XMLFollowupActuation) object;

            if (!hasSameCreator(a)) {
                return (false);
            }

            // do not compare: attributes

            if (tag != null) {
                if (!tag.equals(a.tag)) {
                    return (false);
                }
            } else {
                if (a.tag != null) {
                    return (false);
                }
            }

            if (ambiguityTag != null) {
                if (!ambiguityTag.equals(a.ambiguityTag)) {
                    return (false);
                }
            } else {
                if (a.ambiguityTag != null) {
                    return (false);
                }
            }
            
            if (understoodTag != null) {
                if (!understoodTag.equals(a.understoodTag)) {
                    return (false);
                } // if
            } else
                if (a.understoodTag != null) {
                    return (false);
                }
            if (inputTag != null) {
                return inputTag.equals(a.inputTag);
            } else
                return (a.inputTag == null);
        }
        return (true);
    } // equals

    /**
     * Two actuations that both lack a creator count as having the same creator; if only one has a
     * creator they differ.
     */
    private boolean hasSameCreator(ActuationBase a) {
    	AgentAddress aa = (AgentAddress) a.getCreator();
        Object o = this.getCreator();
        if (o != null && aa != null) {
            if (getCreator().equals(aa)) {
                return (true);
            }
        } else {
            if (o == null && aa == null) {
                // neither has a creator: treat them as the same
                return (true);
            }
        }
        return (false);
    }

    /**
     * Compares the domain names of the two creator addresses. This node's domain name must be
     * non-null. A null argument is never in the same domain, while two creatorless actuations are.
     */
    private boolean hasSameDomain(ActuationBase a) {
    	AgentAddress aa = null;
        if (a != null) {
            aa = (AgentAddress) a.getCreator();
        } else {
            return (false);
        }
        Object o = this.getCreator();
        if (o != null && aa != null) {
            String oDomainName = ((AgentAddress) getCreator()).getDomainName();
            if (oDomainName.equals(aa.getDomainName())) {
                return true;
            }
        } else {
            if (o == null && aa == null) {
                // neither has a creator: treat them as the same domain
                return (true);
            }
        }
        return (false);
    }

    /**
     * Resets the tag settings and show flags along with the elements. Attributes and the ambiguous
     * flag are left as they are.
     */
    public void removeAllElements() {
        super.removeAllElements();
        this.tag = null;
        this.ambiguityTag = null;
        this.infoTag = null;
        this.info = null;
        this.inputTag = null;
        this.showInput = new Boolean(false);
        this.understoodTag = null;
        this.showUnderstood = new Boolean(false);
    }

    /**
     * The size before addPrevious marks where the new elements start, so only those are passed
     * through getXMLContent.
     */
    public void addPreviousContent(Claim wholeClaim, Context c,
            ActionElementBase action) {
        int c0 = size();
        this.addPrevious(wholeClaim, c, action);
        for(int index=c0;index<this.size();index++) {
            if (get(index) instanceof ActuationInterface) {
                this.set(index, getXMLContent((ActuationInterface) get(index)));
            }
        }
    }

    /**
     * An actuation whose claim was created by a different creator is returned unchanged. A tagged
     * one with a single actuation child is unwrapped to that child. A tagged one with other
     * content has its elements copied into a new tagless node, so its tag and attributes are
     * dropped. A tagless one with a single actuation child is unwrapped recursively. Anything else
     * is returned as is.
     */
    public ActuationInterface getXMLContent(ActuationInterface actuation) {
        // if it is not my own creator I cannot produce an XMLFollowupActuation
        if (!actuation.getClaim().getCreator().equals(getCreator())) {
            return actuation;
        }
        // otherwise we are free to use an XMLFollowupActuation
        if (actuation instanceof XMLFollowupActuation) {
        	XMLFollowupActuation a = (XMLFollowupActuation) actuation;
            if (a.tag != null) {
                if (actuation.size() == 1
                        && (actuation.elementAt(0) instanceof ActuationInterface)) {
                    return ((ActuationInterface) actuation.elementAt(0));
                } else {
                    XMLFollowupActuation newParent = new XMLFollowupActuation();
                    newParent.setClaim(actuation.getClaim());
                    newParent.addAll(actuation);
                    return newParent;
                }
            }
            if (a.size() == 1) {
                if (actuation.elementAt(0) instanceof ActuationInterface) {
                    return (getXMLContent((ActuationInterface) (actuation
                            .elementAt(0))));
                }
            }
        }
        return actuation;
    }

    /**
     * As in addPreviousContent, only the elements added by the superclass are passed through
     * getXMLContent.
     */
    public void replaceTopic(Claim c, Context context,
            ActionElementBase myActionElement) {
        int c0 = size();
        super.replaceTopic(c, context, myActionElement);
        for(int index=c0;index<this.size();index++) {
            if (get(index) instanceof ActuationInterface) {
                this.set(index, getXMLContent((ActuationInterface) get(index)));
            }
        }
    }

    /**
     * Matches with the overridden equals, not by identity. Tagged nodes are appended after the
     * recursion returns, so the path runs from the deepest tagged ancestor up to the top.
     * Searching continues after a hit, so nodes from several matching branches may be added.
     */
    protected boolean getPath(ActuationInterface c, Vector path) {
        boolean found = false;
        if (this.equals(c)) {
            found = true;
        } else {
        	for(int index=0;index<this.size();index++) {
	            if (!(this.get(index) instanceof Actuation)) {
	                continue;
	            }
                Actuation a = (Actuation) (this.get(index));
                if (a.getPath(c, path)) {
                    found = true;
                }
            } // for
        }
        if (found) {
            if (this.tag != null) path.add(this);
        }
        return (found);
    }

    public Vector getXmlActuations() {
    	Vector returnVector = new Vector();
        collectXmlActuations(returnVector);
        return returnVector;
    }

    /**
     * Collects the topmost tagged descendants: tagless children are searched through, while tagged
     * ones are taken without looking inside them. This node itself is never included.
     */
    private void collectXmlActuations(Vector rv) {
        for (int index = 0; index < this.size(); index++) {
            if (this.get(index) instanceof XMLFollowupActuation) {
            	XMLFollowupActuation child 
            	= (XMLFollowupActuation)this.get(index);
                if(child.tag != null) {
                	rv.add(child);
                } else {
                	child.collectXmlActuations(rv);
                }
            }
        }
    }

    /**
     * Counts, stopping at two, the topmost tagged elements whose tag equals statementTag. For
     * example, tags [statement, question, statement] reach two at the third element and give true,
     * while a single element gives false. The tags here are never null because
     * collectXmlActuations skips untagged nodes.
     */
    public boolean isMultipleStatement(String statementTag) {
        Vector xmlElements = getXmlActuations();
        int i = 0;
        if (xmlElements.size() > 1) {
            for (int j = 0; i < 2 && j < xmlElements.size(); j++) {
            	XMLFollowupActuation o = (XMLFollowupActuation) xmlElements
                        .get(j);
                if (o.tag.equals(statementTag))
                    i++;
            }
        }
        return (i == 2);
    }

    /**
     * The child comes from the domain defaults' factory and must be an XMLFollowupActuation;
     * otherwise an error is logged and nothing is added. The child shares this node's claim, and
     * its content is a plain string written without escaping. For example, ("city", "Paris")
     * renders as <city>Paris</city> when no prefix applies.
     */
    public void addElement(String tag, String content) {
        Actuation a = ((DomainDefaults) domainDefaults).getNewActuation();
        if (!(a instanceof XMLFollowupActuation)) {
            log.error("Expected the domain's default actuation to be an instanceof XMLFollowupActuation");
            return;
        }
        XMLFollowupActuation n = (XMLFollowupActuation) a;
        n.setClaim(getClaim());
        n.setTag(tag);
        n.add(content);
        this.add(n);
    }
}
