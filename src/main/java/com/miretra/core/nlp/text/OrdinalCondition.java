package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A NumberCondition for ORDINALs.
 */

public class OrdinalCondition extends NumberCondition implements Serializable
{
  // external definition of POS_INF based on java's Long.MAX_VALUE
  public static Long POS_INF = new Long(Long.MAX_VALUE);

  // token type byte of an ORDINAL token
  private static TokenType ORDINAL_TOKEN_TYPE = new TokenType((byte) 4);

  /**
   * Match any ORDINAL.
   * @param mc the match constraints.
   */
  public OrdinalCondition(MatchConstraintsBase mc)
  {
    // printRange treats an upper bound of Long.MAX_VALUE, the value of POS_INF, as unbounded.
    super(ORDINAL_TOKEN_TYPE, mc);
  }

  /**
   * Match only a single ORDINAL.
   * @param n the ORDINAL in the range [0..__INF). 
   * @param mc the match constraints.
   * @throws IllegalArgumentException if <code>n</code> is negative.
   */
  public OrdinalCondition(Long n, MatchConstraintsBase mc)
  {
    this(mc);

    long l = n.longValue();
    checkNotNegative(l);

    // A single value is a range whose two bounds are equal.
    lowerBound = upperBound = l;
  }

  /**
   * Match an ORDINAL in a range of values in [lower...upper].
   * @param lower the lower bound for ORDINAL (inclusive).
   * @param upper the upper bound for ORDINAL (inclusive).
   * @param mc the match constraints.
   * @throws IllegalArgumentException if a bound is negative or lower is greater than upper.
   * <br>Equal values are allowed.
   */
  public OrdinalCondition(Long lower, Long upper,
                          MatchConstraintsBase mc)
  {
    this(mc);

    long ll = lower.longValue();
    long ul = upper.longValue();

    checkNotNegative(ll);
    lowerBound = ll;

    checkNotNegative(ul);
    upperBound = ul;

    // Equal bounds pass; only a lower bound above the upper one, such as 5 and 3, is rejected.
    checkLowerNotAboveUpper(ll, ul);
  }

  /**
   * Match an ORDINAL in a range of values.
   * <li>
   * [lower, lower+inc, lower+2*inc, ..., lower+n*inc], where<br>
   * lower+n*inc &lt;= upper, and<br>
   * lower+(n+1)*inc &gt; upper.
   * </li>
   * @param lower the lower bound for ORDINAL (inclusive).
   * @param upper the upper bound for ORDINAL (inclusive).
   * @param inc the increment to go from lower to upper.
   * @param mc the match constraints.
   * @throws IllegalArgumentException if a bound is negative, if lower is greater than upper or
   * if inc is less than or equal zero.
   * <br>Equal values are allowed.
   */
  public OrdinalCondition(Long lower, Long upper, Long inc,
                          MatchConstraintsBase mc)
  {
    this(mc);

    long ll = lower.longValue();
    long ul = upper.longValue();
    long il = inc.longValue();

    checkNotNegative(ll);
    lowerBound = ll;

    checkNotNegative(ul);
    upperBound = ul;

    checkLowerNotAboveUpper(ll, ul);

    // A zero or negative increment is rejected. A step of 0 is what inRange reads as no stepping.
    checkIncrementPositive(il);

    step = il;
  }

  private void checkNotNegative(long l)
  {
    if (l < 0)
    {
      MessageFormat mf =
        new MessageFormat(numberErrorsResourceBundle.getString("NEGATIVE_ORDINAL"));
      Object[] args = new Object[1];
      args[0] = new Long(l);

      String message = mf.format(args);

      throw new IllegalArgumentException(message);
    }
  }

  private void checkIncrementPositive(long l)
  {
    if (l <= 0)
    {
      MessageFormat mf =
        new MessageFormat(numberErrorsResourceBundle.getString("NEGATIVE_INCREMENT"));

      Object[] args = new Object[1];
      args[0] = new Long(l);

      String message = mf.format(args);

      throw new IllegalArgumentException(message);
    }
  }

  private void checkLowerNotAboveUpper(long lower, long upper)
  {
    if (lower > upper)
    {
      MessageFormat mf =
        new MessageFormat(numberErrorsResourceBundle.getString("LOWER_LT_UPPER"));

      // The message pattern gets the lower bound as argument 0 and the upper bound as argument 1.
      Object[] args = new Object[2];
      args[0] = new Long(lower);
      args[1] = new Long(upper);

      String message = mf.format(args);

      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Checks whether the TextToken is of type ORDINAL and
   * has a value in the condition's range.
   */
  public boolean inRange(TextToken tt)
  {
    try
    {
      // This must stay the same byte as the one passed for ORDINAL_TOKEN_TYPE.
      if (tt.getTokenTypeByte() != 4)
      {
        return false;
      }

      long l = ((NumberToken)tt).getNumber().longValue();

      if (l < lowerBound)
      {
        return false;
      }
      
      if (l > upperBound)
      {
        return false;
      }
      
      // A step of 0 means any value within the bounds matches.
      if (step == 0)
      {
        if ((l >= lowerBound) && (l <= upperBound))
        {
          return true;
        }
        else
        {
          return false;
        }
      }

      // With a step, only values reached from lowerBound by whole steps match. For lower 2 and
      // step 3, the values 2, 5 and 8 match, while 6 does not, since 4 % 3 is 1.
      double delta = l - lowerBound;
      if ((delta % step) == 0)
      {
        return true;
      }

      return false;
    }
    catch (ClassCastException cce)
    {
      // A token with the ORDINAL type byte that is not a NumberToken is reported as an
      // IllegalArgumentException.
      throw new IllegalArgumentException(cce.toString());
    }
  }

  /**
   * Check to see if the text input matches this OrdinalCondition.
   */
  public ClaimListBase match(InputBase input, ClaimManagerBase claimManager)
  {
    // Null input, null tokens or no matching token all give null rather than an empty claim list.
    if (input == null)
    {
      return null;
    }

    ClaimListBase claims = new ClaimListBase();

    TextToken[] tokens = (TextToken[]) input.getTokens();

    if (tokens == null)
    {
      return null;
    }

    for (int i = 0; i < tokens.length; i++)
    {
      byte tokenTypeByte = tokens[i].getTokenTypeByte();
      if(tokenTypeByte == tokenType && inRange(tokens[i]))
      {
        // Each matching token yields its own claim with a fixed value of 100.
        claims.addClaim(new Claim(input, tokens[i].getFocusLite(), 
                                  tokens[i], 100));        
      }
    }

    if (claims.size() > 0)
    {
      return claims;
    }

    return null;
  }

  protected String printRange()
  {

    // The checks run in this order, so a stepped range up to Long.MAX_VALUE prints the number, not
    // +INF. For example, 0 to Long.MAX_VALUE gives "", 5 to 5 gives "(5)", and 3 to Long.MAX_VALUE
    // gives "(3,+INF)".
    if ((lowerBound == 0) && (upperBound == Long.MAX_VALUE))
    {
      return "";
    }

    if (lowerBound == upperBound)
    {
      return "(" + lowerBound + ")";
    }

    if (step != 0)
    {
      return "(" + lowerBound + "," + upperBound + "," + step + ")";
    }

    if (upperBound == Long.MAX_VALUE)
    {
      return "(" + lowerBound + ",+INF)";
    }

    return "(" + lowerBound + "," + upperBound + ")";
  }

  /**
   * Get a String representation of this OrdinalCondition.
   */
  public String toString()
  {
    // For example, 1 to 10 by 3 prints "/NUMBER:ORD(1,10,3)".
    return "/NUMBER:ORD" + printRange();
  }
}
