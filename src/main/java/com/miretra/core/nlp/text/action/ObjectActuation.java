package com.miretra.core.nlp.text.action;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a database object (i.e. a table used for queries).
 * An ObjectActuation builds the SQL where clause for its default column.
 */
public class ObjectActuation extends EntityActuation {
    private static int counter=0;

    private String tableName;
    private String primaryKey;
    private String defaultColumnName;
    /**
     * Starts as FALSE rather than null, so getDownChainJoin returns a Boolean unless a caller sets
     * null.
     */
    private Boolean downChainJoin=Boolean.FALSE;
    private String downChainColumn;
    List unservicedCommands;

    public ObjectActuation() {
        // Values are quoted in the where clause by default, and getSqlClause passes this flag on
        // to SqlWhereClause.
        setUseSqlQuotes(Boolean.TRUE);
    }

    /**
     * Return the primary key that must be appended into the output of this object.
     *
     * @return the primary key name.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Define the primary key associated with this object.
     *
     * @param primaryKey the primary key name.
     */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey=primaryKey;
    }

    /**
     * Return the table name associated with this object.
     *
     * @return the associated table name.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Define the associated table name.
     *
     * @param tableName the table name.
     */
    public void setTableName(String tableName) {
        this.tableName=tableName;
    }

    /** Return a where clause that matches the text value against the default column.
     * @param sqlTable the table whose alias is used in the clause.
     * @param operatorIndex the index of the operator to use.
     * @return the where clause, or null if there is no text, default column or value.
     */
    @Override
    public SqlClause getSqlClause(SqlTable sqlTable,int operatorIndex) {
        // A clause needs a text, a non-empty default column and a non-empty text value. If any is
        // missing, the result is null rather than an empty clause.
        if (text == null) return null;
        String currentName=defaultColumnName;
        if (currentName == null) return null;
        else currentName=getDefaultColumnName();
        if (currentName.length() <= 0) return null;
        // From here currentName holds the text value, not the column name. The column is read
        // again below.
        currentName=text.getValue();
        if (currentName == null) return null;
        else if (currentName.length() > 0) {
            return new SqlWhereClause(getDefaultColumnName(),
                currentName,
                getNewOperator(operatorIndex),
                getUseSqlQuotes().booleanValue(),
                sqlTable.getAlias(),
                SqlTable.getQuoteSQL());
        } else return null;
    }

    public String getDefaultColumnName() {
        return defaultColumnName;
    }

    public void setDefaultColumnName(String defaultColumnName) {
        this.defaultColumnName = defaultColumnName;
    }

    public Boolean getDownChainJoin() {
        return downChainJoin;
    }

    public void setDownChainJoin(Boolean downChainJoin) {
        this.downChainJoin = downChainJoin;
    }
    
    public String getDownChainColumn() {
        return downChainColumn;
    }
    
    public void setDownChainColumn(String downChainColumn) {
        this.downChainColumn = downChainColumn;
    }

    /**
     * Add a CommandActuation Tag value that cannot be serviced by this Query.
     * @param tag the CommandActuation tag.
     */
    public void addUnservicedCommand(String tag) {
        // The list is created on first use, and the same tag may be added more than once.
        if (unservicedCommands == null)
            unservicedCommands=new ArrayList();
        unservicedCommands.add(tag);
    }

    public boolean isUnservicedCommand(CommandActuation command) {
        if (unservicedCommands == null)
            return false;
        // Matching is by tag through equals, so any command whose tag was added here counts as
        // unserviced.
        if (unservicedCommands.contains(command.getTag())) {
            return true;
        } else return false;
    }
}
