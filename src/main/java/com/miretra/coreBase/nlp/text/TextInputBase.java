package com.miretra.coreBase.nlp.text;

/**
 * An input object that is a text string, and whose tokens
 * implement <code>TextTokenBase</code>.
 */
public class TextInputBase extends InputBase {

    private TextTokenBase[] tokens;

    /**
     * Shared by every instance and read once at class load; setTokenizer replaces it for all later
     * tokenize calls.
     */
    private static TextTokenizerInterface tokenizer = ParserParametersBase.getTokenizer();

    private static final String EMPTY = "";

    public TextInputBase(String data) {
        // String concatenation always yields a non-null String, so a null data becomes the text
        // "null" and the String cast in setData cannot fail.
        super(EMPTY + data + EMPTY);
        setData(EMPTY + data + EMPTY);
    }

    /**
     * Returns the index of the token that covers <code>focus</code>, where tokens
     * that do not extend past the previous token's highest focus share its index.
     * Returns -1 if no token covers <code>focus</code>.
     */
    public int getTokenIndex(int focus) {
        // Tokens are taken to be ordered by position. index walks the array while current counts
        // groups. E.g. tokens [0,2],[1,2],[3,5] get indexes 0,0,1, and focus 4 returns 1.
        for (int index = 0, current = -1; index < tokens.length; ) {
            TextTokenBase cur = tokens[index];
            if (current < 0) { //first token
                current++;
            } else if (cur.focus.getHighestFocus()>tokens[index-1].focus.getHighestFocus()) {
                current++; //token reaches beyond the previous one
            }
            // A token ending before focus cannot cover it.
            if (cur.getFocusLite().getHighestFocus()<focus) {//try next
                index++;
                continue;
            }
            if (cur.getFocusLite().getLowestFocus()<=focus)
                return current;
            // The first token reaching focus starts after it, so focus falls in a gap. E.g. tokens
            // [0,2],[4,5] with focus 3 give -1.
            return -1;
        }
        return -1; //not found
    }

    /**
     * Returns the internal array, not a copy.
     */
    public Object getTokens() {
        return tokens;
    }

    public TextTokenBase[] getTextTokens() {
        return tokens;
    }

    /**
     * True if the character lies within one of the ranges
     * given as pairs of first and last character in <code>cts</code>,
     * False otherwise.
     * @param cts pairs of range bounds
     * @param token the character to check
     * @return whether the character is in one of the ranges
     */
    public static boolean isAlphabet(char[] cts, char token) {
        // cts must have even length; an odd length reads past the end when no earlier pair
        // matches. Bounds are inclusive, e.g. {'a','z','A','Z'}.
        for (int i=0; i<cts.length; i+=2){
            if (token>=cts[i] && token<=cts[i+1])
                return true;
        }
        return false;
    }

    static public TextTokenBase[] tokenize(String in){
        TextTokenBase[] result;
        result = tokenizer.tokenize(in,  ParserParametersBase.getAlphabet(), ParserParametersBase.getNumeric(), ParserParametersBase.getSymbol(), ParserParametersBase.getCommonPatternsProvider());
        // A null result means the tokenizer gave no tokens with the patterns provider. Only
        // TextTokenizerBase has the file-provider overload.
        if (result==null) {
            //fall back to the file token provider
            if (tokenizer instanceof TextTokenizerBase) {
                result = ((TextTokenizerBase)tokenizer).tokenize(in,  ParserParametersBase.getAlphabet(), ParserParametersBase.getNumeric(), ParserParametersBase.getSymbol(), ParserParametersBase.getCommonFileTokenProvider());
            }
        }

        // Never returns null; no tokens gives an empty array.
        if (result==null) {
            result = new TextTokenBase[0];
        }
        return result;
    }

    /**
     * Sets the data, tokenizes it and registers the token focuses in the cache.
     */
    public void setData(Object data) {
        super.setData(data);
        tokens = tokenize((String)data);
        if(tokens!=null)for (int i=0; i<tokens.length; i++) {
            // Each token's focus is registered so later offset and add operations on the cache see
            // it.
            focusCache.add(tokens[i].getFocusLite());
        }
    }

    /**
     * Overriding the default to also tell tokens they moved.
     */
    public void setPreviousInput(InputBase previous) {
        // Shift = new length - old length, plus one position when a previous input appears and
        // minus one when it disappears. E.g. none to "abc" gives 4, and "ab" to "abcd" gives 2.
        int oldTextLength = 0;
        int newTextLength = 0;
        if (getPreviousInput()!= null) oldTextLength = getPreviousInput().toString().length();
        if (previous!=null) newTextLength = previous.toString().length();
        if (previous==null) {
            if (getPreviousInput()!= null) oldTextLength++;
        } else if (getPreviousInput()== null) {
            newTextLength++;
        }
        // The old length must be read before this call replaces the previous input.
        super.setPreviousInput(previous);
        if (tokens==null) return;
        for (int i=0; i<tokens.length; i++) {
            // Focuses are replaced through the cache, not changed in place.
            tokens[i].setFocusLite(focusCache.getFocusWithOffset(tokens[i].getFocusLite(), newTextLength-oldTextLength));
        }
    }


    /**
     * Sets the tokenizer class used to tokenize the input.
     * @param tokenizer the tokenizer, or null for the US English tokenizer
     */
    public static void setTokenizer(TextTokenizerInterface tokenizer){
      if (tokenizer==null) TextInputBase.tokenizer = new USEnglishTextTokenizerBase();
      else TextInputBase.tokenizer = tokenizer;
    }

    /**
     * Data plus token details.
     */
    public String verboseToString() {
       // Each token is followed by ",", including the last.
       String ret = "Data: "+super.toString()+"\r\nTokens: ";
       if (tokens!=null) for (int i=0; i<tokens.length; i++) ret+=tokens[i]+",";
       return ret;
    }

	/**
	 * Returns a token with a precise focus
	 * @param valueRange an interval to find a token in
	 * @return token that points to the precise <code>valueRange</code> in this input object.
	 * <code>null</code> if such a token does not exist.
	 */
	public TokenBase findToken(FocusBase valueRange) {
		for (int i=0; i<tokens.length; i++) {
			// Only an exactly equal interval matches; the first match wins.
			if (tokens[i].focus.equals(valueRange)) return tokens[i];
		}
		return null;
	}

    /**
     * Returns the combined focus of all tokens, computed once and cached.
     * Left unchanged if there are no tokens.
     */
    public FocusBase getTotalFocus(){
        // With no tokens totalFocus stays null, so it is tried again on the next call.
        if (totalFocus==null) {
            if (tokens!=null && tokens.length>0){
                totalFocus = tokens[0].focus;
                for (int i=1; i<tokens.length; i++) {
                    totalFocus = focusCache.getFocusWithAdd(totalFocus, tokens[i].focus);
                }
            }
        }
        return totalFocus;
    }

}
