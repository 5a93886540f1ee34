/*
 * Checks which command hints HintEngine offers for a Find request on Movie. commandFor builds a
 * command hint whose child hint names the object. The hint list holds Find Movie, Count Movie and
 * Book Ticket, and the indirect and direct lists are built from it.
 */
package com.miretra.hint;

import static org.junit.Assert.assertEquals;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.explanation.ExplanationTextRefImpl;

import org.junit.Test;

public class HintEngineTest {

    private static RelevantCommandsHint commandFor(String command, String object) {
        RelevantCommandsHint commandHint = new RelevantCommandsHint();
        commandHint.addAttribute(RelevantCommandsHint.COMMAND_ATTRIBUTE, command);
        RelevantCommandsHint objectHint = new RelevantCommandsHint();
        objectHint.addAttribute(RelevantCommandsHint.OBJECT_ATTRIBUTE, object);
        commandHint.add(objectHint);
        return commandHint;
    }

    @Test
    public void indirectCommandsLeaveOutTheAskedCommandAndDirectOnesKeepIt() {
        ContextReactiveHintsActuation hints = new ContextReactiveHintsActuation();
        hints.add(commandFor("Find", "Movie"));
        hints.add(commandFor("Count", "Movie"));
        hints.add(commandFor("Book", "Ticket"));
        CommandActuation find = new CommandActuation();
        find.setTag("Find");
        ObjectActuation movie = new ObjectActuation();
        movie.setTag("Movie");
        ExplanationTextRefImpl formatter = new ExplanationTextRefImpl();

        // Only Count Movie remains: Find is the asked command and is left out, and Book Ticket
        // concerns another object.
        Hint[] indirect = HintEngine.getIndirectCommands(formatter, hints, find, movie);
        assertEquals(1, indirect.length);
        assertEquals("Count Movie", indirect[0].getCommand());
        // The direct list has two entries and keeps the asked command Find.
        assertEquals(2, HintEngine.getDirectCommands(hints, formatter, find, movie).length);
    }
}
