package com.miretra.core.io;

import static com.miretra.core.io.CinemaPresentation.interpretation;
import static org.junit.Assert.*;

import org.junit.Test;

public class SMSIOModeTest {

    @Test
    public void eachSenderFollowsUpOnItsOwnMessages() throws Exception {
        SMSIOMode sms = new SMSIOMode();
        sms.setOwningInteractionAgent(CinemaPresentation.load());

        assertEquals("Invalid License for AAP\r\n", sms.inputProcesser("movies in sunnyvale", "+4911"));
        sms.inputProcesser("movies in cupertino", "+4922");
        sms.inputProcesser("at amc", "+4911");
        sms.inputProcesser("with tom hanks", "+4922");
        assertEquals("showtimes: city=sunnyvale theater=amc",
                interpretation((Interactions) sms.interactionsByChain.get("+4911")));
        assertEquals("showtimes: city=cupertino star=tom hanks",
                interpretation((Interactions) sms.interactionsByChain.get("+4922")));
    }
}
