/*
 * Callback through which LogMessage hands itself, with the chain ID, to a logging listener.
 */
package com.miretra.core.messages;

import com.miretra.core.kernel.ChainIdentifier;

public interface LogListener {
    boolean logMessage(ChainIdentifier chainIdentifier, LogMessage logMessage);
}
