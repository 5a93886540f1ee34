package com.miretra.coreBase.nlp.text;

import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This is a TextTokenizerBase that knows the basic grammar of US English.
 */
public class USEnglishTextTokenizerBase 
extends TextTokenizerBase 
{
  //Number format settings
  protected static DecimalFormatSymbols numberSymbols;
  /**
   * Plus sign recognised alongside the minus sign taken from numberSymbols.
   */
  protected static char PLUS;
  /**
   * Number of digits required between grouping separators, and after the last one.
   */
  protected static int GROUPING;
  /**
   * Ordinal suffixes matched against the end of the digits. Order matters: 11-13 come before 1-3
   * so 111 gets th, not st. The last row is the fallback and its key is never compared.
   */
  protected static String ORDINALS[][];
  static {
    numberSymbols = new DecimalFormatSymbols(Locale.US);
    PLUS = '+';
    GROUPING = 3;
    ORDINALS = new String[][] {
      {"11","th"},
      {"12","th"},
      {"13","th"},
      {"1","st"},
      {"2","nd"},
      {"3","rd"},
      {"*","th"}
    };
  }
  
  /**
   * Scratch vectors owned by each instance and cleared at the start of each tokenize call.
   */
  private Vector tokenList,tempTokenList;
  {
    tokenList = new Vector();
    tempTokenList = new Vector();
  }
  
  
  
  /**
   * 
   * @see TextTokenizerBase#tokenize(String, char[], char[], char[], PatternsProviderInterface)
   */
  @Override
  public synchronized TextTokenBase[] tokenize(
    String text,
    char[] atext,
    char[] numeric, 
    char[] punctuation,
    PatternsProviderInterface rtpp) 
  {
    TextTokenBase tkns[] = null;
    //Reset placeholding vectors
    tokenList.removeAllElements();
    tempTokenList.removeAllElements();
    
    //Initialize the tokenization loop
    byte type = (byte) 2; //Type of the current segment (2: none yet)
    // Type starts as 2, so the flush at the first character adds nothing.
    int startIndex = 0, 
        index = 0, 
        startOrdinal = 0,
        len = text.length();
    
    // Kept across iterations because the ordinal join at the next letter reads them.
    String currStringAtFromIndex = "", 
           currStringAfterToIndex = "";
    char currChar;
    //Tokenize text character by character (char)
    while (index < len) {      
      currChar = text.charAt(index);
      // Types: 0 letter, 1 digit, 2 other (dropped), 3 symbol; 4 marks a digit followed by an
      // ordinal suffix.
      byte currCharType = classifyChar(currChar,atext,numeric,punctuation);
      
      switch(currCharType) {
        case 0:
          switch(type) {
            case 0:
              break;
            // Index sits on the first suffix letter after a number that takes an ordinal suffix.
            case 4:
              //Number followed by an ordinal suffix: tokenize the number part separately
              tempTokenList.removeAllElements();
              tokenizeSegmentAndAdd(tempTokenList,type,text,startIndex,index);
              // Only the last piece touches the suffix: 12,34th splits as 12 , 34 and only 34
              // becomes 34th.
              for(int j = 0; j<tempTokenList.size()-1; j++) {
                tokenList.addElement(tempTokenList.elementAt(j));
              }
              TextTokenBase last = (TextTokenBase) tempTokenList.lastElement();
              // Numbers holding a decimal separator never take the suffix.
              if(last.getLowerCase().indexOf(numberSymbols.getDecimalSeparator())==-1) {
                //Join the number with its ordinal suffix
                int lowestFocus = last.getFocusLite().getLowestFocus();
                // Example: 21st starting at 10 gives the token 21st with focus 10..13.
                String ordinal = last.getLowerCase()+currStringAfterToIndex.substring(0,startOrdinal);
                last = new NumberToken(ordinal,(byte)4,
                                       new FocusBase(lowestFocus,lowestFocus+ordinal.length()-1));
                tokenList.addElement(last);
                index += startOrdinal;
              } else {
                tokenList.addElement(last);
                // Resume right after the number so the suffix letters are read as a word.
                index = last.getFocusLite().getHighestFocus()+1;
              }
              startIndex = index;
              // The loop's index++ skips this character, so its type is set here and carried to
              // the next segment. If the suffix ends the text, the final flush is out of range and
              // ignored.
              if(index<len) {
                currCharType = classifyChar(text.charAt(index),atext,numeric,punctuation);
              }
              break;
            default:
              // Letters after digits split off, so 5a gives 5 and a unless a suffix was detected.
              tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
              startIndex = index;
              break;
          }
          break;
        case 1:
          switch(type) {
            case 0:
              //Digits inside a word stay part of the word
              currCharType = 0;
              break;
            case 1:
              break;
            // A sign or separator before a digit may join the number, so -5 at the start or after
            // a space stays one segment.
            case 3:
              {
                char prevChar = text.charAt(index-1);
                if(isNumericChar(prevChar)) {
                  // Split instead when the symbol repeats (--5) or a sign follows a letter, digit
                  // or symbol (a-5 gives a, -, 5).
                  if(index>1 && 
                     (text.charAt(index-2)==prevChar || 
                      (classifyChar(text.charAt(index-2),atext,numeric,punctuation)!=2 && 
                       isSignChar(prevChar))))
                  {
                    tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
                    startIndex = index;
                  }
                } else {
                  // Other symbols never join a following number.
                  tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
                  startIndex = index;
                }
              }
              break;
            default:
              tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
              startIndex = index;
              break;
          }
          //Check whether an ordinal suffix follows the number
          if(currCharType==1 && index<len) {
            currStringAtFromIndex = text.substring(startIndex,index+1);
            currStringAfterToIndex = text.substring(index+1);
            // Checked at every digit: for 21st the digits 21 and rest st give 2. 5then also yields
            // 5th plus en.
            startOrdinal = startsWithOrdinal(currStringAtFromIndex,currStringAfterToIndex);
            if(startOrdinal>0) {
              currCharType = 4;
            }
          }
          break;
        case 3:
          switch(type) {
            case 1:
            case 3:
              {
                //A separator between digits stays inside the number
                if(type==1 && 
                   !isSignChar(currChar) && 
                   isNumericChar(currChar) && 
                   (index+1)<len && 
                   classifyChar(text.charAt(index+1),atext,numeric,punctuation)==1) 
                {
                  break;
                }
                // A sign followed by a decimal separator stays together when a digit follows, so
                // -.5 ends up as one number.
                boolean prevSign = isSignChar(text.charAt(index-1));
                if(!(prevSign && 
                     currChar==numberSymbols.getDecimalSeparator() && 
                     (index+1)<len && 
                     classifyChar(text.charAt(index+1),atext,numeric,punctuation)==1))
                {
                  tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
                  startIndex = index;
                }
              }
              break;
            default:
              // A symbol after a letter or other character always starts its own segment.
              tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
              startIndex = index;
              break;
          }
          break;
        default:
          // Other characters such as spaces end the segment and produce no token themselves.
          tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
          startIndex = index;
          break;
      }
      type = currCharType;
      index++;
    }
    //Tokenize last segment of text and add to vector 
    tokenizeSegmentAndAdd(tokenList,type,text,startIndex,index);
    //Returns segment vector to array    
    if((len = tokenList.size())<=0) { tkns = makeCustomTypes(tkns); return tkns; }
    tkns = new TextTokenBase[tokenList.size()];
    
    String strs[];
    //Transforms vector into array of segments (TextTokenBase)
    for(index = 0; index<tkns.length; index++) {
      tkns[index] = (TextTokenBase) tokenList.elementAt(index);
      //Assign join states, if any.
      if((strs = ParserParametersBase.getJoins())!=null) {
        for(int j = 0; j<strs.length; j++) {
          if(tkns[index].getLowerCase().equals(strs[j])) {
            tkns[index].setJoin(true);
            break;
          }
        }
      }
      //Compare the token with the provider's pattern tokens; the result is not used
      if(rtpp!=null) {
        Iterator itr = rtpp.getPatterns(null).iterator();
        while(itr.hasNext()) {
          TextTokenBase[] ltkns = 
            ((TokenizedTextInterface) itr.next()).getTextTokens();
          for(int j = 0; j<ltkns.length; j++) {
            ltkns[j].getLowerCase().equals(tkns[index].getLowerCase());
          }
        }
      }
    }
    
    tkns = makeCustomTypes(tkns);
    return tkns;
  }
  /**
   * Hook for subclasses to replace tokens by custom token types.
   * @param tkns tokens found
   * @return the tokens, unchanged here
   */
  protected TextTokenBase[] makeCustomTypes(TextTokenBase[] tkns) {
    // Receives null when the text yields no tokens.
    return tkns;
  }
  /**
   * Adds segments by classes.
   * @param into output segment vector
   * @param type segment class type
   * @param fromText original string
   * @param at starting index in the original string
   * @param to last index for the segment in the original string
   */
  private void tokenizeSegmentAndAdd(Vector into, byte type, String fromText, int at, int to)
  {
    // at is inclusive, to exclusive. to passes the end only after an ordinal suffix closes the
    // text.
    if(to>fromText.length() || type==2) { return; }
    TextTokenBase t1 = null;
    //Split off the last character of a longer symbol segment
    if(type==3 && (to - at)>1) {
      t1 = new TextTokenBase(fromText.substring(to-1,to),(byte)3,new FocusBase(to-1,to-1));
      to--;
      type = 1;
    }
    String currStr = fromText.substring(at,to);
    // Types 1 and 4 take the number path; 0 and 3 become a single token.
    if(type!=0 && type!=3) {
      // A leading grouping separator comes from a symbol kept before digits, such as ,5 after a
      // space.
      if(currStr.charAt(0)==numberSymbols.getGroupingSeparator()) {
        into.addElement(new TextTokenBase(currStr.charAt(0)+"",(byte)3,new FocusBase(at,at)));
        currStr = fromText.substring(++at,to);
      }
      addNumberOrTextTokens(into,currStr,at,fromText);  
    } else {
      // Focus is inclusive on both ends: abc at 4 spans 4..6.
      into.addElement(new TextTokenBase(currStr,
                                        type,
                                        new FocusBase(at,at+currStr.length()-1)
                                        ));
    }
    //Adds the split off final symbol character
    if(t1!=null) { into.addElement(t1); }
  }
  /**
   * Adds number segments by classes.
   * @param into output segment vector
   * @param text a string segment classified as numeric
   * @param at index of segment start in the original string
   */
  private void addNumberTokens(Vector into, String text, int at) {
    if(text.indexOf(numberSymbols.getGroupingSeparator())<0 && text.indexOf('.')<0) {
      into.addElement(new NumberToken(text,(byte)1,
                                      new FocusBase(at,at+text.length()-1)));
      return;
    }
    // The decimal index is the length when there is no decimal separator.
    int i = 0, decimalIndex = text.length(),
        previousSeparatorIndex = 0, separatorIndex = 0, lastGroupingIndex = 
          text.lastIndexOf(numberSymbols.getGroupingSeparator());
    //Check that the separators are spaced by GROUPING digits
    while(i<text.length()) {
      char ch = text.charAt(i);
      if(ch==numberSymbols.getDecimalSeparator()) { lastGroupingIndex = separatorIndex; decimalIndex = i; }
      if(ch!=numberSymbols.getGroupingSeparator() && 
         ch!=numberSymbols.getDecimalSeparator()) 
      {
        i++;
        continue;
      }
      // A separator after the decimal separator ends the check as invalid.
      if(decimalIndex<i) { break; }
      if(previousSeparatorIndex==0) {
        separatorIndex = i;
        previousSeparatorIndex = i;
        i++;
        continue;
      }
      previousSeparatorIndex = separatorIndex;
      separatorIndex = i;
      // 1,234,567 passes: three digits between separators and three after the last.
      if((separatorIndex-previousSeparatorIndex-1)!=GROUPING) { break; }
      i++;
    }
    //Split at grouping separators if the grouping is not valid
    if(i<text.length() || (decimalIndex-lastGroupingIndex-1)!=GROUPING) {
      char groupingSeparator = numberSymbols.getGroupingSeparator();
      at = splitAtSeparator(into,text,groupingSeparator,at);
      text = text.substring(text.lastIndexOf(groupingSeparator)+1);
    }
    //Split at grouping separators if there is more than one decimal separator
    if(text.indexOf(numberSymbols.getDecimalSeparator())!=text.lastIndexOf(numberSymbols.getDecimalSeparator())) {
      char groupingSeparator = numberSymbols.getGroupingSeparator();
      at = splitAtSeparator(into,text,groupingSeparator,at);
      text = text.substring(text.lastIndexOf(groupingSeparator)+1);
    }
    //Adds the remaining number as output      
    into.addElement(new NumberToken(text,(byte)1,
                                    new FocusBase(at,at+text.length()-1)));
  }
  /**
   * Splits the number text at each occurrence of the separator into number and separator tokens.
   * @param c input character
   * @param ats valid letters that will be recognized
   * @param nums valid numbers that will be recognized
   * @param puns valid symbols that will be recognized
   * @return a byte indicating the character type. (0 - text, 1 - number, 2 - other and 3 symbol. 
   */
  private byte classifyChar(char c, char[] ats, char[] nums, char[] puns) {
    // A character in several sets takes the first match: letters, then digits, then symbols.
    return TextInputBase.isAlphabet(ats,c)?(byte)0:
              TextInputBase.isAlphabet(nums,c)?(byte) 1:
              TextInputBase.isAlphabet(puns,c)?(byte) 3:
                (byte)2;
  }
  /**
   * Adds text tokens and numbers.
   * @param into output vector
   * @param currStr current segment to work with
   * @param at index of segment start in the original string
   * @param fromText original string
   */
  private void addNumberOrTextTokens(Vector into, String currStr, int at, String fromText) {
    // With . as decimal separator and no grouping separator, 1.2.3 gives 1 . 2 . and leaves 3.
    if(currStr.indexOf(numberSymbols.getGroupingSeparator())==-1 && 
       currStr.indexOf(numberSymbols.getDecimalSeparator())!=
        currStr.lastIndexOf(numberSymbols.getDecimalSeparator())) 
    {
      char separator = numberSymbols.getDecimalSeparator();
      at = splitAtSeparator(into,currStr,separator,at);
      currStr = currStr.substring(currStr.lastIndexOf(separator)+1);
    }
    // Any remaining dot makes the whole rest one type 0 token, so 3.14 is not a NumberToken.
    int decimalIndex = currStr.indexOf('.');
    if(decimalIndex<0) {
      addNumberTokens(into,currStr,at);
      return;
    }
    tokenizeSegmentAndAdd(into,(byte) 0,fromText,at,at+currStr.length());
  }
  /**
   * Returns true if a character is a decimal separator, a grouping separator or a sign marker.
   * @param c to test
   * @return true if the character is one of these
   */
  private boolean isNumericChar(char c) {
    return (numberSymbols.getDecimalSeparator()==c || 
            numberSymbols.getGroupingSeparator()==c || 
            isSignChar(c));
  }  
  /**
   * Returns true if a character is among those recognized as sign markers (e.g. + or -). 
   * @param c to test
   * @return true if the character represents a sign marker
   */
  private boolean isSignChar(char c) {
    return (numberSymbols.getMinusSign()==c || PLUS==c);
  }
  
  /**
   * Returns the number of characters for the suffix of a numeric string of text. If no suffix matches, the number of characters returned is zero. 
   * @param sec decimal string
   * @param fstr text that may have a suffix appended
   * @return a number of characters for the suffix found
   */
  private int startsWithOrdinal(String sec, String fstr) {
    // Returns 0 when ORDINALS is null or either string is empty.
    if(ORDINALS!=null) {
      if(!sec.equals("")) {
        if(fstr.equals("")) {
          return 0;
        }
        String suffix = getOrdinalSuffix(sec);
        // The match is case-sensitive, so 21ST is not joined.
        if(!fstr.startsWith(suffix)) {
          return 0;
        }
        return suffix.length();
      }
    }
    return 0;
  }
  /**
   * Returns the suffix for a decimal string. If a suffix cannot be found, the function returns the default suffix term.
   * @param str a decimal string
   * @return a suffix term for the number
   */
  private String getOrdinalSuffix(String str) {
    int i = 0;
    // The last row is the fallback; its key is never tested.
    for(;i<ORDINALS.length-1; i++) {
      if(str.endsWith(ORDINALS[i][0])) {
        return ORDINALS[i][1];
      }
    }
    return ORDINALS[i][1];
  }
  /**
   * Splits a string at each occurrence of a separator after its first character.
   * @param tokens put the split segments in this vector
   * @param text original text string
   * @param separator separator to find in the original string
   * @param at index of segment start in the original string
   * @return the index in the original string where the remaining text starts
   */
  private int splitAtSeparator(Vector tokens, String text, char separator, int at) {
    int i;
    //Find all occurances of a separator
    while((i = text.indexOf(separator))>0) {
      tokens.addElement(new NumberToken(text.substring(0,i),
                                        (byte)1,
                                        new FocusBase(at,at+i-1)));
      tokens.addElement(new TextTokenBase(separator+"",(byte)3,
                                           new FocusBase(i+at,i+at)));
      at+=(i+1);
      text = text.substring(i+1);
    }
    return at;
  }
  
  @Override
  public void setDomainDefaults(DomainDefaultsBase dd) {
  }
}
