/*
 * Re-checks the interpretation of an input that arrives while followup topics are active. When the
 * inherited test takes the input as a followup, but its normalized actuation does not follow the
 * previous actuation and still hits a followup topic, the subject counts as changed. The input is
 * then cloned with its followup and limit topics reset and reinterpreted under a new chain id, and
 * the best claim from that chain is actuated instead. The helpers walk XmlActuation trees: one
 * looks for a reference attribute, one matches agents against topics, and one compares command
 * elements with the previous actuation.
 */
package com.miretra.core.agents;

import com.miretra.core.io.Context;
import com.miretra.core.io.TopicInterface;
import com.miretra.core.io.TopicList;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.Actuation;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.log.LogManager;

import java.util.Vector;

public class FollowupAgent extends TemplatizedAgent
//=================================================
{
	private static LogManager logger = new LogManager(FollowupAgent.class);
	
 	@Override
 	public Actuation startActuation(Claim claim)
 	//------------------------------------------
 	{
		Actuation result = super.startActuation(claim);
		Input ssn = claim.getInput();
		Context context = ssn.getContext();
		// Only an XmlActuation result is examined, and only when there is a context, a previous
		// actuation and at least one followup topic; otherwise the inherited result is returned
		// unchanged.
		if ((context != null) && (context.getPreviousActuation() != null) && (context.getFollowupTopics().size() > 0) && (result instanceof XmlActuation))
		{
			XmlActuation actuation = ((XmlActuation)result).getNormalized();
			if (isFollowup(ssn) && !isFollowup(actuation,ssn,context) && includesFollowupTopic(actuation,context.getFollowupTopics()))
			{
				logger.debug("Subject changed... The input wont be treated as followup.");
				logger.debug("Followup topics cleared from the context.");
				Input newSsn = (Input)ssn.clone();
				Context newContext = newSsn.getContext();
				// Topics revert to those of the external context when there is one, and otherwise
				// to empty lists.
				if (context.getExternalContext() != null)
				{
					newContext.setFollowupTopics(context.getExternalContext().getFollowupTopics());
					newContext.setLimitTopics(context.getExternalContext().getLimitTopics());
				}
				else
				{
					newContext.setFollowupTopics(new TopicList());
					newContext.setLimitTopics(new TopicList());
				}
				ActuationBaseInterface oldPreviousActuation = context.getPreviousActuation();
				// Without a reference attribute, the reinterpretation runs with no previous
				// actuation; when a reference is present, the previous actuation is kept for it.
				if (!hasReferenceAttribute(actuation))
					newContext.setPreviousActuation(null);
				// The clone gets a new chain id, and getBestClaim and clearHistory below use that
				// id.
				newSsn.getNewChainID();
				newSsn.setContext(newContext);
				logger.debug("Start Re-interpretation.");
				interpretInput(newSsn);
				Claim bestClaim = getBestClaim(newSsn.getChainID());
				// startActuation is re-entered, so the reinterpreted claim passes through this
				// same subject-change check. If no claim is found, the original result is kept.
				if (bestClaim != null)
					result = startActuation(bestClaim);
				if (result instanceof XmlActuation)
				{
					// Whichever actuation ends up here is normalized and loses its
					// narrow-down-followup attribute, even when the original result was kept.
					result = ((XmlActuation)result).getNormalized();
					((XmlActuation)result).getAttributes().remove(XmlActuation.NARROW_DOWN_FOLLOWUP_ATTRIBUTE);
				}
				clearHistory(newSsn.getChainID());
				// Puts back the previous actuation that was cleared for the reinterpretation.
				if ((newContext.getPreviousActuation() == null) && (oldPreviousActuation != null))
					newContext.setPreviousActuation(oldPreviousActuation);
			}
		}
		return result;
 	}
 	
 	/**
 	 * Returns true if the actuation or any of its children carries the reference attribute.
 	 */
 	private static boolean hasReferenceAttribute(XmlActuation action)
	//----------------------------------------------------------------
	{
 		// Depth-first search: it checks the node's own attributes, then each child, and stops at
 		// the first hit. Every child must be an XmlActuation, or the cast fails.
 		if (action.getAttributes().includesAttribute(XmlActuation.REFERENCE_ATTRIBUTE))
 			return true;
 		for (int i = 0; i < action.size(); i++)
 		{
 			boolean result = hasReferenceAttribute((XmlActuation)action.get(i));
 			if (result)
 				return true;
 		}
 		return false;
	}
 	
 	/**
 	 * Returns true if one of the actuation's agents belongs to one of the followup topics.
 	 */
	protected boolean includesFollowupTopic(XmlActuation newActuation, TopicList followupTopics)
	//-------------------------------------------------------------------------------------------
	{
		boolean result = false;
		// An actuation that failed to interpret never counts as touching a followup topic.
		if ((newActuation instanceof InterpretationActuation) && ((InterpretationActuation)newActuation).unableToInterpret())
			return false;
		for (int i = 0; i < followupTopics.size(); i++)
		{
			TopicInterface topic = followupTopics.getTopic(i);
			Vector agents = newActuation.getAgents();
			for (int j = 0; j < agents.size(); j++)
			{
				AgentAddress address = (AgentAddress)agents.get(j);
				// Each agent address is resolved through networkTable and tested against every
				// topic; the first match ends the search.
				if  (topic.isTopic(networkTable.getAgent(address)))
					return true;
			}
		}
		return result;
	}

	/**
	 * Decides whether newActuation continues the previous actuation. A disambiguation made for
	 * this input or a later one, or any remove-followup marker, makes it a followup at once.
	 * Otherwise each command element must be implicit, must have a same tag and URI element in the
	 * previous actuation, and each of its children must share a tag with an object actuation of a
	 * previous CommandActuation. With no command elements, the answer is true.
	 */
	protected boolean isFollowup(XmlActuation newActuation,Input ssn, Context context)
	//-------------------------------------------------------------------------------
	{
		if (context == null)
			return false;
 		if (!(context.getPreviousActuation() instanceof XmlActuation))
 			return false;
 		
		Vector disambiguations = newActuation.findXmlElement(null,null,XmlActuation.DISAMBIGUATED_ATTRIBUTE);
		for (int i = 0; i < disambiguations.size(); i++)
		{
			Actuation c = (Actuation)disambiguations.elementAt(i);
			if (c.getInput() != null)
			{
				// isEarlierThan being false means the disambiguation came from this input or a
				// newer one, not from an older exchange.
				if (!c.getInput().isEarlierThan(ssn))
					return true;
			}
		}
 		
 		XmlActuation previousAction = newActuation;
 		Vector removeFollowupActuations = previousAction.findXmlElement(null,null,XmlActuation.REMOVE_FOLLOWUP_ATTRIBUTE);
 		if (removeFollowupActuations.size() > 0)
 			return true;
 		
 		previousAction = (XmlActuation)context.getPreviousActuation();
 		Vector commandActuations = newActuation.findXmlElement(null,null,XmlActuation.COMMAND_TYPE_ATTRIBUTE);
 		for (int i = 0; i < commandActuations.size(); i++)
 		{
 			XmlActuation commandActuation = (XmlActuation)commandActuations.get(i);
 			// An explicit command is never treated as a followup.
 			boolean explicit = commandActuation.getAttributes().includesAttribute(XmlActuation.EXPLICIT_ATTRIBUTE);
 			if (explicit)
 				return false;
 			
 			Vector members = previousAction.findXmlElement(commandActuation.getTag(), commandActuation.getUri());
 	 		if (members.size() == 0)
 	 			return false;
 	 		
 	 		members = commandActuation.getXmlElements();
 	 		for (int j = 0; j < members.size(); j++)
 	 		{
 	 			XmlActuation member = (XmlActuation)members.get(j);
 	 			boolean found = false;
 	 		
 	 			// Recomputed for each member; found stops both inner loops at the first object
 	 			// actuation whose tag equals the member's tag.
 	 			Vector previousCommandActuations = previousAction.findXmlElement(null,null,XmlActuation.COMMAND_TYPE_ATTRIBUTE);
 	 			for (int k = 0; (k < previousCommandActuations.size()) && (!found); k++)
 	 			{
 	 				XmlActuation c = (XmlActuation)previousCommandActuations.get(k);
 	 				if (c instanceof CommandActuation)
 	 				{
 	 					Vector objectActuations = ((CommandActuation)c).getObjectActuations();
 	 					for (int l = 0; (l < objectActuations.size()) && (!found); l++)
 	 					{
 	 						XmlActuation objectActuation = (XmlActuation)objectActuations.get(l);
 	 						if (objectActuation.getTag().equals(member.getTag()))
 	 							found = true;
 	 					}
 	 				}
 	 			}
 	 			if (!found)
 	 				return false;
 	 		}
 		}
 		return true;
	}
}
