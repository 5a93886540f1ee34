/*
 * Base type for SQL clause pieces, each rendered as text by getClauseAsString.
 */
package com.miretra.core.nlp.text.action;

public abstract class SqlClause
{

    public abstract String getClauseAsString();

}
