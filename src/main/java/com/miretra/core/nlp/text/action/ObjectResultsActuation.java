package com.miretra.core.nlp.text.action;

import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.PossibleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The ObjectResultsActuation object is used to define a section of the Actuation Frame tree that encapsulates
 * any results that have been retrieved using an ObjectActuation.
 */
public class ObjectResultsActuation extends XmlActuation {
    private ObjectResults objectResults;
    public final static String DEFAULT_OBJECT="DefaultObject";
    public final static String MESSAGE_TAG="Message";
    public final static String RECORD_TAG="Record";
    public final static String MISSING_FIELDS_TAG="MissingFields";
    public final static String INVALID_FIELDS_TAG="InvalidFields";
    public final static String FIELD_INFO_TAG="FieldInfo";
    public final static String RECORD_VALUE_TAG="Value";
    public final static String MAX_RECORDS_RETURNED_ATT_NAME="MaxRecordsReturned";
    public final static String MAX_RECORD_MSG_TAG="MaxRecordMsg";
    private final static String MISSING_FIELD_TAG="MissingField";
    private final static String MISSING_FIELD_PATH_TAG="Path";
    private final static String POSSIBLE_VALUES_TAG="PossibleValues";
    private final static String POSSIBLE_VALUE_TAG="PossibleValue";
    private final static String DISPLAY_VALUE_TAG="DisplayValue";
    private final static String ACTUAL_VALUE_TAG="ActualValue";
    private final static String INVALID_FIELD_TAG="InvalidField";
    private final static String INVALID_FIELD_PATH_TAG="Path";
    private final static String INVALID_FIELD_VALUE_TAG="InvalidFieldValue";
    private final static String INVALIDITY_REASON_TAG="InvalidityReason";
    private final static String AMBIGUOUS_TAG="Ambiguous";
    private final static String AMBIGUITIES_TAG="Ambiguities";
    private final static String AMBIGUITY_TAG="Ambiguity";
    private final static String INCLUDES_ALL_POSSIBLE_VALUES_TAG="IncludesAllPossibleValues";
    public final static String UNIQUE_RESULT_COUNT_TAG="UniqueResultCount";

    private List records=new ArrayList();
    private List recordActuations=new ArrayList();
    private XmlActuation messageActuation;
    private XmlActuation missingFieldsActuation;
    private XmlActuation invalidFieldsActuation;
    private XmlActuation ambiguitiesActuation;
    private XmlActuation fieldInfoActuation;
    private FieldInfo[] fieldInfos;
    private ObjectActuation objectActuation;
    private XmlActuation maximumRecordMsgActuation;
    private XmlActuation uniqueResultCountActuation;
    private int uniqueResultCount=0;
    private List executionActuations=new ArrayList();
    private String maximumRecordMsg="";

    /**
     * Create a ObjectResultsActuation object from the specified ObjectResults object.
     *
     * @param results the ObjectResults object.
     */
    public ObjectResultsActuation(ObjectResults results){
        // The child order built here is the order in the tree: execution statements,
        // UniqueResultCount, Message, Ambiguities, InvalidFields, MissingFields, FieldInfo, then
        // one Record per record. MaxRecordMsg, added later, comes after these, and
        // addExecutionActuation puts its element in front.
        objectResults=results;
        objectActuation=objectResults.getObjectActuation();
        // An ObjectActuation without a tag is written under DefaultObject.
        setTag(objectActuation.getTag() != null ? objectActuation.getTag() : DEFAULT_OBJECT);

        for (int z=0;z < objectResults.getExecutionStatementsSize();z++) {
            ExecutionStatement es=objectResults.getExecutionStatements(z);
            XmlActuation newActuation=new XmlActuation();
            String type=es.getType();
            String statement=es.getStatement();

            newActuation.setTag(type);
            // A null or empty statement still gets its element, only without text.
            if (statement != null && statement.length() > 0)
                newActuation.addCData(statement);
            executionActuations.add(newActuation);
            add(newActuation);
        }

        // This count already falls back to the record count when none was set.
        uniqueResultCount=results.getUnqiueResultCount();
        uniqueResultCountActuation=new XmlActuation();
        uniqueResultCountActuation.setTag(UNIQUE_RESULT_COUNT_TAG);
        uniqueResultCountActuation.add(Integer.valueOf(uniqueResultCount));
        add(uniqueResultCountActuation);
        addMessageElement();
        addAmbiguityElements();
        addInvalidFieldElements();
        addMissingFieldElements();

        // The FieldInfo element must exist before setFieldInfo is called, because setFieldInfo
        // clears and refills it.
        fieldInfoActuation=new XmlActuation();
        fieldInfoActuation.setTag(FIELD_INFO_TAG);
        add(fieldInfoActuation);
        setFieldInfo(objectResults.getFieldInfos());

        // getRecords returns a fresh copy on each call, and addRecord copies each record again.
        for (int z=0;z < objectResults.getRecords().size();z++) {
            addRecord((List)objectResults.getRecords().get(z));
        }
        // The flag is an attribute on this element, not a child element.
        if (objectResults.isMaximumRecordsReturned())
            addAttribute(MAX_RECORDS_RETURNED_ATT_NAME,"true");
    }

    public int getUniqueResultCount() {
        return uniqueResultCount;
    }

    private void addMessageElement() {
        if (objectResults.getMessage() == null) return;

        messageActuation=new XmlActuation();
        messageActuation.setTag(MESSAGE_TAG);
        add(messageActuation);
        messageActuation.addCData(objectResults.getMessage());
    }

    private void addMissingFieldElements() {
        // Without missing fields no MissingFields element is created and missingFieldsActuation
        // stays null.
        if (objectResults.getMissingFieldsSize() <= 0) return;

        missingFieldsActuation=new XmlActuation();
        missingFieldsActuation.setTag(MISSING_FIELDS_TAG);
        add(missingFieldsActuation);

        for (int i=0;i < objectResults.getMissingFieldsSize();i++) {
            XmlActuation actuation=new XmlActuation();
            actuation.setTag(MISSING_FIELD_TAG);
            XmlActuation xml=new XmlActuation();
            xml.setTag(MISSING_FIELD_PATH_TAG);
            xml.addCData(objectResults.getMissingField(i).getPath());
            actuation.add(xml);
            xml=new XmlActuation();
            xml.setTag(INCLUDES_ALL_POSSIBLE_VALUES_TAG);
            // The flag is turned into text by string concatenation.
            xml.addCData("" + objectResults.getMissingField(i).getIncludesAllPossibleValues());
            actuation.add(xml);

            // The PossibleValues element appears only when the field has at least one value. Each
            // value holds DisplayValue then ActualValue.
            if (objectResults.getMissingField(i).getPossibleValues().size() > 0) {
                xml=new XmlActuation();
                xml.setTag(POSSIBLE_VALUES_TAG);
                actuation.add(xml);
                for (int j=0;j < objectResults.getMissingField(i).getPossibleValues().size();j++) {
                    XmlActuation values=new XmlActuation();
                    values.setTag(POSSIBLE_VALUE_TAG);
                    PossibleValue pv=(PossibleValue)objectResults.getMissingField(i).getPossibleValues().get(j);
                    XmlActuation display=new XmlActuation();
                    display.setTag(DISPLAY_VALUE_TAG);
                    display.addCData(pv.getDisplayValue());
                    XmlActuation actual=new XmlActuation();
                    actual.setTag(ACTUAL_VALUE_TAG);
                    actual.addCData(pv.getActualValue());
                    values.add(display);
                    values.add(actual);
                    xml.add(values);
                }
            }
            missingFieldsActuation.add(actuation);
        }
    }

    private void addInvalidFieldElements() {
        if (objectResults.getInvalidFieldsSize() <= 0) return;

        addInvalidFields(objectResults.getInvalidFields());
    }

    private void addInvalidFields(List invalids) {
        invalidFieldsActuation=new XmlActuation();
        invalidFieldsActuation.setTag(INVALID_FIELDS_TAG);
        add(invalidFieldsActuation);

        appendInvalidFields(invalidFieldsActuation,invalids);
    }

    private static void appendAmbiguity(XmlActuation actuation,AmbiguousEntity ambiguity) {
        for (int i=0;i < ambiguity.getAmbiguousItemsSize();i++) {
            // Each ambiguous item's entity definition must be an InvalidField, or the cast fails.
            // The items are written as InvalidField children of this Ambiguity element.
            InvalidField invalidField=(InvalidField)ambiguity.getAmbiguousItem(i).getEntityDefinition();
            appendInvalidField(actuation,invalidField);
        }
    }

    private static void appendInvalidFields(XmlActuation actuation,List invalids) {
        for (int i=0;i < invalids.size();i++) {
            appendInvalidField(actuation,(InvalidField)invalids.get(i));
        }
    }

    /**
     * Children are written in this order: Path, InvalidityReason (from getHint),
     * InvalidFieldValue, Ambiguous, IncludesAllPossibleValues and, when there are any,
     * PossibleValues.
     */
    private static void appendInvalidField(XmlActuation actuation,InvalidField field) {
        XmlActuation actuationInvalid=new XmlActuation();
        actuationInvalid.setTag(INVALID_FIELD_TAG);
        XmlActuation xml=new XmlActuation();
        xml.setTag(INVALID_FIELD_PATH_TAG);
        xml.addCData(field.getPath());
        actuationInvalid.add(xml);
        xml=new XmlActuation();
        xml.setTag(INVALIDITY_REASON_TAG);
        xml.addCData(field.getHint());
        actuationInvalid.add(xml);
        xml=new XmlActuation();
        xml.setTag(INVALID_FIELD_VALUE_TAG);
        xml.addCData(field.getInvalidValue());
        actuationInvalid.add(xml);
        xml=new XmlActuation();
        xml.setTag(AMBIGUOUS_TAG);
        xml.addCData(""+field.getAmbiguous());
        actuationInvalid.add(xml);
        xml=new XmlActuation();
        xml.setTag(INCLUDES_ALL_POSSIBLE_VALUES_TAG);
        xml.addCData("" + field.getIncludesAllPossibleValues());
        actuationInvalid.add(xml);

        if (field.getPossibleValues().size() > 0) {
            xml=new XmlActuation();
            xml.setTag(POSSIBLE_VALUES_TAG);
            actuationInvalid.add(xml);
            for (int j=0;j < field.getPossibleValues().size();j++) {
                XmlActuation values=new XmlActuation();
                values.setTag(POSSIBLE_VALUE_TAG);
                PossibleValue pv=(PossibleValue)field.getPossibleValues().get(j);
                XmlActuation display=new XmlActuation();
                display.setTag(DISPLAY_VALUE_TAG);
                display.addCData(pv.getDisplayValue());
                XmlActuation actual=new XmlActuation();
                actual.setTag(ACTUAL_VALUE_TAG);
                actual.addCData(pv.getActualValue());
                values.add(display);
                values.add(actual);
                xml.add(values);
            }
        }
        actuation.add(actuationInvalid);
    }
    private void addAmbiguityElements() {
        // Ambiguities share the InvalidField layout through appendAmbiguity, with one Ambiguity
        // element per entry.
        if (objectResults.getAmbiguitiesSize() <= 0) return;

        ambiguitiesActuation=new XmlActuation();
        ambiguitiesActuation.setTag(AMBIGUITIES_TAG);
        add(ambiguitiesActuation);

        for (int i=0;i < objectResults.getAmbiguitiesSize();i++) {
            XmlActuation actuation=new XmlActuation();
            actuation.setTag(AMBIGUITY_TAG);

            appendAmbiguity(actuation,objectResults.getAmbiguity(i));
            ambiguitiesActuation.add(actuation);
        }
    }

    /**
     * Constructs an ObjectResultsActuation object that represents a ObjectActuation object that
     * has not been serviced. The field information element will be included in the created
     * actuation tree but the actual records will be not included.
     *
     * @param join the ObjectActuation object.
     */
    public ObjectResultsActuation(ObjectActuation join){
        // objectResults stays null here, so getObjectResults returns null and no records, counts
        // or messages are added.
        objectActuation=join;
        setTag(objectActuation.getTag() != null ? objectActuation.getTag() : DEFAULT_OBJECT);
        fieldInfoActuation=new XmlActuation();
        fieldInfoActuation.setTag(FIELD_INFO_TAG);
        add(fieldInfoActuation);
    }

    /**
     * Return the number of records that are included in this object.
     *
     * @return the size.
     */
    public int getRecordNumber() {
        // Counts the records added to this object. It matches the records copied from
        // ObjectResults only until addRecord or clearRecords is called.
        return records.size();
    }

    /**
     * Add the specified execution statement actuation to the front of the Actuation tree.
     * @param as the execution statement actuation; ignored if null.
     */
    public void addExecutionActuation(XmlActuation as) {
        if (as == null) return;
        executionActuations.add(as);
        // Each call inserts at index 0. After adding A then B, the tree has B before A, while
        // executionActuations keeps A before B.
        add(0,as);
    }

    /**
     * Return a list of the execution statement regions for the ObjectActuation represented by this object.
     *
     * @return the execution statement regions.
     */
    public List getExecutionActuations() {
        return executionActuations;
    }
    /**
     * Define the specified field information objects, used to described the information in the
     * record list.

     * @param infos the field information.
     */
    public void setFieldInfo(FieldInfo infos[]) {
        fieldInfos=infos;
        // Earlier FieldInfo children are removed first, so repeated calls replace rather than add.
        // Null leaves the element empty.
        fieldInfoActuation.removeAllElements();
        if (infos != null)
            for (int z=0;z < infos.length;z++) {
                fieldInfoActuation.add(infos[z]);
            }
    }

    /**
     * Return the field information associated with this object.
     *
     * @return the field information objects.
     */
    public FieldInfo[] getFieldInfo() {
        return fieldInfos;
    }

    /**
     * Clear all of the records from this object.
     */
    public void clearRecords() {
        // Only the Record elements tracked in recordActuations are removed, and the other children
        // stay.
        records.clear();
        removeAll(recordActuations);
        recordActuations.clear();
    }

    /**
     * Add the specified record to this object.
     *
     * @param record the record.
     */
    public void addRecord(List record) {
        records.add(new ArrayList(record));
        // The stored record is a copy, but the XML is built from the caller's list as it is passed
        // in.
        addValueElements(record.toArray(),RECORD_TAG,RECORD_VALUE_TAG);
    }

    /**
     * Add the specified values to this object, placing them in the specified 'recordTag'. Place each value in a 'valueTag'.
     * @param values the values to be added.
     * @param recordTag the record tag.
     * @param valueTag the value tag.
     */
    private void addValueElements(Object [] values,String recordTag,String valueTag) {
        XmlActuation actuationRecord=new XmlActuation();
        actuationRecord.setTag(recordTag);
        addElement(actuationRecord);
        recordActuations.add(actuationRecord);
        // Null values become empty text, so null and an empty string look the same in the tree.
        for (int i=0;i < values.length;i++) {
            XmlActuation actuation=new XmlActuation();
            actuation.setTag(valueTag);
            // Check if null
            if (values[i] != null)
                actuation.addCData(values[i].toString());
            else
                actuation.addCData("");

            actuationRecord.addElement(actuation);
        }
    }

    /**
     * Return the record associated with the specified index.
     *
     * @param index the record index.
     *
     * @return the record.
     */
    public List getRecord(int index) {
        if (index < records.size()) {
            return (List)records.get(index);
        }
        else return null;
    }

    /**
     * Return a list of all of the records in this object.
     *
     * @return the list.
     */
    public List getRecords() {
        return new ArrayList(records);
    }

    /**
     * Return the ObjectActuation object that this object represents.
     *
     * @return the ObjectActuation object.
     */
    public ObjectActuation getObjectActuation() {
        return objectActuation;
    }

    /**
     * Create a MaxRecordMsg element in the actuation hierarchy. The
     * text of the specified string will be used for this element.
     * @param msg the message text; ignored if null.
     */
    public void setMaximumRecordMsg(String msg) {
        // Null keeps the current message. An empty string removes any existing element and adds
        // none.
        if (msg == null) return;
        maximumRecordMsg=msg;
        if (maximumRecordMsgActuation != null) {
            // The old element is removed first so the tree never holds two MaxRecordMsg elements.
            // The new one goes to the end.
            remove(maximumRecordMsgActuation);
        }
        if (maximumRecordMsg.length() > 0) {
            maximumRecordMsgActuation=new XmlActuation();
            maximumRecordMsgActuation.setTag(MAX_RECORD_MSG_TAG);
            maximumRecordMsgActuation.addCData(msg);
            add(maximumRecordMsgActuation);
        }
    }

    /**
     * Return the maximum record string to be displayed.
     * @return the maximum record message.
     */
    public String getMaximumRecordMsg() {
        return maximumRecordMsg;
    }

    public ObjectResults getObjectResults() {
        return objectResults;
    }
}
