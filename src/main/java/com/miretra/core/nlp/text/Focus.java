package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * Holds token ranges in focusSet as flat pairs: even index is a run start, the next odd index its
 * inclusive end.
 */
public class Focus extends FocusBase implements Serializable
{
	private static LogManager logger = new LogManager(Focus.class);

    public Focus()
    {
    	// An empty focus is an empty pair array.
    	super(new int[0]);
    }

    /**
     * Focus: constructor
     *
     * Initialize a focus to a specified range.
     *
     * @param beginToken  start of the range.
     * @param endToken    end of the range.
     */
    public Focus(int beginToken, int endToken)
    {
    	super(beginToken, endToken);
    }

    public Focus(int[] focusSet)
    {
    	super(focusSet);
    }

    /**
     * Focus: copy constructor
     *
     * Create a copied focus
     *
     * @param focus  focus to copy
     */
    public Focus(Focus focus)
    {
    	super(focus.focusSet);
    }

    public Focus(FocusBase focus)
    {
    	super(focus);
    }

    /**
     * Focus: copy constructor
     *
     * Create a copied focus holding only the sets of the given focus
     * that start after the given token.
     *
     * @param focus  focus to copy
     * @param bufferDistance only sets starting after this token are copied.
     */
    public Focus(Focus focus, int bufferDistance)
    {
        this();
        int cFocust = 0;
        while (cFocust < focus.getHighestFocus())
        {
            int startFocus = focus.getNextSetStart(cFocust);

            int endFocus = focus.getNextSetEnd(startFocus);
            // Only runs whose first token is strictly greater than bufferDistance are kept, and a
            // run starting earlier is dropped whole. With runs 2-4 and 8-9 and bufferDistance 4,
            // only 8-9 is copied.
            if (startFocus > bufferDistance)
            {
                this.add(startFocus, endFocus);
            }
            // Continue scanning after the end of the run just handled.
            cFocust = endFocus + 1;
        }
    }

    /**
     * Focus: union constructor
     *
     * Create a focus covering both given focuses; either may be null.
     */
    public Focus(Focus focus1, Focus focus2)
    {
    	this();
        // Either focus may be null and is then skipped; with both null the result is empty.
        if (focus1 != null)
        {
            this.add(focus1);
        }
        if (focus2 == null)
        {
            return;
        }
        this.add(focus2);
    }

    /**
     * getStartHighestFocus:	Going down from the highest token in focus, find
     * 							the first token of that contiguous run.
     */
    public int getStartHighestFocus()
    {
    	// Walk down from the top token while it stays in focus. With runs 3-5 and 8-10 this
    	// returns 8.
    	int token = getHighestFocus();
    	for (; token >= getLowestFocus(); token--)
        {
            if (!this.isInFocus(token))
            {
            	break;
            }
        }
        return token + 1;
    }


    // true when f2 starts no earlier than f1 ends, or when either focus is empty
    public static boolean isOrdered(Focus f1, Focus f2)
    {
    	boolean retVal = true;
    	if (f1.getLowestFocus() != -1 && f2.getLowestFocus() != -1)
    	{
    		// Equality passes, so a shared boundary token still counts as ordered.
    		retVal = f2.getLowestFocus() >= f1.getHighestFocus();
    	}
    	return retVal;
    }

    /**
     * getNextSetStart: return the first token in focus at or after cFocus,
     * or -1 if there is none.
     */
    public int getNextSetStart(int cFocus)
    {
        for (int token = cFocus; token <= this.getHighestFocus(); 
        	token ++)
        {
        	// Negative tokens are skipped, so a start below 0 begins the search at token 0.
        	if (token >= 0 && this.isInFocus(token))
        	{
        		return token;
        	}
        }
        return -1;
    }
  
    // last token of the run in focus that contains cFocus
    public int getNextSetEnd(int cFocus)
    {
        int token = cFocus;
        for (; token <= this.getHighestFocus(); token++)
        {
            if (token >= 0 && !this.isInFocus(token))
            {
            	return token - 1;
            }
        }
        // Reached when the run extends to the highest token, so that token is the end.
        return token - 1;
    }


    public boolean isInFocus(int cFocus)
    {
        boolean isInFocus = false; 

    	// Linear scan over every pair with inclusive bounds, so pair order does not affect the
    	// result.
    	cInFocus: for (int i = 0; i < this.focusSet.length; i  = i +2 )
        {
        	if (this.focusSet[i] <= cFocus)
        	{
        		if (this.focusSet[i+1] >= cFocus)
        		{
            		isInFocus = true;
                	break cInFocus;
        		}
        	}
        }
        return isInFocus;
    }

    public String cutItOut(String tokensClaimText)
    {
        //Do nothing. TODO Overwrite.
        return(tokensClaimText);
    }

    public Focus complement(String tokensClaimText)
    {
        //Do nothing. TODO Overwrite.
        return(this);
    }

    public Focus intersection(Focus f)
    {
        //Do nothing. TODO Overwrite.
        return null;
    }

	public void add(int start, int end) {
        this.focusSet = FocusCache.add(this.focusSet, start, end);
	}

	public void add(Focus f) 
	{
		this.focusSet = FocusCache.add(this.focusSet, f);
	}

	//Subtract f from this focus and return a copy of the result
    public Focus subtract(Focus f)
    {
    	// This focus itself is reduced by f, and the returned Focus is built from the same
    	// resulting set.
    	this.focusSet = FocusCache.subtract(this.focusSet, f);
        return new Focus(this.focusSet);
    }

    public void trimLeft(int position)
    {
    	this.focusSet = FocusCache.trimLeft(this.focusSet, position);
    }

    public void trimRight(int position)
    {
    	this.focusSet = FocusCache.trimRight(this.focusSet, position);
    }

    //The distance between two sets of focus
    public int distanceFrom(Focus f)
    {
        int closest = 0;

    	// An empty focus on either side (lowest -1) gives distance 0.
    	if (this.getLowestFocus() != -1)
    	{
    		if (f.getLowestFocus() != -1)
    		{
                int myLow  = getLowestFocus();
                int myHigh = getHighestFocus();

                int yourLow  = f.getLowestFocus();
                int yourHigh = f.getHighestFocus();

                // this focus surrounds the other one
                if ( myLow < yourLow 
                   	&& myHigh > yourHigh
                   )
                {
                    closest = 0;
                }

                // the other focus surrounds this one
                else if ( myLow > yourLow
                		&& yourHigh > myHigh
                		 )
                {
                	closest = 0;
                }
                // this focus lies right of the other one
                else if (myLow > yourHigh)
                {
                    // This focus 10-12 and other 2-5 give 10 - 5 = 5.
                    closest = myLow - yourHigh;
                }
                else
                {
                    // Partial overlap also lands here and gives a negative value: this 2-6 and
                    // other 4-9 give -2.
                    closest = yourLow - myHigh;
                }
    		}
    	}
        return(closest);
    }

    public Focus offset(int offset)
    {
        Focus offsetFocus = new Focus();

        // Shifts each run by offset. Runs 1-2 and 5 with offset 3 become 4-5 and 8.
        for (int token = 0; token < getHighestFocus(); )
        {
            int localStart = getNextSetStart(token);
            int localEnd   = getNextSetEnd(localStart);

            offsetFocus.add( (localStart + offset),
                             (localEnd + offset) );
            //Move token ahead.
            token = localEnd + 1;
        }
        // a focus on token 0 alone is not reached by the loop above
        if (getHighestFocus() == 0)
        {
            int localStart = getNextSetStart(0);
            int localEnd   = getNextSetEnd(localStart);

            offsetFocus.add( (localStart + offset),
                             (localEnd + offset) );
            int token = localEnd + 1;
        }

        return(offsetFocus);
    }

    /**
     * @return a clone of this Focus.
     */
    @Override
    public Object clone()
    {
    	// Built from this focus's current pair array.
    	return new Focus(this.focusSet);
    }
}
