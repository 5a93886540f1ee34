package com.miretra.templates;

import static org.junit.Assert.assertEquals;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.InterpretItMessage;

import org.junit.Test;

public class TemplatizedAgentTest {

    @Test
    public void policiesComeFromTheLibraryTemplateWithTheDownChainAgents() {
        TemplatizedAgent agent = new TemplatizedAgent();
        agent.setAddress(new AgentAddress("Top", TemplatizedAgent.class.getName(), "test"));
        agent.setIsTemplateLibraryCopy(true);
        agent.setTemplateName("keyword.template");
        for (int i = 1; i <= 2; i++)
            agent.addListener(new AASAPAgent(new AgentAddress("A" + i, AASAPAgent.class.getName(), "test")),
                MessageLibrary.getMessage(InterpretItMessage.class.getName()));

        assertEquals("/* the keyword alone */\n"
            + "word: 'keyword' {action: 'keyword'};\n\n"
            + "/* the keyword with the claims of the down chain agents */\n"
            + "all: word & (A1|A2)+ {action: word, A1,A2};\n",
            agent.getPolicies());
        assertEquals("keyword", ((StringTemplateProperty)agent.getTemplateProperty("keyword")).getValue());
    }
}
