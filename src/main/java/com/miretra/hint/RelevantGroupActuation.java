/*
 * Reads one group node of the hint tree, as returned by RelevantCommandsHint.getRelevantGroups:
 * its name comes from an attribute and its members from typed children.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.Vector;

/**
 * &lt;RelevantGroup group="..."&gt;: a named group whose RelevantCommands children name its member
 * objects.
 */
public class RelevantGroupActuation extends XmlActuation {

    public static final String RELEVANT_GROUP_TAG = "RelevantGroup";

    public static final String GROUP_ATTRIBUTE = "group";

    public RelevantGroupActuation() {
        setTag(RELEVANT_GROUP_TAG);
    }

    /**
     * Null when the element has no group attribute.
     */
    public String getGroup() {
        Attribute attribute = getAttribute(GROUP_ATTRIBUTE);
        return attribute == null ? null : attribute.getValue();
    }

    public RelevantCommandsHint[] getRelevantCommands() {
        Vector members = new Vector();
        // Children of other types are skipped; members keep document order, and an element without
        // any gives an empty array.
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof RelevantCommandsHint) {
                members.add(get(i));
            }
        }
        return (RelevantCommandsHint[]) members.toArray(new RelevantCommandsHint[members.size()]);
    }
}
