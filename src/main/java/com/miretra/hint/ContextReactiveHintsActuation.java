package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.HintsActuation;

/**
 * The hints container an XML-based actuation agent gives every interpretation. Besides the
 * ambiguity hint it holds one RelevantCommandsHint per command. It starts empty, so an
 * interpretation without hints drops it.
 */
public class ContextReactiveHintsActuation extends HintsActuation {

    /**
     * The first RelevantCommandsHint child for the command's tag, or null.
     */
    public RelevantCommandsHint getRelevantCommandsHint(CommandActuation commandActuation) {
        if (commandActuation == null || commandActuation.getTag() == null) {
            return null;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof RelevantCommandsHint) {
                RelevantCommandsHint hint = (RelevantCommandsHint) get(i);
                if (commandActuation.getTag().equals(hint.getCommandName())) {
                    return hint;
                }
            }
        }
        return null;
    }
}
