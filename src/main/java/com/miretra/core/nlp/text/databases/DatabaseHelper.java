package com.miretra.core.nlp.text.databases;

import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.Vector;

/** A utility connects and operates databases.  It reads a database
    specification, opens the connection, makes createTable queries and
    process the results.

    <p> The specification file has one value per line, in this order:
    driver class name, URL prefix, database name (appended to the URL
    prefix), table name, column name, column type, user name and
    password.  The column type should be either CHAR or NUMBER.
*/

public class DatabaseHelper implements Serializable {
    private String specFileName;
    private String encoding;
    private String driverClassName;
    private String urlPrefix;
    private String databaseName;
    private String tableName;
    private String columnName;
    private String columnType;
    private String userName;
    private String password;
    private Connection connection;
    private Statement statement;

    private static LogManager log = new LogManager(DatabaseHelper.class);

    final private static String NUMBER_TYPE = "NUMBER";
    public static int instanceCount = 0;

    public DatabaseHelper (String specFileName, String encoding) {
        this.specFileName = specFileName;
        this.encoding = encoding;
        loadSpecFile(specFileName);
        open(urlPrefix + databaseName);
    }

    public void loadSpecFile(String specFileName) {
        FileInputStream in = null;
        try { in = new FileInputStream(specFileName);
              readSpecFile(new BufferedReader
                           (new InputStreamReader
                            (in,
                             encoding)));
        } catch(IOException e) {
            log.error("IOException when reading " + specFileName);
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) { }
        }
    }

    public void readSpecFile(BufferedReader reader) {
        try {
            driverClassName = reader.readLine();
            urlPrefix = reader.readLine();
            databaseName = reader.readLine();
            tableName = reader.readLine();
            columnName = reader.readLine();
            columnType = reader.readLine();
            userName = reader.readLine();
            password = reader.readLine();
        } catch(IOException e) {
            log.error("IOException when reading " + specFileName);
        }
    }

    public void open(String url) {
        try {
            Class.forName(driverClassName);
            connection = DriverManager.getConnection(url,userName,password);
        } catch (Exception e) {
            log.error("Can't open database! " + url);
        }
    }


    /** Escapes single quotes and backslashes for use inside an SQL
        string literal.
    */
    public static String replaceSpecialDBChars(String str) {
        if (str == null) return "";
        String ret = str;
        if (str.indexOf("'") == -1)
            if (str.indexOf("\\") == -1)
                return ret;
        StringBuffer sb = new StringBuffer();
        int j;
        for (j = 0; j < str.length(); j++) {
            char c = str.charAt(j);
            if (c == '\'') {
                sb.append("''");
                continue;
            }
            c = str.charAt(j);
            if (c == '\\') {
                sb.append("\\\\");
                continue;
            }
            sb.append(c);
        }
        ret = sb.toString();
        return ret;
    }


    /** Makes a createTable in the database.
        @param length the size of the column.
    */

    public void createTable(int length) {
        try {
            String createQuery = "CREATE TABLE " + tableName +
                " ( " +
                columnName + " VARCHAR(" + length + ") )";

	        Statement s = connection.createStatement();
	        try { s.executeUpdate(createQuery); }
	        finally { s.close(); }

        } catch (Exception e) {
            log.error("Can not create table: " + tableName);
        }
    }

    /** Populates a table with the lines in stored in a given text file.
        @param fileName the name of the file which stores table data.
    */

    public void populateTable(String fileName) {
        // Put the data from the file to the table
        String get = "INSERT INTO " + tableName + " VALUES ( ? )";
        int i;
        Vector tmp = new Vector();
        String line = null;
        FileInputStream file = null;

        try { file = new FileInputStream(fileName); }
        catch (Exception e) { log.error("Can not open file: " + fileName);
                              System.exit(1); }
        BufferedReader reader = new BufferedReader(new InputStreamReader(file));
        try {
            while ((line = reader.readLine()) != null) {
                tmp.addElement(line);
            }
        } catch (IOException e) { log.error("Can not read file: " + fileName); }
        finally {
            try { reader.close(); } catch (IOException e) { }
        }

        try {
            PreparedStatement stmt = connection.prepareStatement(get);

            if (stmt == null) return;
            try {
                for (i = 0; i < tmp.size(); i++) {
                    stmt.setString(1, (String) tmp.elementAt(i));
                    stmt.execute();
                }
            } finally {
                stmt.close();
            }
        }
        catch (Exception e) {
            log.error("Can not write database: " + fileName);
        }
    }

    /** Forms a query for the given web token phrase which has one or more
        web tokens.
        @param phrase the phrase for which a query will be formed.
    */

    public String makeSQL(TextToken[] phrase) {
        if (phrase == null) return null;
        String sql = "SELECT " + columnName +  " FROM " + tableName;
        boolean firstCln = true;
        for (int i=0; i<phrase.length; i++) {
            String value = replaceSpecialDBChars(
                phrase[i].getLowerCase());
            byte type = phrase[i].getTokenTypeByte();
            // token type bytes 1 and 4 are compared as numbers
            if (
                (columnType.equals(NUMBER_TYPE)
                 && (type == 1))
                ||
                type == 4) {
		String getQuery = null;
		if (firstCln != true) {
		    getQuery = sql + " OR ";
		} else {
		    getQuery = sql + " WHERE ";
		}
		firstCln = false;
		value = parseNumber(value);
		if (value != null) {
		    getQuery = getQuery + columnName + " = " + value;
		    sql =  getQuery;
		} else return null;
	    } else {
                String getQuery = null;
		if (firstCln != true) {
		    getQuery = sql + " OR ";
		} else {
		    getQuery = sql + " WHERE ";
		}
		firstCln = false;
		getQuery = getQuery + columnName + " LIKE \'%" + value + "%\'";
		sql = getQuery;
	    }
        }
        if (firstCln == true) return null;
	return sql;
    }

    /** Forms a query with placeholders for the given phrase and collects
        the values to bind in order.
        @param phrase the phrase for which a query will be formed.
        @param params receives the values for the placeholders.
    */

    private String makeParameterizedSQL(TextToken[] phrase, Vector params) {
        if (phrase == null) return null;
        StringBuffer sql = new StringBuffer("SELECT " + columnName + " FROM " + tableName);
        boolean firstCln = true;
        for (int i=0; i<phrase.length; i++) {
            String value = phrase[i].getLowerCase();
            if (value == null) value = "";
            byte type = phrase[i].getTokenTypeByte();
            sql.append(firstCln ? " WHERE " : " OR ");
            firstCln = false;
            // token type bytes 1 and 4 are compared as numbers
            if ((columnType.equals(NUMBER_TYPE) && (type == 1)) || type == 4) {
                Number number = parseNumberValue(value);
                if (number == null) return null;
                sql.append(columnName).append(" = ?");
                params.addElement(number);
            } else {
                sql.append(columnName).append(" LIKE ?");
                params.addElement("%" + value + "%");
            }
        }
        if (firstCln == true) return null;
        return sql.toString();
    }

    public void closeStatement() throws SQLException {
        if (statement != null) statement.close();
        statement = null;
        }


    /** Creates a query based on the given web token phrase
        and returns its result set.  The query is only based on the first
        column.
        @param phrase a text phrase
        @return the result set of the query
    */

    public ResultSet query(TextToken[] phrase) {
        Vector params = new Vector();
        String get = makeParameterizedSQL(phrase, params);
        try {
            if (get == null) return null;
            PreparedStatement ps = connection.prepareStatement(get);
            statement = ps;
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.elementAt(i));
            }
            return ps.executeQuery();
        } catch (Exception e) {
            log.error("Can not create the query statement: " + get);
        }
        return null;
    }

    /** Closes the connection to the database.
     */

    public void close() {
        try {
            connection.close();
        } catch (Exception e) {
            log.error("Can not close the database name: " +
                      databaseName);
        }
    }

    private Number parseNumberValue(String num) {
        try {
            return NumberFormat.getInstance().parse(num);
        } catch (Exception e) {
            log.error("Number Format exception: " + num);
        }
        return null;
    }

    private String parseNumber(String num) {
        try {
	    NumberFormat nf = NumberFormat.getInstance();
            return nf.parse(num).toString();
        } catch (Exception e) {
            log.error("Number Format exception: " + num);
        }
        return null;
    }

    /**********  main routine for this program  **********/

    public static void main(String args[]) {
        DatabaseHelper db = new DatabaseHelper("MS.spec", DomainDefaults.getDomainDefaults().getFileEncoding());
        db.createTable(50);
        db.populateTable("MS.txt");
        db.close();
        db = new DatabaseHelper("MN.spec", DomainDefaults.getDomainDefaults().getFileEncoding());
        db.createTable(50);
        db.populateTable("MN.txt");
        db.close();
        db = new DatabaseHelper("TN.spec", DomainDefaults.getDomainDefaults().getFileEncoding());
        db.createTable(50);
        db.populateTable("TN.txt");
        db.close();
        db = new DatabaseHelper("TL.spec", DomainDefaults.getDomainDefaults().getFileEncoding());
        db.createTable(100);
        db.populateTable("TL.txt");
        db.close();
	System.exit(0);
	    }

}
