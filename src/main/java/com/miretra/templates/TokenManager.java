/*
 * Keeps the tokens in order together with one cursor, position, which the getters and expect move.
 * getToken moves the cursor to any valid index it is given; an index past the end returns null and
 * parks the cursor at size(), and a negative index returns null and leaves the cursor unchanged.
 * Parsers call expect to skip whitespace and comments, check the next significant token and step
 * past it. On a mismatch, expect rewinds the cursor to where the call began and throws a
 * TemplateParseException.
 */
package com.miretra.templates;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {
    List tokens;
    int position;

    public TokenManager(){
        this(new ArrayList());
    }

    /**
     * Uses the given list itself rather than a copy, so later addToken calls append to it.
     */
    public TokenManager(List tokens){
        this.tokens = tokens;
        position = 0;
    }
    
    public void addToken(Token token){
        tokens.add(token);
    }

    public Token getToken(int index) throws IllegalArgumentException {
        Token t = null;

        if ( index >= tokens.size() ){
	    t = null;
	    this.position = tokens.size();
	    return t;
        }

        if (index >= 0){
            position = index;
            t = (Token) tokens.get(index);
        }
        return t;
    }

    public Token getFirstToken(){
        return getToken(0);
    }

    /**
     * At the end this keeps returning null, because getToken parks position at size() and size() +
     * 1 is also past the end.
     */
    public Token getNextToken(){
        return getToken(position + 1);
    }

    /**
     * At position 0 this returns null and the cursor stays at 0.
     */
    public Token getPreviousToken(){
        return getToken(position - 1);
    }

    public Token getCurrentToken(){
        return getToken(position);
    }

    /**
     * On an empty list this asks for index -1 and returns null.
     */
    public Token getLastToken(){
        return getToken(tokens.size() - 1);
    }

    public Token expect(int type, String value) throws TemplateParseException {
        Token searchToken = null;
        int i = position;

        Token t = skipCommentsAndWhiteSpace();

        if ((t != null) && (t.type == type) && (t.value.equals(value))){
	    // Steps past the matched token so the next call starts after it.
	    if( position < this.tokens.size() )
               position++;
            return t;
        }

        // Rewinds the cursor to where this call started. The error reports that token, which may
        // be whitespace before the mismatch.
        searchToken = getToken(i);

        if (searchToken != null){
            throw new TemplateParseException(searchToken.index, value, searchToken.value);
	} else {
            Token lastToken = getLastToken();
            throw new TemplateParseException(lastToken != null ? lastToken.index : 0, value,
                Token.eofText);
	}
    }

    /**
     * Leaves the cursor on the returned token without consuming it. Returns null, with the cursor
     * at size(), if only whitespace and comments remain.
     */
    public Token skipCommentsAndWhiteSpace(){
        Token t = getToken(position);
        while (t != null){

            if (t.type == Token.WHITESPACE){
                t = getNextToken();
                continue;
	    }

            if (t.type == Token.COMMENT){
                t = getNextToken();
                continue;
	    }

            break;
	}

       return t;
    }

    /**
     * Same walk as skipCommentsAndWhiteSpace, but returns the skipped text instead of the stopping
     * token.
     */
    public String getCommentsAndWhiteSpace(){
        Token t = getToken(position);
	StringBuffer ret = new StringBuffer();
        while (t != null){
            if (t.type == Token.WHITESPACE){
		ret.append( t.value );
                t = getNextToken();
                continue;
	    }

            if (t.type == Token.COMMENT){
		ret.append( t.value );
                t = getNextToken();
                continue;
	    }

            break;
	}

       return ret.toString();
    }

    /**
     * A comment stops this walk and is returned.
     */
    public Token skipWhiteSpace(){
        Token t = getToken(position);
        while (t != null){

            if (t.type == Token.WHITESPACE){
                t = getNextToken();
                continue;
	    }

            break;
	}

       return t;
    }

    public Token expect(int type) throws TemplateParseException {
        Token searchToken = null;
        Token t = getToken(position);
        int i = position;
        while (t != null){

            if (t.type == Token.WHITESPACE){
                t = getNextToken();
                continue;
	    }

            if (t.type == Token.COMMENT){
                t = getNextToken();
                continue;
	    }

            break;
	}

        if ((t != null) && (t.type == type)){
	    if( position < this.tokens.size() )
                position++;
            return t;
        }

        // Unlike the value form, this reports the first significant token found; the start token
        // is used only when the input ran out.
        searchToken = getToken(i);
        if (t == null)
            t = searchToken;

        if (t != null) {
            // type must be 0 to 4 to index typeNames.
            throw new TemplateParseException(t.index, Token.typeNames[type], t.value);
	} else {
	    int rightIndex = 0;

	    Token lastToken = getLastToken();
	    if (lastToken != null)
	       rightIndex = lastToken.index;

            throw new TemplateParseException(rightIndex, Token.typeNames[type], Token.eofText);
	}
    }

    @Override
    public String toString(){
        // For a manager filled by a completed TemplateTokenizer, this reproduces the template
        // text, since every character lies in exactly one token.
        StringBuffer ret = new StringBuffer();

        for (int i = 0; i < tokens.size(); i++){
            ret.append( ( (Token) tokens.get(i) ).value );
        }

        return ret.toString();
    }

    /**
     * Cursor position in the token list, not a character offset.
     */
    public int getTokenIndex(){
        return position;
    }

    public int size(){
        return tokens.size();
    }

}
