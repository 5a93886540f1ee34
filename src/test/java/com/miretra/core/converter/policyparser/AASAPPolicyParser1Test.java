/*
 * Drives the generated policy parser, both directly and through Policies, to check which condition
 * and action classes each piece of policy syntax builds. parse re-initialises the static parser on
 * a new reader with the agent's domain defaults, hands it the same text, and collects one Policy
 * per rule into a fresh vector. The listeners vector, holding only Movie, lets agent names
 * resolve. The infos vector gathers one PolicyInfo per parsed rule, and since JUnit builds a new
 * instance for each test it starts empty every time.
 */
package com.miretra.core.converter.policyparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.converter.Policies;
import com.miretra.core.converter.PolicyInfo;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.nlp.text.*;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ConstantActionElementBase;
import com.miretra.coreBase.nlp.text.action.ReferenceActionElementBase;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.IncludesConditionBase;
import com.miretra.coreBase.nlp.text.condition.MergeConditionBase;
import com.miretra.coreBase.nlp.text.condition.MergeIfAmbiguousConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

public class AASAPPolicyParser1Test {

    /**
     * The only listener address, so a bare Movie in a condition or an action resolves to it.
     */
    private static final AgentAddress MOVIE = new AgentAddress("Movie", "com.miretra.core.agents.AASAPAgent", "test");

    private final AASAPAgent agent = new AASAPAgent(new AgentAddress("Cinema", "com.miretra.core.agents.AASAPAgent", "test"));
    private final Vector listeners = new Vector();
    private final Vector infos = new Vector();

    public AASAPPolicyParser1Test() {
        listeners.add(MOVIE);
        // the static parser is built once, by Policies
        assertTrue(Policies.parser != null);
    }

    /**
     * The order of calls matters: ReInit resets the static parser's input before setPolicyString
     * and policy_rules read from it. Without the reset, a second parse in the same test would
     * continue on the old input.
     */
    private Vector parse(String text) throws ParseException {
        Vector rules = new Vector();
        AASAPPolicyParser1.ReInit(new StringReader(text), agent.getDomainDefaults());
        AASAPPolicyParser1.setPolicyString(text);
        AASAPPolicyParser1.policy_rules(agent, new Vector(), listeners, infos, rules);
        return rules;
    }

    /**
     * Both helpers cast to a binary condition and throw ClassCastException on any other kind.
     */
    private static NLTPConditionBase left(NLTPConditionBase c) {
        return ((BinaryConditionBase) c).getLeftChild();
    }

    private static NLTPConditionBase right(NLTPConditionBase c) {
        return ((BinaryConditionBase) c).getRightChild();
    }

    @Test
    public void eachConstructBuildsItsConditionClass() throws ParseException {
        // Each row pairs policy syntax with the exact condition class it must build. Row i becomes
        // the rule pi, so rule i of the result matches row i. The fully qualified Movie address in
        // row 3 resolves like the bare name.
        Object[][] cases = {
            {"'hello world'", TokenCondition.class}, {"Movie", AgentCondition.class},
            {"p0", PolicyCondition.class}, {"Movie.com.miretra.core.agents.AASAPAgent@test", AgentCondition.class},
            {"'a' & 'b'", AndCondition.class}, {"'a' < 'b'", OrderedCondition.class},
            {"'a' ~ 'b'", AdjacentCondition.class}, {"'a' 'b'", AdjacentCondition.class},
            {"'a' | 'b'", XORCondition.class}, {"'a', 'b'", ComboCondition.class},
            {"'a' &| 'b'", ComboCondition.class}, {"['a']", OptionalCondition.class},
            {"'a' - 'b'", MinusCondition.class}, {"'a' :: 'b'", AmbiguityCondition.class},
            {"('a' | 'b')+", RecursiveCondition.class}, {"<^'a'", RecursiveCondition.class},
            {"/BOI 'a'", BOICondition.class}, {"'a' /EOI", EOICondition.class},
            {"<exists>'a'", ExistsCondition.class}, {"<includes: 'b'>'a'", IncludesConditionBase.class},
            {"/NUMBER(1,10)", NumberCondition.class}, {"/NUMBER:ORD(1,+INF)", OrdinalCondition.class},
            {"/NUMBER:CARD(-2.5)", CardinalCondition.class}, {"/TOKEN('WORD')", TokenTypeCondition.class},
            {"/SYMBOL", SymbolCondition.class}, {"/DELIMITER", DelimiterCondition.class},
            {"true", BooleanCondition.class}, {"/IDB 'city'", DBTokenCondition.class},
            {"'a' ?:x:(1,3):2 'b'", VariableCondition.class}, {"? 'b'", VariableCondition.class},
            {"<tag:'t'>'a'", TagCondition.class}, {"<check tag:'t'>'a'", CheckTagCondition.class},
            {"<check (get(Movie,'color');'red')>", CheckPropertyCondition.class},
            {"<merge ('a', 'b')>", MergeConditionBase.class},
            {"<mergeIfAmbiguous ('a', 'b')>", MergeIfAmbiguousConditionBase.class},
            {"substring ignoreAccent 'paris'", TokenCondition.class},
        };
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < cases.length; i++)
            text.append("p" + i + ": " + cases[i][0] + ";\n");
        Vector rules = parse(text.toString());
        assertEquals(cases.length, rules.size());
        for (int i = 0; i < cases.length; i++)
            assertSame((String) cases[i][0], cases[i][1], ((Policy) rules.get(i)).getCondition().getClass());
        // The agent condition prints as just the agent's name.
        assertEquals("Movie", ((Policy) rules.get(1)).getCondition().toString());
    }

    @Test
    public void operatorsBindFromCommaLoosestToAdjacencyTightest() throws ParseException {
        NLTPConditionBase c = ((Policy) parse("p: 'a' | 'b' & 'c' < 'd' 'e' - 'f', 'g';").get(0)).getCondition();
        // Tracing the tree: the comma is the root. The left side of | holds a minus, whose left is
        // 'b' & ('c' < ('d' 'e')) and whose right is 'f'. So from loosest to tightest the order
        // is: comma, |, -, &, <, adjacency.
        assertSame(ComboCondition.class, c.getClass());
        NLTPConditionBase xor = left(c);
        assertSame(XORCondition.class, xor.getClass());
        NLTPConditionBase minus = right(xor);
        assertSame(MinusCondition.class, minus.getClass());
        NLTPConditionBase and = left(minus);
        assertSame(AndCondition.class, and.getClass());
        assertSame(OrderedCondition.class, right(and).getClass());
        assertSame(AdjacentCondition.class, right(right(and)).getClass());
        // The &^ prefix also yields a recursive condition, and its connection type is pinned to
        // the value checked below.
        RecursiveCondition r = (RecursiveCondition) ((Policy) parse("p: &^'a';").get(0)).getCondition();
        assertEquals(10000, r.getMatchConstraintsLite().getConnectionLite().getType());
    }

    @Test
    public void fileTokenProviderReadsTheFileAndAMissingFileNamesItsPosition() throws Exception {
        File words = File.createTempFile("words", ".txt");
        words.deleteOnExit();
        FileWriter w = new FileWriter(words);
        w.write("mountain view\nsunnyvale\n");
        w.close();
        // /F:LINE names the temporary two-line word list with extra arguments, and the rule still
        // parses to a plain token condition.
        Vector rules = parse("city: /F:LINE '" + words.getAbsolutePath() + "':2:('the','a');");
        assertSame(TokenCondition.class, ((Policy) rules.get(0)).getCondition().getClass());
        try {
            parse("city: /F '" + words.getAbsolutePath() + ".missing';");
            fail();
        } catch (ParseException e) {
            // Column 10 of 'city: /F '...'' is the opening quote of the file name, so a missing
            // file is reported where its name starts.
            assertTrue(e.getMessage(), e.getMessage().contains("line 1, column 10"));
        }
    }

    @Test
    public void actionElementsAndBlocks() throws ParseException {
        // The comment before q ends up as q's comment in its PolicyInfo. The attributes and
        // priority blocks set the private, atomic and priority values checked below.
        String text = "p0: 'x';\n/* the query */ q: Movie & p0\n"
            + "{attributes: 'private,atomic'} {priority: -5}\n"
            + "{action: 'shows', 12, true, *, *.number, *.target, *.matched, *.score, ?, ?(v),"
            + " get(Movie,'color','k'), set('color'; *), Movie, p0}"
            + " {ambiguity action: 'which?'};";
        Policy q = (Policy) parse(text).get(1);
        // One expected class per action element, in source order. 'shows', 12 and true are
        // constants, * and *.number are star elements, ? and ?(v) are both variable elements, and
        // Movie and p0 become references to the agent and to the policy.
        Class[] expected = {ConstantActionElement.class, ConstantActionElement.class, ConstantActionElement.class,
            StarActionElement.class, StarActionElement.class, TargetActionElement.class, MatchedActionElement.class,
            ScoreActionElement.class, VariableActionElement.class, VariableActionElement.class, GetActionElement.class,
            SetActionElement.class, AgentActionElement.class, PolicyActionElement.class};
        ActionElementBase[] actions = q.getAction().getActions();
        assertEquals(expected.length, actions.length);
        for (int i = 0; i < expected.length; i++)
            assertSame(expected[i], actions[i].getClass());
        assertEquals(Integer.valueOf(12), ((ConstantActionElementBase) actions[1]).getConstant());
        assertEquals(MOVIE, ((ReferenceActionElementBase) actions[12]).getTarget());
        // p0 resolves to a policy ID qualified by the parsing agent's own address.
        assertEquals(new AgentPolicyID("p0", agent.getAddress()), ((ReferenceActionElementBase) actions[13]).getTarget());
        assertEquals(1, q.getOnAmbiguityAction().getActions().length);
        assertEquals(-5, q.getPriority());
        assertTrue(q.getIsPrivate() && q.getIsAtomic());
        assertEquals(new AgentPolicyID("q", agent.getAddress()), q.getPolicyID());
        // infos has one entry per rule in order, so index 1 belongs to q. Its condition text is
        // the source between the colon and the first block, without the trailing line break.
        PolicyInfo info = (PolicyInfo) infos.get(1);
        assertEquals("Movie & p0", info.getCondition());
        assertEquals("the query", info.getComment());
        assertEquals("-5", info.getPriority());
    }

    /** A static service for the policy below. */
    public static String repeat(String text, Integer times) {
        return text.repeat(times);
    }

    @Test
    public void aServiceCallPassesANumberConstantAsItsValue() throws ParseException {
        // The service is named by its full class and method name. The constant 2 reaches
        // repeat(String, Integer) as an Integer, giving 'ab' twice.
        Policy p = (Policy) parse("p: 'x' {action: com.miretra.core.converter.policyparser.AASAPPolicyParser1Test.repeat('ab', 2)};").get(0);
        Actuation actuation = new Actuation();
        // Actuating the single action element puts the call's result into the actuation, where it
        // is read back at index 0.
        p.getAction().getActions()[0].actuate(actuation);
        assertEquals("abab", actuation.get(0));
    }

    @Test
    public void oldFormOfUtilMainParses() throws ParseException {
        // The old form wraps each policy body in a quoted string inside parentheses, with the
        // policies separated by commas. The execute text becomes the first constant of the action,
        // and the ask texts are stored in the PolicyInfo with their quotes kept.
        String text = "(P1: \" 'hello world' {action: {execute: 'blah blah blah'} {ask: 'what do i do'}} "
            + "{unknown action: {ask: 'What do you mean?'}} \" ),\n(P2: \" 'hello world' "
            + "{action: {execute: 'blah blah blah'} {ask: 'what do i do'}} "
            + "{unknown action: {ask: 'What do you mean?'}} \" );";
        Vector rules = parse(text);
        assertEquals(2, rules.size());
        Policy p2 = (Policy) rules.get(1);
        assertEquals("P2", p2.getPolicyID().getName());
        assertEquals("blah blah blah", ((ConstantActionElementBase) p2.getAction().getActions()[0]).getConstant());
        PolicyInfo info = (PolicyInfo) infos.get(1);
        assertEquals("'what do i do'", info.getDefaultAction().getAskString());
        assertEquals("'What do you mean?'", info.getUnknownAction().getAskString());
    }

    @Test
    public void syntaxErrorNamesPolicyAndPosition() {
        try {
            // parsePolicies reports a failure as java.text.ParseException naming the rule where
            // parsing stopped. Column 12 of 'bad: 'a' & ;' is the ';' that follows the dangling &.
            new Policies().parsePolicies(agent, new Vector(), listeners, "ok: 'a';\nbad: 'a' & ;");
            fail();
        } catch (java.text.ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("\"bad\""));
            assertTrue(e.getMessage(), e.getMessage().contains("line 2, column 12"));
        }
    }

    @Test
    public void lexicalErrorTakesTheTokenMgrErrorPath() {
        try {
            // The '#' makes the lexer fail rather than the parser, and the message opens with the
            // lexical error header followed by the policy name.
            new Policies().parsePolicies(agent, new Vector(), listeners, "p: 'a' # 'b';");
            fail();
        } catch (java.text.ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Lexical Error detected while loading policy.\nPolicy name: \"p\""));
        }
    }
}
