package com.miretra.core.io;

/**
 * The topic that limits the next input to the agent with the given tag (see
 * Context.setLimitTopic). A null uri matches any namespace.
 */
public class LimitTopic extends XmlTopic {

    public LimitTopic(String tag, String uri) {
        super(tag, uri);
    }
}
