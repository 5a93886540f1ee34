/*
 * Checks FileIOMode in two cases. In the first it replays a transcript file into the cinema
 * presentation network and writes the prompt, inputs and replies to an output file. In the second
 * an output file that cannot be created is reported through log4j. The first test attaches the
 * agent, starts processing, polls hasMoreInput until the input is used up, shuts down, and only
 * then reads the file.
 */
package com.miretra.core.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class FileIOModeTest {

    /**
     * The timeout bounds the polling loop, which would otherwise spin forever if hasMoreInput
     * stayed true.
     */
    @Test(timeout = 60000)
    public void aTranscriptIsReplayedIntoTheOutputFile() throws Exception {
        File in = File.createTempFile("transcript", ".txt");
        File out = File.createTempFile("replies", ".txt");
        // The first line has no USER_INPUT marker and does not appear in the output; numbered
        // USER_INPUT lines contribute only their text, and the USER_FEEDBACK line is copied as it
        // stands.
        Files.write(in.toPath(), ("a transcript\n"
                + "1 USER_INPUT == movies in sunnyvale\n"
                + "USER_FEEDBACK == good\n"
                + "2 USER_INPUT == at amc\n").getBytes());

        FileIOMode mode = new FileIOMode(in.getPath(), out.getPath());
        mode.setOwningInteractionAgent(CinemaPresentation.load());
        mode.startProcessing();
        while (mode.hasMoreInput()) Thread.sleep(20);
        // Shut down only once no input is left, before the output file is read.
        mode.shutdown();

        // the prompt, then each input and its reply; a reply keeps its conversation, so the prompt
        // is not repeated
        assertEquals("What would you like to see?\r\n"
                + "movies in sunnyvale\r\n<error>Invalid License for AAP</error>\r\n\r\n"
                + "USER_FEEDBACK == good\r\n"
                + "at amc\r\n<error>Invalid License for AAP</error>\r\n\r\n",
                new String(Files.readAllBytes(out.toPath())));
        in.delete();
        out.delete();
    }

    @Test
    public void anOutputFileThatCannotBeMadeIsReportedAsSuch() throws Exception {
        File in = File.createTempFile("transcript", ".txt");
        StringWriter log = new StringWriter();
        // Collects FileIOMode's log4j messages in memory so the reported error text can be
        // checked.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(FileIOMode.class).addAppender(appender);
        try {
            // The output path lies under a regular file, so its directories cannot exist, and the
            // mode then reports no input to process.
            FileIOMode mode = new FileIOMode(in.getPath(), in.getPath() + "/no/such/dir/out.txt");
            assertFalse(mode.hasMoreInput());
        } finally {
            // The appender is removed in finally so it does not stay attached for other tests.
            Logger.getLogger(FileIOMode.class).removeAppender(appender);
            in.delete();
        }
        assertTrue(log.toString(), log.toString().contains("Couldn't create output file: " + in.getPath() + "/no/such/dir/out.txt"));
    }
}
