package com.miretra.core.nlp.text.action;

/**
 * A FieldActuation inherits all of the functionality from EntityActuation.
 */
public class FieldActuation extends EntityActuation {

}
