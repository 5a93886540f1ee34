package com.miretra.templates;

/**
 * This class holds a comment that may be associated with a template
 * element.  The main functionality of this class is for it to contain
 * a comment's text and provide accessor methods for its text.
 * 
 */
public class TemplateComment
{
	/** the comment text associated with the template element */
	String text = null;

	/** tooltip text */
	String tooltip = null;

	/** deprecated flag */
	boolean deprecated = false;

	/** reference to an empty template comment */
	final static TemplateComment EMPTY = new TemplateComment(null);

	/** Deprecated directive keyword */
	public final static String DEPRECATED_DIRECTIVE = "@deprecated";

	/**
	 * Construct this template comment, given its text.
	 * 
	 * @param txt
	 *            the comment text
	 */
	public TemplateComment(String txt)
	{
		// With null text, the comment is not deprecated and the tooltip stays null.
		this.text = txt;
		if (txt != null)
			deprecated = text.indexOf(DEPRECATED_DIRECTIVE) != -1;
		buildTooltip();
	}

	/**
	 * build up the tooltip for this template comment. We strip out comment
	 * characters, then wrap it using HTML
	 */
	private void buildTooltip()
	{
		if (text != null)
		{
			tooltip = text.replaceAll("/\\*\\*?", "");
			tooltip = tooltip.replaceAll("\\*/", "");
			tooltip = tooltip.replaceAll("\\s+\\*", "");
			tooltip = "<html>" + tooltip + "</html>";
		}
	}

	/**
	 * Return the tooltip text for this template comment.
	 * 
	 * @return the tooltip text.
	 */
	public String getTooltipText()
	{
		return tooltip;
	}

	/**
	 * This comment is deprecated.
	 * 
	 * @return true if the comment has a deprecated directive.
	 */
	public boolean isDeprecated()
	{
		return deprecated;
	}

	/**
	 * @return the text associated with this template comment
	 */
	public String toString()
	{
		// This returns the raw comment text, which may be null.
		return text;
	}
}
