package com.miretra.core.io;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.action.InterpretationActuation;

import java.io.Serializable;
import java.util.Vector;

/**
 * The replies of one chain, as InteractionAgent.process returns them. The IO modes render them
 * with their IOFormat and, while a follow-up is needed, read the next input against their
 * choices and continue the chain.
 */
public class Interactions implements Serializable {

    private ChainIdentifier chainID;
    private Vector replies = new Vector();
    private boolean needsFollowUp = false;
    /** Not Serializable; a deserialized list renders its replies plainly. */
    private transient IOFormat ioFormat = null;

    public Interactions(ChainIdentifier chainID) {
        this.chainID = chainID;
    }

    public ChainIdentifier getChainID() {
        return chainID;
    }

    public void addElement(Interaction interaction) {
        replies.addElement(interaction);
    }

    public int size() {
        return replies.size();
    }

    public Interaction elementAt(int i) {
        return (Interaction) replies.elementAt(i);
    }

    /**
     * The context of the last reply that has one, or null.
     */
    public Context getContext() {
        for (int i = size() - 1; i >= 0; i--) {
            if (elementAt(i).getContext() != null) {
                return elementAt(i).getContext();
            }
        }
        return null;
    }

    /**
     * The interpretation of the first reply that shows one, else the context's previous
     * actuation if that is an interpretation, else null.
     */
    public InterpretationActuation getInterpretation() {
        for (int i = 0; i < size(); i++) {
            if (elementAt(i) instanceof DisplayInteraction
                    && ((DisplayInteraction) elementAt(i)).getInterpretation() != null) {
                return ((DisplayInteraction) elementAt(i)).getInterpretation();
            }
        }
        Context context = getContext();
        if (context != null && context.getPreviousActuation() instanceof InterpretationActuation) {
            return (InterpretationActuation) context.getPreviousActuation();
        }
        return null;
    }

    public void setNeedsFollowUp(boolean needsFollowUp) {
        this.needsFollowUp = needsFollowUp;
    }

    public boolean needsFollowUp() {
        return needsFollowUp;
    }

    public void setIOFormat(IOFormat ioFormat) {
        this.ioFormat = ioFormat;
    }

    /**
     * Reads a reply to these interactions: the IOFormat picks the answers it names among the
     * choices of the ChoiceInteractions (by number, or as the quoted choice), and they are returned
     * separated by spaces. Returns the input unchanged when there is no format, no choice or no
     * match.
     */
    public String parseFollowUp(String input) {
        Vector choices = new Vector();
        for (int i = 0; i < size(); i++) {
            if (elementAt(i) instanceof ChoiceInteraction) {
                choices.addAll(((ChoiceInteraction) elementAt(i)).getChoices());
            }
        }
        if (ioFormat == null || choices.size() == 0 || input == null) {
            return input;
        }
        Vector answers = ioFormat.parseFollowUp(choices, input);
        if (answers == null || answers.size() == 0) {
            return input;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < answers.size(); i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            buffer.append(answers.elementAt(i));
        }
        return buffer.toString();
    }

    /**
     * The replies as the IOFormat renders them, or their own texts one after the other without a
     * format.
     */
    public String toString() {
        if (ioFormat != null) {
            return (String) ioFormat.renderInteractions(this);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < size(); i++) {
            buffer.append(elementAt(i));
        }
        return buffer.toString();
    }
}
