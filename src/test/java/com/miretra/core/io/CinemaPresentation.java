package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.converter.OPALConverter;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

/**
 * The example network of the front ends, examples/cinema-presentation.opal. The licence check
 * refuses every reply's text, so the tests read the interpretation behind it: a command on the
 * object Cinema with its fields.
 */
public class CinemaPresentation {
    public static final String OPAL = "examples/cinema-presentation.opal";

    /** Loads the network and gives its interaction agent, a PresentationAgent. */
    public static InteractionAgent load() throws Exception {
        return (InteractionAgent) OPALConverter.loadFromXMLFile(OPAL).getInteractionAgent();
    }

    /** Each command with its objects and their fields: "Showtimes Cinema: City=sunnyvale". */
    public static String flatten(InterpretationActuation interpretation) {
        StringBuilder b = new StringBuilder();
        for (Object command : interpretation.getCommands().getCommandActuations()) {
            b.append(((XmlActuation) command).getTag());
            for (Object object : ((CommandActuation) command).getObjectActuations()) {
                b.append(' ').append(((XmlActuation) object).getTag()).append(':');
                for (XmlActuation field : ((XmlActuation) object).getXmlElements())
                    b.append(' ').append(field.getTag()).append('=').append(field.getText().getValue());
            }
        }
        return b.toString();
    }

    /** The interpretation behind the refused text of a reply. */
    public static String interpretation(Interactions replies) {
        return flatten(replies.getInterpretation());
    }
}
