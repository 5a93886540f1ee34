/*
 * Checks that a network read from an OPAL XML file survives being written back to XML and loaded
 * again. The test writes a two-agent network by hand, with a templated agent and a plain policy
 * agent that send to each other, and loads it. It exports the loaded table to an XML element,
 * builds a second table from that element, and compares the two through describe, which maps each
 * agent's address string to its policies and listeners.
 */
package com.miretra.core.converter;

import static org.junit.Assert.assertEquals;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.NetworkTable;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OPALRoundTripTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds the XML address of an agent in the demo domain, used both in an agent's own
     * properties and inside a SendsTo link.
     */
    private static String address(String name, String cls) {
        return "<Address Type=\"com.miretra.core.kernel.AgentAddress\"><Properties Type=\"com.miretra.core.kernel.AgentAddress\">"
            + "<ClassName Type=\"java.lang.String\">" + cls + "</ClassName>"
            + "<DomainName Type=\"java.lang.String\">demo</DomainName>"
            + "<Name Type=\"java.lang.String\">" + name + "</Name></Properties></Address>";
    }

    /** agent address to its policies and listeners */
    private static Map describe(NetworkTable table) {
        // A TreeMap sorts by address, so the comparison does not depend on the order in which each
        // table lists its agents.
        Map map = new TreeMap();
        List agents = table.getAllAgents();
        for (int i = 0; i < agents.size(); i++) {
            Agent agent = (Agent) agents.get(i);
            map.put(agent.getAddress().toString(),
                ((AASAPAgent) agent).getPolicies() + " -> " + agent.getListeners());
        }
        return map;
    }

    @Test
    public void aLoadedNetworkExportedAndLoadedAgainHasTheSameAgentsLinksAndPolicies() throws Exception {
        String top = "com.miretra.templates.TemplatizedAgent";
        String genre = "com.miretra.core.agents.AASAPAgent";
        // Top has no Policies element. Its policies come from keyword.template in an absolute
        // directory, filled with the keyword property movie.
        String opal = "<MiretraAgentNetwork CoreVersion=\"4.6.0.30\" locale=\"en_US\"><MiretraAgentNetworkAgentList>"
            + "<Agent><Properties Type=\"" + top + "\">" + address("Top", top)
            + "<TemplateInfo Type=\"com.miretra.core.agents.FileProperty\"><Properties Type=\"com.miretra.core.agents.FileProperty\">"
            + "<Directory Type=\"java.lang.String\">" + new File("src/test/resources/templates").getAbsolutePath() + "</Directory>"
            + "<Name Type=\"java.lang.String\">keyword.template</Name></Properties></TemplateInfo>"
            + "<TemplateProperties Type=\"java.util.List\"><Properties Type=\"java.util.ArrayList\"><Value>"
            + "<Properties Type=\"com.miretra.templates.StringTemplateProperty\"><Name Type=\"java.lang.String\">keyword</Name>"
            + "<Value Type=\"java.lang.String\">movie</Value></Properties></Value></Properties></TemplateProperties>"
            + "</Properties><SendsTo messageType=\"com.miretra.core.messages.InterpretItMessage\">" + address("Genre", genre) + "</SendsTo></Agent>"
            + "<Agent><Properties Type=\"" + genre + "\">" + address("Genre", genre)
            + "<Policies Type=\"java.lang.String\">g: 'comedy' {action: 'comedy'};</Policies></Properties>"
            + "<SendsTo messageType=\"com.miretra.core.messages.ClaimMessage\">" + address("Top", top) + "</SendsTo></Agent>"
            + "</MiretraAgentNetworkAgentList></MiretraAgentNetwork>";
        File file = folder.newFile("net.opal");
        FileWriter writer = new FileWriter(file);
        writer.write(opal);
        writer.close();

        NetworkTable loaded = OPALConverter.loadFromXMLFile(file.getPath());
        // The reload passes the scratch folder, ending in a separator, as its base path.
        NetworkTable reloaded = OPALConverter.networkFromXMLElement(new NetworkTable(),
            OPALGenerator.networkToXMLElement(loaded), folder.getRoot().getPath() + File.separator, null);

        Map before = describe(loaded);
        assertEquals(2, before.size());
        // Top's address string has the form name.class@domain, and its policy text, expanded from
        // the template, refers to the Genre agent it sends to.
        assertEquals(true, before.get("Top." + top + "@demo").toString()
            .contains("all: word & (Genre)+ {action: word, Genre};"));
        assertEquals(before, describe(reloaded));
    }
}
