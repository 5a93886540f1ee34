/*
 * Implemented by subscribers, which receive each message together with the topic it was logged
 * under.
 */
package com.miretra.logger.errormq;

import java.util.EventListener;

public interface ErrorMessageQListener extends EventListener {
    public void newMessage(ErrorMessageQMessage message, ErrorMessageQTopic topic);
}
