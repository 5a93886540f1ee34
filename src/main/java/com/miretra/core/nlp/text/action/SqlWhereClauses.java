/*
 * Builds the WHERE part of a SQL statement as a group of clauses joined by one connector, AND
 * (with a newline) or OR. Clauses enter through addWhereClause, which flattens nested groups where
 * it can. They leave through getClauseAsString, which renders each member recursively and brackets
 * OR groups. Equality compares the connector and the ordered clause list.
 */
package com.miretra.core.nlp.text.action;

import java.util.ArrayList;
import java.util.List;

public class SqlWhereClauses extends SqlClause {
	public final static String AND = " AND\n";
	public final static String OR = " OR ";
	public final static String LEFT_BRACKET = "(";
	public final static String RIGHT_BRACKET = ")";

	protected String m_joinType = AND;
	protected List m_clauses = new ArrayList();

	/**
	 * The given string is placed verbatim between members, and brackets appear only when it equals
	 * OR.
	 */
	public SqlWhereClauses(String type) {m_joinType = type;}

	public String getJoinType() {
		return m_joinType;
	}

	public boolean addWhereClause(SqlClause clause) {
		if (!(clause instanceof SqlWhereClauses)) {
			return addClause(clause);
		} else {
			SqlWhereClauses clauses = (SqlWhereClauses)clause;
			int clauses_number = clauses.size();

			// An empty nested group adds nothing but still reports true.
			if (clauses_number==0) {
				return true;
			}
			
			clauses_number = clauses.size();
			
			// A one-member group is unwrapped, so its own connector no longer matters.
			if (clauses_number==1) {
				return addClause((SqlClause)clauses.m_clauses.get(0));
			}
			
			boolean joinTypesMatch = (m_joinType.equals(clauses.getJoinType()));
			
			// Same join type: merge the nested clauses into this group
			if (joinTypesMatch) {
				for (int i = 0; i<clauses.size(); i++) {
					addClause((SqlClause)clauses.m_clauses.get(i));
				}
				
				return true;
			}
			
			// A group with a different connector stays whole as one member, so an OR group inside
			// an AND group renders as one bracketed unit.
			boolean clauseChanged = (addClause(clause));
			
			return clauseChanged;
		}
	}

	protected boolean addClause(SqlClause c) {
		boolean clauseAdded = false;
		
		// A clause already present by equals is skipped and the result is false.
		if (!m_clauses.contains(c)) {
			m_clauses.add(c);

			clauseAdded = true;
		}

		return clauseAdded;
	}

	public boolean removeWhereClause(SqlClause c) {return m_clauses.remove(c);}
	public int size() {return m_clauses.size();}
	/**
	 * Returns a new list, so changes to it leave this group unchanged.
	 */
	public List getWhereClauses() {return new ArrayList(m_clauses);}

	@Override
	public String getClauseAsString() {
		int clauses_number = m_clauses.size();
		
		if (clauses_number==0) { return ""; }
		
		clauses_number = m_clauses.size();
		
		if (clauses_number==1) { return ((SqlClause)m_clauses.get(0)).getClauseAsString(); }

		StringBuffer str = new StringBuffer();

		// An OR group is wrapped in brackets as a whole
		if (m_joinType.equals(OR)) {
			str.append(LEFT_BRACKET);
		}

		// For an OR group holding a and b, the output is "((a) OR (b))".
		for (int i = 0; i<clauses_number; i++) {
			SqlClause sc = (SqlClause)m_clauses.get(i);
			
			boolean createORClause = (m_joinType.equals(OR));
			
			if (createORClause) {
				str.append(LEFT_BRACKET);
			}

			str.append(sc.getClauseAsString());

			boolean orClauseCreated = (m_joinType.equals(OR));
			
			if (orClauseCreated) {
				str.append(RIGHT_BRACKET);
			}

			if (i<(clauses_number-1)) {
				str.append(m_joinType);
			}
		}

		boolean oClauseCreated = (m_joinType.equals(OR));
		
		if (oClauseCreated) {
			str.append(RIGHT_BRACKET);
		}

		return str.toString();
	}

	@Override
	public String toString() {
		return getClauseAsString();
	}

	public boolean contains(SqlWhereClause clause) {
		return (m_clauses.contains(clause));
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SqlWhereClauses)) { return false; }

		SqlWhereClauses constraints = (SqlWhereClauses)other;

		return (m_joinType.equals(constraints.getJoinType()) &&
		        m_clauses.equals(constraints.getWhereClauses()));
	}


	@Override
	public int hashCode() {return toString().hashCode();}

}
