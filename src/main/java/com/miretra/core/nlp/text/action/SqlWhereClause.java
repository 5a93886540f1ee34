package com.miretra.core.nlp.text.action;

import com.miretra.utils.log.LogManager;

import java.util.HashMap;

public class SqlWhereClause extends SqlClause
{
  private static LogManager log = new LogManager(SqlWhereClause.class);

  private static HashMap operatorSymbols = new HashMap();

  public static final String EQ            = " = ";        //$NON-NLS-1$
  public static final String SINGLE_QUOTE  = "'";          //$NON-NLS-1$
  public static final String LIKE          = " LIKE ";     //$NON-NLS-1$
  public static final String WILDCARD      = "%";          //$NON-NLS-1$
  public static final String DOUBLE_QUOTES = "\"";         //$NON-NLS-1$
  public static final String ESCAPE_CHAR   = "\\";         //$NON-NLS-1$
  public static final String UNDERSCORE    = "_";          //$NON-NLS-1$
  public static final String ESCAPE_CLAUSE = " {escape '"+ESCAPE_CHAR+"'}"; //$NON-NLS-1$ //$NON-NLS-2$

  public static final String DOT = ".";                    //$NON-NLS-1$
  public static final String UNDEFINED = "undefined";      //$NON-NLS-1$

  // operator codes mapped to their SQL symbols
  static
  {
    operatorSymbols.put(new Integer(0), EQ);
    operatorSymbols.put(new Integer(4), " > "); //$NON-NLS-1$
    operatorSymbols.put(new Integer(5), " < "); //$NON-NLS-1$
    operatorSymbols.put(new Integer(2), " <= "); //$NON-NLS-1$
    operatorSymbols.put(new Integer(3), " >= "); //$NON-NLS-1$

    // if no match lets use the equal operator
    operatorSymbols.put(new Integer(1), EQ);
  }

  private String columnName  = null;
  private int operator       = -1;
  private String value       = "";
  private boolean quoteValue = true;
  
  // the columnName prefix
  private String tableAlias = "";
  
  boolean quoteColumnName = false;
  
  // final varaibles for LIKE processing
  public static final int EXACT_OPERATOR = 0;
  public static final int PREFIX_OPERATOR = 1;
  public static final int SUFFIX_OPERATOR = 2;
  public static final int CONTAINS_OPERATOR = 3;
  
  // indicates whether the table row should be matched by word
  // or anything in the field.  If this boolean is true, then
  // the search for a column match would be "% 1901 %" instead of
  // "%1901%"
  boolean wordMatch = false;

  
    /**
     * Prepares a columnName so it is ready to be included in a SQL statement. This
     * includes quoting the column name if needed and placing the tableAlias in as
     * the table prefix.  Missing names are replaced by UNDEFINED.
     */
    public static String getFullColumnName(String columnName, String tableAlias, boolean quoteColumnName) {
        
        if (columnName == null || columnName.length() == 0) {
            log.error("invalid column name");
            columnName = UNDEFINED;
        }
        
        String fullColumnName = null;
        if (tableAlias == null || tableAlias.length() == 0) {
            log.error("invalid table alias");
            tableAlias = UNDEFINED;
        }
        
         if (quoteColumnName)
            fullColumnName = tableAlias + DOT + "\"" +  columnName + "\"";
         else
            fullColumnName = tableAlias + DOT + columnName;
            
        return fullColumnName;
    }
  
  public SqlWhereClause(String columnName, String value, int operator, boolean shouldQuoteValue, String tableAlias, boolean quoteColumnName )
  {
    this.columnName = columnName;
    this.value = value;
    this.quoteValue = shouldQuoteValue;
    this.operator = operator;
    this.quoteColumnName = quoteColumnName;
    
    if (tableAlias != null)
        this.tableAlias = tableAlias;    
  }

  public SqlWhereClause(String columnName, String value, int operator, boolean shouldQuoteValue, String tableAlias, boolean quoteColumnName, boolean wordMatch )
  {
    this(columnName, value, operator, shouldQuoteValue, tableAlias, quoteColumnName);
    setWordMatch( wordMatch);
  }
  
  public void setWordMatch(boolean wordMatch) {
     this.wordMatch = wordMatch;
     return;
  }

  /**
   * @return the columnName
   */
  public String getColumnName()
  {
    return this.columnName;
  }

  /**
   * @param columnName The columnName to set.
   */
  public void setColumnName(String columnName)
  {
    this.columnName = columnName;
  }

  /**
   * @return the operator
   */
  public int getOperator()
  {
    return this.operator;
  }

  /**
   * @param operator The operator to set.
   */
  public void setOperator(int operator)
  {
    this.operator = operator;
  }

  /**
   * @return the value
   */
  public String getValue()
  {
    return this.value;
  }

  /**
   * @param value The value to set.
   */
  public void setValue(String value)
  {
    this.value = value;
  }

  public String getClauseAsString()
  {
    String valueString = (value == null ? "" : value);           //$NON-NLS-1$
    String opString = (String)operatorSymbols.get(new Integer(operator));
    int likeOperator = -1;

    // override if nothing is in the map
    if (opString == null) opString = EQ;

    if (quoteValue)
    {
      // remove any quotes..we'll put them back in
      if (valueString.length() > 1 && valueString.startsWith(DOUBLE_QUOTES) && valueString.endsWith(DOUBLE_QUOTES))
        valueString = valueString.substring(1, valueString.length() - 1);

      // prepping all fields
      valueString = escapeSingleQuotes(valueString);

      // operator codes 7, 6 and 8 select contains, prefix and suffix matching
      if (operator == 7)
        likeOperator = CONTAINS_OPERATOR;
      else
        if (operator == 6)
          likeOperator = PREFIX_OPERATOR;
        else
          if (operator == 8)
            likeOperator = SUFFIX_OPERATOR;

      // use the "%" for LIKE processing and adjust the operator accordingly
      if (likeOperator != -1)
      {
        opString = LIKE;
        valueString = wrapLikePattern(valueString, likeOperator, wordMatch);
      }
      else
        valueString = SINGLE_QUOTE + valueString + SINGLE_QUOTE;

    } // quoteValue

    return (getFullColumnName(this.columnName, tableAlias, this.quoteColumnName) + opString + valueString );

  }

  ///
  // Returns the LIKE pattern associated with the given value.  Escape characters
  // for the appropriate characters are put in if needed.
  ///
  private String wrapLikePattern(String value, int operator, boolean wordMatch)
  {
    String resultString="";

    boolean shouldEscape = false;

    // search for "%" within valueString.
    // a \% is the escaped value for a "%"
    if (value.indexOf( WILDCARD ) != -1)
    {
      value = value.replaceAll(WILDCARD, "\\\\%"); //$NON-NLS-1$
      shouldEscape = true;
    }

    // same with underscore
    if (value.indexOf( UNDERSCORE ) != -1)
    {
      value = value.replaceAll(UNDERSCORE, "\\\\_"); //$NON-NLS-1$
      shouldEscape = true;
    }

    // if the user has defined that the match must be a word, then this is set
    if (operator == CONTAINS_OPERATOR)
    {
      if (wordMatch)
        value = WILDCARD+" "+value+ " "+ WILDCARD;
      else
        value = WILDCARD + value + WILDCARD;
    }

    if (operator == PREFIX_OPERATOR)
    {
      if (wordMatch)
        value = value + " " + WILDCARD;
      else
        value = value + WILDCARD;
    }

    if (operator == SUFFIX_OPERATOR)
    {
      if (wordMatch)
        value = WILDCARD + " "+value;
      else
        value = WILDCARD + value;
    }

    resultString = SINGLE_QUOTE+value+SINGLE_QUOTE;

    if (shouldEscape)
      resultString+=ESCAPE_CLAUSE;

    return resultString;
  }

  /**
  * Escape the <U>single quotes</U> in the <I>value</I> string for SQL
  * processing.
  */
  private String escapeSingleQuotes(String value)
  {
    if (value == null)
      return ("");           //$NON-NLS-1$
    else
    {
      StringBuffer buffer = new StringBuffer();
      char c;
      for(int i = 0; i < value.length(); i++)
      {
        c = value.charAt(i);
        buffer.append(c);
        if (c == '\'')
        {
          buffer.append(c);
        }
      }
      return (buffer.toString());
    }
  }

  public boolean equals(Object object)
  {
    if (!(object instanceof SqlWhereClause)) return (false);
    SqlWhereClause where = (SqlWhereClause)object;
    return (this.getClauseAsString().equals(where.getClauseAsString()));
  }

  public int hashCode()
  {
    return (getClauseAsString().hashCode());
  }
  
  public String toString()
  {
    return (getClauseAsString());
  }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }
  
}
