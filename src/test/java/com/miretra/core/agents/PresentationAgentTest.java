package com.miretra.core.agents;

import static com.miretra.core.io.CinemaPresentation.flatten;
import static org.junit.Assert.*;

import com.miretra.core.io.AgentNetworkOutput;
import com.miretra.core.io.CinemaPresentation;
import com.miretra.core.io.PresentationFormatterBase;
import com.miretra.core.io.UnsupportedFormatException;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.nlp.text.action.Results;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence check refuses the text a formatter shows, so the tests read what the formatter
 * computes behind it, as getFormattedOutput would show it with a licence.
 */
public class PresentationAgentTest {
    static PresentationAgent agent;

    @BeforeClass
    public static void load() throws Exception {
        agent = (PresentationAgent) CinemaPresentation.load();
    }

    static String format(AgentNetworkOutput output) {
        return ((PresentationFormatterBase) output.getFormatter()).format(output.getInterpretation(), output.getContext());
    }

    @Test
    public void theExplanationNamesTheCommandTheObjectAndItsFields() throws Exception {
        AgentNetworkOutput text = agent.process("movies in mountain view at five", new ChainIdentifier("ann"), null, "text");
        assertEquals("Invalid License for AAP", text.getFormattedOutput());
        assertEquals("ann", text.getChainID().getUsername());
        assertEquals("Showtimes Cinema: City=mountain view Time=five", flatten(text.getInterpretation()));
        // "You asked" and the field names city and time come from cinema-explanation.properties
        assertEquals("You asked: movies in mountain view at five\n\n"
                + "Showtimes Cinema with city mountain view and time five\n", format(text));
        // a follow-up keeps the city
        AgentNetworkOutput html = agent.process("in amc at six", text.getChainID(), null, "html");
        assertEquals("You asked: in amc at six<br>\n<br>\n"
                + "<b>Showtimes</b> <b>Cinema</b> with city mountain view, Theater amc and time six<br>\n", format(html));

        assertEquals("You asked: hello there\n\nSorry, your request was not understood.\n",
                format(agent.process("hello there", null, null, "text")));
        assertEquals("You asked: movies\n\nRecognized Showtimes, but no object to apply it to.\n",
                format(agent.process("movies", null, null, "fieldname")));
    }

    @Test
    public void theRecordsShowTheDisplayNamesAndTheFieldnameFormatterHidesSome() throws Exception {
        // The records of a command come from a service provider, which is not part of this
        // project: the test hands in the one a provider would give for Cinema.
        AgentNetworkOutput fieldname = agent.process("movies in sunnyvale at five", null, null, "fieldname");
        addRecord(fieldname.getInterpretation());
        // Town is City's display name in cinema-display.xml, shown with its name by the text
        // formatter and without it by the fieldname formatter (ShowFieldName false); Title has no
        // entry, so it is not shown
        assertEquals("You asked: movies in sunnyvale at five\n\n"
                + "Showtimes Cinema with city sunnyvale and time five\n"
                + "Results for Showtimes:\n1 record found for Cinema\nsunnyvale\nShowtime:  five\n----------\n\n",
                format(fieldname));
        AgentNetworkOutput text = agent.process("movies in sunnyvale at five", null, null, "text");
        addRecord(text.getInterpretation());
        assertTrue(format(text), format(text).endsWith("Town:  sunnyvale\nShowtime:  five\n----------\n\n"));
    }

    @Test
    public void aNullFieldInfoFromTheProviderLeavesTheOtherFieldsInPlace() throws Exception {
        AgentNetworkOutput text = agent.process("movies in sunnyvale at five", null, null, "text");
        addRecord(text.getInterpretation(), new FieldInfo[] {new FieldInfo("City", "Cinema", "string", "Cinema/City"),
                null, new FieldInfo("Time", "Cinema", "string", "Cinema/Time")});
        assertTrue(format(text), format(text).endsWith("Town:  sunnyvale\nShowtime:  five\n----------\n\n"));
    }

    static void addRecord(InterpretationActuation interpretation) {
        addRecord(interpretation, new FieldInfo[] {new FieldInfo("City", "Cinema", "string", "Cinema/City"),
                new FieldInfo("Title", "Cinema", "string", "Cinema/Title"), new FieldInfo("Time", "Cinema", "string", "Cinema/Time")});
    }

    static void addRecord(InterpretationActuation interpretation, FieldInfo[] fields) {
        CommandActuation command = (CommandActuation) interpretation.getCommands().getCommandActuations().get(0);
        ObjectResults cinema = new ObjectResults(command.getObject(0));
        cinema.setFieldInfo(fields);
        cinema.addRecord(Arrays.asList("sunnyvale", "Casablanca", "five"));
        Results results = new Results();
        results.setCommand(command);
        results.addObjectResults(cinema);
        interpretation.addResults(results, command);
    }

    @Test
    public void anUnknownFormatterIsRefusedWithTheConfiguredText() {
        try {
            agent.process("movies in sunnyvale", null, null, "pdf");
            fail();
        } catch (UnsupportedFormatException e) {
            assertEquals("Unknown format.", e.getMessage());
        }
    }
}
