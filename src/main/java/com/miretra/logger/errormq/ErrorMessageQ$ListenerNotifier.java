package com.miretra.logger.errormq;

import java.util.List;

/**
 * Delivers one message on its own thread. An unknown topic delivers nothing, and a listener that
 * throws ends the thread before the rest are called.
 */
class ErrorMessageQ$ListenerNotifier implements Runnable {
    ErrorMessageQMessage message;
    private ErrorMessageQTopic topic;

    final ErrorMessageQ owner;

    public ErrorMessageQ$ListenerNotifier(ErrorMessageQ owner, ErrorMessageQTopic topic, ErrorMessageQMessage message) {
        this.owner = owner;
        this.topic = topic;
        this.message = message;
    }

    public void run() {
        int i = SeverityLevelTopics.guardMode;
        List listeners = (List) ErrorMessageQ.getTopicListeners(owner).get(topic);
        if(i != 0 || listeners != null) {
            for (ErrorMessageQListener listener : (List<ErrorMessageQListener>)listeners) {
                listener.newMessage(message, topic);
                if (i != 0) break;
            }
        }
    }
}
