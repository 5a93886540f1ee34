/*
 * Checks three steps of turning a request into explanation text: rendering a command tree with
 * phrases from explanation.properties, looking up translations by path, and joining names. The
 * formatter must read the property file before getExplanation walks a Find command with a Movie
 * object whose Year field is at least 1999. The other two tests use the static lookup and a
 * formatter with no file.
 */
package com.miretra.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.FieldActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExplanationFormatterBaseTest {

    @Test
    public void commandWithObjectIsExplainedWithThePropertyFilePhrases() throws Exception {
        ExplanationTextRefImpl formatter = new ExplanationTextRefImpl();
        // The property file is read from the test class path next to this class, and its name and
        // folder are passed separately.
        File file = new File(getClass().getResource("explanation.properties").toURI());
        formatter.setExplanationPropertyFile(new FileProperty(file.getName()), file.getParent());

        CommandActuation command = new CommandActuation();
        command.setTag("Find");
        ObjectActuation movie = new ObjectActuation();
        movie.setTag("Movie");
        FieldActuation year = new FieldActuation();
        year.setTag("Year");
        year.addCData("1999");
        year.setOperator(EntityActuation.GEQ);
        movie.add(year);
        command.add(movie);

        // The expected sentence depends on the phrases that explanation.properties gives for Find,
        // Movie, Year and the GEQ operator.
        assertEquals("search for films where release year is at least 1999",
            formatter.getExplanation(command, movie, false));
    }

    @Test
    public void translationAppliesToWholePathSegmentsOnly() {
        Map translations = Collections.singletonMap("Year", "year");
        List order = Collections.singletonList("Year");

        // Year matches the whole last segment of Movie/Year but not part of ReleaseYear, so the
        // second lookup returns null.
        assertEquals("year", ExplanationEngine.getTranslationInfo("Movie/Year", translations, order).getTranslation());
        assertNull(ExplanationEngine.getTranslationInfo("Movie/ReleaseYear", translations, order));
    }

    @Test
    public void onlyTheLastGapTakesTheJoiner() {
        ExplanationTextRefImpl formatter = new ExplanationTextRefImpl();

        // Only the gap before the last name takes " or ", and the earlier gap takes a comma,
        // giving "a, b or c".
        assertEquals("a, b or c", formatter.joinNames(Arrays.asList(new String[] { "a", "b", "c" }),
            " or ", true, formatter.getExplanationStrings()));
    }
}
