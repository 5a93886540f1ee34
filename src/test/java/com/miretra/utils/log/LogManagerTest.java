/*
 * Checks that an error logged with an actuation is collected only for the thread that logged it,
 * that a message-only error adds nothing, and that clearing empties the list.
 */
package com.miretra.utils.log;

import com.miretra.core.nlp.text.action.ErrorActuation;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class LogManagerTest {
    @Test
    public void theErrorsOfARequestAreKeptPerThreadUntilCleared() throws Exception {
        LogManager log = new LogManager(LogManagerTest.class);
        // Clears first so errors left on this thread by earlier tests cannot change the count.
        LogManager.clearErrors();
        ErrorActuation error = new ErrorActuation("service failed");
        log.error("service failed", error);
        log.error("internal only");

        final List other = new ArrayList();
        // Another thread reads its own list, which must be empty.
        Thread thread = new Thread() {
            public void run() {
                other.addAll(LogManager.getErrors());
            }
        };
        thread.start();
        thread.join();
        assertTrue(other.isEmpty());

        assertEquals(1, LogManager.getErrors().size());
        assertSame(error, LogManager.getErrors().get(0));
        LogManager.clearErrors();
        assertTrue(LogManager.getErrors().isEmpty());
    }
}
