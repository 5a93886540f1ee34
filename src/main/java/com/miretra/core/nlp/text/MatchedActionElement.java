/*
 * Adds Serializable to the base action element without changing any behaviour.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.MatchedActionElementBase;

import java.io.Serializable;

public class MatchedActionElement extends MatchedActionElementBase  implements Serializable
{
}
