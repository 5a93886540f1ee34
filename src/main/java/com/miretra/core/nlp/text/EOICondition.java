package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.EOIConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class EOICondition extends EOIConditionBase implements Serializable
{
    //wraps the passed in already instantiated child condition
    public EOICondition( NLTPConditionBase childCondition )
    {
        super( childCondition );
    }

    //the constructor with additional match constraints
    public EOICondition( NLTPConditionBase childCondition, MatchConstraintsBase constraints )
    {
        super( childCondition, constraints );
    }
}
