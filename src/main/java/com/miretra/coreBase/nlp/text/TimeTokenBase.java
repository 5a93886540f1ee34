/*
 * Builds a time token from up to three number tokens for hours, minutes and seconds. The token's
 * focus runs from the hour token's lowest focus to the highest focus of the last part given. Each
 * part is range-checked, and it is rejected if its text contains a dot. Each value is then wrapped
 * in its own CDATA tag to form the text. A static block registers the type "time" once, when the
 * class loads.
 */
package com.miretra.coreBase.nlp.text;

/**
 * Time token built from hour, minute and second number tokens.
 */
public class TimeTokenBase extends TextTokenBase {

	public static final int DATE_OR_TIME_TOKEN = 0;
	public static final int DATE_TOKEN = 1;
	public static final int TIME_TOKEN = -1;

	private final static String SECOND_UNIT = "second";
	private final static String MINUTE_UNIT = "minute";
	private final static String HOUR_UNIT = "hour";
	private final static String HOUR_OPEN_TAG = "<hour><![CDATA[";
	private final static String HOUR_CLOSE_TAG = "]]></hour>";
	private final static String MINUTE_OPEN_TAG = "<minute><![CDATA[";
	private final static String MINUTE_CLOSE_TAG = "]]></minute>";
	private final static String SECOND_OPEN_TAG = "<second><![CDATA[";
	private final static String SECOND_CLOSE_TAG = "]]></second>";
	private final static String OUT_OF_RANGE_MESSAGE = "Time is out of range";
	private final static String DOT = ".";

	private static byte TIME_TYPE = -1;

	static {
		// The new type takes the map's size before insertion as its index, so with five types
		// already registered, time gets 5.
		TIME_TYPE = (byte) TokenTypeBase.types.size();
		TokenTypeBase.types.put("time", new Integer(TIME_TYPE));
	}

	/**
	 * Builds the token text from the given hour, minute and second tokens.
	 *
	 * @throws IllegalArgumentException
	 *                                If at least one of the parameters is out of range
	 */
	public TimeTokenBase(NumberToken hours, NumberToken minutes,
			NumberToken seconds) throws IllegalArgumentException {

		// The no-argument constructor sets a cached focus, which the branches below then replace.
		super();
		StringBuffer sb = new StringBuffer();
		NumberToken hourToken = null;
		NumberToken minuteToken = null;
		NumberToken secondToken = null;
		if (minutes == null && seconds == null) {
			hourToken = hours;
			focus = hours.getFocusLite();
		} else if (seconds == null) {
			hourToken = hours;
			minuteToken = minutes;
			focus = new FocusBase(hours.getFocusLite().getLowestFocus(),
					minutes.getFocusLite().getHighestFocus());
		} else {
			// This branch is also taken when minutes is null but seconds is not; the focus then
			// spans hours to seconds, and the minute section is skipped.
			hourToken = hours;
			minuteToken = minutes;
			secondToken = seconds;
			focus = new FocusBase(hours.getFocusLite().getLowestFocus(),
					seconds.getFocusLite().getHighestFocus());
		}
		if (hourToken != null) {
			String number = hourToken.toString();
			long numberValue = hourToken.getNumber();
			// Only values above 24 are rejected, so 24 itself passes. Minutes and seconds below
			// reject 60 and above.
			int comparison = (numberValue < 24 ? -1 : (numberValue == 24
					? 0 : 1));
			// The dot check rejects decimal text such as "7.5", even though its value is in range.
			if (comparison > 0 || number.indexOf(DOT) >= 0) {
				throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
			}
			sb.append(HOUR_OPEN_TAG);
			sb.append(hourToken.getNumber());
			sb.append(HOUR_CLOSE_TAG);
		}
		if (minuteToken != null) {
			String number = minuteToken.toString();
			long numberValue = minuteToken.getNumber();
			int comparison = (numberValue < 60 ? -1 : (numberValue == 60 ? 0
					: 1));
			if (comparison >= 0 || number.indexOf(DOT) >= 0) {
				throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
			}
			sb.append(MINUTE_OPEN_TAG);
			sb.append(minuteToken.getNumber());
			sb.append(MINUTE_CLOSE_TAG);
		}
		if (secondToken != null) {
			String number = secondToken.toString();
			long numberValue = secondToken.getNumber();
			int comparison = (numberValue < 60 ? -1 : (numberValue == 60 ? 0
					: 1));
			if (comparison >= 0 || number.indexOf(DOT) >= 0) {
				throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
			}
			sb.append(SECOND_OPEN_TAG);
			sb.append(secondToken.getNumber());
			sb.append(SECOND_CLOSE_TAG);
		}
		// For hours 7 and minutes 30, the text becomes
		// <hour><![CDATA[7]]></hour><minute><![CDATA[30]]></minute>.
		this.text = sb.toString();
		this.lowerCaseText = text.toLowerCase();
		tokenType = TIME_TYPE;
	}
}
