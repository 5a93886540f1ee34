/*
 * Supplies the English labels for a claim viewing window, covering claim detail captions, score
 * and flag labels, timeout and separator strings, plus a few unsaved-changes and edit dialog texts
 * under DD_ and ED_ keys.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class ClaimFrameResourceBundle extends ListResourceBundle {

  /**
   * These public constants are both the array keys below and the names callers pass to the lookup,
   * so changing a constant's value changes the key with no edit to the array, while a caller using
   * a literal string would stop matching.
   */
  public static final String PRIVATE = "PRIVATE";
  public static final String ATOMIC = "ATOMIC";
  public static final String CLAIMED = "CLAIMED";
  public static final String MATCHED = "MATCHED";
  public static final String TARGET = "TARGET";
  public static final String COVERAGE = "COVERAGE";
  public static final String PRIORITY = "PRIORITY";
  public static final String AMBIGUITY = "AMBIGUITY";
  public static final String CONNECTION = "CONNECTION";
  public static final String MATCH_SCORE = "MATCH_SCORE";
  public static final String TOKENS_DISTANCE = "TOKENS_DISTANCE";
  public static final String FOCUS_SIZE = "FOCUS_SIZE";
  public static final String VARIABLE = "VARIABLE";
  public static final String ADJUSTABLE = "ADJUSTABLE";
  public static final String COUNT = "COUNT";
  public static final String TAGS = "TAGS";
  public static final String CONTINUATION = "CONTINUATION";
  public static final String JOIN = "JOIN";
  public static final String REPLACE = "REPLACE";
  public static final String TIME_OUT = "TIME_OUT";
  public static final String NEW_LINE = "NEW_LINE";
  public static final String TAB = "TAB";
  public static final String CF_CLAIM = "CF_CLAIM";

  /**
   * Static, so one array serves all instances. Values are spliced into composed text: ADJUSTABLE
   * and COUNT end in an equals sign for a value to follow, NEW_LINE is a CR LF pair followed by a
   * tab that indents the next line, TAB is a lone tab, and CF_CLAIM is padded with a space on each
   * side.
   */
  static private Object[][] contents = {
        {"CF_DIALOG", "Dialog"},
        {"CF_NO_CLAIMS", "No Claims"},
        {"CF_CLAIM_VIEW", "Claim View"},
        {"CF_CLAIM_DETAILS", "Claim Details"},
        {"CF_BEST_CLAIM", "Best claim: "},
        {"CF_ICON_LOCATION", "/resources/icon_claim_view.gif"},
        {"CF_USER_INPUT", "User Input : "},
        {PRIVATE, "private"},
        {ATOMIC, "atomic"},
        {CLAIMED, "Input claimed:"},
        {MATCHED, "Pattern matched:"},
        {TARGET, "Pattern target:"},
        {COVERAGE, "Focus (input coverage):"},
        {PRIORITY, "Priority list:"},
        {AMBIGUITY, "Ambiguity:"},
        {CONNECTION, "Connections:"},
        {MATCH_SCORE, "Match score:"},
        {TOKENS_DISTANCE, "Tokens distance:"},
        {FOCUS_SIZE, "Focus size:"},
        {VARIABLE, "Variable:"},
        {ADJUSTABLE, "adjustable="},
        {COUNT, "count="},
        {TAGS, "Tags: "},
        {CONTINUATION, "Continuation: "},
        {JOIN, "join"},
        {REPLACE, "replace"},
        {TIME_OUT, "*** TIMED OUT ***"},
        {NEW_LINE, "\r\n\t"},
        {TAB, "\t"},
        {CF_CLAIM, " Claim "},

        {"DD_SAVE","Yes"},
        {"DD_DISCARD","No"},
        {"DD_UNSAVED_CHANGES", "WARNING: Unsaved changes detected. \n\nDo you want to save the changes you made?"},
        {"DD_CANCEL","Cancel"},
        {"DD_CLOSING","Closing File"},
        {"ED_LABEL1","label1"},
        {"ED_OK","OK"}
    };

    /**
     * getContents
     *
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
