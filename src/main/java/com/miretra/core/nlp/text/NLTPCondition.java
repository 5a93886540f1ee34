/*
 * Serializable abstract condition that passes its MatchConstraints to the base class and returns
 * them from getMatchConstraints by casting the base's lite accessor back to MatchConstraints; its
 * lite code is always empty.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.utils.log.LogManager;

public abstract class NLTPCondition extends NLTPConditionBase implements java.io.Serializable {


	private static LogManager log = new LogManager(NLTPCondition.class);

	public NLTPCondition(MatchConstraints mc) {
		super(mc);
	}

        public MatchConstraints getMatchConstraints(){
            return (MatchConstraints)this.getMatchConstraintsLite();
        }
    public String toLiteCode(){
        return "";
    }
}
