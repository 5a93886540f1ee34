/*
 * Wraps strings in XML markup, either a CDATA section or a named element, using a static counter
 * and a flag that the two calls share.
 */
package com.miretra.core.nlp.text.methods;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

public class XMLUtility {
	public static int cdataCount;

	public static String addCData(String doc) {
		if(ActuationBase.countLiteCode)
			cdataCount++;
		return "<![CDATA[" + doc + "]]>";
	}

	public static String addTag(String doc, String tag) {
		StringBuffer doc2 = new StringBuffer("<");
		doc2.append(tag);
		doc2.append(">");
		doc2.append(doc);
		doc2.append("</");
		doc2.append(tag);
		doc2.append(">");
		// Once any CDATA wrap has been counted, each addTag call flips the flag that decides
		// whether addCData counts.
		if(cdataCount != 0)
			ActuationBase.countLiteCode=!ActuationBase.countLiteCode;
		
		return doc2.toString();
		
	}


}
