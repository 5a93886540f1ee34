package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;

/**
 * A front end of an agent network: it is given the network's InteractionAgent, then started,
 * and renders the replies with its IOFormat.
 *
 * @see BaseIOMode
 */
public interface IOMode {

    /**
     * Called before startProcessing.
     */
    void setOwningInteractionAgent(InteractionAgent agent);

    void startProcessing();

    void setIOFormat(IOFormat format);
}
