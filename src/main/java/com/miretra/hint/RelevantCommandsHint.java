package com.miretra.hint;

import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.HintActuation;

import java.util.Vector;

/**
 * &lt;RelevantCommands command="..."&gt; under a ContextReactiveHintsActuation names a command; its
 * RelevantCommands children with an object attribute name the objects the command applies to,
 * and their RelevantGroup children the groups of related objects.
 */
public class RelevantCommandsHint extends HintActuation {

    public static final String RELEVANT_COMMANDS_TAG = "RelevantCommands";

    public static final String COMMAND_ATTRIBUTE = "command";

    public static final String OBJECT_ATTRIBUTE = "object";

    public RelevantCommandsHint() {
        setTag(RELEVANT_COMMANDS_TAG);
    }

    String getCommandName() {
        return getAttributeValue(COMMAND_ATTRIBUTE);
    }

    public String getObjectName() {
        return getAttributeValue(OBJECT_ATTRIBUTE);
    }

    /**
     * The RelevantCommandsHint children for objectName, in order (a new Vector).
     */
    public Vector getRelevantCommands(String objectName) {
        Vector result = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof RelevantCommandsHint) {
                RelevantCommandsHint hint = (RelevantCommandsHint) get(i);
                if (objectName != null && objectName.equals(hint.getObjectName())) {
                    result.add(hint);
                }
            }
        }
        return result;
    }

    public RelevantGroupActuation[] getRelevantGroups() {
        Vector groups = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof RelevantGroupActuation) {
                groups.add(get(i));
            }
        }
        return (RelevantGroupActuation[]) groups.toArray(new RelevantGroupActuation[groups.size()]);
    }

    private String getAttributeValue(String name) {
        Attribute attribute = getAttribute(name);
        return attribute == null ? null : attribute.getValue();
    }
}
