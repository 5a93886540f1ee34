package com.miretra.core.nlp.text.action;

import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * <p>
 * Description: This is a wrapper class which can create and contain
 * several SynonymActuation elements. The base tag for this type of
 * element is "Synonyms". It has several methods
 * for creating nodes such as: the node representing a learnt synonym,
 * the node representing a forgotten synonym, the node which is used to inform
 * a synonym/shorthand that was successfully used.
 */

public class SynonymsActuation extends XmlActuation {
    private static LogManager log = new LogManager(SynonymsActuation.class);
    
    /** The base tag for this class */
    private static final String rootTag = "Synonyms";
    
    /** The info used when showing all synonyms */
    private static final String showingInfo = "Showing all synonyms";
    
    /** The info used when a synonym was learnt */
    private static final String learntInfo = "Learnt a new synonym";
    
    /** The info used when a synonym/shorthand is successfully forgotten */
    private static final String forgotInfo = "Forgot a learnt synonym";
    
    /** The info used when all synonyms were forgotten */
    private static final String forgottenAllInfo = "Forgotten all synonyms";
    
    /** The list of learnt synonyms*/
    private List learntSynonymList = null;
    
    /** The list of synonyms that were used in the sentence */
    private List usedSynonymList = null;
    
    /** The node of a forgotten synonym*/
    private SynonymActuation forgottenSynonym = null;
    
    /** The node of a learnt synonym */
    private SynonymActuation learntSynonym = null;
    
    /** The node indicating that all synonyms were forgotten. */
    private SynonymActuation forgetAllElement = null;

    
    /**
     * Every instance uses the root tag "Synonyms".
     */
    public SynonymsActuation() {
        this.setTag(rootTag);
    }
    
    
    /**
     * Records the synonyms which were used in the sentence.
     * @param usedSynonyms a list of the synonyms which were used in the sentence
     * @param usedTag the name of the tag holding the used synonyms
     * @param sourceTag the tag corresponding to the source
     * @param targetTag the tag corresponding to the target
     */
    public void setUsedSynonyms(String usedSynonyms, String usedTag, String sourceTag, String targetTag) {
        // Null or empty input adds no node, and getUsedSynonyms keeps returning null.
        if (usedSynonyms == null) { return; }
        
        if (usedSynonyms.length() == 0) { return; }
        
        XmlActuation usedSynonymElement = new XmlActuation();
        usedSynonymElement.setTag(usedTag);
        
        // The raw fragment goes under the used tag and is also parsed into usedSynonymList below.
        usedSynonymElement.addElement(usedSynonyms);
        this.addElement(usedSynonymElement);
        
        usedSynonymList = new ArrayList();
        
        parseLearntSynonyms(usedSynonyms, sourceTag, targetTag, usedSynonymList);
    }
    
    
    /**
     * Records the learnt synonyms as a node plus a parsed list. The node with its info attribute
     * is always added. For null or empty input it stays without content, and the list is reset to
     * empty, so getLearntSynonyms returns an empty list rather than null.
     */
    public void setLearntSynonyms(String learntSynonyms, String allSynonymsTag, 
            String sourceTag, String targetTag) {
        XmlActuation element = new XmlActuation();
        element.setTag(allSynonymsTag);
        element.addAttribute("info", showingInfo);
        
        this.addElement(element);
        
        learntSynonymList = new ArrayList();
        
        if (learntSynonyms == null) { return; }
        
        if (learntSynonyms.length() == 0) { return; }
        
        element.addElement(learntSynonyms);

        parseLearntSynonyms(learntSynonyms, sourceTag, targetTag, learntSynonymList);        
            
    }
    
    /**
     * Used to map each synonym in the <code>learntSynonyms</code> into an
     * actual SynonymActuation instance.
     * @param learntSynonyms a list of all synonyms which were learnt in this conversation
     * @param sourceTag the tag corresponding to the source
     * @param targetTag the tag corresponding to the target
     * @param learntSynonymList the list into which all the SynonymActuation objects will be stored
     */
    private void parseLearntSynonyms(String learntSynonyms, 
            String sourceTag, String targetTag, List learntSynonymList) {

        // A null tag or string is only logged, and the list is left unchanged.
        if (sourceTag == null) { log.error("Given null source"); return;}
        if (targetTag == null) { log.error("Given null target"); return; }
        if (learntSynonyms == null) { log.error("Given null learntSynonyms"); return;}
        
        try {
            // The wrapper lets a string of several sibling synonym elements parse as one root,
            // e.g. "<s>..</s><s>..</s>".
            Element parser = XML.convertStringToElement("<wrapper>"+learntSynonyms+"</wrapper>");
            
            List synonymList = parser.getChildren();
            
            for (int i = 0; i<synonymList.size(); i++) {
                Object obj = synonymList.get(i);
                
                if (obj instanceof Element) {
                    Element synonymElement = (Element)obj;
                    
                    String source = synonymElement.getChildTextTrim(sourceTag);
                    String target = synonymElement.getChildTextTrim(targetTag);
                    
                    // An entry lacking either child is skipped without notice. A child that is
                    // present but empty yields "" and is kept.
                    if (source == null || target == null) { continue; }
                    
                    // Each parsed entry uses the same tag names that were used for reading it.
                    SynonymActuation actuation = new SynonymActuation(sourceTag, targetTag);
                    actuation.setSource(source);
                    actuation.setTarget(target);
                    
                    learntSynonymList.add(actuation);
                }
            }
        } catch (JDOMException e) {
            log.error("Unable to parse learnt synonyms "+e.getMessage());
        } catch (IOException e) {
            log.error("Unable to parse learnt synonyms "+e.getMessage());
        }
    }
    
    /**
     * @return The list of all synonyms which were learnt in this conversation
     */
    public List getLearntSynonyms() {
        // Null until setLearntSynonyms is called.
        return learntSynonymList;
    }
    
    /**
     * @return The list of all synonyms which were used in the sentence
     */
    public List getUsedSynonyms() {
        // Null until setUsedSynonyms is called with a non-empty string.
        return usedSynonymList;
    }
    
    
    /**
     * Used to create the node which signifies that <code>source</code> was forgotten
     * @param source the synonym/shorthand which was forgotten
     * @param known whether <code>source</code> was known at the time of forgetting it
     * @param actionTag the root name of the action to be carried out
     * @param sourceTag the name of the source tag in the synonym XML node
     * @param targetTag the name of the target tag in the synonym XML node
     */
    public void setForgottenSynonym(String source, String known, 
            String actionTag, String sourceTag, String targetTag) {
        // The field holds only the node from the latest call.
        forgottenSynonym = new SynonymActuation(sourceTag, targetTag);
        
        forgottenSynonym.setTag(actionTag);
        forgottenSynonym.addAttribute("info", forgotInfo);

        // A forgotten synonym has a source but no target.
        forgottenSynonym.setSource(source);
        
        // Only "true", in any letter case, gives true. Null or any other text gives false.
        forgottenSynonym.setKnownSynonym(Boolean.TRUE.toString().equalsIgnoreCase(known));
        
        this.add(forgottenSynonym);
    }
    
    /**
     * @return The node representing the forgotten synonym.
     */
    public SynonymActuation getForgottenSynonym() {
        return forgottenSynonym;
    }
    
    /**
     * Used to create the node which signifies that <code>source</code> was learnt
     * @param source the learnt synonym
     * @param target that target of the learnt synonym
     * @param actionTag the root name of the action to be carried out
     * @param sourceTag the name of the source tag in the synonym XML node
     * @param targetTag the name of the target tag in the synonym XML node
     */
    public void setLearntSynonym(String source, String target, String actionTag, String sourceTag, String targetTag) {
        // The field holds only the node from the latest call.
        learntSynonym = new SynonymActuation(sourceTag, targetTag);
        
        learntSynonym.setTag(actionTag);
        learntSynonym.addAttribute("info", learntInfo);

        learntSynonym.setSource(source);
        learntSynonym.setTarget(target);
        
        this.add(learntSynonym);
    }
    
    /**
     * @return The node representing a learnt synonym.
     */
    public SynonymActuation getLearntSynonym() {
        return learntSynonym;
    }
    
    
    /**
     * Used to create the node which signifies that all synonyms were forgotten.
     * @param actionTag the root name of the action
     * @param sourceTag the name of the tag which contains the source data
     */
    public void setForgetAll(String actionTag, String sourceTag) {
        // Built with the default constructor, so the node's own tag names are the defaults. Only
        // the given source tag is added, as an empty child.
        forgetAllElement = new SynonymActuation();
        
        forgetAllElement.setTag(actionTag);
        forgetAllElement.addAttribute("info", forgottenAllInfo);
        
        XmlActuation source = new XmlActuation();
        source.setTag(sourceTag);
        
        forgetAllElement.addElement(source);
        
        this.addElement(forgetAllElement);
    }
    
    /**
     * @return <code>true</code> if all synonyms were forgotten or <code>false</code> otherwise
     */
    public boolean forgetAll() {
        // True once setForgetAll has been called on this instance.
        return forgetAllElement != null;
    }

}
