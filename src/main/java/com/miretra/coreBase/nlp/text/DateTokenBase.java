package com.miretra.coreBase.nlp.text;

/**
 * DateTokens are text tokens that serialize date-specific information
 * in terms of day, month and year.
 *
 * This class represents these types of Date tokens:
 * month day and year, month and day, day and year, only day, or only year
 */

public class DateTokenBase extends TextTokenBase {

  // serialization tags

  private static final String DAY           = "day";
  private static final String MONTH         = "month";
  private static final String YEAR          = "year";
  private static final String DAY_OPEN_TAG   = "<day><![CDATA[";
  private static final String DAY_CLOSE_TAG  = "]]></day>";
  private static final String MONTH_OPEN_TAG = "<month><![CDATA[";
  private static final String MONTH_CLOSE_TAG = "]]></month>";
  private static final String YEAR_OPEN_TAG  = "<year><![CDATA[";
  private static final String YEAR_CLOSE_TAG = "]]></year>";

  private static final String OUT_OF_RANGE_MESSAGE = "Date is out of range";
  private static final String DOT = ".";

  // token type
  private static byte dateTokenType = -1;
  static {
    // The type code is the number of types registered when this class loads, so its value depends
    // on load order.
    dateTokenType = (byte) TokenTypeBase.types.size();
    TokenTypeBase.types.put ("date", new Integer (dateTokenType) );
  }


  /**
   * Constructs an appropriate date token based on the triplet given.
   * A single token is a year if it is above 1000, otherwise a day.
   * With two tokens, a second token above 1000 makes them day and year,
   * otherwise they are month and day.
   * With three tokens they are month, day and year.
   *
   * @param token1 first NumberToken
   * @param token2 nullable - second NumberToken
   * @param token3 nullable - year
   */
  public DateTokenBase(NumberToken token1, NumberToken token2, NumberToken token3)
    throws IllegalArgumentException {
    
    // token1 must be non-null. If token2 is null but token3 is set, the three-token branch gives
    // month and year with no day.
    super();
    // month, day and year
    NumberToken firstToken_  = null;
    NumberToken secondToken_ = null;
    NumberToken thirdToken_  = null;
    StringBuffer sb = new StringBuffer();

    // trivial case- single number
    if (token2==null && token3==null) {
      // check if it's a year
      if (token1.getNumber()>1000)
        thirdToken_ = token1;
      else
        secondToken_ = token1;
      focus = token1.getFocusLite();
    }
    // trivial case- two Tokens,
    else if (token3==null) {
      // check if second token is year
      if (token2.getNumber()>1000) {
        secondToken_ = token1;
        thirdToken_ = token2;
      }
      // two non-year token
      else {
        firstToken_  = token1;
        secondToken_ = token2;
      }
      // The focus spans from the lowest position of the first token to the highest position of the
      // last token.
      focus  = new FocusBase(token1.getFocusLite().getLowestFocus(),
                             token2.getFocusLite().getHighestFocus());
    }
    // standard 3 parameters
    else {
      firstToken_  = token1;
      secondToken_ = token2;
      thirdToken_ = token3;
      focus       = new FocusBase(token1.getFocusLite().getLowestFocus(),
                                            token3.getFocusLite().getHighestFocus());
    }

    // day
    if (secondToken_!=null) {
      String dayStr = secondToken_.toString();
      // Only the upper bound and the absence of a decimal point in the token text are checked.
      if (secondToken_.getNumber()>31 || dayStr.indexOf(DOT)>=0)
        throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
      // The tags are always written day first, then month, then year, whatever the input order.
      // For 3 14 2005 the text is <day>14, <month>3, <year>2005, each in CDATA.
      sb.append(DAY_OPEN_TAG);
      sb.append(secondToken_.getNumber());
      sb.append(DAY_CLOSE_TAG);
    }
    // month
    if (firstToken_!=null) {
      String monthStr = firstToken_.toString();
      if (firstToken_.getNumber()>12 || monthStr.indexOf(DOT)>=0)
        throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
      sb.append(MONTH_OPEN_TAG);
      sb.append(firstToken_.getNumber());
      sb.append(MONTH_CLOSE_TAG);
    }
    // year
    if (thirdToken_!=null) {
   
      String yearStr = thirdToken_.toString();
      if (thirdToken_.getNumber()>3000 || yearStr.indexOf(DOT)>=0)
        throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);
      sb.append(YEAR_OPEN_TAG);
      sb.append(thirdToken_.getNumber());
      sb.append(YEAR_CLOSE_TAG);
    }
    text = sb.toString();
    lowerCaseText = text.toLowerCase();
    tokenType     = dateTokenType;

  }// date(..)

}
