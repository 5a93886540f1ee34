/*
 * Holds one piece of tokenized template text, its starting character offset in the template, a
 * type code from the constants below, and an optional comment token attached by the tokenizer.
 */
package com.miretra.templates;

public class Token {
    protected String value;
    protected int index;
    protected int type;
    protected Token comment;

    public static final int WHITESPACE = 0;
    public static final int SYMBOL = 1;
    public static final int IDENTIFIER = 2;
    public static final int COMMENT = 3;
    public static final int STRING_LITERAL = 4;

    /**
     * Indexed by the type codes above and used as the expected text in TokenManager errors.
     */
    static final String[] typeNames = 
                     { "white space", "symbol", "identifier", "comment",  "qoute" };

    static final String eofText = "EOF";

    public Token(String value, int index, int type){
        this.value = value;
        this.index = index;
        this.type = type;
    }

    @Override
    public String toString(){
        return value;
    }

    public Token getComment(){
        return comment;
    }

    public void setComment(Token comment){
        this.comment = comment;
    }

    public int getType(){
        return type;
    }

}
