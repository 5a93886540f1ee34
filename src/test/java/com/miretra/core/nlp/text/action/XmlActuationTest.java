package com.miretra.core.nlp.text.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class XmlActuationTest {

    /**
     * A null type leaves the element without any type attribute, which the tests that only need
     * tags rely on.
     */
    private static XmlActuation element(String tag, Attribute type) {
        XmlActuation x = new XmlActuation();
        x.setTag(tag);
        if (type != null) {
            x.addAttribute(type);
        }
        return x;
    }

    @Test
    public void treeIsFoundByItsFindersAndRendersOnlyTheLicenceRefusal() throws Exception {
        XmlActuation system = element("System", XmlActuation.INTENT_TYPE_ATTRIBUTE);
        XmlActuation show = element("Show", XmlActuation.COMMAND_TYPE_ATTRIBUTE);
        // No tag is set, so this element is a wrapper whose children the finders report as
        // children of its parent.
        XmlActuation wrapper = new XmlActuation();
        XmlActuation movie = element("Movie", XmlActuation.OBJECT_TYPE_ATTRIBUTE);
        movie.setUri("cinema");
        XmlActuation city = element("City", XmlActuation.FIELD_TYPE_ATTRIBUTE);
        city.addCData("Berlin");
        system.add(show);
        show.add(wrapper);
        wrapper.add(movie);
        movie.add(city);

        assertEquals(1, system.getXmlElements().size());
        assertSame(movie, show.getXmlElements().get(0)); // through the untagged wrapper
        assertSame(show, system.findXmlElement(null, null, XmlActuation.COMMAND_TYPE_ATTRIBUTE).get(0));
        assertSame(movie, system.findXmlElement("Movie", "cinema").get(0));
        assertEquals(0, system.findXmlElement("Movie", "travel").size());
        Vector<XmlActuation> cities = system.findXmlElement("City");
        assertSame(city, cities.get(0));
        // Clearing the returned vector and searching again still gives one result, so each search
        // builds a new vector instead of handing out a stored one.
        cities.clear();
        assertEquals(1, system.findXmlElement("City").size());
        assertEquals("Berlin", city.getText().getValue());
        // The OBJECT_TYPE_ATTRIBUTE that element added to Movie gives the type attribute the value
        // object.
        assertEquals("object", movie.getAttribute(XmlActuation.TYPE_ATT_NAME).getValue());

        // The tree holds a full command, yet rendering yields only the refusal text, and the DOM
        // root carries that text with no children.
        assertEquals("Invalid License for AAP", system.toString());
        assertEquals("Invalid License for AAP", system.toDom().getRootElement().getText());
        assertTrue(system.toDom().getRootElement().getChildren().isEmpty());
    }

    @Test
    public void aDescendantSearchFindsMatchesNestedInAMatch() {
        XmlActuation system = element("System", null);
        XmlActuation outer = element("Movie", null);
        XmlActuation inner = element("Movie", null);
        system.add(outer);
        outer.add(inner);

        // //Movie selects descendants at any depth, so the inner Movie inside the outer match is
        // found as well; each result is a path list from the root whose last entry is the matched
        // element.
        Vector paths = new XPath("//Movie").search(system);
        assertEquals(2, paths.size());
        assertSame(inner, ((java.util.LinkedList) paths.get(1)).getLast());
    }

    @Test
    public void normalizingDissolvesUntaggedWrappersIntoTheirElement() {
        XmlActuation city = element("City", null);
        XmlActuation wrapper = new XmlActuation();
        wrapper.addAttribute(XmlActuation.GT_OP_ATTRIBUTE);
        // The two strings become text of the wrapper, which normalizing joins into Berlin.
        wrapper.add("Ber");
        wrapper.add("lin");
        city.add(wrapper);

        // Normalizing dissolves the untagged wrapper, moves its text and its GT_OP attribute onto
        // City, and returns a copy.
        XmlActuation normal = city.getNormalized();
        assertEquals(0, normal.size());
        assertEquals("Berlin", normal.getText().getValue());
        assertTrue(normal.getAttributes().includesAttribute(XmlActuation.GT_OP_ATTRIBUTE));
        assertSame(wrapper, city.get(0)); // the original is unchanged
    }

    @Test
    public void narrowingDownKeepsPreviousConstraintsAndTakesNewValues() {
        XmlActuation previous = element("Movie", null);
        XmlActuation genre = element("Genre", null);
        genre.addCData("comedy");
        XmlActuation potsdam = element("City", null);
        potsdam.addCData("Potsdam");
        previous.add(genre);
        previous.add(potsdam);
        XmlActuation incoming = element("Movie", null);
        XmlActuation berlin = element("City", null);
        berlin.addCData("Berlin");
        incoming.add(berlin);

        // With "default", City from incoming takes the place of Potsdam while Genre from previous
        // is kept, giving two children; with "add", both City elements stay, giving three.
        XmlActuation merged = incoming.findAndFillXml(previous, "default");
        assertEquals(2, merged.size());
        assertEquals("comedy", ((XmlActuation) merged.get(0)).getText().getValue());
        assertEquals("Berlin", ((XmlActuation) merged.get(1)).getText().getValue());
        assertEquals(3, incoming.findAndFillXml(previous, "add").size());

        // Subtracting incoming removes the City that both trees hold and leaves only Genre.
        XmlActuation rest = merged.findAndSubtractXml(incoming);
        assertEquals(1, rest.size());
        assertEquals("Genre", ((XmlActuation) rest.get(0)).getTag());
        assertEquals(2, merged.size()); // merged itself is unchanged
    }
}
