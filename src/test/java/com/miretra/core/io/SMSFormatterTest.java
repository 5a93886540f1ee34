package com.miretra.core.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class SMSFormatterTest {

    @Test
    public void aLongMessageIsSplitIntoNumberedParts() {
        SMSFormatter sms = new SMSFormatter();
        sms.setMaxMessageSize(10);
        sms.setSplitMessage(Boolean.TRUE);
        // each part holds 10 - "<NUM>".length() characters and its number
        assertEquals("abcde<1>{@separator}fghij<2>{@separator}kl<3>", sms.formatOutput("abcdefghijkl", null));
        assertEquals("abc", sms.formatOutput("abc", null));

        sms.setNumberingFormat(null);
        assertEquals("abcdefghij{@separator}kl", sms.formatOutput("abcdefghijkl", null));

        // no room for text beside the numbering: the message is cut as if not split
        sms.setNumberingFormat("<part NUM of the message>");
        assertEquals("abcdefghij", sms.formatOutput("abcdefghijkl", null));
    }
}
