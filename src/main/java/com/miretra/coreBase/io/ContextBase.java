package com.miretra.coreBase.io;

import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

import java.io.Serializable;

/**
 * Base class for the state kept between an interaction and the processing of its answer.
 * Subclassed by ChoiceContext and QuestionContext.
*/
public class ContextBase implements Serializable 
{
	/**
	 * Defaults: recency on, not a followup by default, no previous actuation or narrow-down topic.
	 */
	protected boolean enableRecency = true;
	protected boolean isFollowupByDefault = false;
	/**
	 * Non-null actuations held here are written out when the context is serialized, so they must
	 * be serializable themselves.
	 */
	protected ActuationBaseInterface previousActuation = null;

protected ActuationBaseInterface narrowDownTopic = null;

///////////////////////////////////////////////////////////
//	constructors
///////////////////////////////////////////////////////////

public ContextBase()
{
	return;
}

public ContextBase(ActuationBaseInterface previousActuation)
{
	this();	// NOTE! sets previousActuation to null!
	// Assigned after this() so the argument, not the null default, is kept.
	this.previousActuation = previousActuation;
	
	return;
}

///////////////////////////////////////////////////////////
//	logic
///////////////////////////////////////////////////////////

/** @return the previous actuation.
*/
public ActuationBaseInterface getPreviousActuation()
{
	return previousActuation;
}
/** @param act the previous actuation.
*/
public void setPreviousActuation(ActuationBaseInterface act)
{
	previousActuation = act;
}

/**
 * Default false, override via setFollowupByDefault()
 *
 * @return true if this context is a followup by default.
 */
public boolean isFollowupByDefault()
{
	return isFollowupByDefault;
}

/**
 * @param flag true if this context is a followup by default.
 */
public void setFollowupByDefault(boolean flag)
{
	isFollowupByDefault = flag;
	return;
}

/**
 * Default is true.
 * @param flag true to enable recency.
 */
public void setEnableRecency(boolean flag)
{
	enableRecency = flag;
	return;
}

/**
 * @return true if recency is enabled.
 */
public boolean getEnableRecency()
{
	return enableRecency;
}

/**
 * @return the narrow-down topic.
 */
public ActuationBaseInterface getNarrowDownTopic()
{
	return(this.narrowDownTopic);
}
/**
 * @param arg the narrow-down topic.
 */
public void setNarrowDownTopic(ActuationBaseInterface arg)
{
	this.narrowDownTopic = arg;
	return;
}

}
