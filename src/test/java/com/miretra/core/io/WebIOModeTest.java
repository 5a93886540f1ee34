/*
 * Checks WebIOMode continuing conversations by chain ID, answering a menu by its number, and
 * keeping one conversation for the default user. The mode is set up once from the cinema
 * presentation OPAL in the static field. Both test methods share it, along with any state it
 * holds.
 */
package com.miretra.core.io;

import static com.miretra.core.io.CinemaPresentation.interpretation;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class WebIOModeTest {
    /**
     * A static instance, so conversations stored by one test stay in it for the other.
     */
    static WebIOMode web = new WebIOMode();

    @BeforeClass
    public static void load() {
        web.setupFromOPAL(CinemaPresentation.OPAL);
    }

    @Test
    public void aFollowUpIsAnsweredByNumberInTheSameConversation() {
        // The string form of a new chain ID for ann is the key used for every call below.
        String id = web.getNewChainID("ann").toString();
        // The web reply is HTML-escaped and prefixed with <br>.
        assertEquals("<br>&lt;error&gt;Invalid License for AAP&lt;/error&gt;\r\n", web.process("movies in sunnyvale", id));
        assertTrue(web.needsFollowUp(id));
        Interactions stored = (Interactions) web.getHistory(id);
        assertEquals("Showtimes Cinema: City=sunnyvale", interpretation(stored));

        // a reply that offers a menu, as an agent asking a question would give
        stored.addElement(new ChoiceInteraction("Which city?",
                new Vector(Arrays.asList("'sunnyvale'", "'cupertino'")), null, false));
        // "2" picks the second option, 'cupertino', which replaces sunnyvale as the city.
        assertEquals("<br>&lt;error&gt;Invalid License for AAP&lt;/error&gt;\r\n", web.process("2", id));
        assertEquals("Showtimes Cinema: City=cupertino", interpretation((Interactions) web.getHistory(id)));

        // the third input continues the conversation of the second
        web.process("at five", id);
        assertEquals("Showtimes Cinema: City=cupertino Time=five", interpretation((Interactions) web.getHistory(id)));
    }

    @Test
    public void theDefaultUserKeepsOneConversation() {
        // Without an ID, process uses the mode's current chain, which is read back below through
        // currentChainID.
        web.process("movies in san jose");
        web.process("at amc");
        assertEquals("Showtimes Cinema: City=san jose Theater=amc",
                interpretation((Interactions) web.getHistory(web.currentChainID.toString())));
    }
}
