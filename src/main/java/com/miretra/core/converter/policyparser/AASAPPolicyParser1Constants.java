package com.miretra.core.converter.policyparser;

/**
 * Token literal values and constants.
 */
public interface AASAPPolicyParser1Constants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int DELEGATE = 5;
  /** RegularExpression Id. */
  int TO = 6;
  /** RegularExpression Id. */
  int GET = 7;
  /** RegularExpression Id. */
  int SET = 8;
  /** RegularExpression Id. */
  int METHOD = 9;
  /** RegularExpression Id. */
  int EXECUTE = 10;
  /** RegularExpression Id. */
  int ASK = 11;
  /** RegularExpression Id. */
  int EXPLAIN = 12;
  /** RegularExpression Id. */
  int CHOICE = 13;
  /** RegularExpression Id. */
  int TRUE = 14;
  /** RegularExpression Id. */
  int FALSE = 15;
  /** RegularExpression Id. */
  int THIS = 16;
  /** RegularExpression Id. */
  int OPEN_BRACKET = 17;
  /** RegularExpression Id. */
  int CLOSE_BRACKET = 18;
  /** RegularExpression Id. */
  int OPEN_CURLY = 19;
  /** RegularExpression Id. */
  int CLOSE_CURLY = 20;
  /** RegularExpression Id. */
  int OPEN_PARENTHESIS = 21;
  /** RegularExpression Id. */
  int CLOSE_PARENTHESIS = 22;
  /** RegularExpression Id. */
  int OR = 23;
  /** RegularExpression Id. */
  int PLUS_INF = 24;
  /** RegularExpression Id. */
  int MINUS_INF = 25;
  /** RegularExpression Id. */
  int PLUS = 26;
  /** RegularExpression Id. */
  int CARRET = 27;
  /** RegularExpression Id. */
  int STAR_NUMBER = 28;
  /** RegularExpression Id. */
  int STAR = 29;
  /** RegularExpression Id. */
  int TARGET = 30;
  /** RegularExpression Id. */
  int MATCHED = 31;
  /** RegularExpression Id. */
  int SCORE = 32;
  /** RegularExpression Id. */
  int AMBIGUITY = 33;
  /** RegularExpression Id. */
  int COMMA = 34;
  /** RegularExpression Id. */
  int COLON = 35;
  /** RegularExpression Id. */
  int SEMICOLON = 36;
  /** RegularExpression Id. */
  int DOT = 37;
  /** RegularExpression Id. */
  int SINGLE_QUOTE = 38;
  /** RegularExpression Id. */
  int ADJACENT = 39;
  /** RegularExpression Id. */
  int LT = 40;
  /** RegularExpression Id. */
  int GT = 41;
  /** RegularExpression Id. */
  int AND = 42;
  /** RegularExpression Id. */
  int MINUS = 43;
  /** RegularExpression Id. */
  int PERCENT = 44;
  /** RegularExpression Id. */
  int VARIABLE = 45;
  /** RegularExpression Id. */
  int IGNORE_ACCENT = 46;
  /** RegularExpression Id. */
  int EXISTS = 47;
  /** RegularExpression Id. */
  int INCLUDES = 48;
  /** RegularExpression Id. */
  int OLD_POLICY = 49;
  /** RegularExpression Id. */
  int LINE = 50;
  /** RegularExpression Id. */
  int CONTEXT_PROVIDER = 51;
  /** RegularExpression Id. */
  int CONTEXT_KWD_PROVIDER = 52;
  /** RegularExpression Id. */
  int FILE_PROVIDER = 53;
  /** RegularExpression Id. */
  int DB_PROVIDER = 54;
  /** RegularExpression Id. */
  int INSTANT_DB_PROVIDER = 55;
  /** RegularExpression Id. */
  int DELIMITER_CONDITION = 56;
  /** RegularExpression Id. */
  int BOI_CONDITION = 57;
  /** RegularExpression Id. */
  int EOI_CONDITION = 58;
  /** RegularExpression Id. */
  int TOKEN_TYPE_CONDITION = 59;
  /** RegularExpression Id. */
  int NUMBER_CONDITION_ORDINAL = 60;
  /** RegularExpression Id. */
  int NUMBER_CONDITION_CARDINAL = 61;
  /** RegularExpression Id. */
  int NUMBER_CONDITION = 62;
  /** RegularExpression Id. */
  int SYMBOL_CONDITION = 63;
  /** RegularExpression Id. */
  int CHECK = 64;
  /** RegularExpression Id. */
  int MERGE = 65;
  /** RegularExpression Id. */
  int MERGE_IF_AMBIGUOUS = 66;
  /** RegularExpression Id. */
  int MERGE_IF_ADJACENT = 67;
  /** RegularExpression Id. */
  int TAG = 68;
  /** RegularExpression Id. */
  int CHECK_TAG = 69;
  /** RegularExpression Id. */
  int EXACT_MATCH = 70;
  /** RegularExpression Id. */
  int INEXACT_MATCH = 71;
  /** RegularExpression Id. */
  int SUBSTRING_MATCH = 72;
  /** RegularExpression Id. */
  int NUMERIC_MATCH = 73;
  /** RegularExpression Id. */
  int FUZZY_MATCH = 74;
  /** RegularExpression Id. */
  int IDENTIFIER = 75;
  /** RegularExpression Id. */
  int LETTER = 76;
  /** RegularExpression Id. */
  int DIGIT = 77;
  /** RegularExpression Id. */
  int FULL_AGENT_NAME = 78;
  /** RegularExpression Id. */
  int DOUBLE = 79;
  /** RegularExpression Id. */
  int NUMBER = 80;
  /** RegularExpression Id. */
  int STRING_LITERAL = 81;
  /** RegularExpression Id. */
  int COMMENT = 82;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"delegate\"",
    "\"to\"",
    "\"get\"",
    "\"set\"",
    "\"method\"",
    "\"execute\"",
    "\"ask\"",
    "\"explain\"",
    "\"choice\"",
    "\"true\"",
    "\"false\"",
    "\"this\"",
    "\"[\"",
    "\"]\"",
    "\"{\"",
    "\"}\"",
    "\"(\"",
    "\")\"",
    "\"|\"",
    "\"+INF\"",
    "\"-INF\"",
    "\"+\"",
    "\"^\"",
    "\"*.number\"",
    "\"*\"",
    "\"*.target\"",
    "\"*.matched\"",
    "\"*.score\"",
    "\"::\"",
    "\",\"",
    "\":\"",
    "\";\"",
    "\".\"",
    "\"\\\'\"",
    "\"~\"",
    "\"<\"",
    "\">\"",
    "\"&\"",
    "\"-\"",
    "\"%\"",
    "\"?\"",
    "\"ignoreAccent\"",
    "\"<exists\"",
    "\"<includes\"",
    "<OLD_POLICY>",
    "\"LINE\"",
    "\"/CONTEXT\"",
    "\"/CONTEXT:KWD\"",
    "\"/F\"",
    "\"/DB\"",
    "\"/IDB\"",
    "\"/DELIMITER\"",
    "\"/BOI\"",
    "\"/EOI\"",
    "\"/TOKEN\"",
    "\"/NUMBER:ORD\"",
    "\"/NUMBER:CARD\"",
    "\"/NUMBER\"",
    "\"/SYMBOL\"",
    "\"<check\"",
    "\"<merge\"",
    "\"<mergeIfAmbiguous\"",
    "\"<mergeIfAdjacent\"",
    "\"<tag:\"",
    "\"tag:\"",
    "\"exact\"",
    "\"inexact\"",
    "\"substring\"",
    "\"numeric\"",
    "\"fuzzy\"",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<FULL_AGENT_NAME>",
    "<DOUBLE>",
    "<NUMBER>",
    "<STRING_LITERAL>",
    "<COMMENT>",
    "\"\\\"\"",
    "\"@\"",
  };

}
