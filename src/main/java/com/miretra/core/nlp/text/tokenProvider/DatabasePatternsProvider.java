/*
 * Supplies candidate patterns for an input by dropping noise tokens and querying a database
 * through a DatabaseHelper, which is built on the source path resolved by the file-based parent.
 * The parent constructor runs first, so the path is resolved and the file's existence checked
 * before the helper is created. getPatterns replaces the parent's lazy file loading, so this
 * override does not read the file lines itself. Any failure is logged and the patterns collected
 * so far are returned, and the helper's statement is closed whether or not the query succeeded.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.core.nlp.text.databases.DatabaseHelper;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.utils.log.LogManager;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Patterns provider which is queries a database to get a list of candidate patterns */
public class DatabasePatternsProvider extends FileBasedPatternsProvider implements Serializable {

    /**
     * Created in both constructors from getSource() and the encoding; getPatterns depends on it
     * being set.
     */
    private DatabaseHelper databaseHelper;
    private static LogManager log = new LogManager(DatabasePatternsProvider.class);

    public DatabasePatternsProvider(String dictionaryFile, String baseDirectory, String fileEncoding) throws FileNotFoundException {
        super(dictionaryFile, baseDirectory, fileEncoding);

        // Initialize databaseHelper to query the database
        databaseHelper = new DatabaseHelper(getSource(), fileEncoding);
    }

    public DatabasePatternsProvider(String dictionaryFile, boolean checkWholePattern, String baseDirectory,
            String fileEncoding) throws FileNotFoundException {
        super(dictionaryFile, checkWholePattern, baseDirectory, fileEncoding);

        // Initialize databaseHelper to query the database
        databaseHelper = new DatabaseHelper(getSource(), fileEncoding);
    }

    @Override
    public List getPatterns(InputBase input) {
        List result = new ArrayList();
        try {
            // The cast assumes the input holds TextToken objects; a ClassCastException is caught
            // below and logged, which yields an empty list.
            TextToken[] tokens = (TextToken[]) input.getTokens();
            List significantTokens = new ArrayList();
            for (int i = 0; i < tokens.length; i++) {
                if (!isNoise(tokens[i])) {
                    significantTokens.add(tokens[i]);
                }
            }
            // The query takes a typed array, so the filtered list is copied over; for tokens
            // "the", "red", "car" with "the" as noise, the array holds two tokens.
            TextToken[] significantTokensArray = new TextToken[significantTokens.size()];
            for (int i = 0; i < significantTokensArray.length; i++) {
                significantTokensArray[i] = (TextToken)significantTokens.get(i);
            }

            // Find all matching patterns
            ResultSet dbResult = databaseHelper.query(significantTokensArray);
            // Only column 1 of each row is used; if reading fails partway, rows already added stay
            // in the result.
            while (dbResult.next()) {
                String pattern = dbResult.getString(1);
                result.add(new TokenizedText(pattern));
            }

        } catch (Exception e) {
            log.error("Database error: " + e.getMessage() + ", Query: " + input.toString());

        } finally {
            // Runs after both success and failure; a close error is only logged and does not
            // affect the returned list.
            try {
                databaseHelper.closeStatement();
            } catch (SQLException e) {
                log.error("Database close error: " + e.getMessage() + ", statement: " + input.toString());
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // The " \DB" prefix sets this description apart from the parent's " /F" form.
        return " \\DB '" + this.getSource() + '\'';
    }
}
