/*
 * Splits a template string into a flat run of tokens and stores them, in order, in a TokenManager.
 * The public constructor calls readTemplate, which tries the readers in a fixed order (whitespace,
 * comment, quoted literal, single-character symbol, identifier), and each reader advances the
 * shared index only when its kind of text starts there. Once reading finishes without an
 * exception, every character lies in exactly one token, so joining the token values gives back the
 * template. A comment becomes its own token and is also held in pendingComment until the next
 * literal, symbol or identifier token, which gets it attached.
 */
package com.miretra.templates;

public class TemplateTokenizer {
    protected String templateString;
    protected int index;
    protected TokenManager tokenManager;
    /**
     * Last comment token not yet attached to a following token; whitespace tokens leave it
     * pending.
     */
    private Token pendingComment = null;


    public static final char[] WHITE_SPACE = {
        ' ',
        '\n',
        '\r',
        '\t'
    };

    /**
     * Each of these characters becomes a one-character token, so '<=' yields '<' then '='. '/' is
     * absent, so a lone '/' stays inside an identifier.
     */
    public static final char[] SYMBOL = {
        ';',
        ':',
        '|',
        '&',
        '<',
        '>',
        '(',
        ')',
        '~',
        '^',
        '{',
        '}',
        '.',
        '#',
        '[', 
        ']',
        ',',
        '*',
        '+',
	'='
    };

    public static final String QUOTE = "'";
    /**
     * Inside a quoted literal, makes the next character literal, so an escaped quote does not end
     * the literal.
     */
    public static final char ESCAPE = '\\';

    public static final String COMMENT_START = "/*";
    public static final String COMMENT_END = "*/";

    /**
     * This form of constructor is used internally by inheriting classes.
     */
    protected TemplateTokenizer(){
	// Leaves templateString null and reads nothing, so a subclass must assign templateString
	// before calling readTemplate.
	this.tokenManager = new TokenManager();
    }

    public TemplateTokenizer(String templateString) throws TemplateParseException {
	this.templateString = templateString;
	this.tokenManager = new TokenManager();
	readTemplate();
	// Moves the manager's cursor to position 0 so parsing starts at the first token.
	tokenManager.getFirstToken();
    }

    protected void readTemplate() throws TemplateParseException {
        // Each pass advances index by at least one character, because the identifier reader stops
        // only at characters that one of the earlier readers consumes.
        while (index < templateString.length()) { 
            readWhiteSpace();
            readComment();
            readQuote();
            readSymbol();
            readIdentifier();
        }
    }

    /**
     * The token keeps the quotes and any backslashes: for the input 'a\'b' the single token spans
     * all six characters, since the escaped quote is stepped over.
     */
    protected boolean readQuote() throws TemplateParseException {
        int start = index;
        int i = index;
        int templateLength = templateString.length();

        if (i < templateLength){
           char c = templateString.charAt(index);
           if (isQuote(c)){
                index++;

                while (true) {
                    if (index >= templateString.length()) {
                        // unterminated literal: step past the end so it is reported below
                        index++;
                        break;
                    }
		    c = templateString.charAt(index);

                    if (isQuote(c)) {
                        index++;

                        break;
                    }

                    if (c == ESCAPE) {
                        index++;

                        if (index < templateString.length()) {
                            c = templateString.charAt(index);
                        } else {
                            // A backslash as the last character reports EOF as the found text.
                            throw new TemplateParseException( index, "'", Token.eofText );
			}
		    }
                    index++;
		}
	
		// index can only pass the length through the unterminated-literal step, and c then holds
		// the last character read.
		if( index > templateString.length() )
		    throw( new TemplateParseException( index, "'", new Character( c ).toString() ));
	   }
	}

        if (start != index){
            Token t = new Token(templateString.substring(start, index), start, Token.STRING_LITERAL );
            tokenManager.addToken(t);
            // Attach and clear any comment read just before this literal.
            if (pendingComment != null){
                t.setComment(pendingComment);
                pendingComment = null;
	    }
        }
        return (start != index);
    }

    /**
     * Reads a block from the opening to the closing delimiter, both included. A '/' not followed
     * by '*', or a '/' as the last character, consumes nothing.
     */
    protected boolean readComment() throws TemplateParseException {

        int start = index;

        int i = index + 1;
        int templateLength = templateString.length();
        char c1;
        char c2;

        if (i < templateLength){
           c1 = templateString.charAt(index);
           if (c1 == COMMENT_START.charAt(0)){
	       c2 = templateString.charAt(index + 1);
	       if( c2 == COMMENT_START.charAt(1)){
		  index += 2;
                  // The bound keeps charAt(index + 1) in range while pairs of characters are
                  // checked for the closing delimiter.
                  while ((index + 1) < templateString.length()) {
                      c1 = templateString.charAt(index);
                      c2 = templateString.charAt(index+1);

   
                      if( c1 == COMMENT_END.charAt(0) &&
			  c2 == COMMENT_END.charAt(1)){
                          break;
		      }
		      index++;
		  }

		  // With no match, c1 and c2 hold the last pair examined, or '/' and '*' when the loop
		  // never ran (a template ending in the opening delimiter), so any unclosed comment ends
		  // up here.
		  if( !( c1 == COMMENT_END.charAt(0) &&
		      c2 == COMMENT_END.charAt(1) ) ){
		      index++;
                      throw new TemplateParseException( index, COMMENT_END, new Character( c1 ).toString() );
		  }    

		  index += 2; // consume the final characters for */.
	       }
	   }
	}

        if (start != index){
	    // A second comment before any other token replaces the first as the pending one.
	    pendingComment =
                new Token(templateString.substring(start, index), start, Token.COMMENT);
	    tokenManager.addToken( pendingComment );
        }
        return (start != index);
    }

    /**
     * Joins a run of whitespace characters into one WHITESPACE token. It leaves pendingComment
     * alone, so a comment still attaches across line breaks.
     */
    protected boolean readWhiteSpace(){
        int start = index;

        while (index < templateString.length() && isWhiteSpace(templateString.charAt(index))){
            index++;
        }

        if (start != index)
        {
            Token t = new Token(templateString.substring(start, index), start, Token.WHITESPACE);
            tokenManager.addToken(t);
        }

        return (start != index);
    }

    /**
     * Consumes at most one character.
     */
    protected boolean readSymbol() {
        int start = index;

        int i = index;
        int templateLength = templateString.length();
        if (i < templateLength){
            if (isSymbol(templateString.charAt(index))){
                index++;
            }
        }

        if (start != index){
            Token t = new Token(templateString.substring(start, index),
                start, Token.SYMBOL);
            tokenManager.addToken(t);
            if (pendingComment != null){
                t.setComment(pendingComment);
                pendingComment = null;
            }
        }

        return (start != index);
    }
    
    /**
     * Collects everything up to the next symbol, whitespace, quote or comment opener, so digits,
     * '-' and a bare '/' belong to identifiers: 'a/b' is one token, while 'a' followed by a
     * comment yields 'a' and then the comment.
     */
    protected boolean readIdentifier(){
        int start = index;

        while (index < templateString.length()){
            char c = templateString.charAt(index);

            if (isSymbol(c) || isWhiteSpace(c) || isQuote(c)){
                break;
            }

            // Stopping only at the full two-character opener lets readComment take it on the next
            // pass.
            if (c == COMMENT_START.charAt(0) && index + 1 < templateString.length()
                && templateString.charAt(index + 1) == COMMENT_START.charAt(1)){
                break;
            }

            index++;
        }

        if (start != index){
            Token t = new Token(templateString.substring(start, index),
                start, Token.IDENTIFIER);
            tokenManager.addToken(t);
            if (pendingComment != null){
                t.setComment(pendingComment);
                pendingComment = null;
            }
        }

        return (start != index);
    }

    /**
     * Linear scan of WHITE_SPACE; other Unicode space characters are not treated as whitespace.
     */
    protected boolean isWhiteSpace(char c){
        boolean isWhiteSpace = false;
        for (int i = 0; i < WHITE_SPACE.length; i++){
            if (c == WHITE_SPACE[i]){
                isWhiteSpace = true;
                break;
            }
        }
        return isWhiteSpace;
    }

    protected boolean isSymbol(char c){
        boolean isSymbol = false;
        for (int i = 0; i < SYMBOL.length; i++){
            if (c == SYMBOL[i]){
                isSymbol = true;
                break;
            }
        }
        return isSymbol;
    }

    protected boolean isQuote(char c){
        return (c == QUOTE.charAt(0));
    }

    /**
     * Returns the manager this tokenizer filled; the caller then moves its cursor while parsing.
     */
    public TokenManager getTokenManager(){
        return tokenManager;
    }
}
