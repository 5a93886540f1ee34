package com.miretra.core.nlp.text.action;

/**
 * <p>
 * Description: This class is responsible for providing an interface to the XML node
 * created for each learnt synonym. This XML node specification is as follows:
 * <synonyms>
 * 	<synonym info="Learnt a new synonym">
 * 		<source>vastuadidam</source>
 			<target>vetarinar</target>
 * 	</synonym>
 *  <synonym info="Forgot a learnt synonym" knownSynonym="false">
 * 		<source>vastuadidam</source>
 * 	</synonym>
 * </synonyms>
 * 
 */

public class SynonymActuation extends XmlActuation {
    /** Used as an attribute name in the synonym XML node. It signifies whether this synonym was known
     * at the time of forgetting it.
     */
    public static final String KNOWN = "knownSynonym";
    
    /** The source tag name */
    private String sourceTag = "Source";
    
    /** The target tag name */
    private String targetTag = "Target";
    
    /** The source tag value */
    private String source = "";
    
    /** The target tag value */
    private String target = "";
    
    /** Whether the synonym was known or not at the time of forgetting it. If this class
     * represents a learnt synonym, the <code>known</code> variable can be ignored.<br>
     * By default the value of this variable is <code>false</code>
     */
    private boolean known = false;


    /**
     * Keeps the default tag names "Source" and "Target".
     */
    public SynonymActuation() {}
    
    /** The values provided are the values of different tags which will be used for the
     * source and target fields when creating the XML structure 
     * @param sourceTag the name of the source tag in the synonym XML node
     * @param targetTag the name of the target tag in the synonym XML node
     */
    public SynonymActuation(String sourceTag, String targetTag) {
        this.sourceTag = sourceTag;
        this.targetTag = targetTag;
    }
    

    /** The source string of this synonym */
    public String getSource() {
        return source;
    }

    /** The target string of this synonym */
    public String getTarget() {
        return target;
    }

    /** Whether the synonym was known at the time of forgetting it */
    public boolean knownSynonym() {
        return known;
    }

    /** Used to set the knownSynonym attribute */
    public void setKnownSynonym(boolean known) {
        this.known = known;
        // The XML attribute carries the flag as "true" or "false", alongside the field.
        addAttribute(KNOWN, Boolean.toString(known));
    }
    
    /** Used to set the source element */
    public void setSource(String source) {
        // Null leaves the previous value and node unchanged.
        if (source==null) { return; }
        
        // The trimmed text is both written into the node and stored in the field.
        source = source.trim();
        
        XmlActuation element = new XmlActuation();
        element.setTag(sourceTag);
        element.addCData(source);
        
        // Removing an equal element first keeps a repeated call with the same value from adding a
        // second node.
        remove(element);
        add(element);
        
        this.source = source;
    }

    /** Used to set the target element */
    public void setTarget(String target) {
        if (target==null) { return; }
        
        // The trimmed text is both written into the node and stored in the field.
        target = target.trim();
        
        XmlActuation element = new XmlActuation();
        element.setTag(targetTag);
        element.addCData(target);
        
        remove(element);
        add(element);
        
        this.target = target;
    }

}
