package com.miretra.liveInterpretation;

import com.miretra.core.agents.AASAPAgent;

/**
 * An interpretation agent that matches the input live against its matchers.
 */
public class LiveInterpretationAgent extends AASAPAgent
{
}
