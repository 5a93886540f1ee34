/*
 * Holds the outcome of servicing one ObjectActuation: the returned rows as lists of values,
 * optional FieldInfo column descriptions, execution statements, reports of missing, invalid and
 * ambiguous fields, a message and some flags. Code that services the query fills it through the
 * add and set methods, and ObjectResultsActuation later reads it back to build its tree. The index
 * getters return null instead of throwing when an index is at or past the end. getRecords returns
 * a new outer list, but the row lists inside it are the stored ones, while the missing, invalid
 * and ambiguity lists are handed out and replaced by reference.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;

import java.util.ArrayList;
import java.util.List;

public class ObjectResults {
    private String serviceProviderName;
    private ObjectActuation objectActuation;
    private FieldInfo[] fieldInfos;
    private List records=new ArrayList();
    private List executionStatements=new ArrayList();
    private boolean maximumRecordsReturned=false;
    private boolean formRequest=false;
    private List missingFields=new ArrayList();
    private List invalidFields=new ArrayList();
    private List ambiguities=new ArrayList();
    private String message=null;
    /**
     * Zero means no count has been set, so getUnqiueResultCount falls back to the record count.
     */
    protected int unqiueResultCount=0;
    protected boolean relatedObject=false;

    /**
     * The actuation is kept so that ObjectResultsActuation can take its tag from it when it builds
     * the result tree.
     */
    public ObjectResults(ObjectActuation asJoin) {
        objectActuation=asJoin;
    }

    public int getNumberOfRecords() {
        return records.size();
    }

    public void setFieldInfo(FieldInfo infos[]) {
        this.fieldInfos=infos;
    }

    public FieldInfo[] getFieldInfos(){
        return fieldInfos;
    }

    public void clearRecords() {
        records.clear();
    }

    public void addRecord(List record) {
        // Stores a shallow copy, so later changes to the caller's list do not alter the stored
        // row.
        records.add(new ArrayList(record));
    }

    /**
     * Returns null once the index reaches the record count, and toString relies on that null to
     * end its loop.
     */
    public List getRecord(int index) {
        if (index < records.size()) {
            return (List)records.get(index);
        }
        else return null;
    }

    public List getRecords() {
        return new ArrayList(records);
    }

    public ObjectActuation getObjectActuation() {
        return objectActuation;
    }

    public void setServiceProviderName(String name) {
        serviceProviderName=name;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void addExecutionStatement(ExecutionStatement es) {
        // Null statements are dropped, so getExecutionStatementsSize counts only the statements
        // that were actually stored.
        if (null != es)
            executionStatements.add(es);
    }

    public int getExecutionStatementsSize() {
        return executionStatements.size();
    }

    public ExecutionStatement getExecutionStatements(int index) {
        if (index < 0) return null;
        else if (index < executionStatements.size())
            return (ExecutionStatement)executionStatements.get(index);
        else
            return null;
    }

    public boolean isMaximumRecordsReturned() {
        return maximumRecordsReturned;
    }

    public void setMaximumRecordsReturned(boolean maximumRecordsReturned) {
        this.maximumRecordsReturned=maximumRecordsReturned;
    }

    @Override
    public String toString() {
        StringBuffer sb=new StringBuffer();
        List tmpRec;
        int count=0;
        int recordCount=0;

        // The post-increment walks the rows 0, 1, 2 and so on until getRecord returns null; for
        // example, a row [a, b] with a single FieldInfo F prints as "F: a,b" followed by a
        // newline.
        while((tmpRec=getRecord(recordCount++)) != null){
            for (count=0; count < tmpRec.size(); count++) {
                if (count > 0) sb.append(",");

                // Only columns that have a matching FieldInfo get a label, so values beyond the
                // array's length print bare.
                if (fieldInfos != null && count < fieldInfos.length) sb.append(fieldInfos[count]).append(": ");
                sb.append(tmpRec.get(count));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public void addMissingField(MissingField missingField) {
        missingFields.add(missingField);
    }

    public int getMissingFieldsSize() {
        return missingFields.size();
    }

    public List getMissingFields() {
        // Returns the live list, so any change the caller makes to it shows up in this object.
        return missingFields;
    }

    public void setMissingFields(List value) {
        // The given list is kept as it is, not copied.
        this.missingFields=value;
    }

    public MissingField getMissingField(int index) {
        if (index < 0) return null;
        else if (index < missingFields.size())
            return (MissingField)missingFields.get(index);
        else
            return null;
    }

    public void addInvalidField(InvalidField invalidField) {
        invalidFields.add(invalidField);
    }

    public int getInvalidFieldsSize() {
        return invalidFields.size();
    }

    public List getInvalidFields() {
        return invalidFields;
    }

    public void setInvalidFields(List value) {
        this.invalidFields=value;
    }

    public InvalidField getInvalidField(int index) {
        if (index < 0) return null;
        else if (index < invalidFields.size())
            return (InvalidField)invalidFields.get(index);
        else
            return null;
    }

    public void addAmbiguity(AmbiguousEntity ambiguity) {
        ambiguities.add(ambiguity);
    }

    public int getAmbiguitiesSize() {
        return ambiguities.size();
    }

    public List getAmbiguities() {
        return ambiguities;
    }

    public void setAmbiguities(List value) {
        this.ambiguities=value;
    }

    public AmbiguousEntity getAmbiguity(int index) {
        if (index < 0) return null;
        else if (index < ambiguities.size())
            return (AmbiguousEntity)ambiguities.get(index);
        else
            return null;
    }

    public boolean isFormRequest() {
        return formRequest;
    }

    public void setFormRequest(boolean formRequest) {
        this.formRequest=formRequest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message=message;
    }

    public boolean hasDisplayableField() {
        if (fieldInfos != null)
            for (int z=0;z < fieldInfos.length;z++) {
                // One displayable column is enough to return true; a null or empty array gives
                // false.
                if (fieldInfos[z].isDisplayable()) return true;
            }
        return false;
    }

    public int getUnqiueResultCount() {
        // For example, with 5 records and no count set this returns 5; after
        // setUnqiueResultCount(3) it returns 3, and setting 0 again brings back the fallback.
        if (unqiueResultCount == 0)
            return getNumberOfRecords();
        else
            return unqiueResultCount;
    }

    public void setUnqiueResultCount(int unqiueResultCount) {
        this.unqiueResultCount=unqiueResultCount;
    }

    public boolean isRelatedObject() {
        // Reflects the protected relatedObject field, which this class never assigns itself, so it
        // stays false unless a subclass or code in the same package sets it.
        if (relatedObject) return true;
        else
            return false;
    }
}
