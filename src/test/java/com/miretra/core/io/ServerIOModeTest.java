/*
 * Checks that ServerIOMode keeps each caller's history under the caller name and no longer treats
 * an input as a follow-up once the history has aged out. After the wait, the next input starts a
 * new interpretation.
 */
package com.miretra.core.io;

import static com.miretra.core.io.CinemaPresentation.interpretation;
import static org.junit.Assert.*;

import org.junit.Test;

public class ServerIOModeTest {

    @Test
    public void eachCallerKeepsItsOwnConversationUntilItIsTooOld() throws Exception {
        ServerIOMode server = new ServerIOMode(new TextIOFormat(), CinemaPresentation.OPAL, 11, 1000);
        // With TextIOFormat the reply comes back as rendered text ending in CRLF.
        assertEquals("<error>Invalid License for AAP</error>\r\n", server.process("movies in sunnyvale", "ann"));
        server.process("movies in san jose", "bob");
        server.process("at amc", "ann");
        server.process("at century", "bob");
        assertEquals("Showtimes Cinema: City=sunnyvale Theater=amc", interpretation((Interactions) server.getHistoryValue("ann")));
        assertEquals("Showtimes Cinema: City=san jose Theater=century", interpretation((Interactions) server.getHistoryValue("bob")));

        // after maxAge the caller's conversation is forgotten and the next input starts afresh
        Thread.sleep(1100);
        // needsFollowUp returning false shows that ann's conversation is no longer continued.
        assertFalse(server.needsFollowUp("ann"));
        server.process("at five", "ann");
        // Only Time remains, because City and Theater from the earlier conversation were not
        // carried over.
        assertEquals("Showtimes Cinema: Time=five", interpretation((Interactions) server.getHistoryValue("ann")));
    }
}
