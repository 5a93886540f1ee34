/*
 * Contract for producing a synonym string for a target, agent and user.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Agent;

public interface SynonymGenerator
{
	public String getSynonyms(String target, Agent agent, String user);
}
