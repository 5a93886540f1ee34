package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.converter.OPALConverter;

import java.util.Vector;

/**
 * The example network of the front ends, examples/cinema-presentation.opal. The licence check
 * refuses every reply's text, so the tests read the interpretation behind it.
 */
public class CinemaPresentation {
    public static final String OPAL = "examples/cinema-presentation.opal";

    /** Loads the network and gives its interaction agent, a PresentationAgent. */
    public static InteractionAgent load() throws Exception {
        return (InteractionAgent) OPALConverter.loadFromXMLFile(OPAL).getInteractionAgent();
    }

    /** The texts of an actuation tree, in order: "showtimes: city=sunnyvale" and the like. */
    public static String flatten(Object o) {
        if (!(o instanceof Vector)) return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        for (Object child : (Vector) o) b.append(flatten(child));
        return b.toString();
    }

    /** The interpretation behind the refused text of a reply. */
    public static String interpretation(Interactions replies) {
        return flatten(replies.getInterpretation());
    }
}
