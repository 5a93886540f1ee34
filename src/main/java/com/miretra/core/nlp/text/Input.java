/*
 * Abstract base for inputs that ties the input data to a conversation chain identifier and a
 * context, and renders itself as its data's text.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.io.Context;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.coreBase.nlp.text.InputBase;

import java.io.Serializable;

public abstract class Input extends InputBase implements Serializable,Cloneable
{
    protected  ChainIdentifier chainID;

    public Input(ChainIdentifier newChainID, Object data)
    {
    	super(data);
        this.chainID = newChainID;
    }

	/**
	 * @return a clone of this Input..
	 */
	@Override
	public Object clone()
	{
    	try
		{
			// previousInput is cloned recursively, so the copy gets its own chain of earlier
			// inputs, while the chain identifier is shared by reference.
			Input clone = (Input) super.clone();
			if (this.previousInput != null)
			{
				clone.previousInput = (Input) ((Input)this.previousInput).clone();
			}
			clone.chainID = this.chainID;
			return(clone);
		} catch (CloneNotSupportedException e)
		{
			return(null);
		}


	}

	public Context getContext()
	{
	    return (Context)getContextBase();
	}

	public void setContext(Context context)
	{
	    setContextBase(context);
	}
	public ChainIdentifier getNewChainID()
	{
	    // Replaces this input's chain identifier with a new one built from the current username
	    // and session, so later getChainID calls return the new one.
	    this.chainID =
	            new ChainIdentifier(this.chainID.getUsername(),
                                    this.getChainID().getSession());
	    return this.chainID;
	}

	public ChainIdentifier getChainID()
	{
	    return (this.chainID);
	}

	public void setChainID(ChainIdentifier chainID)
	{
	    this.chainID = chainID;
	}

	/**
     * toString: produces a String representation of this Input.
     *
     *
      * @return:  a String representation of this Input.
    */
	@Override
	public String toString()
	{
		return data.toString();
	}
}
