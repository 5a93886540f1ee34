package com.miretra.core.agents;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.MessageContent;

import java.io.Serializable;

/**
 * This <code>SentMessageInfo</code> records a message sent by an agent: its
 * receiver, its id, the id of the message it replies to and its content.
 */
public class SentMessageInfo implements Serializable{
	/**
	 * This a message reciever.
	 */
    private AgentAddress messageReceiver;
    /**
	 * This is a message id.
	 */
    private Identifier messageId;
    /**
	 * This is the id of the message this message replies to.
	 */
    private Identifier messageInReplyTo;
    /**
	 * This is the content of the message.
	 */
    private MessageContent messageContent;

    /**
     * This is the constructor of <code>SentMessageInfo</code> to initialise 
     * a message with the following four arguments:
     * @param receiver message receiver
     * @param id message id
     * @param replyId message in reply to
     * @param content message content
     */
     public SentMessageInfo(AgentAddress receiver, Identifier id, Identifier replyId, MessageContent content){
        // Arguments are stored as given, without checks.
        messageReceiver = receiver;
        messageId = id;
        messageInReplyTo = replyId;
        messageContent = content;
    }

     /**
 	 * This method returns the receiver address of the message.
 	 * @return receiver address of the message
 	 */
    public AgentAddress getMessageReceiver(){
        return  messageReceiver;
    }

    public Identifier getMessageID(){
        return  messageId;
    }

    public Identifier getMessageInReplyTo(){
        return  messageInReplyTo;
    }

    public MessageContent getMessageContent(){
        return  messageContent;
    }

    @Override
    public String toString() {
        String messageToReturn = new String();
        // Same layout as ReceivedMessageInfo.toString: one CRLF-terminated line per field, with
        // null printed as "null".
        messageToReturn += "Message receiver: " + messageReceiver + "\r\n";
        messageToReturn += "Message ID: " + messageId + "\r\n";
        messageToReturn += "Message reply ID: " +  messageInReplyTo + "\r\n";
        messageToReturn += "Message content: " +  messageContent + "\r\n";
        return messageToReturn;
    }
}
