package com.miretra.library.date;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Helpers for the date-time actuation XML.
 */
public class DateUtility {

    private static final String[] OPERATORS = {
        DateResourceBundle.CONDITIONAL_GE_XML_TAG, DateResourceBundle.CONDITIONAL_GT_XML_TAG,
        DateResourceBundle.CONDITIONAL_LE_XML_TAG, DateResourceBundle.CONDITIONAL_LT_XML_TAG };

    private static final String[] PARTS = {
        DateResourceBundle.DATE_MONTH_XML_TAG, DateResourceBundle.DATE_DAY_XML_TAG,
        DateResourceBundle.DATE_YEAR_XML_TAG, DateResourceBundle.DATE_HOUR_XML_TAG,
        DateResourceBundle.DATE_MINUTE_XML_TAG, DateResourceBundle.DATE_AM_PM_XML_TAG };

    /**
     * Merges the separate date and time parts of an actuation into one element with the same
     * name: the parts outside any bound become its own children, and each bound (ge, gt, le, lt)
     * becomes one child holding its parts, completed by the parts outside any bound. Wrapper
     * elements are looked through, and the first value of a part wins. A date without an hour
     * gets the start of the day (00:00), or for gt and le the end of the day (23:59); an hour
     * without minutes gets minute 0. Everything is in the namespace of the given element.
     * For example &lt;D&gt;&lt;Date&gt;&lt;month&gt;3&lt;/month&gt;&lt;day&gt;5&lt;/day&gt;&lt;year&gt;2004&lt;/year&gt;&lt;/Date&gt;
     * &lt;Time&gt;&lt;ge&gt;&lt;hour&gt;2&lt;/hour&gt;&lt;/ge&gt;&lt;/Time&gt;&lt;/D&gt; gives a D with month 3, day 5,
     * year 2004, hour 0, minute 0 and a ge with month 3, day 5, year 2004, hour 2, minute 0.
     */
    public static Element mergeDateTime(Element dateTime) {
        Map partsByOperator = new HashMap();
        collectParts(dateTime, null, partsByOperator);
        Map plainParts = getParts(partsByOperator, null);

        Namespace namespace = dateTime.getNamespace();
        Element merged = new Element(dateTime.getName(), namespace);
        addParts(merged, plainParts, false, namespace);
        for (int i = 0; i < OPERATORS.length; i++) {
            Map operatorParts = (Map) partsByOperator.get(OPERATORS[i]);
            if (operatorParts == null) {
                continue;
            }
            for (Iterator it = plainParts.keySet().iterator(); it.hasNext();) {
                Object part = it.next();
                if (!operatorParts.containsKey(part)) {
                    operatorParts.put(part, plainParts.get(part));
                }
            }
            Element operator = new Element(OPERATORS[i], namespace);
            boolean endOfDay = OPERATORS[i].equals(DateResourceBundle.CONDITIONAL_GT_XML_TAG)
                || OPERATORS[i].equals(DateResourceBundle.CONDITIONAL_LE_XML_TAG);
            addParts(operator, operatorParts, endOfDay, namespace);
            merged.addContent(operator);
        }
        return merged;
    }

    /**
     * The first child with that local name, whatever its namespace; null if there is none.
     */
    public static Element getChildWithoutNamespace(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        List children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    private static void collectParts(Element element, String operator, Map partsByOperator) {
        List children = element.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            String name = child.getName();
            if (contains(OPERATORS, name)) {
                getParts(partsByOperator, name);
                collectParts(child, name, partsByOperator);
            } else if (contains(PARTS, name)) {
                Map parts = getParts(partsByOperator, operator);
                if (!parts.containsKey(name)) {
                    parts.put(name, child.getTextTrim());
                }
            } else {
                collectParts(child, operator, partsByOperator);
            }
        }
    }

    private static Map getParts(Map partsByOperator, String operator) {
        Map parts = (Map) partsByOperator.get(operator);
        if (parts == null) {
            parts = new HashMap();
            partsByOperator.put(operator, parts);
        }
        return parts;
    }

    private static void addParts(Element target, Map parts, boolean endOfDay, Namespace namespace) {
        if (parts.isEmpty()) {
            return;
        }
        String hour = (String) parts.get(DateResourceBundle.DATE_HOUR_XML_TAG);
        String minute = (String) parts.get(DateResourceBundle.DATE_MINUTE_XML_TAG);
        String amPm = (String) parts.get(DateResourceBundle.DATE_AM_PM_XML_TAG);
        if (hour == null) {
            hour = endOfDay ? "23" : "0";
            if (minute == null) {
                minute = endOfDay ? "59" : "0";
            }
            // A marker without an hour has nothing to apply to.
            amPm = null;
        } else if (minute == null) {
            minute = "0";
        }
        addPart(target, DateResourceBundle.DATE_MONTH_XML_TAG, (String) parts.get(DateResourceBundle.DATE_MONTH_XML_TAG), namespace);
        addPart(target, DateResourceBundle.DATE_DAY_XML_TAG, (String) parts.get(DateResourceBundle.DATE_DAY_XML_TAG), namespace);
        addPart(target, DateResourceBundle.DATE_YEAR_XML_TAG, (String) parts.get(DateResourceBundle.DATE_YEAR_XML_TAG), namespace);
        addPart(target, DateResourceBundle.DATE_HOUR_XML_TAG, hour, namespace);
        addPart(target, DateResourceBundle.DATE_MINUTE_XML_TAG, minute, namespace);
        addPart(target, DateResourceBundle.DATE_AM_PM_XML_TAG, amPm, namespace);
    }

    private static void addPart(Element target, String name, String value, Namespace namespace) {
        if (value != null) {
            target.addContent(new Element(name, namespace).setText(value));
        }
    }

    private static boolean contains(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
}
