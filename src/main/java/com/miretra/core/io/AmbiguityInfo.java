/*
 * Collects explanation filters and reports an ambiguity when every filter carries the same trimmed
 * value under at least two distinct field names. isValidAmbiguity fills value and fieldNames as it
 * scans, and toString calls it before building the localized message.
 */
package com.miretra.core.io;

import com.miretra.explanation.ExplanationFilter;
import com.miretra.explanation.ExplanationFormatterBase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
*
* Ambiguity info collects filters in internal list and
* generates message for ambiguity formatter
*
* 
*/
public class AmbiguityInfo
{
	private List fieldNames = new ArrayList();
	private String value = null;
	private List filters = new ArrayList();
	private ExplanationFormatterBase explanationFormatter;


	public AmbiguityInfo(ExplanationFormatterBase explanationFormatter)
	{
		this.explanationFormatter = explanationFormatter;
	}

	public void add(ExplanationFilter f)
	{
		filters.add(f);
	}

	public boolean isValidAmbiguity()
	{
		boolean b = false;
		// stays true only while all filters share the same value
		boolean valid = true;
		boolean bypass = Context.verbose;

		// value is taken from the first filter and kept across calls. The contains check stops a
		// repeated field name from being added twice.
		for (int ii = 0; ii < filters.size(); ii++)
		{
			ExplanationFilter f = (ExplanationFilter) filters.get(ii);
			
			if(!bypass) {
				String s = f.getValue().trim();
			
				if (value == null)
					value = s;
			
				b = value.equals(s);
				if (!b)
					valid = false;
			
				b = fieldNames.contains(f.getFieldName().toString().trim());
			}
			
			if(!bypass && !b)
				fieldNames.add(f.getFieldName().toString().trim());
		}

		// For example, two filters with value "Paris" under fields city and venue give true. The
		// same field twice, or a second value "Rome", gives false.
		b = valid && fieldNames.size() >= 2;
		return b;
	}

	@Override
	public String toString()
	{
		if (!isValidAmbiguity())
			return "";

		MessageFormat mformat = new MessageFormat(explanationFormatter.getExplanationString("explanation.ambiguityMessage"));

		String s = explanationFormatter.joinNames( fieldNames, 
												explanationFormatter.getExplanationString("explanation.orJoin"), 
												true,
												explanationFormatter.getExplanationStrings());

		// Placeholder {0} receives the shared value and {1} the field names joined with the "or"
		// string.
		s = mformat.format(new Object[]
		{
			value, s
		});

		return s;
	}
}
