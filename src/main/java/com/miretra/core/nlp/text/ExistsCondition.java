/*
 * Serializable exists condition that hands its child condition and match constraints to the base,
 * and prints itself as the exists tag followed by the child's text.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.ExistsConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.io.Serializable;

public class ExistsCondition extends ExistsConditionBase implements Serializable
{
    public ExistsCondition( NLTPConditionBase childCondition, MatchConstraintsBase matchConstraints )
    {
        super( childCondition, matchConstraints );
    }

    @Override
    public String toString()
    {
        // The child must be non-null here, since its toString is called directly.
        return "<exists>" + getChildCondition().toString();
    }
}
