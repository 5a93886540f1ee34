package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ScoreActionElementBase;

import java.io.Serializable;

/**
 * ScoreActionElement represents a ScoreActionElementBase object that
 * is Serializable, for use with Miretra agents
 *
 * @see         ScoreActionElementBase
*/
public class ScoreActionElement extends ScoreActionElementBase implements Serializable{
}
