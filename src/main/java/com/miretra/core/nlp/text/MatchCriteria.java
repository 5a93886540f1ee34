/*
 * Holds a byte array of criteria priorities and saves or loads it as comma-separated text, for
 * example {3,1,2} becomes "3,1,2" and back.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.MatchCriteriaBase;

import java.io.Serializable;
import java.util.StringTokenizer;

public class MatchCriteria extends MatchCriteriaBase implements Serializable
{
    public MatchCriteria()
    {
    }

    public MatchCriteria(byte[] criteria_priority_source)
    {
    	super(criteria_priority_source);
    }

    public String saveCriteriaPriority() {
		// join the priorities into a comma separated string
		String prioritiesStr=criteriaPriority[0]+"";
		// Reads element 0 first, so the array must hold at least one priority.
		for(int i=1;i<criteriaPriority.length;i++) {
			prioritiesStr+=","+criteriaPriority[i];
		}
		return prioritiesStr;
	}
	
	public void loadCriteriaPriority(String prioritiesStr) {
		// StringTokenizer skips empty pieces, so "3,,1" loads two priorities; a piece that isn't a
		// byte number throws NumberFormatException.
		StringTokenizer prioritiesSt= new StringTokenizer(prioritiesStr,",");
		criteriaPriority=new byte[prioritiesSt.countTokens()];
		int i=0;
		while(prioritiesSt.hasMoreTokens()) {
			String p=prioritiesSt.nextToken();
			criteriaPriority[i]=new Byte(p).byteValue();
			i++;
		}
	}
}
