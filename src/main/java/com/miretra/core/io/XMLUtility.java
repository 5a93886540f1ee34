package com.miretra.core.io;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * XMLUtility is a class comprising utility functions used throughout
 * XML. These include utilities for based on the <code>org.w3c</code> and
 * <code>org.jdom</code> packages as well as general utility functions.
 * <p>
 * @see XMLContextConverter
 */

public class XMLUtility {
	
	static final String lineSeparator = "\r\n";
	
	/**
	 * Escape xml characters in input string
	 * @param str
	 *            input string
	 * @return string copy with all xml characters escaped.
	 */
	public static String xmlEscape(String str) 
	{
		StringBuffer copy = new StringBuffer(str);

		for (int i=0;i<copy.length();i++) 
		{
			// Each inserted entity starts with '&' at i and the loop then moves past it, so it is
			// not escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they
			// are, and null input throws.
			if (copy.charAt(i) == '&') 
			{
				copy.deleteCharAt(i);
				copy.insert(i,"&amp;");
			}
			if (copy.charAt(i) == '<') 
			{
				copy.deleteCharAt(i);
				copy.insert(i,"&lt;");
			}
			if (copy.charAt(i) == '>') 
			{
				copy.deleteCharAt(i);
				copy.insert(i,"&gt;");
			}
		}
		return copy.toString();
	}
	
	/**
	 * Unescape xml characters in a xml string.
	 * @param str
	 *            xml string.
	 * @return unescaped string.
	 */
	public static String xmlUnescape(String str) 
	{
		StringBuffer copy = new StringBuffer(str);
		 
		for (int i=0;i<copy.length();i++) 
		{
			// Single pass: after a replacement the loop moves past the produced character, so
			// "&amp;lt;" becomes "&lt;", not "<". Other entities and numeric references stay
			// unchanged.
			if (copy.charAt(i)=='&') 
			{
				
				// '&amp;'
				if (i + 4 < copy.length()
						&& copy.charAt(i + 1) == 'a' 
						&& copy.charAt(i + 2) == 'm'
						&& copy.charAt(i + 3) == 'p'
						&& copy.charAt(i + 4) == ';')
				{
					copy.replace(i,i + 5,"&");
				}
				// '&lt;'
				else if (i + 3 < copy.length() 
						&& copy.charAt(i + 1) == 'l' 
						&& copy.charAt(i + 2) == 't'
						&& copy.charAt(i + 3) == ';') 
				{
					copy.replace(i,i + 4,"<");
				}
				// '&gt;'
				else if (i + 3 < copy.length()
						&& copy.charAt(i + 1) == 'g' 
						&& copy.charAt(i + 2) == 't'
						&& copy.charAt(i + 3) == ';') 
				{
					copy.replace(i, i + 4, ">");
				}
				// '&quot;'
				else if (i + 5 < copy.length()
						&& copy.charAt(i + 1) == 'q' 
						&& copy.charAt(i + 2) == 'u'
						&& copy.charAt(i + 3) == 'o' 
						&& copy.charAt(i + 4) == 't'
						&& copy.charAt(i + 5) == ';') 
				{
					copy.replace(i, i + 6, "\"");
				}
			}
		}
		return copy.toString();
	}	

	/**
	 * Get pretty output string of a JDOM xml document or element.
	 * @param e
	 *            xml input object.
	 * @param document
	 *            flag defining wether object should be output as document or
	 *            root element
	 * @return String representation of input object
	 */
	public static String toStringPretty(Document e, boolean document) {
		// With document true the output includes the xml declaration; with false only the root
		// element is written.
		if (e == null)
			return null;

		XMLOutputter xmlout = new XMLOutputter(Format.getPrettyFormat());
		String retVal = null;
		if (document)
			retVal = xmlout.outputString(e);
		else {
			org.jdom.Element root = e.getRootElement();
			retVal = xmlout.outputString(root);
		}
		return retVal;
	}
	
}
