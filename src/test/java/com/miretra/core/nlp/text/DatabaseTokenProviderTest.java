/*
 * Builds a one-column table with DatabaseHelperTest.table in a temporary folder, then checks that
 * a DatabaseTokenProvider created with true as its second argument reports no whole-pattern
 * matching and that init keeps only the rows matching the input.
 */
package com.miretra.core.nlp.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miretra.core.nlp.text.databases.DatabaseHelperTest;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseTokenProviderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void initHoldsTheRowsMatchingTheInputAndCachingIsNotWholePatternMatch() throws Exception {
        File spec = DatabaseHelperTest.table(dir.getRoot(), "MS", "NUMBER", "12.1\n12.2\n13.3\n");
        DatabaseTokenProvider provider = new DatabaseTokenProvider(spec.getName(), true, dir.getRoot().getPath(), "UTF8");
        assertFalse(provider.getWholePatternMatch());
        provider.init(new TextInput("12.2"));
        // Of the rows 12.1, 12.2 and 13.3, only 12.2 matches the input "12.2".
        assertEquals(1, provider.size());
        assertEquals("12.2", provider.getRecordAt(0)[0].getText());
    }
}
