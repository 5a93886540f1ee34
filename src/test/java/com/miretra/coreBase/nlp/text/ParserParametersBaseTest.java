/*
 * Checks that the ParserParametersBase getters return what ParserParameters.loadFromXMLElement
 * loads. The element is built in code with substring, common-word, matcher, character range, join
 * and tokenizer settings. Loading changes static state that other tests also read, so the default
 * character ranges are loaded again, and the finally block clears joins and restores the library
 * directory.
 */
package com.miretra.coreBase.nlp.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.ParserParameters;

import org.jdom.Element;
import org.junit.Test;

public class ParserParametersBaseTest {

    /**
     * Adds one attribute to the element, or none when att is null.
     */
    private static Element child(String name, String att, String value) {
        Element e = new Element(name);
        if (att != null) e.setAttribute(att, value);
        return e;
    }

    /**
     * pairs lists lower and upper limits in turn, so its length must be even; each pair becomes
     * one CharacterRange child.
     */
    private static Element ranges(String name, char[] pairs) {
        Element e = new Element(name);
        for (int i = 0; i < pairs.length; i += 2) {
            Element r = new Element("CharacterRange");
            r.setAttribute("lowerLimit", "" + pairs[i]);
            r.setAttribute("upperLimit", "" + pairs[i + 1]);
            e.addContent(r);
        }
        return e;
    }

    /** The base getters, which coreBase code calls, see what ParserParameters loads. */
    @Test
    public void baseGettersReturnLoadedValues() {
        // The library directory is saved here and restored in finally, so this load leaves it as
        // other tests expect.
        String library = RunParameters.getLibraryDirectoryName();
        Element el = new Element("MiretraAgentNetworkDefaults");
        Element sub = child("SubstringConditions", "threshold", "80");
        sub.setAttribute("leastLength", "4");
        el.addContent(sub);
        // No file of this name exists, so the load must carry on without a common-words file.
        el.addContent(child("CommonWords", "filename", "no-such-common-file.txt"));
        el.addContent(child("TokenMatchers", "value", "fast"));
        // the default ranges, so that other tests tokenize as before
        el.addContent(ranges("Alphabet", ParserParametersBase.DEFAULT_ALPHABET));
        el.addContent(ranges("Numeric", ParserParametersBase.DEFAULT_NUMBERS));
        el.addContent(ranges("Symbols", ParserParametersBase.DEFAULT_SYMBOLS));
        el.addContent(new Element("Joins").addContent(child("Join", "value", "and")));
        el.addContent(child("Tokenizer", "className", "com.miretra.core.nlp.text.USEnglishTextTokenizer"));
        try {
            ParserParameters.loadFromXMLElement(el, false);

            assertSame(ParserParameters.getAlphabet(), ParserParametersBase.getAlphabet());
            // The loaded alphabet is a different array from DEFAULT_ALPHABET, which shows it came
            // from the element rather than from the constant.
            assertNotSame(ParserParametersBase.DEFAULT_ALPHABET, ParserParametersBase.getAlphabet());
            assertSame(ParserParameters.getTokenMatchers(), ParserParametersBase.getTokenMatchers());
            assertSame(ParserParameters.getTokenizer(), ParserParametersBase.getTokenizer());
            assertArrayEquals(new String[] {"and"}, ParserParametersBase.getJoins());
        } finally {
            // joins is static, and clearing it keeps "and" from leaking into later tests.
            ParserParametersBase.joins = null;
            RunParameters.setLibraryDirectory(library);
        }
    }
}
