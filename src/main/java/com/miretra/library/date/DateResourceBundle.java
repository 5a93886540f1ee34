package com.miretra.library.date;

/**
 * Element names of the date, time and duration actuation XML. The part names are those the date
 * and time tokens write (day, month, year, hour, minute).
 */
public class DateResourceBundle {

    /** Bounds of a date range: at or after, after, at or before, before. */
    public static final String CONDITIONAL_GE_XML_TAG = "ge";
    public static final String CONDITIONAL_GT_XML_TAG = "gt";
    public static final String CONDITIONAL_LE_XML_TAG = "le";
    public static final String CONDITIONAL_LT_XML_TAG = "lt";

    public static final String DATE_YEAR_XML_TAG = "year";
    public static final String DATE_MONTH_XML_TAG = "month";
    public static final String DATE_WEEK_XML_TAG = "week";
    public static final String DATE_DAY_XML_TAG = "day";
    public static final String DATE_HOUR_XML_TAG = "hour";
    public static final String DATE_MINUTE_XML_TAG = "minute";
    public static final String DATE_AM_PM_XML_TAG = "ampm";

    /** The afternoon marker, compared ignoring case. */
    public static final String TIME_PM = "pm";
}
