package com.miretra.coreBase.kernel;

import java.io.Serializable;

/**
 * The name part of an agent address. AgentAddress adds the class and domain names and
 * defines equality on all three.
 */
public class AgentAddressBase implements Serializable {

    /**
     * the name of the agent; AgentAddress reads it directly
     */
    protected String name;

    public AgentAddressBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming changes AgentAddress.hashCode, so an address already used as a key in a hashed
     * collection can no longer be found there.
     */
    public void setName(String name) {
        this.name = name;
    }
}
