package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

/**
 * Record of one received message as kept in an agent's history. No argument is checked, so any
 * field may be null.
 */
public class ReceivedMessageInfo implements Serializable {
    private AgentAddress messageSender;
    private Identifier messageId;
    private Identifier messageInReplyTo;
    private MessageContent messageContent;

    public ReceivedMessageInfo(AgentAddress sender, Identifier id, Identifier replyId,
                               MessageContent content) {
        messageSender = sender;
        messageId = id;
        messageInReplyTo = replyId;
        messageContent = content;
    }

    /** 
     * This method returns the sender address of the message.
     * @return sender address of the message
     * @see #getMessageInReplyTo
     */
    public AgentAddress getMessageSender() {
        return  messageSender;
    }

    /** 
     * This method returns the message id of the message.
     * @return message id of the message
     * @see #getMessageInReplyTo
     */
    public Identifier getMessageID() {
        return  messageId;
    }

    /** 
     * This method returns the id of the message this message is in response to.
     * @return id of the message this message is in response to
     * @see #getMessageID
     */
    public Identifier getMessageInReplyTo() {
        return  messageInReplyTo;
    }

    /** 
     * This method returns the content of the message.
     * @return message content
     */
    public MessageContent getMessageContent() {
        return  messageContent;
    }

    @Override
    public String toString() {
        String messageToReturn = new String();
        // Each field goes on its own CRLF-terminated line, and a null field prints as "null".
        messageToReturn += "Message sender: " + messageSender + "\r\n";
        messageToReturn += "Message ID: " + messageId + "\r\n";
        messageToReturn += "Message reply ID: " + messageInReplyTo + "\r\n";
        messageToReturn += "Message content: " + messageContent + "\r\n";
        return  messageToReturn;
    }
}
