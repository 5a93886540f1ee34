/*
 * Turns a date-time actuation into SQL where clauses and readable explanations by turning it back
 * into XML through toString(). Each lookup re-parses that XML and merges its date and time parts
 * with DateUtility.mergeDateTime. It then picks a start bound (greater-or-equal, then greater-than
 * child), an end bound (less-or-equal, then less-than child), or the merged element itself for a
 * plain value. getDateTimeCal builds a GregorianCalendar from the chosen element's month, day,
 * year, hour, minute and AM/PM children. getSqlClause and explainDateRange then pick equality, one
 * bound or a range depending on which bounds exist.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.library.date.DateResourceBundle;
import com.miretra.library.date.DateUtility;
import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.jdom.Element;
import org.jdom.JDOMException;

public class DateActuation extends ObjectActuation {

	private static LogManager logger = new LogManager(DateActuation.class);
	/**
	 * SQL values are formatted with this pattern and then wrapped by wrapInEscape, so a bound with
	 * formatted text V is sent as {ts 'V'}.
	 */
	public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * These explanation formats are static, so the setters below change them for every
	 * DateActuation at once; explainDateRange formats with explanationDateFormat.
	 */
	private static DateFormat explanationDateFormat = new SimpleDateFormat(
			"dd MMM yyyy hh:mm a");
	private static DateFormat explanationDayFormat = new SimpleDateFormat(
			"dd MMM yyyy");
	private static DateFormat explanationTimeFormat = new SimpleDateFormat("hh:mm a");

	public static final String TIMESTAMP_ESCAPE_START = "{ts '";
	public static final String ESCAPE_END = "'}";

	/**
	 * SimpleDateFormat checks the pattern here, so an invalid pattern throws
	 * IllegalArgumentException and the previous format stays in place.
	 */
	public static void setExplanationDateFormat(String pattern) {
		DateActuation.explanationDateFormat = new SimpleDateFormat(pattern);
	}
	public static void setExplanationDayFormat(String pattern) {
		DateActuation.explanationDayFormat = new SimpleDateFormat(pattern);

	}
	public static void setExplanationTimeFormat(String pattern) {
		DateActuation.explanationTimeFormat = new SimpleDateFormat(pattern);
	}
	public static DateFormat getExplanationDateFormat() {
		return explanationDateFormat;
	}
	public static DateFormat getExplanationDayFormat() {
		return explanationDayFormat;
	}
	public static DateFormat getExplanationTimeFormat() {
		return explanationTimeFormat;
	}

	/**
	 * A null input stays null, so getSqlClause can tell a missing bound from a present one; a
	 * present input V becomes escapeStart + V + "'}".
	 */
	public static String wrapInEscape(String dateTimeResult,
			String escapeStart) {
		if (dateTimeResult == null) {
			return null;
		}
		return escapeStart + dateTimeResult + ESCAPE_END;
	}

	@Override
	public SqlClause getSqlClause(SqlTable table, int operatorParm) {
		// Get values
		String startDateTime = wrapInEscape(getStartDateTime(TIMESTAMP_FORMAT),
				TIMESTAMP_ESCAPE_START);
		String endDateTime = wrapInEscape(getEndDateTime(TIMESTAMP_FORMAT),
				TIMESTAMP_ESCAPE_START);
		Object value = startDateTime;

		// There are several different use cases:
		// If we have a start and end, build a range parameter
		// If we have a start, treat that as >= and use that value
		// If we have an end, treat that as <= and use that value
		// If we have neither, use the plain date time as an equality
		if (value == null) {
			// With no start bound the end bound is tried next, and with neither the merged plain
			// date time becomes an equality clause; null is returned when even that element is
			// absent.
			value = endDateTime;
			if (value == null) {
				String dateTime = wrapInEscape(getDateTime(TIMESTAMP_FORMAT),TIMESTAMP_ESCAPE_START);
				if (dateTime == null) {
					return null;
				}
				return new SqlWhereClause(getColumnName(), dateTime, EQU, 
						false, table.getAlias(), SqlTable.getQuoteSQL());
			}
		} else {
			// A start bound exists, so value now tracks the end bound, and a null here means start
			// only, handled as greater-or-equal below.
			value = endDateTime;
		}
		if (value == null) {
			return new SqlWhereClause(getColumnName(), startDateTime,
					GEQ, false, table.getAlias(), SqlTable.getQuoteSQL());
		}
		// Reaching here means the end bound exists, so testing the start again separates end only
		// (less-or-equal) from both bounds.
		value = startDateTime;
		if (value == null) {
			return new SqlWhereClause(getColumnName(), endDateTime,
					LEQ, false, table.getAlias(), SqlTable.getQuoteSQL());
		}
		// Both bounds give an inclusive range: column >= start AND column <= end.
		SqlWhereClauses andClause = new SqlWhereClauses(" AND\n");
		andClause.addWhereClause(new SqlWhereClause(getColumnName(),
				startDateTime, GEQ, false, table.getAlias(), SqlTable.getQuoteSQL()));
		andClause.addWhereClause(new SqlWhereClause(getColumnName(),
				endDateTime, LEQ, false, table.getAlias(), SqlTable.getQuoteSQL()));
		return andClause;
	}

	public String getStartDateTime(DateFormat format) {
		// The GE tag is searched before GT, so if both are present the GE child wins.
		String groovyDate = getDateTimeText(new String[] {
				DateResourceBundle.CONDITIONAL_GE_XML_TAG,
				DateResourceBundle.CONDITIONAL_GT_XML_TAG }, format);
		return groovyDate;
	}

	public String getEndDateTime(DateFormat format) {
		return getDateTimeText(new String[] {
				DateResourceBundle.CONDITIONAL_LE_XML_TAG,
				DateResourceBundle.CONDITIONAL_LT_XML_TAG }, format);
	}

	public String getDateTime(DateFormat format) {
		// Null operators make findDateElement return the merged element itself rather than a
		// conditional child.
		return getDateTimeText(null, format);
	}

	public Calendar getStartCalendar() {
		return getDateTimeCal(findDateElement(new String[] {
				DateResourceBundle.CONDITIONAL_GE_XML_TAG,
				DateResourceBundle.CONDITIONAL_GT_XML_TAG }));
	}

	public Calendar getEndCalendar() {
		return getDateTimeCal(findDateElement(new String[] {
				DateResourceBundle.CONDITIONAL_LE_XML_TAG,
				DateResourceBundle.CONDITIONAL_LT_XML_TAG }));
	}

	public Calendar getDateTimeCalendar() {
		return getDateTimeCal(findDateElement((String[]) null));
	}

	/**
	 * True only when both a start and an end calendar can be built; each call re-parses the XML
	 * twice.
	 */
	public boolean isRange() {
		Calendar startDate = getStartCalendar();
		if (startDate == null) {
			return false;
		} else {
			Calendar endDate = getEndCalendar();
			if (endDate != null) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the formatted date time of the first of the given conditional
	 * elements that exists.
	 * 
	 * @param operators
	 *            The conditional tags to look for, or null for the whole
	 *            date time.
	 * @param format
	 *            The format for the date (example yyyy-MM-dd HH:mm:ss)
	 * @return the formatted date, or null if no element was found
	 */
	private String getDateTimeText(String[] operators, DateFormat format) {
		// A missing element yields null, but a present element whose fields cannot be parsed
		// yields "" from getFormattedDate, which wrapInEscape then wraps rather than treating as
		// missing.
		Element date = findDateElement(operators);
		if (date == null) {
			return null;
		}
		return getFormattedDate(date, format);
	}

	private Element findDateElement(String[] operators) {
		Element date;
		try {
			// The actuation is serialized and parsed again on every call, so its state is always
			// read fresh; a parse failure is logged and reported as null.
			Element actuationElement = XML.convertStringToElement(toString());
			Element mergedPdtElement = DateUtility
					.mergeDateTime(actuationElement);
			if (operators != null) {
				date = null;
				// The array order sets priority: the first operator tag that has a child stops the
				// search.
				for (int i = 0; i < operators.length; i++) {
					date = DateUtility.getChildWithoutNamespace(
							mergedPdtElement, operators[i]);
					if (date != null) {
						break;
					}
				}
			} else {
				date = mergedPdtElement;
			}
		} catch (JDOMException e) {
			logger.error("Unable to parse datetime actuation "
					+ e.getMessage());
			return null;
		} catch (IOException e) {
			logger.error("Unable to parse datetime actuation "
					+ e.getMessage());
			return null;
		}
		return date;
	}

	public static String getFormattedDate(Element date, DateFormat format) {
		Calendar cal = getDateTimeCal(date);
		if (cal == null) {
			// An element that cannot be turned into a calendar yields "" rather than null.
			return "";
		}
		return format.format(cal.getTime());
	}

	public static Calendar getDateTimeCal(Element date) {
		if (date == null) {
			return null;
		}
		GregorianCalendar cal = null;
		try {
			// getChildTextTrim returns null for a missing child and Integer.parseInt(null) throws
			// NumberFormatException, so any missing or non-numeric field is logged and the method
			// returns null.
			int month = Integer.parseInt(date.getChildTextTrim(
					DateResourceBundle.DATE_MONTH_XML_TAG, date.getNamespace()));
			int day = Integer.parseInt(date.getChildTextTrim(
					DateResourceBundle.DATE_DAY_XML_TAG, date.getNamespace()));
			int year = Integer.parseInt(date.getChildTextTrim(
					DateResourceBundle.DATE_YEAR_XML_TAG, date.getNamespace()));
			int hour = Integer
					.parseInt(date.getChildTextTrim(
							DateResourceBundle.DATE_HOUR_XML_TAG, date.getNamespace()));
			int minute = Integer.parseInt(date.getChildTextTrim(
					DateResourceBundle.DATE_MINUTE_XML_TAG, date.getNamespace()));
			String amPm = date.getChildTextTrim(DateResourceBundle.DATE_AM_PM_XML_TAG,
					date.getNamespace());
			// Converts a 12-hour clock to 24 hours: 12 AM gives 0, 12 PM gives 0+12=12, 3 PM gives
			// 15, 7 AM stays 7; any AM/PM text other than TIME_PM counts as AM.
			if (amPm != null) {
				// On a 12-hour clock, 12 is the start of its half of the day.
				if (hour == 12) {
					hour = 0;
				}
				if (date.getChildTextTrim(DateResourceBundle.DATE_AM_PM_XML_TAG,
						date.getNamespace()).trim().equalsIgnoreCase(
						DateResourceBundle.TIME_PM)) {
					hour = hour + 12;
				}
			}
			// The XML month is 1-based while Calendar months are 0-based, so month 1 becomes 0
			// (January); seconds stay 0.
			cal = new GregorianCalendar(year, month - 1, day, hour, minute);
		} catch (NumberFormatException e) {
			logger.error("Unable to parse date actuation: "
					+ e.getMessage());
		}
		return cal;
	}

	/**
	 * This needs to be overriden for the java based nlp explanation
	 */
	@Override
	public String getExplanationValue() {
		try {
			Element actuationElement = XML.convertStringToElement(toString());
			String explain = explainDateTime(actuationElement);
			return explain;
		} catch (JDOMException e) {
			logger.error("Unable to parse datetime actuation "
					+ e.getMessage());
		} catch (IOException e) {
			logger.error("Unable to parse datetime actuation "
					+ e.getMessage());
		}
		// A parse failure gives "", while explainDateRange itself may return null when it finds
		// nothing to show.
		return "";
	}

	private String explainDateTime(Element datetime) {
		return explainDateRange(datetime, DateUtility.mergeDateTime(datetime));
	}

	private String explainDateRange(Element datetime, Element mergedPdt) {
		Element gt = DateUtility.getChildWithoutNamespace(mergedPdt,
				DateResourceBundle.CONDITIONAL_GE_XML_TAG);
		if (gt == null) {
			gt = DateUtility.getChildWithoutNamespace(mergedPdt,
					DateResourceBundle.CONDITIONAL_GT_XML_TAG);
		}

		Element lt = DateUtility.getChildWithoutNamespace(mergedPdt,
				DateResourceBundle.CONDITIONAL_LE_XML_TAG);
		if (lt == null) {
			lt = DateUtility.getChildWithoutNamespace(mergedPdt,
					DateResourceBundle.CONDITIONAL_LT_XML_TAG);
		}

		// Same bound priority as findDateElement: GE before GT for the lower bound, LE before LT
		// for the upper.
		StringBuffer buffer = new StringBuffer();

		// Expects to have both upper and lower bound
		if (lt != null && gt != null) {
			// The appended pieces give "start  -  end", with two spaces on each side of the dash.
			buffer.append(DateActuation.getFormattedDate(gt, explanationDateFormat));
			buffer.append(" ");
			buffer.append(" - ");
			buffer.append(" ");
			buffer.append(DateActuation.getFormattedDate(lt, explanationDateFormat));
		}
		// If only upper bound, display less than or equal to that
		else if (lt != null) {
			buffer.append("<= ");
			buffer.append(DateActuation.getFormattedDate(lt, explanationDateFormat));
		}
		// If only lower bound, display greater than or equal to that
		else if (gt != null) {

			buffer.append(">= ");
			buffer.append(DateActuation.getFormattedDate(gt, explanationDateFormat));
		}
		// Just a date, no operator or range
		else if (datetime.getChildren().size() > 0) {
			// The presence check uses the unmerged element's children, but the text is formatted
			// from the merged element.
			buffer.append(DateActuation.getFormattedDate(mergedPdt, explanationDateFormat));
		} else {
			logger.error("Could not get date time info for explanation");
		}

		// Nothing appended, or only "" from an unparsable plain date, returns null rather than an
		// empty string.
		if (buffer.length() == 0) {
			return null;
		}
		return buffer.toString();
	}

}
