package com.miretra.core.converter;

/**
 *
 * Implemented by objects that can synchronize their data for an XMLBasedInterpretationAgent.
 */

public interface SynchronizableInterface
{
  /**
   *   Synchronizes the data for the given agent.
   *
   * @param agent The agent to synchronize for.
   * @return The result of the synchronization, telling whether anything changed and holding a message.
   */
  public com.miretra.core.converter.SynchronizeResult synchronize(com.miretra.core.agents.XMLBasedInterpretationAgent agent);

}

// end of interface SynchronizableInterface
