/*
 * Listener operations that StandardMessage subclasses call after the receiving listener passes the
 * type check; each boolean result is returned as that message's doIt result.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.kernel.Listener;

public interface StandardListener extends Listener {
    boolean unhandledMessage(ChainIdentifier identifier, Identifier unhandledIdentifier);

    /**
     * SetMessage passes its qualifier as label; its two-argument constructor leaves label null.
     */
    boolean set(ChainIdentifier chainIdentifier, AgentAddress initiator, String key, Object label, Object value);

    boolean get(ChainIdentifier chainIdentifier, AgentAddress initiator, String key, Object label);

    boolean clearHistory(ChainIdentifier chainIdentifier);
}
