/*
 * Sums a duration's minute, hour, day, week, month and year children into whole hours or whole
 * minutes, for a SQL where clause and an explanation. The parts are read lazily from the
 * actuation's XML on the first total request and kept in the float fields for later calls. A month
 * counts as 30 days and a year as 365 days.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.library.date.DateResourceBundle;
import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Holds a duration amount. This amount is held in the scheme's actuation tag.
 */
public class DurationActuation extends ObjectActuation {

	private static LogManager logger = new LogManager(DurationActuation.class);

	/**
	 * Set after a parse attempt even if a number fails partway, so the parts read before the
	 * failure are kept and the rest stay 0; an XML failure returns early and leaves it false, so
	 * the next call retries.
	 */
	boolean parsed = false;

	private float minutes = 0.0f;
	private float hours = 0.0f;
	private float days = 0.0f;
	private float weeks = 0.0f;
	private float months = 0.0f;
	private float years = 0.0f;

	@Override
	public SqlClause getSqlClause(SqlTable table, int operatorParm) {
		// The hour total is passed as a string; the operator comes from this actuation's attribute
		// when set, else from operatorParm.
		return new SqlWhereClause(getColumnName(), totalHours(), getNewOperator(operatorParm), false, table.getAlias(), SqlTable.getQuoteSQL());
	}

	@Override
	public String getExplanationValue() {
		return totalHours() + " (hours)";
	}

	public String totalHours() {
		if (!parsed) {
			parseDuration();
		}
		// Example: 90 minutes plus 1 day gives 1.5 + 24 = 25.5, rounded to 26.
		long hoursTotal = Math.round(minutes / 60.0f + hours + days * 24.0f + weeks * 24.0f * 7.0f + months * 24.0f * 30.0f + years * 24.0f * 365.0f);
		return Integer.toString((int) hoursTotal);
	}

	public int totalMinutes() {
		if (!parsed) {
			parseDuration();
		}
		// Same parts in minutes: 90 minutes plus 1 day gives 90 + 24 × 60 = 1530.
		long minuteTotal = Math.round(minutes + (hours + days * 24.0f + weeks * 24.0f * 7.0f + months * 24.0f * 30.0f + years * 24.0f * 365.0f) * 60.0f);
		return (int) minuteTotal;
	}

	private void parseDuration() {
		Element actuationElement = null;
		try {
			actuationElement = XML.convertStringToElement(this.toString());
		} catch (JDOMException e) {
			logger.error("Unable to parse duration actuation " + e.getMessage());
			return;
		} catch (IOException e) {
			logger.error("Unable to parse duration actuation " + e.getMessage());
			return;
		}
		try {
			// Parts are read in a fixed order, so a NumberFormatException on one part skips all
			// the parts after it.
			String datePart = actuationElement.getChildText(DateResourceBundle.DATE_MINUTE_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				minutes = Float.parseFloat(datePart);
			}
			datePart = actuationElement.getChildText(DateResourceBundle.DATE_HOUR_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				hours = Float.parseFloat(datePart);
			}
			datePart = actuationElement.getChildText(DateResourceBundle.DATE_DAY_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				days = Float.parseFloat(datePart);
			}
			datePart = actuationElement.getChildText(DateResourceBundle.DATE_WEEK_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				weeks = Float.parseFloat(datePart);
			}
			datePart = actuationElement.getChildText(DateResourceBundle.DATE_MONTH_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				months = Float.parseFloat(datePart);
			}
			datePart = actuationElement.getChildText(DateResourceBundle.DATE_YEAR_XML_TAG, actuationElement.getNamespace());
			if (datePart != null) {
				years = Float.parseFloat(datePart);
			}
		} catch (NumberFormatException e) {
			logger.error("Unable to parse duration");
		}
		parsed = true;
	}

}
