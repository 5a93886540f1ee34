/*
 * Builds a synonym listing for keywords found in an agent network: user-written synonym text is
 * parsed into a table, the network is walked to collect each keyword and its agent type, and
 * keywords that already have user synonyms are dropped. Each remaining keyword gets generated
 * synonyms (an underscore-free spelling and/or a plural), and the user text is placed above the
 * generated lines. Instances hold no state; only the shared logger is static.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.agents.StandardAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.exceptions.DataSourceException;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.StringUtil;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PluralSynonymGenerator implements SynonymGenerator
{
	private static LogManager logger = new LogManager(PluralSynonymGenerator.class);

	public PluralSynonymGenerator()
	{
	}

	/**
	 * A null list is treated as empty, so the result is then only the generated lines.
	 */
	public String getSynonyms(String synonymList, Agent agent, String path)
	{
		// Get the customized synonyms and put into a list
		if (synonymList == null)
			synonymList = "";

		synonymList = synonymList.trim();
		Hashtable synonymTable = getSynonyms(synonymList);
		// Keys are capitalized the same way as keywords in getNetworkKeywords, so the contains
		// test below compares like with like.
		List synonyms = new ArrayList(synonymTable.keySet());
		for (int i = 0; i < synonyms.size(); i++)
			synonyms.set(i, StringUtil.capitalizeFirstLetter(synonyms.get(i).toString().trim()));

		Map keywordMap = new HashMap();
		getNetworkKeywords(agent, keywordMap, path);
		int keptCount = 0;

		// Drop the keywords that already have customized synonyms
		Iterator iter = keywordMap.keySet().iterator();
		while (iter.hasNext())
		{
			Object keyword = iter.next();
			if (synonyms.contains(keyword.toString()) == true)
			{
				iter.remove();
				continue;
			}
			keptCount++;
		}

		String displayList = printSynonyms(keywordMap);
		if (synonymList.length() > 0)
		{

			// A blank line separates the user-written synonyms from the generated ones.
			displayList = synonymList + "\n" + "\n" + displayList;
		}

		return displayList;
	}

	public String printSynonyms(Map kwSyns)
	{
		// Sort the keywords
		List keywordList = new ArrayList(kwSyns.keySet());
		// Keys are Strings put by getNetworkKeywords, so the lines come out in natural String
		// order.
		Collections.sort(keywordList);

		// Add the keyword and synonyms to the referenced string buffer
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < keywordList.size(); i++)
		{
			String keyword = keywordList.get(i).toString();
			String agentType = kwSyns.get(keywordList.get(i)).toString();
			String kwSynList = getMatchingSynonyms(keyword, agentType);
			// Keywords whose generated list is empty or blank get no line at all.
			if (kwSynList != null && kwSynList.trim().length() != 0)
			{
				buffer.append(keywordList.get(i).toString());
				buffer.append(":");
				buffer.append(" ");
				buffer.append(kwSynList);
				buffer.append("\n");
			}
		}

		// Convert the string buffer to a string
		String displayList = buffer.toString();

		// Return the message word word list
		return displayList;
	}

	/**
	 * For the command type, only underscores become spaces and no plural is added. Otherwise
	 * "Order_date" gives "Order date, " plus the plural of "Order date", while "Order", unchanged
	 * by the replacement, gives only its plural.
	 */
	public String getMatchingSynonyms(String keywordString, String agentType)
	{
		boolean duplicate = false;
		String language = XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue();

		if (language.equals(agentType) == true)
			return replaceUnderscores(keywordString);

		// Return if the keyword is empty
		language = replaceUnderscores(keywordString);
		// An empty or blank keyword returns early, so getPlural never sees it.
		if (language.trim().length() == 0)
		{
			duplicate = true;
			return language;
		}
		else if (language.equals(keywordString) == true)
			duplicate = true;

		// Add the plural of the keyword if not a duplicate
		if (duplicate == false)
			language = language + ", " + StringUtil.getPlural(language);
		else
			language = StringUtil.getPlural(keywordString);

		return language;
	}

	private String replaceUnderscores(String synonymList)
	{
		if (synonymList == null || synonymList.length() == 0)
			return "";
		String revisedString = synonymList.replaceAll("_", " ");

		return revisedString;
	}

	public Hashtable getSynonyms(String synonymListText)
	{
		FileBasedSynonymTable sTable = new FileBasedSynonymTable();
		if (synonymListText == null || synonymListText.length() == 0)
			return new Hashtable();

		// The text is turned into bytes and read back with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(synonymListText.getBytes())));
		try
		{
			return sTable.extractSynonyms(reader);
		} catch (IOException e)
		{
			logger.error(e);
		} catch (DataSourceException e)
		{
			logger.error(e);
		}
		// Parse failures are logged, and the caller gets an empty table, as it does for empty
		// text.
		return new Hashtable();

	}

	/**
	 * Recursively fills keywords with keyword-to-agent-type pairs; a keyword seen twice keeps the
	 * type of the agent visited last.
	 */
	public void getNetworkKeywords(Agent agent, Map keywords, String path)
	{

		// Get reference to the network's file synonym table
		Vector children = ComponentNetworkAgent.getDownChainInterpMessageListeners(agent);
		if (agent instanceof AASAPAgent)
		{

			AASAPAgent smaf = (AASAPAgent) agent;
			SynonymTable sTable = smaf.getSynonymTable();
			// Only agents whose file-based synonym table was loaded from the given path contribute
			// a keyword.
			if (sTable != null && sTable instanceof FileBasedSynonymTable
					&& ((FileBasedSynonymTable) sTable).getSourcePath().equals(path))
			{
				Object kw = ((StandardAgent) agent).getPropertyValue("keyword");
				String keyword = null;
				if (kw != null)
					keyword = StringUtil.capitalizeFirstLetter(kw.toString());
				if (keyword != null && keyword.length() > 0)
				{
					// Store the keyword and agent type
					String agentType = XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue();
					if (agent instanceof TemplatizedAgent)
					{
						// A templatized agent's own type replaces the field type only when it is
						// non-empty.
						if (((TemplatizedAgent) agent).getAgentType().length() > 0)
							agentType = ((TemplatizedAgent) agent).getAgentType();
						keywords.put(keyword.toString(), agentType);
					} else
						keywords.put(keyword.toString(), agentType);
				}

			}

		}

		// Component networks are not descended into
		if (agent instanceof ComponentNetworkAgent)
			return;

		// Depth-first over the children collected at the start of this call.
		for (int i = 0; i < children.size(); i++)
		{
			getNetworkKeywords((Agent) children.elementAt(i), keywords, path);
		}

		return;
	}

}
