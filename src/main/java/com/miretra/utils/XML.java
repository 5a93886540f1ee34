/*
 * Converts between XML text and JDOM elements.
 */
package com.miretra.utils;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.StringReader;

public class XML {
    public static Element convertStringToElement(String xml) throws JDOMException, IOException {
        // detachRootElement frees the root from its Document so the caller can add it to another
        // tree; malformed text throws JDOMException.
        return new SAXBuilder().build(new StringReader(xml)).detachRootElement();
    }

    // The element alone, with no XML declaration.
    public static String getStringFromElement(Element element) {
        return new XMLOutputter().outputString(element);
    }
}
