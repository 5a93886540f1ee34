package com.miretra.core.io;

/**
 * A reply to the user, such as DisplayInteraction or ChoiceInteraction, rendered through a
 * core.io IOFormat.
 *
 * @see Interactions
 */
public interface Interaction {

    /**
     * Renders the interaction through the given format.
     */
    String interact(IOFormat ioFormat);

    String getAnswer();

    void setAnswer(String answer);

    /**
     * Declared public here because Object.clone() is protected.
     */
    Object clone();

    Context getContext();
}
