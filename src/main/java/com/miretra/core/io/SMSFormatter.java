package com.miretra.core.io;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;

import java.util.Vector;

/**
 * Post-processes the base formatter's text for SMS in a fixed order: fallback message, optional
 * context prefix, header and footer, length limit, then newline tag substitution.
 */
public class SMSFormatter extends PresentationFormatterBase
{

	/**
	 * These constants are property keys, not values; getPropertyNames lists them, and the fields
	 * below hold the values with their defaults.
	 */
	protected static final String MAX_MESSAGE_LENGTH	= "MaxMessageSize";	// maximum message size
																			// property key
	protected static final String SPLIT_MESSAGE			= "SplitMessage";	// whether to split message
																			// or not
	protected static final String NEW_LINE_TAG			= "NewLineTag";		// a new line replace tag

	protected static final String MESSAGE_HEADER		= "MessageHeader";	// Message header
																			// (applies for all
																			// outputs)
	protected static final String MESSAGE_FOOTER		= "MessageFooter";	// Message footer
																			// (applies for all
																			// outputs)
	protected static final String ADD_CONTEXT			= "AddConversationContext";	// Add context
																					// the message
	protected static final String NUMBERING_FORMAT	= "NumberingFormat";	// Message numbering
																			// whether to count and
																			// display large response
																			// messages
	protected static final String STANDARD_MESSAGE	= "StandardMessage";	// Standard message if
																			// response is null
	protected static final String CONNECTION_ISSUE_MESSAGE = "ConnectionIssueMessage";	// Connection
																						// issue
																						// message
	protected static final String SMS_PARAMETER_NAME	= "SmsParameterName";	// the Name of the
																				// sms parameter
	protected int maxMessageSize			= 0;
	/**
	 * Zero or a negative maxMessageSize means no length limit; see formatLongMessage.
	 */
	protected Boolean splitMessage			= Boolean.FALSE;
	protected String messageHeader			= "";
	protected String messageFooter			= "";
	protected Boolean addConversationContext= Boolean.FALSE;
	/**
	 * "NUM" inside this format is replaced by the part number, so "<NUM>" becomes "<1>", "<2>" and
	 * so on.
	 */
	protected String numberingFormat		= "<NUM>";
	protected String newLineTag				= "<LF>";
	protected String standardMessage		= "No Results Found!";
	protected String connectionIssueMessage	= "System Unavailable!";

	public static final String NUMBER_TAG = "NUM";
	protected String messageSplitTag = "{@separator}";

//------------------------------------------------------------------------------
/**
 * Get a list of property names that are supported by this formatter.
 * @return a vector of <code>String</code> instances.
 */
@Override
public Vector getPropertyNames()
	{
	// Extends the base list, so the base formatter's properties stay supported.
	Vector list = super.getPropertyNames();

	list.add( MESSAGE_HEADER );
	list.add( MESSAGE_FOOTER );
	list.add( ADD_CONTEXT );
	list.add( SPLIT_MESSAGE );
	list.add( MAX_MESSAGE_LENGTH );			// max size of a message
	list.add( NEW_LINE_TAG );
	list.add( NUMBERING_FORMAT );
	list.add( STANDARD_MESSAGE ); 			// the message to send in case of null response
	list.add( CONNECTION_ISSUE_MESSAGE );	// the message to send incase of connection issue
	return list;
	}

//------------------------------------------------------------------------------
public int getMaxMessageSize()
{
	return maxMessageSize;
}

//------------------------------------------------------------------------------
public void setMaxMessageSize(int maxMessageSize)
{
	this.maxMessageSize = maxMessageSize;
}

//------------------------------------------------------------------------------
public void setSplitMessage(Boolean b)
{
	splitMessage = b;
}

//------------------------------------------------------------------------------
public Boolean getSplitMessage()
{
	return splitMessage;
}

//------------------------------------------------------------------------------
public void setNewLineTag(String newLineTag)
{
	this.newLineTag = newLineTag;
}

//------------------------------------------------------------------------------
public String getNewLineTag()
{
	return newLineTag;
}

//------------------------------------------------------------------------------
public void setMessageHeader(String messageHeader)
{
	this.messageHeader = messageHeader;
}

//------------------------------------------------------------------------------
public String getMessageHeader()
{
	return messageHeader;
}

//------------------------------------------------------------------------------
public void setMessageFooter(String messageFooter)
{
	this.messageFooter = messageFooter;
}

//------------------------------------------------------------------------------
public String getMessageFooter()
{
	return messageFooter;
}

//------------------------------------------------------------------------------
public void setAddConversationContext(Boolean addConversationContext)
{
	this.addConversationContext = addConversationContext;
}

//------------------------------------------------------------------------------
public Boolean getAddConversationContext()
{
	return addConversationContext;
}

//------------------------------------------------------------------------------
public void setNumberingFormat(String numberingFormat)
{
	this.numberingFormat = numberingFormat;
}

//------------------------------------------------------------------------------
public String getNumberingFormat()
{
	return numberingFormat;
}

//------------------------------------------------------------------------------
public void setStandardMessage(String standardMessage)
{
	this.standardMessage = standardMessage;
}

//------------------------------------------------------------------------------
public String getStandardMessage()
{
	return standardMessage;
}

//------------------------------------------------------------------------------
public void setConnectionIssueMessage(String connectionIssueMessage)
{
	this.connectionIssueMessage = connectionIssueMessage;
}

//------------------------------------------------------------------------------
public String getConnectionIssueMessage()
{
	return connectionIssueMessage;
}

//------------------------------------------------------------------------------
@Override
public String format(InterpretationActuation interpretation, Context ctx)
{
	String response;

	// The base output may be null or empty; formatOutput substitutes standardMessage in both
	// cases.
	response = super.format(interpretation, ctx);

	response = formatOutput(response, ctx);

	return response;
}

//------------------------------------------------------------------------------
protected String addConversationContext(String response, Context ctx)
{
	// The prefix is added only when context is enabled and there is at least one follow-up topic;
	// otherwise the response passes through unchanged.
	if (addConversationContext && ctx != null && ctx.getFollowupTopics() != null && ctx.getFollowupTopics().size() > 0)
	{
		InterpretationActuation lastInterpretationActuation = (InterpretationActuation) ctx.getPreviousActuation();
		CommandsActuation commandsGenerated = lastInterpretationActuation.getCommands();

		if (commandsGenerated != null)
		{
			Vector commandActuations = commandsGenerated.getCommandActuations();
			if (commandActuations != null && commandActuations.size() > 0)
			{
				// Only the first command of the previous interpretation is examined.
				Vector entityActuations = ((CommandActuation) commandActuations.get(0)).getEntityActuations();
				
				// only a single object entity is supported as context
				if (entityActuations.size() == 1 && entityActuations.get(0) instanceof ObjectActuation)
				{
					ObjectActuation objectActuation = (ObjectActuation) entityActuations.get(0);
					String tag = objectActuation.getTag();
					// Example: tag "city" and response "Paris" give "city:Paris".
					response = tag + ":" + response;
				}
				else
				{
					// Anything other than exactly one object entity replaces the whole response,
					// not just the prefix.
					response = "INVALID-CONTEXT";
				}
			}
		}
	}

	return response;
}

//------------------------------------------------------------------------------
/**
 * return the formated message with header & footer
 */
protected String addHeaderFooter(String response)
{
	// Both parts wrap every response, including the standard fallback message.
	String formatedMessage = messageHeader + response + messageFooter;
	return formatedMessage;
}

//------------------------------------------------------------------------------
/**
 * Split the message if needed depending on the message size and return the formated message
 */
protected String formatLongMessage(String response)
{
	// Messages at or under the limit are returned unchanged.
	if (maxMessageSize <= 0) return response;
	int messageLength = response.length();
	int partLength = maxMessageSize - (numberingFormat == null ? 0 : numberingFormat.length());

	// check if message size needs to be configured or split
	if (messageLength > maxMessageSize) 
	{	
		// if we neglect long messages
		if (!splitMessage || partLength <= 0)
		{
			// Without splitting, or without room for text beside the numbering, the text is cut at
			// maxMessageSize characters, so the footer is lost whenever the message is too long.
			response = response.substring(0, maxMessageSize);
			return response;
		}

		// find number of parts to actually split the response in
		String newResponse = "";
		String numberTag = "";
		
		// split the message then
		for (int i=0, numParts=1; i<response.length();)
		{
			// Each part takes maxMessageSize minus the length of the raw numbering format. The
			// separator tag is not counted against the limit. Example: a limit of 10 with "<NUM>"
			// gives 5 characters per part, so "abcdefghijkl" becomes "abcde<1>", separator,
			// "fghij<2>", separator, "kl<3>".
			i+=partLength;
			numberTag = "";

			// add number separator
			if (numberingFormat != null && numberingFormat.length() > 0)
			{ numberTag = numberingFormat.replace(NUMBER_TAG, numParts+""); }
			
			// add "separator" tag if its not last part
			if (i < response.length())
				newResponse = newResponse.concat(response.substring(i - partLength, i)).concat(numberTag).concat(messageSplitTag);
			else  
				newResponse = newResponse.concat(response.substring(i - partLength, response.length())).concat(numberTag);
			// Numbering starts at 1.
			numParts++;
		}
		response = newResponse;
	}
	return response;
}

//------------------------------------------------------------------------------
/**
 * Replace new line character (\n) with new line tag and return the formated message
 */
protected String formatNewLineTag(String response)
{
	// A null or empty tag leaves newline characters in place. replaceAll reads the tag as a regex
	// replacement, so "$" and "\" in it are interpreted rather than copied literally.
	if (newLineTag == null)
		return response;

	// replace new line character with new line tag
	if (newLineTag.length() > 0) 
		response = response.replaceAll("\n", newLineTag);
	
	return response;
}

//------------------------------------------------------------------------------
/**
 * Format the output response if the response is crossing the maximum length
 * by dividing it into parts and add header and footer text and add numbering if needed
 * and add the conversation context to the message
 */
protected String formatOutput(String response, Context ctx)
{
	// Context and header/footer are added before the length limit, so they count toward it, and
	// the header lands only in the first part and the footer only in the last. Newline tags are
	// substituted after splitting, so each "\n" counts as one character and the tag's own length
	// is not counted.
	String formatedMessage;

	// check if no response was retrieved
	if (response == null)
		response = standardMessage;
	else if (response.length() == 0)
		response = standardMessage;
	
	// format the response and return it
	formatedMessage = addConversationContext(response, ctx);
	formatedMessage = addHeaderFooter(formatedMessage);
	formatedMessage = formatLongMessage(formatedMessage);
	formatedMessage = formatNewLineTag(formatedMessage);
	
	return formatedMessage;
}

//------------------------------------------------------------------------------
}// class SMSFormatter
