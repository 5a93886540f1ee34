package com.miretra.coreBase.nlp.text;

/**
 * Stores a token in its most basic form.
 */
public class TextTokenBase extends TokenBase{

    /**
     * The token as it appears in the original input.
     */
    protected String text;

    /**
     * The token in lower case.
     */
    protected String lowerCaseText;

    /**
     * Position of the token in the input. TextInputBase.setPreviousInput replaces it when the
     * input shifts.
     */
    protected FocusBase focus;

    protected byte tokenType = 0;

    protected boolean join = false;

    /**
     * Fills the members.
     * @param text
     */

    public TextTokenBase(String text, byte tokenType, FocusBase focus) {
        this.text = text;
        // text must be non-null. lowerCaseText is only set here and in the String constructor, so
        // subclasses that assign text must update it too.
        this.lowerCaseText = text.toLowerCase();
        this.tokenType = tokenType;
        this.focus = focus;
    }

    protected TextTokenBase(){
        tokenType = 0;
        // Placeholder focus; subclasses such as TimeTokenBase overwrite it.
        focus = FocusCache.getFocus();
    }

    public TextTokenBase(String text) {
        this();
        this.text = text;
        lowerCaseText = text.toLowerCase();
    }

    public String toString(){
        return text;
    }

    public String getText(){
        return text;
    }

    /**
     * Returns the token in lower case.
     */
    public String getToken() {
        return lowerCaseText;
    }

    /**
     * Returns the token in lower case.
     */
    public String getLowerCase(){
        return lowerCaseText;
    }

    public byte getTokenTypeByte() {
        return tokenType;
    }
    public FocusBase getFocusLite() {
        return focus;
    }
    /**
     * @param focus value to set focus to.
     */
    public void setFocusLite(FocusBase focus) {
        this.focus = focus;
    }
    /**
     * @return Returns the join.
     */
    public boolean isJoin() {
        return join;
    }
    /**
     * @param join The join to set.
     */
    public void setJoin(boolean join) {
        this.join = join;
    }
}
