/*
 * Checks three behaviours of MessageLibrary lookups. A short key returns one cached prototype, and
 * the full class name and the short name share that prototype. A package given for a single lookup
 * is not written as a search prefix in MessageLibrary.data. The last test saves the data file's
 * bytes and restores them, or deletes a file it caused to be created.
 */
package com.miretra.core.library;

import com.miretra.core.kernel.MessageContent;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.messages.StandardMessage;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class MessageLibraryTest {

    @Test
    public void aShortKeyReturnsTheCachedPrototype() {
        assertSame(MessageLibrary.getMessage("TimerMessage"), MessageLibrary.getMessage("TimerMessage"));
    }

    @Test
    public void aShortKeyAfterTheFullNameKeepsItsPrototype() {
        // Starting from reset makes the full-name lookup the first one in this test.
        MessageLibrary.reset();
        // channels are keyed by the prototype, so both keys must give the same one
        assertSame(MessageLibrary.getMessage(StandardMessage.class.getName()), MessageLibrary.getMessage("StandardMessage"));
    }

    /**
     * A public static nested class, looked up by its binary name MessageLibraryTest$ProbeMessage
     * with the package passed separately.
     */
    public static class ProbeMessage extends MessageContent {
    }

    @Test
    public void aPackageGivenForOneLookupIsNotSavedAsASearchPrefix() throws Exception {
        File data = new File(RunParameters.getPropertiesDirectory() + "MessageLibrary.data");
        // null marks that no file existed, so finally deletes the file written by the lookup
        // instead of restoring it.
        byte[] before = data.exists() ? Files.readAllBytes(data.toPath()) : null;
        try {
            assertNotNull(MessageLibrary.getMessage("MessageLibraryTest$ProbeMessage", "com.miretra.core.library."));
            List<String> lines = Files.readAllLines(data.toPath());
            // Only the lines before MESSAGE_TOKEN are searched, and if the token were missing,
            // indexOf would return -1 and subList would throw.
            assertFalse(lines.subList(0, lines.indexOf(MessageLibrary.MESSAGE_TOKEN)).contains("com.miretra.core.library."));
        } finally {
            if (before != null) Files.write(data.toPath(), before); else data.delete();
        }
    }
}
