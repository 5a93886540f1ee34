/*
 * Checks that SMSIOMode keeps a separate conversation for each sender number. Messages from two
 * senders arrive interleaved, and each follows up only on its own earlier input. The stored
 * Interactions are read back from interactionsByChain, keyed by sender.
 */
package com.miretra.core.io;

import static com.miretra.core.io.CinemaPresentation.interpretation;
import static org.junit.Assert.*;

import org.junit.Test;

public class SMSIOModeTest {

    @Test
    public void eachSenderFollowsUpOnItsOwnMessages() throws Exception {
        SMSIOMode sms = new SMSIOMode();
        sms.setOwningInteractionAgent(CinemaPresentation.load());

        // inputProcesser returns the rendered reply text for that sender.
        assertEquals("<error>Invalid License for AAP</error>\r\n", sms.inputProcesser("movies in sunnyvale", "+4911"));
        sms.inputProcesser("movies in cupertino", "+4922");
        sms.inputProcesser("at amc", "+4911");
        sms.inputProcesser("with tom hanks", "+4922");
        // The theater joins sunnyvale only for +4911, and the star joins cupertino only for +4922.
        assertEquals("Showtimes Cinema: City=sunnyvale Theater=amc",
                interpretation((Interactions) sms.interactionsByChain.get("+4911")));
        assertEquals("Showtimes Cinema: City=cupertino Star=tom hanks",
                interpretation((Interactions) sms.interactionsByChain.get("+4922")));
    }
}
