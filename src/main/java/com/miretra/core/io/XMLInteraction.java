package com.miretra.core.io;

import com.miretra.core.nlp.text.ActuationInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An Interaction implementation backed by an xml document.
 * <p>
 * @see Interaction
 */

public class XMLInteraction implements Interaction, Serializable {

	private static LogManager logger = new LogManager(XMLInteraction.class);
	
	/*
	 * Context of this interaction
	 * */
	private XMLContext context;
	
	private String answer;
	private XMLManipulator manipulator;
	// interpretation results of this interaction 
	// contain interpretation in xml format 
	private List interpretations = new Vector();
	// ambiguities results of this interaction 
	// contain ambiguous input strings
	private List ambiguities = new Vector();
	// uninterpretable results of this interaction 
	// contain uninterpretable input strings
	private List uninterpreted = new Vector();;
	
	/**
	 * Construct XMLInteraction given an ActuationInterface.
	 * @param ai
	 */
	public XMLInteraction(ActuationInterface ai) {
		// The executable string is parsed as the interaction xml, and the context is built from
		// the same actuation.
		this(ai.getExecutableString(), new XMLContext(  ai ));
	}
	

	/**
	 * Construct Interaction given an xml String and a context.
	 * @param xmlStr
	 * @param c
	 */
	public XMLInteraction(String xmlStr, XMLContext c) {
		// Order matters: ambiguities and uninterpretable entries are read before their branches
		// are removed, so interpretations, read last, contain neither.
		context = c;
		// Create manipulator
		manipulator = new XMLManipulator(xmlStr);
		// Extract ambiguities
		ambiguities = manipulator.extractAmbiguities();
		// Without this removal, ambiguous branches would also show up in the interpretation list.
		manipulator.removeAmbiguousBranches();
		// Extract uninterpretable commands
		uninterpreted = manipulator.getUninterpretedCommands();
		manipulator.removeUninterpretedBranches();
		// Extract interpretations
		interpretations = manipulator.getInterpretation();
	}
	/**
	 * Add child to interaction document.
	 */
	public void addChild(String child) {
		manipulator.addChild(child);
	}
	/**
	 * Add child to interaction document.
	 */
	public void addChild(String child, String tag) {
		manipulator.addChild(child, tag);
	}
	/**
	 * Adds follow-up question to interaction.
	 * @param sFollowUp
	 */
	public void addFollowUp(String sFollowUp) {
		String sFollowUpComplete = sFollowUp;
		addChild(sFollowUpComplete, XMLNames.FOLLOW_UP_TAG);
	}
	/**
	 * Adds input to interaction.
	 * @param textInput
	 */
	public void addInput(String textInput) {
		addChild(textInput, XMLNames.INPUT_TEXT_TAG);
	}
	/**
	 * Adds the given interaction to the receiver.
	 * All subdata of the argument will be added
	 * @param interaction
	 */
	public void addInteraction(XMLInteraction interaction) {
		try {
			// A null argument is ignored. The argument's lists are checked before anything is
			// appended; a failure is logged and rethrown to the caller.
			if (interaction == null) return;
			
			// Insert new children into receiver 
			NodeList   newChildren = interaction.getChildNodes();
			Document doc = getDocument();
			Element  docElement   = doc.getDocumentElement();
			int childCount = newChildren.getLength();
			checkStrings(interaction.getAmbiguities());
			checkStrings(interaction.getInterpretations());
			checkStrings(interaction.getUninterpreted());
			for (int i = 0;i < childCount;  ++i) {
				// The nodes belong to the other document, so they must be imported (deep copy)
				// before appending. The source document stays unchanged, which keeps its live
				// child list stable during the loop.
				docElement.appendChild( doc.importNode(newChildren.item(i), true));
			}
			
			// Copy ambiguities, interpretations, uninterpretables into receiver
			{
				List tmpList = interaction.getAmbiguities();
				int size = tmpList.size();
				String string = null;
				for (int i = 0;i < size;i++) {
					string = (String)tmpList.get(i);
					// Entries already present (by equals) are skipped, so merging the same
					// interaction twice adds no duplicate strings. Non-String entries were refused
					// by checkStrings before anything was appended.
					if (!ambiguities.contains(string))
						ambiguities.add(string);
				}
			}
			{
				List tmpList = interaction.getInterpretations();
				int size = tmpList.size();
				String string = null;
				for (int i = 0;i < size;i++) {
					string = (String)tmpList.get(i);
					if (!interpretations.contains(string))
						interpretations.add(string);
				}
			}
			{
				List tmpList = interaction.getUninterpreted();
				int size = tmpList.size();
				String string = null;
				for (int i = 0;i < size;i++) {
					string = (String)tmpList.get(i);
					if (!uninterpreted.contains(string))
						uninterpreted.add(string);
				}
			}
		} catch (Exception e) {
			logger.error("Could not concat xml interactions. Given input: "  + interaction + ", cause: " + e);
			throw new IllegalStateException("Could not concat xml interactions", e);
		}
		return;
	}

	private static void checkStrings(List list) {
		for (int i = 0; i < list.size(); i++) {
			String.class.cast(list.get(i));
		}
	}
	/**
	 * Adds result to interaction.
	 * @param result
	 */
	public void addResult(String result, String xpath, int size, String defaultTag) {

		StringBuffer combinedResult = new StringBuffer();

		// A negative size omits the size element. Example: size 3 and xpath "a" give
		// "<resultSize>3</resultSize><interpretation>a</interpretation>", followed by result.
		if(size >= 0) {
			combinedResult.append("<" + XMLNames.RESULT_SIZE_TAG + ">");
			combinedResult.append(String.valueOf(size));
			combinedResult.append("</" + XMLNames.RESULT_SIZE_TAG + ">");
		}
		if (xpath != null) {
			combinedResult.append("<" + XMLNames.INTERPRETATION_TAG + ">");
			combinedResult.append(xpath);
			combinedResult.append("</" + XMLNames.INTERPRETATION_TAG + ">");
		}
		if (result != null) {
			combinedResult.append(result);
		}
		// The whole string goes in as one text node under defaultTag, so these tags are stored as
		// character data, not as child elements. Nothing is added if the string is empty or
		// defaultTag is null or empty.
		addChild(combinedResult.toString(), defaultTag);
	}


	/**
	 * Adds suggestion string to interaction.
	 * @param suggestion
	 *            suggestion string to be added.
	 * @param confidence
	 *            confidence score for suggestion string.
	 */
	public void addSuggestion(String suggestion, String confidence) {
		manipulator.addSuggestion(suggestion, confidence);
	}
	
	/**
	 * Adds uninterpreted input to interaction.
	 * @param uninterpreted
	 */
	public void addUninterpreted(String uninterpreted) {
		addChild(uninterpreted, XMLNames.UNINTERPRETABLE_TAG);
	}
	
	@Override
	public Object clone() {
		try {
			// Shallow copy: the clone shares manipulator, document, context and lists with this
			// instance. Returns null if cloning is not supported.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * Returns list of ambiguous input entries from interaction.
	 * @return the list of ambiguous input entries from interaction.
	 */
	public List getAmbiguities() {
		// Returns the live list, so changes by the caller alter this interaction and what
		// addInteraction merges.
		return ambiguities;
	}

	public String getAnswer() {
		return answer;
	}
	/**
	 * Returns the child elements of root.
	 * @param tagName
	 * @return the child elements of root.
	 */
	public Vector getChild(String tagName) {
		return manipulator.getChild(tagName);
	}
	/**
	 * Returns the child nodes of the interaction document element.
	 * @return the child nodes of the document element.
	 */
	public NodeList getChildNodes() {
		// May be null if the document element could not be read.
		return manipulator.getChildNodes();	
	}
	
	/**
	 * Returns the current context.
	 * @return the current context.
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * Returns DOM Document of this XMLInteraction.
	 * @return DOM Document of this XMLInteraction.
	 */
	public Document getDocument() {
		return manipulator.getDocument();
	}
	/**
	 * Returns List of follow-up strings from interaction.
	 * @return vector of follow-up strings from interaction.
	 */
	public Vector getFollowUps() {
		return getChild(XMLNames.FOLLOW_UP_TAG);
	}

	/**
	 * Returns interpretation results.
	 * @return interpreted results.
	 */
	public List getInterpretations() {
		return interpretations;
	}

	public String getMessage()
	{
		return manipulator.getInteractionString();
	}

	/**
	 * Returns the uninterpretable entries
	 * @return the uninterpretable entries
	 */
	public List getUninterpreted() {
		return uninterpreted;
	}

	public String interact(IOFormat io) {
		XMLContextConverter xmlContextConverter = new XMLContextConverter(manipulator.getInteractionString());
		String xmlStr = xmlContextConverter.getDocumentStringPretty(false);		
		return (String) io.display(xmlStr);
	}

	
	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
	
	@Override
	public String toString()
	{
		return manipulator.getInteractionString();
	}
	
}
