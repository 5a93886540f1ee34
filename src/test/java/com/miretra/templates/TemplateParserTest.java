/*
 * Checks how TemplateParser reads property declarations from a template and expands this., super.
 * and each(...) forms into policy text. getTemplateProperties parses the declarations and applies
 * them to the agent, and parseTemplate then substitutes values from the property map it is given.
 * For inheritance, TemplateManager reads the child template, and the parsed result holds the base
 * policy under a SUPER_POLICY_REF_ name.
 */
package com.miretra.templates;

import static org.junit.Assert.assertEquals;

import com.miretra.core.kernel.AgentAddress;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One parser instance from getInstance serves every test.
     */
    private final TemplateParser parser = TemplateParser.getInstance();

    @Test
    public void propertiesAndChildrenAreExpandedIntoThePolicies() throws Exception {
        // Declares a string with an escaped quote, an integer and a constant boolean; children is
        // not declared and is added to the map separately.
        String template = "/* greeting */\n"
            + "String keyword = 'it\\'s';\n"
            + "Integer count = 3;\n"
            + "constant Boolean strict = true;\n\n"
            + "greet: this.keyword {action: this.keyword, this.count, this.strict};\n"
            + "all: (this.children) {action: this.children};\n"
            + "each(this.children): this.children[.] & [this.children[#]] {action: this.children[.]};\n";
        TemplatizedAgent agent = new TemplatizedAgent();
        Map properties = new HashMap();
        List declared = parser.getTemplateProperties(template, null, agent);
        for (int i = 0; i < declared.size(); i++)
            properties.put(((TemplateProperty)declared.get(i)).getName(), declared.get(i));
        List children = new ArrayList();
        children.add(new AgentAddress("A1", "cls", "dom"));
        children.add(new AgentAddress("A2", "cls", "dom"));
        properties.put("children", new AgentAddressListTemplateProperty("children", children));

        assertEquals(3, declared.size());
        // Strings keep their quotes and escape. this.children becomes A1|A2 in a pattern and A1,A2
        // in an action. each makes one policy per child, named with the child appended, where [.]
        // is that child and [#] the other.
        assertEquals("greet: 'it\\'s' {action: 'it\\'s', 3, true};\n"
            + "all: (A1|A2) {action: A1,A2};\n"
            + "eachA1: A1 & [A2] {action: A1};\n"
            + "eachA2: A2 & [A1] {action: A2};\n",
            parser.parseTemplate(template, "test.template", properties, agent));
    }

    @Test
    public void aConstantDeclarationReplacesTheAgentsValue() throws Exception {
        TemplatizedAgent agent = new TemplatizedAgent();
        // The agent's type property is marked constant before parsing.
        StringTemplateProperty type = new StringTemplateProperty("type", "");
        type.setConstant(true);
        agent.addTemplateProperty(type);
        agent.addTemplateProperty(new StringTemplateProperty("keyword", "mine"));

        // The constant declaration sets the agent's type to object, while the non-constant keyword
        // declaration leaves the agent's value mine in place.
        parser.getTemplateProperties(
            "constant String type = 'object';\nString keyword = 'default';\nk: this.keyword;", null, agent);

        assertEquals("object", agent.getAgentType());
        assertEquals("mine", ((StringTemplateProperty)agent.getTemplateProperty("keyword")).getValue());
    }

    @Test(expected = TemplatePropertyException.class)
    public void anUnknownPropertyTypeIsRejected() throws Exception {
        // Colour is not a known property type, so parsing throws TemplatePropertyException.
        parser.getTemplateProperties("Colour shade = 'red';\np: 'x';", null, new TemplatizedAgent());
    }

    @Test
    public void anOverridingPolicyReachesTheInheritedOneThroughSuper() throws Exception {
        write("base.template", "greet: 'hi' {action: 'hi'};\n");
        File child = write("child.template",
            "extends base.template;\n\ngreet: super.greet | 'hello' {action: 'hello'};\n");
        String text = TemplateManager.getInstance().getTemplateString(child.getPath());

        // The base greet is renamed SUPER_POLICY_REF_greet and placed before the child's policy,
        // which refers to it by that name.
        assertEquals("SUPER_POLICY_REF_greet: 'hi' {action: 'hi'};\n\n"
            + "greet: SUPER_POLICY_REF_greet | 'hello' {action: 'hello'};",
            parser.parseTemplate(text, child.getPath(), new HashMap(), new TemplatizedAgent()));
    }

    @Test(expected = TemplateInheritanceException.class)
    public void overridesInTheReverseOrderOfTheInheritedPoliciesAreRefused() throws Exception {
        write("base.template", "a: 'x';\n\nb: 'y';\n");
        File child = write("child.template",
            "extends base.template;\n\nb: super.b | 'z';\n\na: 'w';\n");
        String text = TemplateManager.getInstance().getTemplateString(child.getPath());

        parser.parseTemplate(text, child.getPath(), new HashMap(), new TemplatizedAgent());
    }

    /**
     * Each file lives in this test's temporary folder, so the base.template of one test never
     * reaches another.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
}
