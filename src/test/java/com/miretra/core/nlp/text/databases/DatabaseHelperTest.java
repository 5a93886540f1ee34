/*
 * Creates H2 lookup tables in a temporary folder and checks that DatabaseHelper answers token
 * phrases from them. table writes two files: a spec file with the driver class, a JDBC URL into
 * dir, the table name, the column VAL, its type and two sa entries, one per line, and a row file.
 * It then creates and fills the table and closes the helper. Each test opens a new helper on the
 * same spec and queries it through rows.
 */
package com.miretra.core.nlp.text.databases;

import static org.junit.Assert.assertEquals;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseHelperTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Writes name.spec (an H2 table in dir) and name.txt with the rows, fills the table, and returns the spec. */
    public static File table(File dir, String name, String type, String rows) throws IOException {
        File spec = new File(dir, name + ".spec");
        write(spec, "org.h2.Driver\njdbc:h2:" + dir.getAbsolutePath() + "/\nlookup\n" + name + "\nVAL\n" + type + "\nsa\nsa\n");
        File data = new File(dir, name + ".txt");
        write(data, rows);
        DatabaseHelper db = new DatabaseHelper(spec.getPath(), "UTF8");
        // The table must exist before populateTable reads the row file, where each line becomes
        // one row.
        db.createTable(50);
        db.populateTable(data.getPath());
        // The filling helper is closed here, so the tests query through their own helper and share
        // no connection with it.
        db.close();
        return spec;
    }

    private static void write(File file, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }

    private static Vector rows(DatabaseHelper db, String phrase) throws Exception {
        Vector rows = new Vector();
        // TextInput splits the phrase into tokens, which query takes; the loop then collects the
        // first column of each row.
        ResultSet rs = db.query((TextToken[]) new TextInput(phrase).getTokens());
        while (rs.next())
            rows.add(rs.getString(1));
        // The statement is closed after reading, so repeated calls to rows leave no open
        // statements behind.
        db.closeStatement();
        return rows;
    }

    @Test
    public void aTableFilledFromAFileAnswersOneAndTwoWordPhrases() throws Exception {
        File spec = table(dir.getRoot(), "TL", "CHAR", "mountain view\nsunnyvale\nsanta clara\n");
        DatabaseHelper db = new DatabaseHelper(spec.getPath(), "UTF8");
        // The capitalized input Sunnyvale still finds the lower-case row, and the two-token phrase
        // finds the row that contains a space.
        assertEquals("[sunnyvale]", rows(db, "Sunnyvale").toString());
        assertEquals("[mountain view]", rows(db, "mountain view").toString());
        db.close();
    }

    @Test
    public void aTableIsFilledFromAFileOfMoreThan5000Lines() throws Exception {
        StringBuffer lines = new StringBuffer();
        // 5001 lines, one past 5000, so the last row lies beyond a 5000-line mark and the test
        // expects it to be stored and found.
        for (int i = 1; i <= 5001; i++)
            lines.append("city").append(i).append('\n');
        File spec = table(dir.getRoot(), "BIG", "CHAR", lines.toString());
        DatabaseHelper db = new DatabaseHelper(spec.getPath(), "UTF8");
        assertEquals("[city5001]", rows(db, "city5001").toString());
        db.close();
    }
}
