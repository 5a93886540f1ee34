package com.miretra.core.agents;

import static com.miretra.core.io.CinemaPresentation.flatten;
import static org.junit.Assert.*;

import com.miretra.core.io.AgentNetworkOutput;
import com.miretra.core.io.CinemaPresentation;
import com.miretra.core.io.UnsupportedFormatException;
import com.miretra.core.kernel.ChainIdentifier;

import org.junit.BeforeClass;
import org.junit.Test;

public class PresentationAgentTest {
    static PresentationAgent agent;

    @BeforeClass
    public static void load() throws Exception {
        agent = (PresentationAgent) CinemaPresentation.load();
    }

    @Test
    public void eachNamedFormatterFormatsTheInterpretation() throws Exception {
        AgentNetworkOutput xml = agent.process("movies in sunnyvale", new ChainIdentifier("ann"), null, "xml");
        assertEquals("showtimes: city=sunnyvale", flatten(xml.getInterpretation()));
        assertEquals("ann", xml.getChainID().getUsername());
        // every formatted reply is refused by the licence check
        assertEquals("Invalid License for AAP", xml.getFormattedOutput());

        AgentNetworkOutput text = agent.process("movies in sunnyvale", null, null, "text");
        assertEquals("Invalid License for AAP", text.getFormattedOutput());
        assertEquals("showtimes: city=sunnyvale", flatten(text.getInterpretation()));
    }

    @Test
    public void anUnknownFormatterIsRefusedWithTheConfiguredText() {
        try {
            agent.process("movies in sunnyvale", null, null, "pdf");
            fail();
        } catch (UnsupportedFormatException e) {
            assertEquals("Unknown format.", e.getMessage());
        }
    }
}
