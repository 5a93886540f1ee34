/*
 * Tests the expression evaluator through its property interface and its main method. eval builds a
 * fresh agent and chain for each call, sets the evaluate property to the expression and reads the
 * same property back. A null result means the expression was not accepted.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

public class EvaluateAgentTest {

    /**
     * A new agent per call means no value carries over from one expression to the next.
     */
    static Object eval(String expression) {
        EvaluateAgent agent = new EvaluateAgent();
        ChainIdentifier chain = new ChainIdentifier();
        agent.set(chain, EvaluateAgent.EVALUATE_PROPERTY, expression);
        return agent.get(chain, EvaluateAgent.EVALUATE_PROPERTY);
    }

    @Test
    public void mainPrintsTheValueOfEachSample() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            EvaluateAgent.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even when
            // main throws.
            System.setOut(out);
        }
        // nothing is stored before the first sample
        assertEquals("null|42|345|84|3.3000000000000003|500|4000002|6323|8293.4",
                printed.toString().trim().replaceAll("\\r?\\n", "|"));
    }

    @Test
    public void aOneDigitMantissaKeepsItsExponent() {
        assertEquals("2000", eval("2E3"));
        assertEquals("0.002", eval("2e-3"));
    }

    @Test
    public void anOperatorAfterAnExponentIsKept() {
        assertEquals("103", eval("1E2+3"));
    }

    /**
     * With no operator between 2 and the bracket the result is null, while the same expression
     * with * gives 2 * 7 = 14.
     */
    @Test
    public void aMissingOperatorBeforeABracketAtIndexOneIsAnError() {
        assertNull(eval("2(3+4)"));
        assertEquals("14", eval("2*(3+4)"));
    }
}
