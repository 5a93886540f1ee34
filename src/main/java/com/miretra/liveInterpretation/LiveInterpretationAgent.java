package com.miretra.liveInterpretation;

import com.miretra.core.agents.AASAPAgent;

/**
 * The interpretation agent of live-interpretation networks; the loader upgrades the noise files of
 * its old matchers.
 */
public class LiveInterpretationAgent extends AASAPAgent
{
}
