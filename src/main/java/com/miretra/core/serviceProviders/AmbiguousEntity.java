/*
 * Holds the choices offered when a request matched several entities: each child of an ambiguous
 * XmlActuation becomes an AmbiguousItem whose display string and entity path are the child's tag.
 * toString builds the clarification prompt from the display strings, and getInputClaimedByItem
 * recovers the text the user gave for one choice from the actuation's children.
 * mergePossibleValues rebuilds a synonym table keyed by the items' display strings, with each
 * item's target placed first. Equality depends only on the actuation.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.converter.policyparser.ParseException;
import com.miretra.core.nlp.text.MemoryBasedSynonymTable;
import com.miretra.core.nlp.text.Synonym;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.SynonymTarget;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.exceptions.DataSourceException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group for all ambiguous items.
 */
public class AmbiguousEntity implements Serializable {

    /**
     * Holds AmbiguousItem objects; when built from an actuation, item i corresponds to child i of
     * that actuation.
     */
    List items;

    // Original title of the ambiguous entity as requested by the user
    private String inputClaimed;


    // Synonym table used to resolve the ambiguity
    private SynonymTable synonymTable;

    // Original Ambiguous Actuation
    XmlActuation actuation=null;
    
    /**
     * act must not be null and must have a claim with a focus; a child tag that fails
     * EntityDefinition's path check throws IllegalArgumentException and aborts construction.
     */
    public AmbiguousEntity(XmlActuation act){
        super();
        actuation=act;
        
        // Get the string which the user was looking for
        inputClaimed = act.getClaim().getFocus().toString(act.getInputString());
  

        // Fill up the list items with data from Actuation
        items = new ArrayList();

        for (int i=0; i<act.size();i++){
            XmlActuation ambAct = (XmlActuation)act.get(i);
            // setPath validates the tag against the path pattern before the item is added.
            EntityDefinition entityDef=new EntityDefinition();
            entityDef.setPath(ambAct.getTag());
            AmbiguousItem ambItem = new AmbiguousItem(entityDef,ambAct.getTag());
            items.add(ambItem);
        }
    }

    /**
     * Empty entity: no actuation, an empty claimed text and no items.
     */
    public AmbiguousEntity() {
        super();
        actuation=null;
        inputClaimed = "";
        items = new ArrayList();
    }

    public List getAmbiguousItems() {
        return items;
    }

    public void setAmbiguousItems(List ambiguousItems) {
        this.items = ambiguousItems;
    }

    public void addAmbiguousItem(AmbiguousItem ambiguousItem) {
        this.items.add(ambiguousItem);
    }

    public AmbiguousItem getAmbiguousItem(int pos) {
        return (AmbiguousItem) items.get(pos);
    }

    public int getAmbiguousItemsSize() {
        return items.size();
    }

    public XmlActuation getAmbiguousActuation() {
        return actuation;
    }

    public void setAmbiguousActuation(XmlActuation actuation) {
        this.actuation = actuation;
    }

    /** synonyms from dialog model and synonyms from original request must be merged */
    public SynonymTable mergePossibleValues(SynonymTable synonymTable) {

        // Stays null when the given table has no entries for any item.
        SynonymTable retVal = null;
        // With no table given, the entity's own stored table is returned instead, which may also
        // be null.
        if (synonymTable != null) {

            // For all items get possible values
            for (int i = 0; i < items.size(); i++) {
                SynonymList entityValueSynonyms = null;
                try {
                    // ambiguous entity numbering starts with 1
                    entityValueSynonyms = synonymTable.getSynonyms("" + (i + 1));
                } catch (DataSourceException e) {
                    // A lookup failure is printed and the item is treated as having no synonyms.
                    e.printStackTrace();
                }

                if (entityValueSynonyms != null) {
                    Synonym[] synonyms = entityValueSynonyms.getSynonyms();
                    SynonymTarget target = entityValueSynonyms.getTarget();
                    if (retVal == null) {
                        retVal = new MemoryBasedSynonymTable();
                    }


                    SynonymTarget key = null;
                    try {
                        // ambiguous entity numbering starts with 0
                        key = new SynonymTarget(getAmbiguousItem(i).getDisplayString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An item whose display string cannot be parsed is skipped.
                        continue;
                    }

                    // Move selected value to the first place
                    Synonym[] joinedSynonyms = new Synonym[synonyms.length + 1];
                    Synonym selectedSynonym = new Synonym(target.getTargetID());
                    joinedSynonyms[0] = selectedSynonym;

                    for (int j = 0; j < synonyms.length; j++) {
                        joinedSynonyms[j + 1] = synonyms[j];
                    }

                    SynonymList synonymList = new SynonymList(key, joinedSynonyms);
                    try {
                        retVal.addSynonyms(synonymList);
                    } catch (DataSourceException e) {
                        // A failed insert is printed and the remaining items are still processed.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            retVal = this.synonymTable;
        }
        return retVal;
    }

    public SynonymTable getSynonymTable() {
        return synonymTable;
    }

    public void setSynonymTable(SynonymTable synonymTable) {
        this.synonymTable = synonymTable;
    }
    
    @Override
    public String toString(){
        // With items "Contact" and "Email/Sender" this gives "Please clarify which one you meant:
        // Contact, Email/Sender".
        StringBuffer result = new StringBuffer();
        result.append("Please clarify which one you meant: ");

        AmbiguousItem ambItem = null;
        for (int i = 0; i < items.size(); i++) {
            ambItem = ((AmbiguousItem) items.get(i));

            if (i > 0)
                result.append(", ");
            
            result.append(ambItem.getDisplayString());
        }

        return result.toString();
    }

    public String getInputClaimed() {
        return inputClaimed;
    }

    public void setInputClaimed(String inputClaimed) {
        this.inputClaimed = inputClaimed;
    }

    /**
     * posItem indexes the actuation's children, so it must be in range; without an actuation the
     * result is an empty string.
     */
    public String getInputClaimedByItem(int posItem) {
        StringBuffer result = new StringBuffer();

        XmlActuation itemActuation = actuation;
        if(actuation!=null){
            itemActuation=(XmlActuation)actuation.get(posItem);
        } else {
            return result.toString();
        }

        // Only a child carrying the disambiguated attribute has its own children's claimed texts
        // joined with single spaces.
        boolean hasAmbAtt = itemActuation.getAttributes().includesAttribute(XmlActuation.DISAMBIGUATED_ATTRIBUTE);

        // Only build user request based on attribute ambiguous ouput exists
        if(hasAmbAtt) {
            for(int i=0; i<itemActuation.size();i++) {
                XmlActuation att = (XmlActuation)itemActuation.get(i);
                if(result.length()>0)
                    result.append(" ");
                result.append(att.getClaim().getFocus().toString(att.getInputString()));
            }
        }

        // Fall back to the text claimed by the item actuation itself
        if(result.length()==0) {
          result.append(itemActuation.getClaim().getFocus().toString(itemActuation.getInputString()));
        }


        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Two entities with null actuations are equal; for any other type, Object.equals gives
        // false.
        boolean retVal = other instanceof AmbiguousEntity;
        if(retVal) {
            AmbiguousEntity otherAmbEntity = (AmbiguousEntity)other;
            retVal = this.actuation == null ? otherAmbEntity.actuation == null : this.actuation.equals(otherAmbEntity.actuation);
        } else {
            retVal = super.equals(other);
        }
        return retVal;
    }
}
