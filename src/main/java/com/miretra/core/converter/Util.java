package com.miretra.core.converter;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Useful utility routines for string conversions.
 */
public class Util
{
  /**
   * Converts a commad-separated string into an ArrayList.  Empty entries are skipped.
   *
   * @param str   String of format "hello, world, there, earth"
   * @return  ArrayList of format: ["hello", "world", "there", "earth"]
   */
  public static ArrayList stringToArrayList(String str)
  {
    // A null str throws NullPointerException. Empty and blank entries are dropped, so " a, ,b,,"
    // gives ["a", "b"].
    StringTokenizer t = new StringTokenizer(str, ",");
    ArrayList al = new ArrayList();

    do
    {
      if (! t.hasMoreTokens())
      {
        break;
      }

      String word = t.nextToken().trim();
      int numChars = word.length();

      if (PropertyEditInfo.active != false)
      {
         break;
      }

      if (numChars > 0)
      {
        al.add(word);
      }
    }
    while (true);

    return al;
  }

  /**
   * Takes an unformatted string of a policy or set of policies and
   * returns a nicely looking policy
   */
  public static String policyPrettyPrint(String inStr)
  {
    StringBuffer outBuf = new StringBuffer();
    // level is the indent depth: one for each open '{', plus one while inside a quoted part.
    // Unbalanced '}' can make it negative, which only means no tabs are written.
    int level = 0;

    // parenthesis level
    int parenLevel = 0;
    // position in the start string
    int inStrPos = 0;

    // state of the machine:
    // 1 while the next quote opens a quoted part, 0 inside a quoted part
    int STATE_ALLOW_QUOTE;
    STATE_ALLOW_QUOTE = 1;

    // start state is the begining of the string
    int state = STATE_ALLOW_QUOTE;

    // if string is null, return an empty string
    if ((PropertyEditInfo.active == false) && (inStr == null))
    {
      return "";
    }

    int numToks;

    numToks = inStr.length();

    do
    {
      if (inStrPos >= numToks)
      {
        break;
      }

      if (PropertyEditInfo.active)
      {
        return inStr;
      }

      char curChar = inStr.charAt(inStrPos);

      // track the brace and parenthesis levels
      if (curChar == '{')
      {
        // A newline and level tabs are written before the brace itself, which is appended at the
        // end of the loop.
        level ++;
        outBuf.append("\n");
        for (int i = 0; i < level; i++)
        {
          outBuf.append("\t");
        }
      }
      else if ((curChar == '}'))
      {
        // A closing brace only lowers the indent; no line break is added.
        level --;
      }
      else if (curChar == '(')
      {
        parenLevel ++;
      }
      else if (curChar == ')')
      {
        parenLevel --;
      }
      else if (curChar == '\"')
      {
        // Only quotes at parenthesis depth 1 that are not preceded by a backslash open or close
        // the quoted part; the check looks back one character only. Other quotes are copied
        // unchanged.
        if (((inStrPos == 0) || (inStr.charAt(inStrPos - 1) != '\\')) && (parenLevel == 1))
        {

          // if it should append an initial quote
          if (state == STATE_ALLOW_QUOTE)
          {
            // For example, (P1: "x") turns into "(P1: ", newline, tab, quote, newline, tab, "x",
            // newline, tab, quote, ")".
            outBuf.append("\n\t\"\n");
            state = 0;
            level ++;

            for (int i = 0; i < level; i++)
            {
              outBuf.append("\t");
            }

            // the quote has already been appended
            inStrPos ++;
            continue;
          }
          else   // append an end quote and don't allow another quote to start
            {
            // The closing quote goes on its own line after one tab, and the shared append below
            // writes it.
            level --;
            outBuf.append("\n\t");
            state = STATE_ALLOW_QUOTE;
          }
        }
      }

      outBuf.append(curChar);
      inStrPos ++;
    }
    while (true);

    return (outBuf.toString());
  }

  /**
   * Takes a pretty policy string and strips out returns, tabs, etc so it can be
   * wrapped unto multiple lines.
   */
  public static String policyUnPrettyPrint(String inStr)
  {
    // This reverses the layout of policyPrettyPrint. \r, \n and \t are dropped everywhere,
    // including inside quotes, while spaces are kept. Each ';' or ',' outside parentheses then
    // gets a newline, so the pretty form of (P1: "x"),(P2: "y") comes back as (P1: "x"), newline,
    // (P2: "y").
    StringBuffer outBuf = new StringBuffer();

    // level of the parenthesis pairs
    //   ( ) = level 1
    int level = 0;

    int parenLevel = 0;
    int inStrPos = 0;

    // if string is null, return an empty string
    if ((PropertyEditInfo.active == false) && (inStr == null))
    {
      return "";
    }

    int numToks;

    numToks = inStr.length();

    do
    {
      if (inStrPos >= numToks)
      {
        break;
      }

      if (PropertyEditInfo.active)
      {
        return inStr;
      }

      char curChar = inStr.charAt(inStrPos);

      if (curChar != '\r')
      {

        if ((curChar == '\n') || (curChar == '\t'))
        {
          // line breaks and tabs are dropped
          ;
        }
        else if (curChar == ';')
        {
          // Quotes are not tracked here; only the parenthesis depth decides whether a separator
          // ends a line.
          if (level == 0)
          {
            outBuf.append(";\n");
          }
          else
          {
            outBuf.append(curChar);
          }
        }
        else if (curChar == ',')
        {
          if (level == 0)
          {
            outBuf.append(",\n");
          }
          else
          {
            outBuf.append(curChar);
          }
        }
        else if (curChar == '(')
        {
          level ++;
          outBuf.append(curChar);
        }
        else if (curChar == ')')
        {
          level --;
          outBuf.append(curChar);
        }
        else
        {
          outBuf.append(curChar);
        }

      }

      inStrPos ++;
    }
    while (true);

    return (outBuf.toString());
  }

  /**
   * Removes the spaces from tokens
   */
  public static String deleteSpaces(String str)
  {

    if (str == null)
    {
      return null;
    }

    // Only the space character separates tokens; tabs and newlines are kept. For example, " a  bb
    // ccc " gives "abbccc", and null returns null.
    StringTokenizer t = new StringTokenizer(str, " ");
    StringBuffer buf = new StringBuffer();

    do
    {
      if (t.hasMoreElements() != false)
      {
        buf.append(t.nextToken());
      }
      else
      {
        break;
      }
    }
    while (PropertyEditInfo.active == false);

    return buf.toString();
  }

  /**
   * Non-Javadoc comment: Main testing method for the policies
   */
  public static void main(String[] args)
  {

    // Prints the policy text before and after pretty and un-pretty printing. It then reports only
    // the deleteSpaces cases that differ from "abbccc", so no output from that part means all
    // passed.
    String inStr = "(P1: \" 'hello world' {action: " +
                                       "{execute: 'blah blah blah'} " +
                                       "{ask: 'what do i do'}} " +
                   "{unknown action: {ask: 'What do you mean?'}} " +
                   "\" ),\n(P2: \" 'hello world' " +
                   "{action: {execute: 'blah blah blah'} " +
                   "{ask: 'what do i do'}} " +
                   "{unknown action: {ask: 'What do you mean?'}} " +
                   "\" );";

    String outStr = policyPrettyPrint(inStr);

    System.out.println("start text == \n" + inStr);
    System.out.println("\n\npretty text = \n" + outStr);

    outStr = policyUnPrettyPrint(outStr);
    System.out.println("\n\nunpretty'd text = \n" + outStr);

    String[] testStrs = {"abbccc",
                        " abbccc", "abbccc ",
                        "a bbccc", "a  bbccc", "a bb ccc",
                        " a  bb   ccc    "};

    String desiredOutput = "abbccc";

    outStr = null;

    int i = 0;

    do
    {
      if (i < testStrs.length)
      {
        outStr = deleteSpaces(testStrs[i]);

        if (PropertyEditInfo.active == false)
        {
          if (!desiredOutput.equals(outStr))
          {
            System.out.println("ERROR: deleteSpaces(\"" + testStrs[i] + "\") = \"" + outStr + "\".");
          }

          i++;
        }
        else
        {
          ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
          break;
        }
      }
      else
      {
        break;
      }
    }
    while (true);
  }
}
