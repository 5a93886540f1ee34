package com.miretra.core.nlp.text.action;

/**
 * Hint actutation, represents a hint
 */
public class HintActuation extends XmlActuation {
    
    public static final String HINT_TAG = "Hint";
    
    public static final String PURPOSE = "purpose";
    public static final String COMMAND_INDEX = "commandIndex";
    public static final String OBJECT_INDEX = "objectIndex";
    
    /**
     * -1 marks an index never set. No attribute is written until the matching setter runs.
     */
    int commandIndex = -1, objectIndex = -1;
    String purpose;

    /**
     * Constructs an empty Hint object
     */
    public HintActuation() {
        this.setTag(HINT_TAG);
    }
    
    String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
        // The attribute and the purpose field are set together, so they hold the same value.
        addAttribute(PURPOSE, purpose);
    }
    /*
     * @return index to command
     */
    public int getCommandIndex() {
        return commandIndex;
    }

    /*
     * @param commandIndex index to command
     */
    public void setCommandIndex(int commandIndex) {
        this.commandIndex = commandIndex;
        // The index goes out as a decimal string, e.g. 3 becomes "3", and -1 becomes "-1".
        addAttribute(COMMAND_INDEX, ""+commandIndex);
    }
    /*
     * @return index to object
     */

    public int getObjectIndex() {
        return objectIndex;
    }
    /*
     * @param objectIndex index to object
     */
    
    public void setObjectIndex(int objectIndex) {
        this.objectIndex = objectIndex;
        addAttribute(OBJECT_INDEX, ""+objectIndex);
    }
    
}

/* end HintActuation.java */
