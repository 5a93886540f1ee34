/*
 * Pairs a message type name with its MessageContent and the message library path where the type is
 * defined.
 */
package com.miretra.core.converter;

import com.miretra.core.kernel.MessageContent;

public class MessageTInfo {
    private String name;
    public MessageContent messageType;
    public String messageClassPath;	// the message library in which the type is defined

    public MessageTInfo(String name) {
        this.name = name;
        // Starts with a MessageContent built with both flags false; messageClassPath stays null
        // until assigned.
        messageType = new MessageContent(false,false);
    }

    /**
     * The copy shares the same MessageContent object as the source, so a change to that object
     * shows in both.
     */
    public MessageTInfo(MessageTInfo toBeCopied) {
        this.name = toBeCopied.name;
        this.messageType = toBeCopied.messageType;
        this.messageClassPath = toBeCopied.messageClassPath;
    }
    
    public MessageContent getMessageContent() {
        return messageType;
    }

    public void setMessageContent(MessageContent messageType) {
        this.messageType = messageType;
    }

    public String getName() {
        return name;
    }
}
