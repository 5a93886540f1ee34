/*
 * Checks that MessageQueueAppender, set up through log4j properties, writes log events to a file
 * and passes them to ErrorMessageQ listeners by severity. configureQueueLogger gives a named
 * logger this appender and returns the log file. The first test listens on the warning topic, and
 * the second reads the file.
 */
package com.miretra.logger;

import com.miretra.logger.errormq.ErrorMessageQ;
import com.miretra.logger.errormq.ErrorMessageQListener;
import com.miretra.logger.errormq.ErrorMessageQMessage;
import com.miretra.logger.errormq.ErrorMessageQSeverityLevels;
import com.miretra.logger.errormq.ErrorMessageQTopic;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Test;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import static org.junit.Assert.*;

public class MessageQueueAppenderTest {

    @Test
    public void aWarningReachesTheListenerOfTheWarningTopic() throws Exception {
        File file = configureQueueLogger("mqtest");

        final Vector<ErrorMessageQMessage> got = new Vector<ErrorMessageQMessage>();
        ErrorMessageQListener listener = new ErrorMessageQListener() {
            public void newMessage(ErrorMessageQMessage message, ErrorMessageQTopic topic) {
                got.add(message);
            }
        };
        // The listener joins the shared singleton queue and is removed in finally, so it cannot
        // receive messages from later tests.
        ErrorMessageQ.getInstance().addListener(listener,
                new ErrorMessageQTopic("Warning", ErrorMessageQSeverityLevels.SEVERITY_WARNING));
        try {
            // The debug event reaches the appender but lies below warning, so the listener gets
            // only the warning.
            Logger.getLogger("mqtest").debug("seats counted");
            Logger.getLogger("mqtest").warn("few seats left");
        } finally {
            ErrorMessageQ.getInstance().removeListener(listener);
        }
        assertEquals(1, got.size());
        assertEquals("few seats left", got.get(0).getMessage());
        assertEquals(ErrorMessageQSeverityLevels.SEVERITY_WARNING, got.get(0).getSeverity());
        file.delete();
    }

    @Test
    public void aNullMessageIsQueuedAndLogged() throws Exception {
        File file = configureQueueLogger("mqnull");

        // A null message is still written, and SimpleLayout puts the level, " - " and the message
        // on one line.
        Logger.getLogger("mqnull").warn(null);

        assertEquals("WARN - null", new java.util.Scanner(file).nextLine());
        file.delete();
    }

    static File configureQueueLogger(String name) throws Exception {
        File file = File.createTempFile("queue", ".log");
        Properties p = new Properties();
        // DEBUG lets every event reach the appender, and additivity false keeps the events away
        // from the root logger's appenders.
        p.setProperty("log4j.logger." + name, "DEBUG, MQ");
        p.setProperty("log4j.additivity." + name, "false");
        p.setProperty("log4j.appender.MQ", MessageQueueAppender.class.getName());
        p.setProperty("log4j.appender.MQ.File", file.getPath());
        p.setProperty("log4j.appender.MQ.layout", "org.apache.log4j.SimpleLayout");
        // PropertyConfigurator applies these properties to the global log4j setup.
        PropertyConfigurator.configure(p);
        return file;
    }
}
