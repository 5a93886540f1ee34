package com.miretra.core.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class PresentationFormatterBaseTest {

    @Test
    public void anExplanationWithoutInterpretationSaysNotUnderstood() {
        // the page bean asks for the explanation whether or not the output holds an interpretation
        assertEquals("Sorry, your request was not understood.\n", new TextPresentationFormatter().getFullExplanation(null));
    }
}
