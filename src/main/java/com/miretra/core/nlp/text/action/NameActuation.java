package com.miretra.core.nlp.text.action;

import com.miretra.utils.StringUtil;
import com.miretra.utils.XML;

import java.io.IOException;

import org.jdom.JDOMException;

/**
 * Name ObjectActuation object. Use this object 
 * to define a human name. Such a name
 * will match against the first name and/or last name
 * of objects of a like type in a database without specifying
 * which name-field is relevant.
 * 
 *
 */
public class NameActuation extends ObjectActuation {
	
	public static final String FIRST_NAME = "firstName";
	public static final String MIDDLE_NAME = "middleName";
	public static final String LAST_NAME = "lastName";
	/**
	 * The capitalized forms serve as field tags and as SQL column names.
	 */
	public static final String FIRST_NAME_CAP = StringUtil.capitalizeFirstLetter(FIRST_NAME);
	public static final String LAST_NAME_CAP = StringUtil.capitalizeFirstLetter(LAST_NAME);


	public String getFirstName() {
		Attribute firstName = (Attribute) getAttribute(FIRST_NAME);
		if (firstName == null) return "";
		return firstName.getValue();
	}

	/**
	 * The name is parsed as XML and its trimmed text is stored capitalized. Blank text or a parse
	 * failure leaves any earlier value unchanged.
	 */
	public void setFirstName(String firstName) {
		try {
			String trimmedFirstName = XML.convertStringToElement(firstName).getTextTrim();
			if (trimmedFirstName.length() > 0) {
				addAttribute(FIRST_NAME, StringUtil.capitalizeFirstLetter(trimmedFirstName));
			}
		} catch (JDOMException e) {

		} catch (IOException e) {

		}
	}

	public String getMiddleName() {
		Attribute middleName = (Attribute) getAttribute(MIDDLE_NAME);
		if (middleName == null) return "";
		return middleName.getValue();
	}

	/**
	 * Same parsing and blank rule as setFirstName.
	 */
	public void setMiddleName(String middleName) {
		try {
			String trimmedMiddleName = XML.convertStringToElement(middleName).getTextTrim();
			if (trimmedMiddleName.length() > 0) {
				addAttribute(MIDDLE_NAME, StringUtil.capitalizeFirstLetter(trimmedMiddleName));
			}
		} catch (JDOMException e) {

		} catch (IOException e) {

		}
	}

	public String getLastName() {
		Attribute lastName = (Attribute) getAttribute(LAST_NAME);
		if (lastName == null) return "";
		return lastName.getValue();
	}
	
	/**
	 * Same parsing and blank rule as setFirstName.
	 */
	public void setLastName(String lastName) {
		try {
			String trimmedLastName = XML.convertStringToElement(lastName).getTextTrim();
			if (trimmedLastName.length() > 0) {
				addAttribute(LAST_NAME, StringUtil.capitalizeFirstLetter(trimmedLastName));
			}
		} catch (JDOMException e) {

		} catch (IOException e) {

		}		
	}

	
	/**
	 * Return first name followed by last name; the middle name is
	 * included only when first and last name are both present.
	 * @return the full name, or null if first and last name are both empty
	 */
	public String getFullName() {
		String firstName = 
			StringUtil.capitalizeFirstLetter(getFirstName());
		String middleName = 
			StringUtil.capitalizeFirstLetter(getMiddleName());
		String lastName = 
			StringUtil.capitalizeFirstLetter(getLastName());
		if (firstName.length() + lastName.length() == 0) return null;
		// The middle name is used only with both other names: "John Q Smith". With last name
		// missing it is dropped, giving "John".
		if (firstName.length() > 0 && lastName.length() > 0 && middleName.length() > 0) {
			firstName += " " + middleName;
		}			
		String fullName = firstName + " " + lastName;		
		return fullName.trim();
	}	
	
	/**
	 * Return the full name as the explanation value of this object
	 * @return null if a first name or last name field uses a non-zero
	 * operator, else the full name
	 */
	@Override
	public String getExplanationValue() {
		for (int i = 0; i < size(); i++) {
			XmlActuation element = (XmlActuation) get(i);
			
			// A first or last name field with a nonzero operator is treated as not a plain name,
			// so no explanation is given.
			if (element.getTag() != null && 
				(element instanceof FieldActuation) &&
				((element.getTag().equals(FIRST_NAME_CAP) &&

				((FieldActuation) element).getOperator() != 0)
						|| 

						(element.getTag().equals(LAST_NAME_CAP) &&
								((FieldActuation) element).getOperator()
				   != 0)
						)) {		

				return null;
			}			
		} 
		return getFullName();
	}



	

	
    /**
     * Generate a where clause for searching firstName or lastName fields.
     */
	@Override
	public SqlClause getSqlClause(SqlTable table, int i){
		
		// Missing or empty text produces no clause.
		if (text == null) return null;
		String textVal = text.getValue();		
		if (textVal == null)  return null;
		SqlClause retVal = null;
		

		
		if(textVal.length() > 0 ) {

			// With OR joining the two clauses, text "Smith" matches rows where either the
			// FirstName or the LastName column matches, using the same operator for both.
			SqlWhereClauses  whereClauses = new SqlWhereClauses(" OR ");
		

			// create where clause for firstName fields
			SqlWhereClause firstNameWhereClause = new SqlWhereClause( 
					FIRST_NAME_CAP,
					textVal, 
					getNewOperator(i), 
					getUseSqlQuotes().booleanValue(),
					table.getAlias(),
					SqlTable.getQuoteSQL()
			);
			
			// create where clause for LastName fields
			SqlWhereClause lastNameWhereClause = new SqlWhereClause( 
					LAST_NAME_CAP,
					textVal, 
					getNewOperator(i), 
					getUseSqlQuotes().booleanValue(), 
					table.getAlias(),
					SqlTable.getQuoteSQL()
			);
			
			whereClauses.addWhereClause(firstNameWhereClause);
			whereClauses.addWhereClause(lastNameWhereClause);
			
			
			retVal = whereClauses;
		}
		
		
		return retVal;	
				
	}
	
	
	
}
