package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.action.ActionBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

/**
 * Class Policy interprets the concept of policies as functions against input when 
 * there is a match between all policy condition and the input, generated claims of some value. 
 *
 */
public class Policy extends PolicyBase implements Serializable
{

    protected static LogManager log= new LogManager(Policy.class);

    private PriorityService priorityService = null;

    public Policy(PolicyID id)
    {
        super(id);
    }

    public Policy(PolicyID id,NLTPConditionBase c,ActionBase a,ActionBase amb, int p,boolean privateClaims,DomainDefaults defaults)
    {
        super(id,c,a,amb, p,privateClaims,defaults);
    }
    
    /**
	 * All policies internally must process the given (ref only, not deep copy).  
	 * 
	 * @param inputBase given (ref only, not deep copy) for process of input against policy 
	 * 
	 * @return ClaimList = result of process(Input input) of ClaimList generated
	 */
	public ClaimListBase process(InputBase inputBase,ClaimManagerBase claimManager)
	{
		// No condition or no match gives null, not an empty list.
		if(condition == null) return null;
        ClaimListBase excl =  (ClaimListBase)condition.match(inputBase, claimManager);
        if(excl != null)
        {
            // assignNewOwner returns the list used from here on, with its claims owned by this
            // policy's ID.
            excl = excl.assignNewOwner(this.policyID);
            // When a priority service is set, it decides every claim's priority. Otherwise a
            // nonzero policy priority overrides the claim's own, and a zero one leaves it as it
            // is.
            for(int i =0; i < excl.size(); i++)
            {
                Claim claim = (Claim)excl.elementAt(i);
                // Private and atomic are only ever set here, never cleared, so a claim that is
                // already flagged keeps its flag.
                if(isPrivate)claim.setPrivate(true);
                if(isAtomic)claim.setAtomic(true);
                if(claim.getExistsFocus() != null)claim.setExistsFocus(null);
                // get priority depending on service if atached
                if(priorityService != null)  priorityService.evaluatePriority(claim);
                else
                    if(priority != 0)  claim.setPriority(priority);
                
            }
        }
		return excl;
	}

    public ActuationBaseInterface actuate(ClaimBase claim)
    {
        return super.actuate(claim);
    }
    
    /**
	 * print complete Definition
	 */	
	public String  toString()
	{
        StringBuffer polString = new StringBuffer();
        // print the name
		polString.append(policyID.getName());
        polString.append(":");
        // print the condition(s)
		if(condition != null) polString.append(condition.toString());
        // print attributes (private, atomic)
        polString.append(attributePrinting());
        // print priority if any
        polString.append(priorityPrinting());
        // print response action(s) if any
        polString.append(actionPrinting());
        return polString.toString();
	}	

    public String attributePrinting()
    {
        // The attributes block is always emitted, even with neither flag set. With both flags set
        // it holds private,atomic.
        StringBuffer retString = new StringBuffer("{attributes:'");
        if(isPrivate)
        {
            retString.append("private");
        }
        if(isAtomic)
        {
            if(isPrivate)retString.append(",");
            retString.append("atomic");
        }
        retString.append("'}");
        return retString.toString();
    }
    
    public String priorityPrinting()
    {
        // This follows the same precedence as process: the service wins, and a zero priority
        // prints nothing.
        String retString = new String();
        // print priority if any
        if(priorityService != null)
        {
            retString = "{priority:" + priorityService.toString() +"}";
        }
        else if(getPriority() != 0)retString = "{priority:" + getPriority() + "}";
        return retString;
    }

    public String actionPrinting()
    {
        // Either action may be absent. When both are set, both blocks appear, with the normal
        // action first.
        String retString = new String();
        // print response action(s) if any
        if(action != null)
        {
            retString = retString+"{action: "+action.toString()+"}";
        }
        if(onAmbiguityAction != null)
        {
            retString = retString+"{ambiguity action: "+onAmbiguityAction.toString()+"}";
        }
        return retString;
    }

    public void setPriorityService(PriorityService service)
    {
        // Passing null returns claims to the fixed policy priority.
        priorityService = service;
    }
}
