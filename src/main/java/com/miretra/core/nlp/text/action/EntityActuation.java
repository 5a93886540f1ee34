package com.miretra.core.nlp.text.action;

import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This holds information regarding entity matches. There are a number of
 * getters and setters for the different properties of this actuation. The
 * properties of interest are the attributes of the element, which exist
 * as Java attributes.
 * 
 * This class is more than an actuation actually. It serves as an Entity in the
 * domain model sense
 * 
 */
public class EntityActuation extends XmlActuation {

	protected static final List EMPTY_LIST = new ArrayList();
	public static final String DATE = "Date";

	/**
	 * 0 means no operator was set. getNewOperator then uses the caller's operator.
	 */
	public static final int DEFAULT_OPERATOR = 0;
	/**
	 * Always an equal
	 */
	public static final int EQU = 1;
	/**
	 * Value is numeric/temporal of less than or equal
	 */
	public static final int LEQ = 2;
	/**
	 * Value is numeric/temporal of greater than or equal
	 */
	public static final int GEQ = 3;
	/**
	 * Value is numeric/temporal of greater than
	 */
	public static final int GTH = 4;
	/**
	 * Value is numeric/temporal of less than
	 */
	public static final int LTH = 5;
	/**
	 * value is string
	 */
	public static final int STARTS_WITH = 6;
	/**
	 * value is string
	 */
	public static final int CONTAINS = 7;
	/**
	 * value is string
	 */
	public static final int ENDS_WITH = 8;

	protected static LogManager log = new LogManager(EntityActuation.class);

	private String columnName = "";
	private Boolean useSqlQuotes = Boolean.FALSE;

	private int operator = DEFAULT_OPERATOR;

	/**
	 * Gets the SQL where clause for this EntityActuation.
	 * 
	 * @param table
	 *            the table whose alias is used
	 * @param operatorParm
	 *            the operator to use when none is set on this actuation
	 * @return SqlClause the SQL for this EntityActuation, or null if there is
	 *         no value
	 */
	public SqlClause getSqlClause(SqlTable table, int operatorParm) {
		// No text, null text or empty text all give null, so no condition is added.
		Text textElement = text;
		// The element may not have any text
		// Check for this
		if (textElement == null) {
			return null;
		}
		String value = textElement.getValue();
		if (value == null) {
			return null;
		}
		if (value.length() > 0) {
			return new SqlWhereClause(getColumnName(), value,
					getNewOperator(operatorParm), getUseSqlQuotes().booleanValue(), table.getAlias(),
					SqlTable.getQuoteSQL());
		}
		return null;
	}

	public String getExplanationValue() {
		return null;
	}

	/**
	 * Uses the explicit column name first, then the tag, else "". "Date" in any case becomes
	 * "theDate".
	 */
	public String getColumnName() {
		String columnNameTemp = "";

		if (columnName != null && columnName.length() > 0) {
			columnNameTemp = columnName;
		} else if (getTag() != null && getTag().length() > 0) {
			columnNameTemp = getTag();
		}
		if (columnNameTemp.equalsIgnoreCase(DATE)) {
			log.warn("Cannot have an SQL column name of \"date\". Changing it to theDate");
			columnNameTemp = "theDate";
		}
		return columnNameTemp;
	}

	/**
	 * Null or empty input is ignored, so a set column name can't be cleared this way.
	 */
	public void setColumnName(String string) {
		if (string == null) {
			return;
		}
		if (string.length() > 0) {
			this.columnName = string;
		}
	}

	/**
	 * Gets the operator set from the attributes of the xml element.
	 * 
	 * @return One of the operator constants, or 0 if there is no operator
	 */
	public int getOperator() {
		return operator;
	}

	/**
	 * Example: with operator 0 and a parameter of LEQ, LEQ is used. With operator GTH set, GTH is
	 * used whatever the parameter.
	 */
	public int getNewOperator(int operatorParm) {
		int newOperator;
		if (getOperator() != 0) {
			newOperator = getOperator();
		} else {
			newOperator = operatorParm;
		}
		return newOperator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	/**
	 * Overrides the base class to also set the operator from the attribute
	 */
	@Override
	public void addAttribute(Attribute a) {
		// Each added attribute may overwrite the operator, so the last operator attribute wins.
		// Other attributes leave it unchanged.
		super.addAttribute(a);
		setOperatorFromAttribute(a);
	}

	/**
	 * Set the operator based on an attribute on this element
	 * 
	 * @param a
	 *            The attribute to use to get the operator from
	 */
	protected void setOperatorFromAttribute(Attribute a) {
		if (a.equals(GT_OP_ATTRIBUTE)) {
			setOperator(GTH);
			return;
		}
		if (a.equals(LT_OP_ATTRIBUTE)) {
			setOperator(LTH);
			return;
		}
		if (a.equals(GE_OP_ATTRIBUTE)) {
			setOperator(GEQ);
			return;
		}
		if (a.equals(LE_OP_ATTRIBUTE)) {
			setOperator(LEQ);
			return;
		}
		if (a.equals(CONTAINS_MATCH_ATTRIBUTE)) {
			setOperator(CONTAINS);
			return;
		}
		if (a.equals(STARTS_WITH_MATCH_ATTRIBUTE)) {
			setOperator(STARTS_WITH);
			return;
		}
		if (a.equals(ENDS_WITH_MATCH_ATTRIBUTE)) {
			setOperator(ENDS_WITH);
		}
	}

	@Override
	public XmlActuation getNormalized() {
		XmlActuation normal = super.getNormalized();
		for (int i = 0; i < normal.attributes.size(); i++) {
			setOperatorFromAttribute((Attribute) normal.attributes.get(i));
		}
		return normal;
	}

	/**
	 * Return true if this actuation should be placed in quotes
	 * 
	 * @return true if this actuation needs quotes, false otherwise.
	 */
	public Boolean getUseSqlQuotes() {
		return useSqlQuotes;
	}

	/**
	 * Sets whether or not this field requires quotes for its sql
	 * 
	 * @param useSqlQuotes
	 *            true if quotes are needed
	 */
	public void setUseSqlQuotes(Boolean useSqlQuotes) {
		this.useSqlQuotes = useSqlQuotes;
	}

}
