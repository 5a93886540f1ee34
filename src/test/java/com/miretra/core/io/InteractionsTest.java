/*
 * Checks how an Interactions holding a display line and a two-option choice maps follow-up answers
 * onto the choice values, and how TextIOFormat renders the same object.
 */
package com.miretra.core.io;

import static org.junit.Assert.assertEquals;

import com.miretra.core.kernel.ChainIdentifier;

import java.util.Vector;

import org.junit.Test;

public class InteractionsTest {

    /**
     * The options are numbered 1 and 2 in the order they are added, and their values keep their
     * single quotes.
     */
    private static Interactions cityChoice() {
        Vector choices = new Vector();
        choices.add("'Paris'");
        choices.add("'Berlin'");
        Interactions interactions = new Interactions(new ChainIdentifier("user"));
        interactions.addElement(new DisplayInteraction("Which city?"));
        interactions.addElement(new ChoiceInteraction("City", choices, null, false));
        return interactions;
    }

    @Test
    public void followUpMapsANumberAndAQuotedAnswerToTheChoice() {
        Interactions interactions = cityChoice();
        interactions.setIOFormat(new WebIOFormat());
        // "2" selects the second option, "Paris" matches the quoted 'Paris', and "Rome" matches no
        // option so it comes back unchanged.
        assertEquals("'Berlin'", interactions.parseFollowUp("2"));
        assertEquals("'Paris'", interactions.parseFollowUp("Paris"));
        assertEquals("Rome", interactions.parseFollowUp("Rome"));
    }

    @Test
    public void textFormatRendersNumberedChoices() {
        Interactions interactions = cityChoice();
        interactions.setIOFormat(new TextIOFormat());
        // Each interaction goes on its own CRLF line with options written as index: value, and the
        // text ends in a selection prompt with no line break.
        assertEquals("Which city?\r\nCity\r\n1: 'Paris'\r\n2: 'Berlin'\r\nSelection (choose one): ",
                interactions.toString());
    }
}
