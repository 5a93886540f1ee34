package com.miretra.core.io;

import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.io.Serializable;

/**
 * Interaction subclass that implements display only.
 */
public class DisplayInteraction implements Interaction, Serializable {
    
    private String message;
    private String answer;
    private Context context;
    private XmlActuation actuation;
    
    public DisplayInteraction(String message) {
        this (message, null /* no context */);
    }
    
    public DisplayInteraction(String message, Context context) {
        this.message = message;
        this.context = context;
        // The actuation is taken from the context only when the previous actuation is an
        // XmlActuation; otherwise it stays null.
        if ((context != null) && (context.getPreviousActuation() instanceof XmlActuation)) {
            this.actuation = (XmlActuation)context.getPreviousActuation();
       }
    }

    public DisplayInteraction(XmlActuation actuation, Context context) {
        this.message = null;
        this.actuation = actuation;
        this.context = context;
    }

    /**
     * No interaction occurs, just display to the user.
     * @param ioFormat a display format
     * @return the result of displaying the message
     */
    public String interact(IOFormat ioFormat) {
        // Returns whatever the format's display returns, cast to String.
        return (String) ioFormat.display(getMessage());
    }
    
    /**
     * clone the interaction object
     * @return a new interaction object with the same parameters as this one
     */
    @Override
    public Object clone() {
        // Copies the message, context and actuation. The answer is not copied.
        DisplayInteraction copy = new DisplayInteraction(message, context /* should be cloned? */);
        copy.actuation = actuation;
        return copy;
    }
    
    public String getMessage() {
        // The actuation text is used only when message is null, and the actuation must then be
        // non-null. The actuation-based constructor leaves message null, so this returns the
        // actuation text.
        return ((message != null) ? message : actuation.toString());
    }

    public String getAnswer() {
        return answer;
    }
    
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return getMessage();
    }
    
    /**
     * @return the context at the interaction
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return the actuation at the interaction
     */
    public XmlActuation getActuation() {
        return actuation;
    }

    /**
     * @return the actuation if it is an interpretation, otherwise null
     */
    public InterpretationActuation getInterpretation() {
        if (actuation instanceof InterpretationActuation) {
            return (InterpretationActuation) actuation;
        }
        return null;
    }
}
