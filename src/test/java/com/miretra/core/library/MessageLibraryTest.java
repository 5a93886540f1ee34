package com.miretra.core.library;

import com.miretra.core.messages.StandardMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class MessageLibraryTest {

    @Test
    public void aShortKeyReturnsTheCachedPrototype() {
        assertSame(MessageLibrary.getMessage("TimerMessage"), MessageLibrary.getMessage("TimerMessage"));
    }

    @Test
    public void aShortKeyAfterTheFullNameKeepsItsPrototype() {
        MessageLibrary.reset();
        // channels are keyed by the prototype, so both keys must give the same one
        assertSame(MessageLibrary.getMessage(StandardMessage.class.getName()), MessageLibrary.getMessage("StandardMessage"));
    }
}
