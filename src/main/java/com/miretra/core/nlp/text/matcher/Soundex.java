package com.miretra.core.nlp.text.matcher;

import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Soundex extends FuzzyStringComparerBase implements Serializable{
	private static final ResourceBundle messages = ResourceBundle
			.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");
	/**
	 * compare returns only 0 or MAX_SCORE, so a threshold above MAX_SCORE can never be reached.
	 */
	public static final int DEFAULT_THRESHOLD = 60;
	
	public static final int MAX_SCORE = 60;

	/** The length of the code. */
	public static final int CODE_LENGTH = 4;

	/**
	 * Built lazily by getCode(char), so it is null again after deserialization and gets rebuilt on
	 * first use.
	 */
	private transient int[] codeTable;

	/** Handles debug for the algorithms. */
	private static LogManager log = new LogManager(Soundex.class);
	
	public Soundex() {
	    super(DEFAULT_THRESHOLD);
	}

	public Soundex(int threshold) {
	    super(threshold);
	}

	public void setThreshold(int threshold) {
	    super.setThreshold(threshold);
	    if( threshold > MAX_SCORE ) {
	        MessageFormat message = new MessageFormat(messages.getString("THRESHOLD_WARNING"));
	        Object[] messageArgs = new Object[] { new Integer(threshold),
		                getClass().getName(), new Integer( MAX_SCORE )};
	        log.error(message.format(messageArgs));
	    }

	}

	/**
	 * Returns the similarity of the two soundex representations of the given
	 * words.
	 */
	public int compare( String s, String t ) {
		if( null==s||null==t )
		    throw new IllegalArgumentException(messages.getString("NULL_ARGUMENT"));
        
	    String sc = getCode(s);
		String tc = getCode(t);
		return sc.equals(tc)?MAX_SCORE:0;
	}

	/**
	 * Returns the letter value of a single character in the soundex mapping.
	 */
	public int getCode(char c) {
	    if( codeTable==null )
	        createTable();
	    // Only ASCII letters of either case map to table indexes 0..25. Every other character
	    // gives -1.
	    if( 'a'>c || c>'z' ) {
			if ('A' > c || c > 'Z') {
				return -1;
			} else {
				c -= 'A';
			}
		} else {
			c -= 'a';
		}
		return (c >= 0
			&& c < codeTable.length
			? codeTable[c]
			: -1);
	}

	/**
	 * Returns the Soudex code for a given word.
	 */
	public String getCode(String word) {
	    if( word==null )
	        throw new IllegalArgumentException(messages.getString("NULL_ARGUMENT"));
		else
		    word = word.toLowerCase();
		final int len = word.length();
		int count = 0;
		// The first character is kept as-is even if it is not a letter, and exactly three digits
		// follow it. An empty word gives "000".
		final StringBuffer code = new StringBuffer(CODE_LENGTH-1);
		if (len > 0) {
		    char c = word.charAt(0);
			code.append(c);
			for (int i = 1; i < len && count < CODE_LENGTH-1;
				i++) {
				char a = word.charAt(i);

				// Repeats are skipped by comparing letters, not codes. c is updated even for
				// uncoded letters, so a letter repeated after one of those is coded again.
				if (a != c) {
					c =	a;
					int k = getCode(a);
					// Letters coded -1 add no digit and do not count toward the three digits.
					if (k > 0) {
						code.append(k);
						count++;
					}
				}
			}
		}
		// pad the digits after the first letter with zeros
		while (count < CODE_LENGTH-1) {
			code.append('0');
			count++;
		}
		return code.toString();
	}

	/**
	 * Creates the table used by the algorithm.
	 */
	protected void createTable() {
		codeTable =	new int[] {
			-1,
			1,
			2,
			3,
			-1,
			1,
			2,
			-1,
			-1,
			2,
			2,
			4,
			5,
			5,
			-1,
			1,
			2,
			6,
			2,
			3,
			-1,
			1,
			-1,
			2,
			-1,
			2 };
	}
	
	public String toString() {
	    return "Soundex(" + getThreshold() + ")";
	}
}
