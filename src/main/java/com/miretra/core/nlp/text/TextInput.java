/*
 * Holds a piece of input text together with the tokens made from it, and retokenizes whenever the
 * data is set through setData. A tokenizer shared by all instances is installed by a static
 * initializer and can be replaced with setTokenizer. It splits the text using the alphabet,
 * numeric and symbol ranges from ParserParameters. getPartial builds a copy restricted to a focus
 * by blanking out the text and tokens that fall outside it. getTotalFocus lazily merges the
 * focuses of all tokens into a cached value, which getPartial clears.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.RunParameters;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TextTokenizerInterface;
import com.miretra.coreBase.nlp.text.TokenBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

import java.io.Serializable;
import java.util.Map;

public class TextInput extends Input implements Serializable
{
    static { 
 // Installs the claim pool implementation into the base class's static slot once, when the class
 // loads.
 ClaimPoolBase.claimPool = new ClaimPool();
}

    /**
     * Tokens of the current data, replaced on every setData call.
     */
    private TextToken[] tokens;
	/**
	 * tokenizer shared by all input items
	 */
	static private TextTokenizerInterface tokenizer;
	static 
	{
		tokenizer = ParserParameters.getTokenizer();
	}

	/**
	 * Padding the constructor adds to both ends of the text: a single space when running with XML,
	 * otherwise nothing.
	 */
	static private String separator;
	static 
	{
		if (RunParameters.usingXml()) {
			separator = " ";
		} else {
			separator = "";
		}
	}

    /**
     * Shared placeholder with empty text and focus -1..-1 that getPartial puts in place of dropped
     * tokens; it is one instance, so changing it affects every partial input.
     */
    static private final TextToken emptyToken = new TextToken("", (byte) 0, new FocusBase(-1,-1));

    /**
     * Input that a partial copy was cut from; null for inputs built by the constructor.
     */
    protected TextInput originalInput;

    public static TextInput getPartial(TextInput input, FocusBase fb)
    {
        // Cloning reruns setData, so the copy holds the tokenizer's own token array, which the
        // loop below edits in place.
        TextInput partialTI = (TextInput)input.clone();
        TextToken[] tt = (TextToken[]) partialTI.getTokens();
        StringBuffer data = new StringBuffer(partialTI.getData().toString());

        for (int i = 0; i < tt.length; i++)
        {
            boolean notContained = !fb.includes(tt[i].getFocusLite());
            // blank out and drop tokens outside the given focus
            if (notContained)
            {
                // Overwrites every position the token covers, both ends included, with a space, so
                // the text keeps its length and the offsets of the remaining tokens stay valid.
                for (int j = tt[i].getFocusLite().getLowestFocus(); j <= tt[i].getFocusLite().getHighestFocus(); j++)
                {
                    data.setCharAt(j, ' ');
                }

                tt[i] = emptyToken;
            }
        }

        partialTI.getNewChainID();
        // Assigned directly rather than through setData so the text is not retokenized and the
        // empty placeholders stay at their indexes.
        partialTI.data = data.toString();
        partialTI.originalInput = input;
        // Clears the cached total focus so getTotalFocus recomputes it from the remaining tokens.
        partialTI.totalFocus = null;

        return partialTI;
    }

	/**
	 * This constructor initializes fields and tokenizes the String data.
	 * @param data The text that this Inputitem stands for presently.
	 */
	public TextInput(ChainIdentifier chainID, String data)
	{
		// For example, "Tom" in XML mode becomes " Tom ", both as the stored data and as the
		// tokenized text.
		super(chainID, separator + data + separator);
		setData(separator + data + separator);
		originalInput = null;
	}
	
	/**
	 * @param data The text that this Inputitem stands for presently.
	 */
	public TextInput(String data)
	{
		this(new ChainIdentifier(), data);
	}

	public Object clone()
	{
		// Retokenizing gives the clone its own token array, while the original input and the
		// synonym map are shared by reference.
		TextInput inp = (TextInput)super.clone();
		inp.setData(inp.getData());
	inp.setOriginalInput(this.getOriginalInput());
        inp.setUsedSynonyms(this.getUsedSynonyms());
	return inp;
	}

	private void printTokens()
	{
		System.out.println("TextInput: " + toString() + "; Start: " + 0);
		for (int i = 0; i < tokens.length; i++)
		{
			System.out.println("Token " + i + ": " + tokens[i]);
		}
		System.out.println("");
	}

	/**
	 * Relies on tokens being in ascending position order, since the first token ending at or after
	 * offset decides the result. With tokens spanning 0–2 and 4–8, offset 5 returns 1, while
	 * offset 3 returns -1 because it falls in the gap.
	 */
	public int getTokenIndex(int offset)
	{
		for (int i = 0; i < tokens.length; i++)
		{
			// skip tokens that end before the offset
			if(tokens[i].getFocusLite().getHighestFocus() < offset)
			{
				continue;
			}
			
			if(tokens[i].getFocusLite().getHighestFocus() >= offset && tokens[i].getFocusLite().getLowestFocus() <= offset)
			{
				return i;
			}
			return -1;
		}
		return -1;
	}

	public Object getTokens()
	{
		return tokens;
	}
    
    public TextTokenBase[] getTextTokens()
    {
        return (TextTokenBase[]) tokens;
    }

	public void setTokens(TextToken[] tokens)
	{
		this.tokens = tokens;
	}

	/**
	 * alphabet holds inclusive ranges as (low, high) pairs and must have even length; for example,
	 * {'a','z','A','Z'} accepts 'Q' on the second pair.
	 */
	public static boolean isAlphabet(char[] alphabet, char c)
	{
		for (int i = 0; i < alphabet.length; i = i+2)
		{
			if ((c >= alphabet[i]) && (c <= alphabet[i+1]))
			{
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args)
	{
		Object a = null;
		
		TextInput ti1 = new TextInput(new ChainIdentifier(), "Tom Hanks");
		ti1.printTokens();
		TextInput ti2 = new TextInput(new ChainIdentifier(), "Meg Ryan");
		ti2.printTokens();
		ti2.setPreviousInput(ti1);
		ti2.printTokens();
		TextInput ti3 = new TextInput(new ChainIdentifier(), "Tom");
		ti3.printTokens();
		ti2.setPreviousInput(ti3);
		ti2.printTokens();
		ti2.setPreviousInput(ti1);
		ti2.printTokens();
		ti2.setPreviousInput(null);
		ti2.printTokens();
	}

	/**
	 * data must be a String, and the tokenizer must return a TextToken[] because its result is
	 * cast to that type.
	 */
	public void setData(Object data)
	{
		super.setData(data);
		// Tokenize
		tokens = (TextToken[]) tokenizer.tokenize((String)(data), ParserParameters.getAlphabet(), ParserParameters.getNumeric(), ParserParameters.getSymbol(), ParserParameters.getCommonPatternsProvider());
	}

	/**
	 * Affects all later tokenization in every instance; null installs a USTextTokenizer.
	 */
	public static void setTokenizer(TextTokenizerInterface tkzr)
	{
		if (tkzr != null)
		{
			tokenizer = tkzr;
		}
		else
		{
			tokenizer = new USTextTokenizer();
		}
	}

	public String verboseToString()
	{
		String result = "Data: " + super.toString() + "\r\n";
	result += "Tokens: ";
		if (tokens != null)
		{
			for (int i=0; i < tokens.length; i++)
			{
				// Every token, the last included, is followed by a comma.
				result += tokens[i] + ",";
			}
		}
		return result;
	}

	/**
	 * Matches by TextToken.equals, that is by text only, scanning from start inclusive; returns -1
	 * when tokens is unset or nothing matches.
	 */
	public int findToken(TokenBase token, int start)
	{
		if (tokens == null)
		{
			return -1;
		}
		for (int i = start; i < tokens.length; i++)
		{
			if (tokens[i].equals(token))
			{
				return i;
			}
		}
		return -1;
	}

    public TokenBase findToken(FocusBase fb)
    {
        for(int i = 0; i < tokens.length; i++)
        {
            if(tokens[i].getFocusLite().equals(fb))
            {
                return tokens[i];
            }
        }
        return null;
    }

    /**
     * Reads the focus set as (low, high) pairs and returns true only if each pair is not excluded
     * by at least one token; an empty set gives true.
     */
    public boolean includes(FocusBase fb)
    {
        int[]  fbs = fb.getFocusSet();
        boolean isThere = true;

        for(int i = 0; isThere && (i < fbs.length); i += 2)
        {
            isThere = false;

            for(int j = 0; !isThere && (j < tokens.length); j++)
            {
                  isThere = !((TextToken)tokens[j]).getFocusLite().excludes(fbs[i],fbs[i+1]);
            }
        }

        return isThere;
    }

        public TextInput getOriginalInput() {
          return originalInput;
        }

        public void setOriginalInput(TextInput originalInput) {
          this.originalInput = originalInput;
        }

        Map usedSynonyms;

        public Map getUsedSynonyms() {
          return usedSynonyms;
        }

        public void setUsedSynonyms(Map usedSynonyms) {
          this.usedSynonyms = usedSynonyms;
        }

     /**
      * Computed once and then cached: starts from the first token's focus and adds each following
      * one through the focus cache, and stays null when there are no tokens.
      */
     public FocusBase getTotalFocus()
    {
        if(totalFocus == null)
        {
            if(tokens != null && tokens.length > 0)
            {
                totalFocus = tokens[0].getFocusLite();

                for(int i = 1; i < tokens.length; i++)
                {
                    totalFocus = focusCache.getFocusWithAdd(totalFocus,tokens[i].getFocusLite());
                }
            }
        }

        return totalFocus;
    }

        public String toString() {
          return super.toString();
        }
}
