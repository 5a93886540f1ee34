/*
 * Checks that DateUtility.mergeDateTime joins a Date with a Time range into ge and le bounds, each
 * bound carrying the date and a full time. The input uses the namespace urn:d, so children are
 * read with merged's namespace or found through getChildWithoutNamespace.
 */
package com.miretra.library.date;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class DateUtilityTest {

    private static Element parse(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    @Test
    public void dateOutsideTheBoundsCompletesEachBoundWithItsEndOfDay() throws Exception {
        // The ge bound gives only hour 2 and the le bound is empty.
        Element merged = DateUtility.mergeDateTime(parse("<DateTime xmlns=\"urn:d\">"
            + "<Date><month>3</month><day>5</day><year>2004</year></Date>"
            + "<Time><ge><hour>2</hour></ge><le/></Time></DateTime>"));

        Element ge = DateUtility.getChildWithoutNamespace(merged, "ge");
        assertEquals("5", ge.getChildText("day", merged.getNamespace()));
        assertEquals("2", ge.getChildText("hour", merged.getNamespace()));
        // The missing minute of ge becomes 0, and the empty le becomes 23:59, the end of the day.
        assertEquals("0", ge.getChildText("minute", merged.getNamespace()));
        Element le = DateUtility.getChildWithoutNamespace(merged, "le");
        assertEquals("23", le.getChildText("hour", merged.getNamespace()));
        assertEquals("59", le.getChildText("minute", merged.getNamespace()));
    }
}
