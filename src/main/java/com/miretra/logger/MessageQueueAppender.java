/*
 * Extends the log4j rolling file appender so that each logging event is first published to the
 * error message queue and then written to the rolling file as usual. append builds an
 * ErrorMessageQMessage whose source is the logger name and picks the topic and severity code that
 * match the log4j level. It then hands the message to ErrorMessageQ for delivery on the calling
 * thread.
 */
package com.miretra.logger;

import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.logger.errormq.ErrorMessageQ;
import com.miretra.logger.errormq.ErrorMessageQMessage;
import com.miretra.logger.errormq.ErrorMessageQSeverityLevels;
import com.miretra.logger.errormq.ErrorMessageQTopic;
import com.miretra.logger.errormq.SeverityLevelTopics;

import org.apache.log4j.Priority;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

public class MessageQueueAppender extends RollingFileAppender {

    public static int guardLevel = 0;

    public MessageQueueAppender() {

    }

    @Override
    public void append(LoggingEvent event) {
        int i = MessageQueueAppender.guardLevel;
        ErrorMessageQMessage messageObject = new ErrorMessageQMessage(event.getLoggerName());
        // A null message is recorded as the text "null".
        messageObject.setMessage(String.valueOf(event.getMessage()));
        // The raw message object is kept as context data, so listeners can reach the object itself
        // and not only its string form.
        messageObject.setContextData(event.getMessage());

        ErrorMessageQTopic topic = null;
        // A level outside these five cases, such as TRACE, leaves topic null and severity at 0.
        // notifyListeners ignores a null topic, so such an event only reaches the file.
        switch (event.getLevel().toInt()) {

            case Priority.DEBUG_INT:
                topic = SeverityLevelTopics.SEVERITY_DEBUG_TOPIC;
                messageObject.setSeverity(ErrorMessageQSeverityLevels.SEVERITY_DEBUG);
                break;

            case Priority.INFO_INT:
                topic = SeverityLevelTopics.SEVERITY_INFO_TOPIC;
                messageObject.setSeverity(ErrorMessageQSeverityLevels.SEVERITY_INFO);
                break;

            case Priority.WARN_INT:
                topic = SeverityLevelTopics.SEVERITY_WARNING_TOPIC;
                messageObject.setSeverity(ErrorMessageQSeverityLevels.SEVERITY_WARNING);
                break;

            case Priority.ERROR_INT:
                topic = SeverityLevelTopics.SEVERITY_ERROR_TOPIC;
                messageObject.setSeverity(ErrorMessageQSeverityLevels.SEVERITY_ERROR);
                break;

            case Priority.FATAL_INT:
                topic = SeverityLevelTopics.SEVERITY_FATAL_TOPIC;
                messageObject.setSeverity(ErrorMessageQSeverityLevels.SEVERITY_FATAL);
                break;
        }

        // log the message
        ErrorMessageQ.logMessage(topic, messageObject, false);
        // The file write happens after every listener has run, because the queue call above was
        // made with waitFlag false.
        super.append(event);
        if (i != 0) {
            ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
        }
    }
}
