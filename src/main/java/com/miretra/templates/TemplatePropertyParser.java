package com.miretra.templates;

import com.miretra.core.kernel.AgentAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the property declarations of a template. They follow the optional extends header and
 * come before the policies, one per declaration:
 * <pre>
 *   [constant] Type name [= value] ;
 * </pre>
 * Type is Boolean (true or false), Integer (a whole number), String, File or Condition (a quoted
 * text), List or AgentAddressList (quoted texts in parentheses, separated by commas, for example
 * ('a', 'b')). Without a value the property keeps its type's default. A constant property always
 * takes its value from the template, also on an agent that already holds the property.
 */
public class TemplatePropertyParser
{
	public static final String BOOLEAN = "Boolean";
	public static final String INTEGER = "Integer";
	public static final String STRING = "String";
	public static final String FILE = "File";
	public static final String CONDITION = "Condition";
	public static final String LIST = "List";
	public static final String AGENT_ADDRESS_LIST = "AgentAddressList";
	public static final String CONSTANT = "constant";
	public static final String ASSIGN = "=";
	public static final String DECLARATION_END = ";";
	public static final String LIST_START = "(";
	public static final String LIST_SEPERATOR = ",";
	public static final String LIST_END = ")";

	protected TokenManager tokenManager;
	protected List properties;
	protected TemplatizedAgent agent;

	/**
	 * @param tokenManager tokens of the template, positioned after any extends header
	 * @param properties each parsed property is appended to this list
	 * @param agent the agent the template is set to, may be null
	 */
	public TemplatePropertyParser(TokenManager tokenManager, List properties, TemplatizedAgent agent)
	{
		this.tokenManager = tokenManager;
		this.properties = properties;
		this.agent = agent;
	}

	/**
	 * Parses the declaration at the current token and appends it to the list.
	 * @return the property, or null (with the position unchanged) if the next tokens are not a
	 * declaration, for example the first policy
	 */
	public TemplateProperty parseNextProperty()
		throws TemplatePropertyException, TemplateParseException
	{
		int mark = tokenManager.getTokenIndex();
		boolean constant = false;
		Token typeToken;
		Token nameToken;
		try
		{
			typeToken = tokenManager.expect(Token.IDENTIFIER);
			if (typeToken.value.equals(CONSTANT))
			{
				constant = true;
				typeToken = tokenManager.expect(Token.IDENTIFIER);
			}
			nameToken = tokenManager.expect(Token.IDENTIFIER);
		}
		catch (TemplateParseException e)
		{
			// a policy starts with "name:" or "name(", a declaration with two words
			tokenManager.getToken(mark);
			return null;
		}

		String name = nameToken.value;
		TemplateProperty property = createProperty(typeToken, name);
		property.setConstant(constant);
		boolean hasValue;
		try
		{
			hasValue = tokenManager.expect(Token.SYMBOL, ASSIGN) != null;
		}
		catch (TemplateParseException e)
		{
			hasValue = false;
		}
		if (hasValue)
		{
			Object value = parseValue(property, name);
			try
			{
				property.setValue(value);
			}
			catch (IllegalArgumentException e)
			{
				throw new TemplatePropertyException(e.getMessage(), nameToken.index, name);
			}
		}
		tokenManager.expect(Token.SYMBOL, DECLARATION_END);

		if (constant && agent != null)
		{
			TemplateProperty current = agent.getTemplateProperty(name);
			if (current != null && current.getClass() == property.getClass())
			{
				current.value = property.value;
				current.setConstant(true);
			}
		}
		properties.add(property);
		return property;
	}

	protected TemplateProperty createProperty(Token typeToken, String name)
		throws TemplatePropertyException
	{
		String type = typeToken.value;
		if (type.equals(BOOLEAN))
			return new BooleanTemplateProperty(name);
		if (type.equals(INTEGER))
			return new IntegerTemplateProperty(name);
		if (type.equals(STRING))
			return new StringTemplateProperty(name);
		if (type.equals(FILE))
			return new FileTemplateProperty(name);
		if (type.equals(CONDITION))
			return new ConditionTemplateProperty(name);
		if (type.equals(LIST))
			return new ListTemplateProperty(name);
		if (type.equals(AGENT_ADDRESS_LIST))
			return new AgentAddressListTemplateProperty(name);
		throw new TemplatePropertyException("Unknown property type " + type, typeToken.index, name);
	}

	protected Object parseValue(TemplateProperty property, String name)
		throws TemplatePropertyException, TemplateParseException
	{
		if (property instanceof BooleanTemplateProperty)
		{
			Token token = tokenManager.expect(Token.IDENTIFIER);
			if (token.value.equals("true") || token.value.equals("false"))
				return Boolean.valueOf(token.value);
			throw new TemplatePropertyException("Expected true or false for", token.index, name);
		}
		if (property instanceof IntegerTemplateProperty)
		{
			Token token = tokenManager.expect(Token.IDENTIFIER);
			try
			{
				return Integer.valueOf(token.value);
			}
			catch (NumberFormatException e)
			{
				throw new TemplatePropertyException("Expected a whole number for", token.index, name);
			}
		}
		if (property instanceof ListTemplateProperty)
		{
			List list = new ArrayList();
			tokenManager.expect(Token.SYMBOL, LIST_START);
			try
			{
				tokenManager.expect(Token.SYMBOL, LIST_END);
				return list;
			}
			catch (TemplateParseException e)
			{
				// not empty
			}
			do
			{
				Token token = tokenManager.expect(Token.STRING_LITERAL);
				String text = unquote(token.value);
				if (property instanceof AgentAddressListTemplateProperty)
				{
					if (!AgentAddress.isValidAddress(text))
						throw new TemplatePropertyException("Invalid agent address " + text + " in",
							token.index, name);
					list.add(new AgentAddress(text));
				}
				else
					list.add(text);
			}
			while (isNext(LIST_SEPERATOR));
			tokenManager.expect(Token.SYMBOL, LIST_END);
			return list;
		}
		// String, File and Condition
		return unquote(tokenManager.expect(Token.STRING_LITERAL).value);
	}

	private boolean isNext(String symbol)
	{
		try
		{
			return tokenManager.expect(Token.SYMBOL, symbol) != null;
		}
		catch (TemplateParseException e)
		{
			return false;
		}
	}

	/**
	 * Removes the quotes of a literal and its escapes: 'it\'s' gives it's.
	 */
	static String unquote(String literal)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 1; i < literal.length() - 1; i++)
		{
			char c = literal.charAt(i);
			if (c == TemplateTokenizer.ESCAPE && i + 1 < literal.length() - 1)
				c = literal.charAt(++i);
			buffer.append(c);
		}
		return buffer.toString();
	}
}
