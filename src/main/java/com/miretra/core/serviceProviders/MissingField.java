/*
 * Marks a field definition as absent and links it to a synonym table. mergePossibleValues builds a
 * new in-memory synonym table that maps each possible value's stored value to its display text
 * and, when a table is passed in, also carries over the synonyms stored there for that value's
 * position.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.nlp.text.Synonym;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.SynonymTarget;

public class MissingField extends FieldDefinition {

  SynonymTable synonymTable;

  /**
   * The new object gets a copy of all the definition's settings but no synonym table.
   */
  public static MissingField createMissingField(FieldDefinition fd) {
    MissingField missingField = new MissingField();
    missingField.initializeTo(fd);
    return missingField;
  }

  public SynonymTable getSynonymTable() {
    return synonymTable;
  }

  public void setSynonymTable(SynonymTable table) {
    this.synonymTable = table;
  }

  /**
   * Merges the field's possible values with the synonyms of the given table into a new synonym table
   * @param table SynonymTable the synonym table to merge with, may be null
   * @return SynonymTable the merged synonym table
   */
  public SynonymTable mergePossibleValues(SynonymTable table) {

    // This local shadows the field, so the merge leaves the field unchanged. It stays null, and
    // null is returned, when no list is added, for example when there are no possible values.
    SynonymTable synonymTable = null;

    for (int i = 0; i < possibleValues.size(); i++) {
      PossibleValue pv = null;
      SynonymTarget target = null;
      String displayValue = null;
      Synonym[] synonym = null;

      // The target is the stored value, or the display text when the stored value is empty; only
      // in the first case is the display text kept as a synonym. If building the target throws,
      // the trace is printed, target stays null and this value is skipped.
      try {
        pv = (PossibleValue)possibleValues.get(i);
        if(pv.getActualValue().length() > 0) {
          target = new SynonymTarget(pv.getActualValue());
          displayValue = pv.getDisplayValue();
        }
        else {
          target = new SynonymTarget(pv.getDisplayValue());
        }
      }
      catch (com.miretra.core.converter.policyparser.ParseException ex) {
        ex.printStackTrace();
      }

      //find the current synonym list
      if(table == null) {
        // Without an input table, only values with a nonempty stored value produce a list, and
        // that list holds the display text as its single synonym.
        if(target != null && displayValue != null) {
          Synonym s = new Synonym(displayValue);
          SynonymList l = new SynonymList(target, new Synonym[] {s});
          if(synonymTable == null) {
            synonymTable = new com.miretra.core.nlp.text.MemoryBasedSynonymTable();
          }
          try {
            synonymTable.addSynonyms(l);
          }
          catch (com.miretra.exceptions.DataSourceException ex) {
            ex.printStackTrace();
          }
        }
      }
      else {
        com.miretra.core.nlp.text.SynonymList sl=null;
        try {
          // Lists are looked up by the value's 1-based position as text, so the third value uses
          // key "3".
          sl = table.getSynonyms("" + (i + 1));
        }
        catch (com.miretra.exceptions.DataSourceException ex1) {
          ex1.printStackTrace();
        }
        if(sl != null && target != null) {
          //copy and merge
          synonym = sl.getSynonyms();
          SynonymTarget oldTarget = sl.getTarget();
          if(synonymTable == null) {
            synonymTable = new com.miretra.core.nlp.text.MemoryBasedSynonymTable();
          }

          Synonym[] newSynonyms = null;

          int nextSynonymIndex = 0;

          // For example, display "Red", stored "r", and an old list with target "x" and two
          // synonyms give target "r" with synonyms "Red", "x" and the two old ones, an array of
          // length 4.
          if(displayValue != null) {
            newSynonyms = new Synonym[synonym.length + 2];
            //add the current display value first
            newSynonyms[nextSynonymIndex++] = new Synonym(displayValue);
          }
          else {
            newSynonyms = new Synonym[synonym.length + 1];
          }
          newSynonyms[nextSynonymIndex++] = new Synonym(oldTarget.getTargetID());

          for (int j = 0; j < synonym.length; j++) {
            newSynonyms[nextSynonymIndex++] = synonym[j];
          }

          //add the new synonym list
          com.miretra.core.nlp.text.SynonymList newList = new SynonymList(target,
            newSynonyms);
          try {
            synonymTable.addSynonyms(newList);
          }
          catch (com.miretra.exceptions.DataSourceException ex) {
            ex.printStackTrace();
          }
        }
      }
    }

    //return result
    return synonymTable;
  }
}
