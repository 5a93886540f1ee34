package com.miretra.templates;

import java.util.List;

/**
 * One named policy of a template, kept as text: the comment and white space before it, its name
 * and its body from the name up to and including the closing ';'. Template inheritance overrides
 * policies by name; "super.name" in an overriding policy refers to the inherited policy.
 */
public class TemplatePolicy
{
	private String comment = "";
	private String name;
	private String policyString = "";

	public TemplatePolicy()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setComment(String comment)
	{
		this.comment = (comment == null) ? "" : comment;
	}

	public void setPolicyString(String policyString)
	{
		this.policyString = (policyString == null) ? "" : policyString;
	}

	/**
	 * @return true if the body refers to the inherited policy of the same name, "super.name"
	 */
	public boolean containsSuperReference() throws TemplateParseException
	{
		return findSuperReference(getTokens(), 0) >= 0;
	}

	/**
	 * A copy with another name, for example the inherited policy kept under a generated name.
	 * The name in the body is renamed too.
	 */
	public TemplatePolicy getCopy(String newName) throws TemplateParseException
	{
		TemplatePolicy copy = new TemplatePolicy();
		copy.setComment(comment);
		copy.setName(newName);
		StringBuffer buffer = new StringBuffer();
		List tokens = getTokens();
		boolean renamed = false;
		for (int i = 0; i < tokens.size(); i++)
		{
			Token token = (Token)tokens.get(i);
			// the first word of the body is the policy name
			if (!renamed && token.type == Token.IDENTIFIER)
			{
				buffer.append(baseName(newName));
				renamed = true;
			}
			else
				buffer.append(token.value);
		}
		copy.setPolicyString(buffer.toString());
		return copy;
	}

	/**
	 * Rewrites every "super.name" of the body into the given policy name.
	 */
	public void replaceSuperReferences(String newName) throws TemplateParseException
	{
		List tokens = getTokens();
		StringBuffer buffer = new StringBuffer();
		int next = findSuperReference(tokens, 0);
		for (int i = 0; i < tokens.size(); i++)
		{
			if (i == next)
			{
				// "super" "." "name" become the new name
				buffer.append(baseName(newName));
				i += 2;
				next = findSuperReference(tokens, i + 1);
				continue;
			}
			buffer.append(((Token)tokens.get(i)).value);
		}
		policyString = buffer.toString();
	}

	/**
	 * The text in template syntax: comment followed by the policy.
	 */
	@Override
	public String toString()
	{
		return comment + policyString;
	}

	private List getTokens() throws TemplateParseException
	{
		return new TemplateTokenizer(policyString).tokenManager.tokens;
	}

	/**
	 * @return the index of the next "super" "." name token sequence from start, or -1
	 */
	private int findSuperReference(List tokens, int start)
	{
		String ownName = baseName(name);
		for (int i = start; i + 2 < tokens.size(); i++)
		{
			Token t0 = (Token)tokens.get(i);
			Token t1 = (Token)tokens.get(i + 1);
			Token t2 = (Token)tokens.get(i + 2);
			if (t0.type == Token.IDENTIFIER && t0.value.equals("super")
				&& t1.type == Token.SYMBOL && t1.value.equals(".")
				&& t2.type == Token.IDENTIFIER && t2.value.equals(ownName))
				return i;
		}
		return -1;
	}

	/**
	 * The name without a "(this.children)" part.
	 */
	private static String baseName(String policyName)
	{
		if (policyName == null)
			return "";
		int index = policyName.indexOf(TemplatePolicyParser.START_ARGUMENT_LIST);
		return (index < 0) ? policyName : policyName.substring(0, index);
	}
}
