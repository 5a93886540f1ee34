/*
 * Scores how closely a claim follows the previous exchange in a conversation context. The static
 * recency scans the context's previous actuation for ones tied to a target agent and takes the
 * highest follow-up number plus one. topicScope uses the topic's priority plus the claim's
 * follow-up number when the action element is a topic, and otherwise recency or 0.
 * isFollowupByDefault gates a given priority on a context flag.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.io.AmbiguityTopic;
import com.miretra.core.io.Context;
import com.miretra.core.io.TopicInterface;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousItem;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

import java.util.ResourceBundle;
import java.util.Vector;

public class FollowupPriority extends BasePriority
{
    static private final ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.miretra.resources.UnexpectedArgumentResourceBundle");

    public FollowupPriority()
    {
    }

    /**
     * The action must be an AgentActionElement; its target agent's address and the claim's creator
     * feed the static recency.
     */
    public int recency(Claim c, Context context, ActionElementBase action)
    {
        return (recency((AgentAddress) c.getCreator(),
                        ((AgentActionElement) action).getTargetAgent().getAddress(),
                        context));
    }

    public static int recency(AgentAddress creator,
                              AgentAddress target,
                              Context context)
    {
        if (context == null)
        {
            return (0);
        }
        if (!context.getEnableRecency())
        {
            return (0);
        }

        ActuationBaseInterface pa = context.getPreviousActuation();
        if (pa == null)
        {
            return (0);
        }

        // Stays 0 when nothing matches. The +1 below makes a match with follow-up number 0 score
        // 1, and matches numbered 0 and 2 give 3.
        int recency = 0;

        // XML actuations are found by creator, then each one's normalized down-chain elements
        // created by the target are scored; this branch returns without reaching the target search
        // below.
        if(pa instanceof XmlActuation)
        {
        	if(pa instanceof InterpretationActuation)
        		pa = ((InterpretationActuation) pa).getCommands();

        	Vector actuations = pa.find(creator);
	
        	for (int i = 0; i < actuations.size(); i++)
        	{
        		Vector xmls = ((XmlActuation) actuations.get(i)).getNormalized()
        				.getDownChainXmlElements();
	
        		for (int j = 0; j < xmls.size(); j++)
        		{
        			XmlActuation xml = ((XmlActuation) xmls.get(j));
        			if (xml.getCreator().equals(target))
        			{
        				int curNo = xml.getClaim().getInputBase().getFollowupNo() + 1;
	
        				if (curNo > recency)
        				{
        					recency = curNo;
        				}
        			}
        		}
        	}
        	return recency;
        }
	
        Vector	vActuations = pa.find(target);
        if (vActuations != null)
        {
            for (int iActuation = 0;
                 iActuation < vActuations.size();
                 iActuation++)
            {
                Actuation act = (Actuation) vActuations.get(iActuation);
                int cur = act.getClaim().getInputBase().getFollowupNo() + 1;
	
                if (cur > recency)
                {
                    recency = cur;
                }
            }
        }
	
        return recency;
    }

    public int topicScope(Claim c, Context context, ActionElementBase actions) {
        return (this.topicScope(c, context, actions, new Boolean(true)));
    }

    /**
     * Example: a topic of priority 5 and a claim with follow-up number 2 give 7; a non-topic
     * element with enableRecency false gives 0.
     */
    public int topicScope(Claim c, Context context, ActionElementBase action,
            Boolean enableRecency)
    {
        if (! (action instanceof AgentActionElement))
            throw new IllegalArgumentException(FollowupActuation.makeUnexpectedActionElementArgumentError("AgentActionElement",
                    action));

        int ret = 0;

        AgentActionElement actionElement = (AgentActionElement) action;
        if(!actionElement.isTopic(context))
        {
            if(enableRecency.booleanValue() == false)
                return ret;
            else
                ret = recency(c, context, action);
        }
        else
        {
            TopicInterface topic = actionElement.getTopic(context);

            int pri = topic.getPriority();
            if(topic instanceof AmbiguityTopic)
            {
                AmbiguousItem amItem = ((AmbiguityTopic) topic)
                        .getAmbiguousEntity().getAmbiguousItem(
                                ((AmbiguityTopic) topic).getItemNo());
                String target = TargetActionElement.getTarget(c);

                // An ambiguity topic whose current item's display string equals the claim's target
                // gets priority 1000, so the claim scores 1000 plus its follow-up number.
                if(amItem.getDisplayString().equals(target))
                    pri = 1000;
                ret = pri + c.getInput().getFollowupNo();
            } else
            {
                ret = pri + c.getInput().getFollowupNo();
            }
        }
        return ret;
    }

    /**
     * Returns 0 for a null context or when the context doesn't mark follow-ups as default.
     */
    public int isFollowupByDefault(Claim c, Context context, Integer priority)
    {
        if(context == null)
        {
            return 0;
        }
        if(context.isFollowupByDefault())
            return priority.intValue();
        else
            return 0;
    }


}
