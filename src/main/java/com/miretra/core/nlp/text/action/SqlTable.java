package com.miretra.core.nlp.text.action;

import com.miretra.utils.log.LogManager;

/**
 * SqlTable is an object representation of a table in DB mapping.
 */
public class SqlTable
{
  private static LogManager log = new LogManager(SqlTable.class);

  public final static String DOT = ".";                       //$NON-NLS-1$
  public final static String UNDEFINED = "undefined";         //$NON-NLS-1$

  // defines if quotes should be used in SQL statements
  private static boolean quoteSQL = true;

  /** indicates whether quotes for SQL should be used **/
  public static void setQuoteSQL(boolean quote)
  {
    SqlTable.quoteSQL = quote;
  }

  public static boolean getQuoteSQL()
  {
    return quoteSQL;
  }

  // name of the table
  private String tableName;

  // alias for the table: upper-cased first letter of the name plus a suffix
  private String alias;

  // primary key of this table
  private String primaryKey;

  // joining column of this table
  private String joiningColumn;

  // indicates whether this table is joined down the chain
  private boolean downChainJoin = false;

  // column name used for the down chain join; the table name is used
  // when it is not set
  private String downChainColumn;

  // the interpretation path of this table
  private String interpretationPath;

  // creating object actuation
  private ObjectActuation creatingObjectActuation;


  public SqlTable(String name, String primaryKey, String k)
  {
    this.tableName = name;
    this.alias = (Character.toUpperCase(name.charAt(0))) + k;
    this.primaryKey = primaryKey;
  }

  /**
   * default representation of SqlTable is by its <U>alias</U>, and the
   * <U>primary key</U>. It cannot be used in FROM clause. See method
   * <U>getFullTableName</U> for this.
   */
  public String toString()
  {
    if (quoteSQL) {
       return(alias + DOT + "\"" + this.primaryKey + "\"");
    }
    else
    {
       return (alias + DOT + this.primaryKey);
    }
  }


  public String getFullColumnName(String columnName) {
      //If no column name was given then put in a warning and set it to UNDEFINED
      //so that the name dot statement does not appear ie. T1.undefined instead of T1.
      if (columnName == null || columnName.length() == 0)
      {

        log.warn("Creating an invalid SQL column name for table " + alias);
        columnName = UNDEFINED;
      }

      if (quoteSQL)
      {
           return (alias + DOT + "\"" +  columnName + "\"");
      }
      else
         return (alias + DOT + columnName);
  }


  /**
   * Returns the name of the table
   */
  public String getTableName()
  {
    return (this.tableName);
  }

  /**
   * Returns the alias of the table, useful for SQL queries
   */
  public String getAlias()
  {
    return (this.alias);
  }

  /**
   * Returns the table used in a FROM clause.
   */
  public String getFullTableName()
  {

     if (quoteSQL)
        return "\""+this.tableName+"\"" + " " + this.alias;
     else
         return (this.tableName + " " + this.alias);
  }

  /**
   * Returns the primary key of this table
   */
  public String getPrimaryKey()
  {
    return (this.primaryKey);
  }


  /**
   * @return true if the passed object is a <I>SqlTable</I> and if
   *     it has the same table name as this one.
   */
  public boolean equals(Object o)
  {
    return (o instanceof SqlTable) && tableName.equals( ((SqlTable)o).getTableName() );
  }

  /**
   * Hash code of this object is based on the hashcode of its table name.
   */
  public int hashCode()
  {
    return( tableName.hashCode() );
  }

  //////////////////////////////////////////////////////
  //
  //  JOINS
  //
  //////////////////////////////////////////////////////


  /**
   * returns the data member <code>joiningColumn</code>.
   */
  public String getJoiningColumn()
  {
    return joiningColumn;
  }

  /**
   * sets the data member <code>joiningColumn</code>.
   * <p>
   * @param joiningColumn The value to set <code>joiningColumn</code>
   *      to.
   */
  public void setJoiningColumn(String joiningColumn)
  {
    this.joiningColumn = joiningColumn;
    return;
  }

  /**
   * returns the data member <code>downChainJoin</code>.
   */
  public boolean isDownChainJoin()
  {
    return downChainJoin;
  }

  /**
   * sets the data member <code>downChainJoin</code>.
   * <p>
   * @param downChainJoin The value to set <code>downChainJoin</code>
   *      to.
   */
  public void setDownChainJoin(boolean downChainJoin)
  {
    this.downChainJoin = downChainJoin;
    return;
  }

  /**
   * returns the data member <code>downChainColumn</code>.
   */
  public String getDownChainColumn()
  {
    return( (downChainColumn != null) && downChainColumn.length() != 0 ?
      downChainColumn : getTableName() );
  }

  /**
   * sets the data member <code>downChainColumn</code>.
   * <p>
   * @param downChainColumn The value to set <code>downChainColumn</code>
   *      to.
   */
  public void setDownChainColumn(String downChainColumn)
  {
    this.downChainColumn = downChainColumn;
    return;
  }



  //////////////////////////////////////////////////////
  //
  //  INTERPRETATION PATH
  //
  //////////////////////////////////////////////////////

  /** get the full interpretation path of this SqlTable.
   */
  public String getInterpretationPath() { return interpretationPath; }

  /** set the full interpretation path for this SqlTable.  This method
   *  will trim the passed in <CODE>path</CODE> if the <CODE>path</CODE>
   *  is not <CODE>null</CODE>.  If the <CODE>path</CODE> is <CODE>null</CODE>,
   *  the <CODE>interpretationPath</CODE> will be set to "".
   */
  public void setInterpretationPath(String path) {
    this.interpretationPath = (path != null ? path.trim() : "");

    return;
  }



   public ObjectActuation getCreatingObjectActuation() {
       return creatingObjectActuation;
   }

   public void setCreatingObjectActuation(ObjectActuation creatingObjectActuation) {
       this.creatingObjectActuation = creatingObjectActuation;
   }
 
} // class SqlTable
