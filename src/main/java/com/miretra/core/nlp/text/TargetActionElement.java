/*
 * Serializable concrete form of TargetActionElementBase, adding no members.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.TargetActionElementBase;

import java.io.Serializable;

public class TargetActionElement extends TargetActionElementBase implements Serializable
{ 
}
