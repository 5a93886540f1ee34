/*
 * Checks that DateActuation.getDateTimeCal reads a date element with month, day, year, hour,
 * minute and ampm children. Hour 12 is mapped on the twelve-hour clock: 12 pm becomes hour 12 and
 * 12 am becomes hour 0.
 */
package com.miretra.core.nlp.text.action;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.jdom.Element;
import org.junit.Test;

public class DateActuationTest {

    /**
     * All fields are fixed except hour and ampm.
     */
    private static Element date(String hour, String amPm) {
        Element date = new Element("date");
        date.addContent(new Element("month").setText("3"));
        date.addContent(new Element("day").setText("14"));
        date.addContent(new Element("year").setText("2005"));
        date.addContent(new Element("hour").setText(hour));
        date.addContent(new Element("minute").setText("0"));
        date.addContent(new Element("ampm").setText(amPm));
        return date;
    }

    @Test
    public void twelveOclockFollowsTheTwelveHourClock() {
        Calendar noon = DateActuation.getDateTimeCal(date("12", "pm"));
        // The day stays 14, so 12 pm is not turned into 12 + 12 = 24, which would roll over to the
        // next day.
        assertEquals(14, noon.get(Calendar.DAY_OF_MONTH));
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));

        assertEquals(0, DateActuation.getDateTimeCal(date("12", "am")).get(Calendar.HOUR_OF_DAY));
    }
}
