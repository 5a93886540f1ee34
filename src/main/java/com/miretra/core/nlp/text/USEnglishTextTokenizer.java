/*
 * Splits text into tokens by classifying each character against the caller's alphabet, digit and
 * single-quote sets and cutting a segment whenever the class changes, except where punctuation
 * belongs inside a number (grouping, decimal point, leading sign) or a digit continues a word.
 * Each finished segment goes to addSegment: letter and punctuation runs become plain tokens, and
 * numeric runs pass through addNumberParts and addNumberToken, which keep well-grouped US numbers
 * whole and otherwise split them at separators with splitOnChar. A number directly followed by its
 * matching English ordinal suffix is merged into one type-4 token. Finally every token is flagged
 * as a join word or as common when its lowercase form matches the configured joins or any token of
 * the provider's phrases.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TextTokenizerInterface;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.USEnglishTextTokenizerBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class USEnglishTextTokenizer extends USEnglishTextTokenizerBase implements TextTokenizerInterface
{
	/**
	 * US English decimal, grouping and minus chars, whatever the JVM default locale.
	 */
	protected static DecimalFormatSymbols numberSymbols = new DecimalFormatSymbols(Locale.US);
	/**
	 * Counted as a sign by isSign, together with the US minus sign.
	 */
	protected static char PLUS = '+';
	/**
	 * Number of digits required between two grouping separators, and between the last one and the
	 * decimal point, for a number to stay whole.
	 */
	protected static int GROUPING = 3;
	/**
	 * Order matters: the teen endings come before 1, 2 and 3 so that 111 gets th while 21 gets st;
	 * the final star entry is the fallback and is never matched as text.
	 */
	protected static String[][] ORDINALS =
				{ { "11", "th"}, {"12", "th"}, {"13", "th"}, {"1", "st"}, {"2","nd"}, {"3","rd"}, {"*","th"}};
	
	@Override
	public TextTokenBase[] tokenize(String text, char[] alphabet, char[] digits, char[] singleQuote, PatternsProviderInterface phraseProvider)
	{
		// Stays null, and null is returned, when no segment produced a token.
		TextToken[] tokens = null;
		Vector antes = new Vector();
		Vector partes = new Vector();
		
		// Starting in the irrelevant state means the first character always opens a new segment,
		// and the flush it triggers adds nothing.
		int state = 2;
		int lastBreak = 0;
		// Both ordinal values are set at the digit where a suffix is detected and read when the
		// next letter arrives in state 4.
		String afterSufix = "";
		int ordSufixLength = 0;
		
		// states: 0 letters, 1 digits, 2 irrelevant characters, 3 characters of the singleQuote set, 4 ordinal number
		int index = 0;
		int length = text.length();
		for (; index < length; index++)
		{ 
			char ch = text.charAt(index);
			int newState = classifyChar(ch, alphabet, digits, singleQuote);
			switch (newState)
			{
				case 0: //LETTERS
					if (state==4) //WAS ordinal number
					{
						// The number is built in a scratch list first so its last part can be
						// replaced by the glued ordinal token.
						partes.removeAllElements();
						addSegment(partes, (byte) state, text, lastBreak, index, digits);
						for (int i=0; i<partes.size()-1; i++)
							antes.addElement(partes.elementAt(i));
						TextToken token = (TextToken)partes.lastElement();
						// Only numbers without a decimal point take the suffix; for 21st the part
						// 21 becomes 21st with type 4 and a focus widened by the suffix length.
						if (token.getLowerCase().indexOf(numberSymbols.getDecimalSeparator())==-1)
						{ // glue the ordinal suffix to the number
							int startFocus = token.getFocusLite().getLowestFocus();
							String lexicon = token.getLowerCase() + afterSufix.substring(0, ordSufixLength);
							token = new NumberToken(lexicon, new TokenType((byte) 4), 
									 new FocusBase(startFocus, startFocus + lexicon.length()-1));
							antes.add(token);		
							// Skips past the suffix so its letters don't also form a word; the
							// character after it starts the next segment and is reclassified
							// below.
							index+=ordSufixLength;
							lastBreak = index;
						}else{
							antes.addElement(token);
							// A decimal number keeps its suffix letters as a separate word:
							// scanning restarts right after the number's focus.
							index = token.getFocusLite().getHighestFocus()+1;
							lastBreak = index;
						}
						if (index < length)
							newState = classifyChar(text.charAt(index), alphabet, digits, singleQuote);
					}
					else if (state!=0)
					{
						addSegment(antes, (byte) state, text, lastBreak, index, digits);
						lastBreak = index;
					}
					break;
				case 1: //NUMBER
					if (state==0)
					{
						// Letters followed by digits, as in a2, stay one word segment.
						newState = 0;  // digits inside a word stay part of the word
					}
					else if (state==3)
					{
						char lastPartChar = text.charAt(index-1);
						// A sign, decimal point or grouping separator just before a digit normally
						// joins the number, as in -5 or 1,000; it is split off only when doubled
						// (--5) or when a sign follows a non-irrelevant character (a-5).
						if (isNumericChar(lastPartChar))
						{
							if (index > 1
								&& ((text.charAt(index-2) == lastPartChar)
									|| ((classifyChar(text.charAt(index-2), alphabet, digits, singleQuote) != 2)
										&& isSign(lastPartChar))))
							{
								addSegment(antes, (byte) state, text, lastBreak, index, digits);
								lastBreak = index;
							}
						}
						else
						{
							addSegment(antes, (byte) state, text, lastBreak, index, digits);
							lastBreak = index;
						}
					}
					else if (state!=1)
					{
						addSegment(antes, (byte) state, text, lastBreak, index, digits);
						lastBreak = index;
					}
					// Checked at every digit, so for 21st the test fails at 2 (suffix nd) and
					// succeeds at 21 (suffix st), switching to state 4.
					if (newState==1 && index<length)
					{ // check for an ordinal suffix like st, nd, rd
						String number = text.substring(lastBreak, index+1);
						afterSufix = text.substring(index+1);
						ordSufixLength = matchOrdinal(number, afterSufix);
						if (ordSufixLength > 0)
							newState = 4;
					}
					break;
				case 3:
					if (state==1 || state==3)
					{
						// A decimal or grouping separator between two digits keeps the number
						// whole, as in 1,000; a sign followed by a decimal point and a digit, as
						// in -.5, does the same.
						if (state==1 && !isSign(ch) && isNumericChar(ch) && (index+1)<length
								&& classifyChar(text.charAt(index+1), alphabet, digits, singleQuote)==1)
							;// separator between digits, don't break number
						else if (isSign(text.charAt(index-1)) && ch==numberSymbols.getDecimalSeparator()
								&& (index+1)<length && classifyChar(text.charAt(index+1), alphabet, digits, singleQuote)==1)
							;// don't break number
						else
						{
							addSegment(antes, (byte) state, text, lastBreak, index, digits);
							lastBreak = index;
						}
					}
					else
					{
						addSegment(antes, (byte) state, text, lastBreak, index, digits);
						lastBreak = index;
					}
					break;
				default:
					// Irrelevant characters always close the current segment; runs of them produce
					// no token because addSegment ignores state 2.
					addSegment(antes, (byte) state, text, lastBreak, index, digits);
					lastBreak = index;
					break;
			}
			state = newState;
		}
		// Flushes the segment still open when the text ends.
		addSegment(antes, (byte) state, text, lastBreak, index, digits);
		int tokenCount = antes.size();
		if (tokenCount > 0)
		{
			tokenCount = antes.size();
			tokens = new TextToken[tokenCount];
			for (int i=0; i<tokens.length; i++)
			{
				tokens[i] = (TextToken)antes.elementAt(i);	
				// marking joins
				String[] joins = ParserParameters.getJoins();
				if (joins!=null) for (int u=0; u<joins.length; u++)
				{ 
					if (tokens[i].getLowerCase().equals(joins[u]))
					{ tokens[i].setJoin(true);  
						break;}
				}
				if (phraseProvider!=null) //marking Commons
					for (Iterator iter=phraseProvider.getPatterns(null).iterator(); iter.hasNext(); )
					{	TokenizedTextInterface phrase = (TokenizedTextInterface)iter.next();
						TextTokenBase[] common = phrase.getTextTokens();
						for (int u=0; u<common.length; u++)
						{
							if (common[u].getLowerCase().equals(tokens[i].getLowerCase())) 
								tokens[i].setCommon();
						}
					}
			}
		}
		return tokens;
	}

	/**
	 * The sets are tested in order letters, digits, single-quote, so a character in several sets
	 * takes the first class; anything else is 2.
	 */
	private byte classifyChar(char ch, char[] alphabet, char[] digits, char[] singleQuote)
	{
		int type = TextInput.isAlphabet(alphabet, ch)?
				0:
				TextInput.isAlphabet(digits, ch)? 
						1: 
						TextInput.isAlphabet(singleQuote, ch)? 
								3: 
								2;
		return (byte) type;
	}
		
	private void addSegment(Vector vector, byte state, String text, int fromIndex, int toIndex, char[] digits)
	{
		// Out-of-range ends are ignored instead of throwing.
		if (toIndex>text.length()) return;
		if (state==2) return; // irrelevant characters make no token
		TextToken ordSufixToken = null;
		// For a punctuation run longer than one character a type-3 token is prepared, but it is
		// used only when a digit in the run turns the segment into a number.
		if (state==3 && (toIndex-fromIndex)>1)
		{ // make just two tokens
			ordSufixToken = new TextToken(text.substring(toIndex-1), new TokenType((byte) 3), 
						new FocusBase(toIndex, toIndex)); // limiting focus to one char 
			for (int i=fromIndex; i<toIndex; i++)
			{
				if (TextInput.isAlphabet(digits, text.charAt(i)))
				{
					state = 1;
					break;
				}
			}
		}
		String lexicon = text.substring(fromIndex, toIndex);
		if (state!=0 && state!=3)
		{
			// A leading grouping separator becomes its own type-3 token and is dropped from the
			// number.
			if (lexicon.charAt(0)==numberSymbols.getGroupingSeparator())
			{
				vector.add(new TextToken(lexicon.charAt(0)+"", new TokenType((byte) 3),
						new FocusBase(fromIndex, fromIndex)));
				fromIndex++;
				lexicon = text.substring(fromIndex, toIndex);
			}
			addNumberParts(vector, lexicon, fromIndex);
			if (ordSufixToken != null) vector.add(ordSufixToken);
		}
		else
		{
		  // Letter and plain punctuation runs keep their class as token type; focus ends are
		  // inclusive, from the first to the last character.
		  vector.add(new TextToken(lexicon, new TokenType((byte)state), new FocusBase(fromIndex, fromIndex+lexicon.length()-1)));
		}
	}
		
	
	/**
	 * With US symbols this is true for the decimal point, comma, minus and plus.
	 */
	private boolean isNumericChar(char ch)
	{
		return ch==numberSymbols.getDecimalSeparator() 
				|| ch==numberSymbols.getGroupingSeparator() 
				|| isSign(ch);
	}

	private boolean isSign(char ch)
	{ 
		return ch == numberSymbols.getMinusSign() || ch == PLUS;
	}
	
	private void addNumberToken(Vector vector, String lexicon, int focus)
	{
		// Numbers without a grouping separator become one type-1 token with no validation.
		int groupingIndex = lexicon.indexOf(numberSymbols.getGroupingSeparator());
		if (groupingIndex<0) 
		{
			vector.add(new NumberToken(lexicon, new TokenType((byte) 1),
				new FocusBase(focus, focus+lexicon.length()-1)));
			return;
		}
		int decimalIndex = lexicon.length();
		int upperGroupLength = 0;
		int lowerGroupLength = 0;
		// Tracks the position of the separator before the decimal point, or the last grouping
		// separator when there is none.
		int lastDecimalIndex = lexicon.lastIndexOf(numberSymbols.getGroupingSeparator());
		
		int i=0;
		for (; i<lexicon.length(); i++)
		{
			char ch = lexicon.charAt(i);
			if (ch==numberSymbols.getDecimalSeparator())
			{
				lastDecimalIndex = lowerGroupLength;
				decimalIndex = i;
			}
			if (ch==numberSymbols.getGroupingSeparator() || ch==numberSymbols.getDecimalSeparator())
			{
				// Grouping separators after the decimal point end the scan, which forces the split
				// below.
				if (decimalIndex < i) // grouping separator after the decimal separator
					break;
				if (upperGroupLength == 0)
				{
					lowerGroupLength = i;
					upperGroupLength = i;
				}else
				{
					upperGroupLength = lowerGroupLength;
					lowerGroupLength = i;
				}
				// upperGroupLength and lowerGroupLength hold positions of consecutive separators,
				// so the gap minus one is the digit count between them; for 1,2345 the gap 1 to 6
				// gives 4 and the scan stops.
				if (upperGroupLength != lowerGroupLength && (lowerGroupLength - upperGroupLength - 1) != GROUPING) 
					break;
			}
		}
		// If the scan stopped early, or the digits between the last grouping separator and the
		// decimal point are not exactly GROUPING, the number is split at its grouping
		// separators.
		if (i<lexicon.length() || ((decimalIndex - lastDecimalIndex - 1) != GROUPING))
		{
			// no valid grouping of digits: split at group separators
			groupingIndex = numberSymbols.getGroupingSeparator();
			// For 1,23 the final group has 2 digits, so this emits 1 and a comma token and leaves
			// 23 as the last number.
			focus = splitOnChar(vector, lexicon, (char)groupingIndex, focus);
			lexicon = lexicon.substring(lexicon.lastIndexOf(groupingIndex)+1);
		}
		if (lexicon.indexOf(numberSymbols.getDecimalSeparator())!=lexicon.lastIndexOf(numberSymbols.getDecimalSeparator()))
		{
			// more than one decimal separator
			groupingIndex = numberSymbols.getGroupingSeparator();
			focus = splitOnChar(vector, lexicon, (char)groupingIndex, focus);
			lexicon = lexicon.substring(lexicon.lastIndexOf(groupingIndex)+1);
		}
		vector.add(new NumberToken(lexicon, new TokenType((byte) 1),
				new FocusBase(focus, focus+lexicon.length()-1)));
	}

	/**
	 * Emits each piece before a split character as a type-1 token and the character as a
	 * one-character type-3 token, returning the focus of the remainder; it stops early when the
	 * split character is first.
	 */
	private int splitOnChar(Vector vector, String lexicon, char split, int focus)
	{
		int splitIndex;
		while ((splitIndex = lexicon.indexOf(split)) > 0)
		{
			vector.add(new NumberToken(lexicon.substring(0, splitIndex), new TokenType((byte) 1),
				new FocusBase(focus, focus+splitIndex-1)));
			vector.add(new TextToken(split+"", new TokenType((byte) 3),
				new FocusBase(splitIndex+focus, splitIndex+focus))); // limiting focus to one char 
			focus += splitIndex+1;
			lexicon = lexicon.substring(splitIndex+1);
		}
		return focus;
	}
	
	/**
	 * Grouped numbers go straight to addNumberToken; otherwise a number with several decimal
	 * points, such as 1.2.3, is split at each one and only the final part reaches addNumberToken.
	 */
	private void addNumberParts(Vector vector, String lexicon, int focus)
	{
		int groupingIndex = lexicon.indexOf(numberSymbols.getGroupingSeparator());
		if (groupingIndex!=-1)
		{
			addNumberToken(vector, lexicon, focus);
			return;
		}
		groupingIndex = lexicon.indexOf(numberSymbols.getDecimalSeparator());
		if (groupingIndex!=lexicon.lastIndexOf(numberSymbols.getDecimalSeparator()))
		{
			groupingIndex = numberSymbols.getDecimalSeparator();
			focus = splitOnChar(vector, lexicon, (char)groupingIndex, focus);
			lexicon = lexicon.substring(lexicon.lastIndexOf(groupingIndex)+1);
		}
		addNumberToken(vector, lexicon, focus);
	}
	
	/**
	 * Returns the suffix length when the following text starts, case-insensitively, with the
	 * suffix the number calls for, and 0 otherwise or on empty input.
	 */
	private int matchOrdinal(String string, String after)
	{
		if(ORDINALS!=null && !string.equals("") && !after.equals(""))
		{
			String sufix = ordinalSufix(string);
			if (after.toLowerCase().startsWith(sufix))
			{
				return sufix.length();
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return 0;
		}	
	}
	
	/**
	 * Matches only on the number's trailing characters; anything not ending in 11, 12, 13, 1, 2 or
	 * 3 falls through to th.
	 */
	private String ordinalSufix(String string)
	{
		int i=0;
		while(i<ORDINALS.length-1)
		{
			if(string.endsWith(ORDINALS[i][0]))
			{
				return ORDINALS[i][1];
			}
			i++;
		}
		return ORDINALS[i][1];
	}
	
	/**
	 * Accepts and ignores domain defaults.
	 */
	@Override
	public void setDomainDefaults(DomainDefaultsBase domainDefaultsBase) {}

}
