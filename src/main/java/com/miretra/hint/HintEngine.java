package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.HintsActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.explanation.ExplanationFormatterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds command hints from the RelevantCommandsHint entries of a ContextReactiveHintsActuation.
 * Every method returns an array, empty when the hints are missing or of another type.
 */
public class HintEngine {

    /**
     * One hint per command the hints name.
     */
    public static Hint[] getCommands(HintsActuation hintsActuation) {
        List hints = new ArrayList();
        List commands = getCommandHints(hintsActuation);
        for (int i = 0; i < commands.size(); i++) {
            String command = ((RelevantCommandsHint) commands.get(i)).getCommandName();
            hints.add(new Hint(command, command));
        }
        return toArray(hints);
    }

    /**
     * One hint per object the command applies to, labelled with the object name.
     */
    public static Hint[] getObjects(HintsActuation hintsActuation, CommandActuation commandActuation) {
        List hints = new ArrayList();
        if (hintsActuation instanceof ContextReactiveHintsActuation) {
            RelevantCommandsHint commandHint =
                ((ContextReactiveHintsActuation) hintsActuation).getRelevantCommandsHint(commandActuation);
            if (commandHint != null) {
                for (int i = 0; i < commandHint.size(); i++) {
                    if (commandHint.get(i) instanceof RelevantCommandsHint) {
                        String object = ((RelevantCommandsHint) commandHint.get(i)).getObjectName();
                        hints.add(new Hint(object, commandActuation.getTag() + " " + object));
                    }
                }
            }
        }
        return toArray(hints);
    }

    /**
     * The other commands that apply to the object, each as a request on the same object with its
     * fields.
     */
    public static Hint[] getIndirectCommands(ExplanationFormatterBase explanationFormatter,
            HintsActuation hintsActuation, CommandActuation commandActuation, ObjectActuation objectActuation) {
        return getCommandsFor(hintsActuation, explanationFormatter, commandActuation, objectActuation, false);
    }

    /**
     * Every command that applies to the object, the given one included, each as a request on that
     * object with its fields.
     */
    public static Hint[] getDirectCommands(HintsActuation hintsActuation,
            ExplanationFormatterBase explanationFormatter, CommandActuation commandActuation,
            ObjectActuation objectActuation) {
        return getCommandsFor(hintsActuation, explanationFormatter, commandActuation, objectActuation, true);
    }

    private static Hint[] getCommandsFor(HintsActuation hintsActuation,
            ExplanationFormatterBase explanationFormatter, CommandActuation commandActuation,
            ObjectActuation objectActuation, boolean includeGivenCommand) {
        List hints = new ArrayList();
        if (objectActuation == null) {
            return toArray(hints);
        }
        List commands = getCommandHints(hintsActuation);
        for (int i = 0; i < commands.size(); i++) {
            RelevantCommandsHint commandHint = (RelevantCommandsHint) commands.get(i);
            String command = commandHint.getCommandName();
            if (!includeGivenCommand && commandActuation != null && command != null
                    && command.equals(commandActuation.getTag())) {
                continue;
            }
            if (commandHint.getRelevantCommands(objectActuation.getTag()).size() > 0) {
                CommandActuation hintCommand = new CommandActuation();
                hintCommand.setTag(command);
                hints.add(new Hint(command, explanationFormatter.getExplanation(hintCommand, objectActuation, true)));
            }
        }
        return toArray(hints);
    }

    private static List getCommandHints(HintsActuation hintsActuation) {
        List commands = new ArrayList();
        if (hintsActuation instanceof ContextReactiveHintsActuation) {
            for (int i = 0; i < hintsActuation.size(); i++) {
                if (hintsActuation.get(i) instanceof RelevantCommandsHint) {
                    commands.add(hintsActuation.get(i));
                }
            }
        }
        return commands;
    }

    private static Hint[] toArray(List hints) {
        return (Hint[]) hints.toArray(new Hint[hints.size()]);
    }
}
