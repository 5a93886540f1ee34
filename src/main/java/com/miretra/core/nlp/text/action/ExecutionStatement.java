package com.miretra.core.nlp.text.action;

/**
 * Defines a statement that can be used after an ActionScheme has been used to
 * provide the column selections and filters.
 * 
 * 
 */
public class ExecutionStatement {

    /**
     * The statement (such as an SQL statemet)
     */
    private String statement;
    
    /**
     * The type of statement this is.
     * 
     */
    private String type;
    
    /**
     * The only type constant defined here. The type field takes any string.
     */
    public final static String SQL_STATEMENT_TYPE="SQL";
    
    /**
     * Constructor
     * 
     * @param type The type of execution statement this is
     * @param statement The actualy execution statement
     */
    public ExecutionStatement(String type, String statement) {
        // Neither value is checked, so either may be null.
        this.type=type;
        this.statement=statement;
    }
    
    /**
     * @return String the statement
     */
    public String getStatement() {
        return statement;
    }

    /**
     * @param statement the statement to set
     */
    public void setStatement(String statement) {
        this.statement = statement;
    }

    /**
     * @return String the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * @return String the statement
     */
    @Override
    public String toString() {
        // Returns the raw statement, which may be null.
        return statement;
    }
}
