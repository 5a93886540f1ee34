/*
 * Serializable concrete delimiter condition whose one constructor defers wholly to the base.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.DelimiterConditionBase;

import java.io.Serializable;

public class DelimiterCondition extends DelimiterConditionBase implements Serializable
{
    public DelimiterCondition()
    {
        super();
    }
}
