package com.miretra.core.io;

import com.miretra.core.serviceProviders.MissingField;

/**
 * The topic of a field whose value a result is missing; the next input may supply it.
 *
 * @see TopicList#addMissingFieldTopic
 */
public class MissingFieldTopic extends XmlTopic {

    private MissingField missingField;

    public MissingFieldTopic(MissingField missingField, String tag, String uri) {
        super(tag, uri);
        this.missingField = missingField;
    }

    public MissingField getMissingField() {
        return missingField;
    }
}
