package com.miretra.core.io;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.nlp.text.action.FieldInfo;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.explanation.ExplanationHTMLRefImpl;
import com.miretra.hint.Hint;
import com.miretra.library.regularexpression.util.RegularExpression;

import java.util.List;
import java.util.Vector;

/**
 * Writes presentation output as HTML. With displayResultsInTable off, the base text layout is used
 * and field values are only escaped and linked.
 */
public class HTMLPresentationFormatter extends PresentationFormatterBase {
	
	private static final String DISPLAY_RESULTS_IN_TABLE_PROPERTY = "DisplayResultsInTable";

	/**
	 * Must stay non-null. The table checks unbox it, and equals calls equals on it.
	 */
	private Boolean displayResultsInTable = Boolean.FALSE;
	
	/**
	 * Constructor.
	 */
	public HTMLPresentationFormatter() {
		
		// Set first because addNewLine and the link helpers call explanationFormatterImpl.
		setExplanationFormatter(new ExplanationHTMLRefImpl());
		name = "html";
	}
	
	/**
	 * Add a new line
	 * 
	 * @param buffer
	 */
	protected void addNewLine(StringBuffer buffer) {
		
		buffer.append(explanationFormatterImpl.getExplanationString("explanation.newLine") + "\n");
	}
	
	/**
	 * @param value
	 * @return whether this is a URL string or not.
	 */
	protected boolean isURL(String value) {
		
		return RegularExpression.URL_REGULAR_EXPRESSION_PATTERN.matcher(value).matches();
	}
	
	/**
	 * @param value
	 * @return whether this is a email address string or not.
	 */
	protected boolean isEmailAddress(String value) {
		
		return RegularExpression.EMAIL_REGULAR_EXPRESSION_PATTERN.matcher(value).matches();
	}

	/**
	 * Output a URL field value.
	 * 
	 * @param fieldValue
	 * @param buffer
	 */
    protected void outputURLFieldValue(String fieldValue, StringBuffer buffer) {
		
        buffer.append(escapeHtml(fieldValue));
    }

	/**
	 * Output a email field value.
	 * 
	 * @param fieldValue
	 * @param buffer
	 */
    protected void outputEmailFieldValue(String fieldValue, StringBuffer buffer) {
		
        buffer.append(escapeHtml(fieldValue));
    }

    /**
     * Encode the given text for inclusion in HTML content or attribute values.
     * 
     * @param value The text.
     * @return the encoded text.
     */
    public static String escapeHtml(String value) {
        
        // Replaces the five HTML-special characters so a value cannot end element content or a
        // single- or double-quoted attribute. For example, a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;. A null value throws.
        StringBuffer result = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&#39;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }

    /**
	 * Add the results table header.
	 * 
	 * @param objectResults The object results.
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableHeader(ObjectResults objectResults, StringBuffer buffer) {
		
		// The base header is written first, so any text it adds comes before the table markup.
		super.addResultsTableHeader(objectResults, buffer);
		
		FieldInfo[] fieldInfos = objectResults.getFieldInfos();
		
    	// These three checks are repeated in the footer so that table is opened and closed under
    	// the same conditions. A change to one must be made to both.
    	if (!displayResultsInTable) {
    		return;
    	}
    	
		if (!objectResults.hasDisplayableField()) {
			return;
		}
		
		if (objectResults.getNumberOfRecords() <= 0) {
			return;
		}
		
		buffer.append("<table border=\"1\" cellpadding=\"2\" cellspacing=\"2\">");

		buffer.append("<tr>");

		// One header cell per displayable field, in field order.
		for(int i=0; i<fieldInfos.length; i++) {
			
			FieldInfo fieldInfo = fieldInfos[i];
			
			if (fieldInfo.isDisplayable()) {
				
				buffer.append("<td>");
				
				addResultsTableFieldName(fieldInfo, buffer); 

				buffer.append("</td>");
			}
		}	
		
		buffer.append("</tr>");
	}

	/**
	 * Add the results table footer.
	 * 
	 * @param objectResults The object results.
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableFooter(ObjectResults objectResults, StringBuffer buffer) {
		
		super.addResultsTableFooter(objectResults, buffer);
		
    	if (!displayResultsInTable) {
    		return;
    	}
    	
		if (!objectResults.hasDisplayableField()) {
			return;
		}
		
		if (objectResults.getNumberOfRecords() <= 0) {
			return;
		}
		
		buffer.append("</table>");
	}

	/**
	 * Add a results table record.
	 * 
	 * @param fieldInfos The fiueld info.
	 * @param fieldValues The field values.
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableRecord(FieldInfo[] fieldInfos, List fieldValues, StringBuffer buffer) {
		
    	if (displayResultsInTable) {
    		buffer.append("<tr>");
    	}
		
		super.addResultsTableRecord(fieldInfos, fieldValues, buffer);
		
    	if (displayResultsInTable) {
    		buffer.append("</tr>");
    	}
	}

	/**
	 * Add a results table seperator between records.
	 * 
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableRecordSeperator(StringBuffer buffer) {
		
    	// In table mode rows are already split by tr tags, so the base separator is left out.
    	if (displayResultsInTable) {
    		return;
    	}
    	
        super.addResultsTableRecordSeperator(buffer);
	}

	/**
	 * Add a results table field.
	 * 
	 * @param fieldInfo The field info.
	 * @param fieldValue The field value.
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableField(FieldInfo fieldInfo, Object fieldValue, StringBuffer buffer) {
		
    	// In table mode the value goes in its own cell and the base field output is bypassed
    	// entirely.
    	if (displayResultsInTable) {
    		
    		buffer.append("<td>");
    		
    		addResultsTableFieldValue(fieldInfo, fieldValue, buffer);
    		
    		buffer.append("</td>");
    		
    		return;
    	}

    	super.addResultsTableField(fieldInfo, fieldValue, buffer);
	}

	/**
	 * Add a results table field value.
	 * 
	 * @param fieldInfo The field info.
	 * @param fieldValue The field value.
	 * @param buffer The buffer to add to.
	 */
	protected void addResultsTableFieldValue(FieldInfo fieldInfo, Object fieldValue, StringBuffer buffer) {
		
        // fieldValue must be non-null. The URL test comes first, so a value matching both patterns
        // becomes a plain link rather than a mailto link. Both the href and the link text are
        // escaped.
        if (isURL(fieldValue.toString())) {

            buffer.append("<a href=\"");
            
            outputURLFieldValue(fieldValue.toString(), buffer);

            buffer.append("\">" + escapeHtml(fieldValue.toString()) + "</a>");
        }
        else if (isEmailAddress(fieldValue.toString())) {

            buffer.append("<a href=\"mailto:");
            
            outputEmailFieldValue(fieldValue.toString(), buffer);

            buffer.append("\">" + escapeHtml(fieldValue.toString()) + "</a>");
        }
        else {
    		buffer.append(escapeHtml(fieldValue.toString()));
        }
	}

	/**
	 * Determines whether the given object is the same as this object.
	 * 
	 * @param object The object to be tested.
	 * 
	 * @return true if they are the same, false otherwise.
	 */
    public boolean equals(Object object) {
		
    	// The base class compares names. The HTML formatter also compares the explanation file,
    	// display file, table mode and addXml, with nulls counted equal only to nulls.
    	boolean result = super.equals(object);
    	
    	if (result) {
    		if (!(object instanceof HTMLPresentationFormatter)) {
    			return false;
    		}
    		
    		HTMLPresentationFormatter htmlPresentationFormatter = (HTMLPresentationFormatter) object;
    		
    		if (explanationFile == null) { 
    			if (htmlPresentationFormatter.explanationFile != null) { 
    				return false;
    			}
    		}
    		else {
        		if (!explanationFile.equals(htmlPresentationFormatter.explanationFile)) {
        			return false;
        		}
    		}

    		if (displayFile == null) { 
    			if (htmlPresentationFormatter.displayFile != null) { 
    				return false;
    			}
    		}
    		else {
        		if (!displayFile.equals(htmlPresentationFormatter.displayFile)) {
        			return false;
        		}
    		}
    		
    		if (!displayResultsInTable.equals(htmlPresentationFormatter.displayResultsInTable)) {
    			return false;
    		}
    		
    		if (addXml == null) { 
    			return (htmlPresentationFormatter.addXml == null);
    		}
    		
    		return addXml.equals(htmlPresentationFormatter.addXml);
    		
    	}
    	
    	return false;
    }

    /**
     * Add a relevant natural language command to the buffer (for a relevant command hint).
     * 
     * @param hint
     * @param buffer
     */
    protected void addRelevantCommandHint(Hint hint, StringBuffer buffer) {
    	
		// Each hint gets its own link followed by a line break.
		addNaturalLanguageLink(hint.getCommand(), buffer);
		addNewLine(buffer);
    }
    
    /**
     * Add a natural language link.
     */
    protected void addNaturalLanguageLink(String title, StringBuffer buffer) {
    	
    	buffer.append(explanationFormatterImpl.getNaturalLanguageLink(title, title));
    }

    /**
     * Get the propertyNames.
     * 
     * @return the properties.
     */
    public Vector getPropertyNames() {
 	   // Appends to the parent's list, so Name stays first and this property follows the inherited
 	   // ones.
 	   Vector propertyNames = super.getPropertyNames();
 	   
 	   propertyNames.add(DISPLAY_RESULTS_IN_TABLE_PROPERTY);
 	   
 	   return propertyNames;
    }

    /**
     * @return the displayResultsInTable
     */
    public Boolean getDisplayResultsInTable() {
        return displayResultsInTable;
   }

    /**
    * @param displayResultsInTable the displayResultsInTable to set
    */
    public void setDisplayResultsInTable(Boolean displayResultsInTable) {
        this.displayResultsInTable = displayResultsInTable;
    }
    
    /**
     * Add a group member.
     * 
     * @param groupMemberTag
     * @param buffer
     */
    protected void addGroupMember(String groupMemberTag, StringBuffer buffer) {
    	
        addNaturalLanguageLink(groupMemberTag, buffer);
    }

    /**
     * Add the xml begin sequence.
     * 
     * @param buffer The buffer to add to.
     */
    protected void addXmlBegin(StringBuffer buffer) {

	    // The XML is placed inside an HTML comment, so it travels with the page without being
	    // rendered. The matching close is written by addXmlEnd.
	    buffer.append("<!--");
	    
	    buffer.append("\r\n");
    }

    /**
     * Add the xml end sequence.
     * 
     * @param buffer The buffer to add to.
     */
    protected void addXmlEnd(StringBuffer buffer) {
	    
	    buffer.append("\r\n");
    	
	    buffer.append("-->");
	    
	    buffer.append("\r\n");
	    
	    buffer.append("\r\n");
    }

    
    public String getNaturalLanguageInputURL() {
    	return explanationFormatterImpl.getNaturalLanguageInputURL();
    }
    
    public String getNaturalLanguageInputEncoding() {
    	return explanationFormatterImpl.getNaturalLanguageInputEncoding();
    }

}
