/*
 * Checks the synonym file format: "target: synonym, synonym" lines, # comments, backslash escapes
 * and a value in parentheses. It also covers case-insensitive lookup, saving added lists and
 * reloading them, and the handling of bad lines. The helper read parses text through
 * extractSynonyms without any file.
 */
package com.miretra.core.nlp.text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class FileBasedSynonymTableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static FileBasedSynonymTable read(String text) throws Exception {
        FileBasedSynonymTable table = new FileBasedSynonymTable();
        table.extractSynonyms(new BufferedReader(new StringReader(text)));
        return table;
    }

    @Test
    public void readsAndSavesASynonymFile() throws Exception {
        File file = folder.newFile("agentNetwork.synonym");
        // The text after # is dropped, leaving the synonyms flicks and pictures; \# makes #
        // literal, so the key is c# with target value csharp; \, keeps "sharp, c" as one synonym.
        Files.write(file.toPath(), "# films\nmovies: flicks, pictures  # comment\nc\\#(csharp): sharp\\, c\n".getBytes());
        FileBasedSynonymTable table = new FileBasedSynonymTable();
        table.setSource(file.getPath());
        table.open();
        // "Movies" finds the entry written as "movies", so lookup ignores case.
        assertEquals(2, table.getSynonyms("Movies").getSynonyms().length);
        assertEquals("pictures", table.getSynonyms("Movies").getSynonyms()[1].getValue());
        assertEquals("csharp", table.getSynonyms("c#").getTarget().getTargetValue());
        assertEquals("sharp, c", table.getSynonyms("c#").getSynonyms()[0].getValue());

        table.addSynonyms(new SynonymList("comedies: funny films", file.getPath()));
        table.save();
        // Clearing the store before opening again makes the check depend on what save wrote to the
        // file.
        FileBasedSynonymTable.clearSynonymStore();
        FileBasedSynonymTable again = new FileBasedSynonymTable();
        again.setSource(file.getPath());
        again.open();
        assertEquals("funny films", again.getSynonyms("comedies").getSynonyms()[0].getValue());
        // Entries read before the save are still present after the reload.
        assertNotNull(again.getSynonyms("movies"));
    }

    @Test
    public void aBadLineIsSkippedAndTooManyStopTheLoad() throws Exception {
        // The unclosed parenthesis makes the first line bad, so it is skipped and the next line is
        // still read.
        FileBasedSynonymTable table = read("car (auto: automobile\nmovies: flicks\n");
        assertNull(table.getSynonyms("car"));
        assertNotNull(table.getSynonyms("movies"));
        // a line without ':' is a bad line too, and the lines after it are still read
        assertNotNull(read("car auto automobile\nmovies: flicks\n").getSynonyms("movies"));

        StringBuilder text = new StringBuilder();
        // A run of exactly MAX_TOLERATED_ERRORS bad lines stops the load, so the good line after
        // them is never read.
        for (int i = 0; i < FileBasedSynonymTable.MAX_TOLERATED_ERRORS; i++) text.append("car (auto: automobile\n");
        assertNull(read(text + "movies: flicks\n").getSynonyms("movies"));
    }
}
