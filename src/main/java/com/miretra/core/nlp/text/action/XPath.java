package com.miretra.core.nlp.text.action;

import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.utils.log.LogManager;

import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide search for a very subset of XPath.
 * Subset Criteria:
 * - only '/' and '//' supported for selecting nodes (no '.', '()', 'xpath selectors' )
 * - the value in [path = 'value'] clause can only be a text literal (not a path expression)
 */
public class XPath implements ObjectPropertiesInterface {
	
	/**
	 * Names or '*' joined by '/' or '//', each optionally followed by bracketed comparisons
	 * against a quoted literal, with alternatives separated by '|'.
	 */
	public static final String XPATH_REGEXP = "^([/\\w*]|\\[(\\s*(@?(\\w+|\\*))\\s*(<=|>=|<>|=|<|>)\\s*(('[^']*'|\"[^\"]*\"))\\s*(and|or)?)+\\]|\\|)*$";
	
	public static final Pattern XPATH_PATTERN = Pattern.compile(XPATH_REGEXP);

	// one condition of a bracket: name, operator, quoted literal, optional and/or
	private static final Pattern CONDITION_PATTERN = Pattern.compile("\\s*(@?(?:\\w+|\\*))\\s*(<=|>=|<>|=|<|>)\\s*('[^']*'|\"[^\"]*\")\\s*(and|or)?");

	// a '|' or '/' that is not inside a quoted literal
	private static final Pattern BAR_OUTSIDE_QUOTES = Pattern.compile("\\|(?=([^'\"]|'[^']*'|\"[^\"]*\")*$)");
	private static final Pattern SLASH_OUTSIDE_QUOTES = Pattern.compile("/(?=([^'\"]|'[^']*'|\"[^\"]*\")*$)");
	
	String expression;
	
	public final static String EXPRESSION_PROPERTY = "Expression";

	private static LogManager logger = new LogManager(CommandsActuation.class);

	
	public XPath(String xpathExpression) {
	    setExpression(xpathExpression);
    }
	
	public XPath() {
    }
	
	public String getExpression() {
		return expression;
	}
	
	/**
	 * The expression is stored before it is checked, so a rejected value stays set when the
	 * exception is thrown. A null argument fails at the first indexOf.
	 */
	public void setExpression(String xpathExpression) {
		//store the expression, then validate it
		expression = xpathExpression;
		if (expression.indexOf("//*") != -1) {
			throw new IllegalArgumentException("Invalid xpathExpression: '//*' not supported! only a limited version of XPath expressions can be used!");
		} else if (expression.indexOf(".") != -1) {
			throw new IllegalArgumentException("Invalid xpathExpression: '.' not supported! only a limited version of XPath expressions can be used!");
		} else if (expression.indexOf("()") != -1) {
			throw new IllegalArgumentException("Invalid xpathExpression: '()' not supported! only a limited version of XPath expressions can be used!");
		} else if (expression.indexOf("::") != -1) {
			throw new IllegalArgumentException("Invalid xpathExpression: '::' not supported! only a limited version of XPath expressions can be used!");
		} else if (expression.indexOf(":") != -1) {
			throw new IllegalArgumentException("Invalid xpathExpression: ':' not supported! only a limited version of XPath expressions can be used!");
		} else {
			// Only reached once the substring checks pass; the whole string must match the
			// grammar.
			Matcher m = XPATH_PATTERN.matcher(expression);
			if (!m.matches()) {
				throw new IllegalArgumentException("Invalid xpathExpression! only a limited version of XPath expressions can be used!");
			}

		}
	}

	//returns all matched actuations and their parent actuations
	@SuppressWarnings("unchecked")
    public Vector search(XmlActuation actuation) {
		Vector result = new Vector();
		collectMatches(actuation, result);
		return result;
	}
	
	@SuppressWarnings("unchecked")
    private void collectMatches(XmlActuation actuation, Vector result) {
		String[] subExpressions = null;
		String subExpression;
		//support 'any of' '|' character
		subExpressions = BAR_OUTSIDE_QUOTES.split(expression);

		for (int i = 0; i < subExpressions.length; i++) {
			subExpression = subExpressions[i];
			matchPath(subExpression, actuation, new LinkedList(), result);
		}
	}

	/**
	 * parses the expression and pass matching actuations to the result parameter
	 */
	@SuppressWarnings("unchecked")
    private void matchPath(String expression, XmlActuation contextElement, LinkedList accumulator, Vector result) {
		// The accumulator is the path from the search root to the current element. Every entry
		// here is undone by the removeLast at the end, so callers see it unchanged. Each result is
		// a clone of this path.
		accumulator.addLast(contextElement);
		if (expression == null) {
			result.add(accumulator.clone());
		} else {
			String prefix = null;
			XPathTerminal terminal = null;
			String surfix = null;
			int prefixEndIndex = 0;
			// A leading "//" means any descendant, a leading "/" means the context element itself,
			// and no slash means a child of the context element.
			if (expression.length() > 0 && expression.charAt(0) == '/') {
				if (expression.length() > 1 && expression.charAt(1) == '/') {
					prefix = "//";
					prefixEndIndex = 2;
				} else {
					prefix = "/";
					prefixEndIndex = 1;
				}
			}
			int slashindex = -1;
			Matcher slashMatcher = SLASH_OUTSIDE_QUOTES.matcher(expression);
			slashindex = slashMatcher.find(prefixEndIndex) ? slashMatcher.start() : -1;
			// For "/a/b", terminal is "a" and surfix is "/b", which is then matched against the
			// children of the element that matched "a".
			if (slashindex == -1) {
				if (expression.length() > prefixEndIndex) {
					terminal = new XPathTerminal(expression.substring(prefixEndIndex));
				}
			} else {
				terminal = new XPathTerminal(expression.substring(prefixEndIndex, slashindex));
				surfix = expression.substring(slashindex);
			}
			//pass all matched elements to the next level.                
			if (terminal == null) {
				//return the last child it was matched.
				result.add(accumulator.clone());
			} else {
				Vector children;
				// For a relative step the matching child is pushed temporarily. The rest of the
				// path starts at that child's children.
				if (prefix == null) {
					children = contextElement.getXmlElements();
					for (int i = 0; i < children.size(); i++) {
						XmlActuation a = (XmlActuation) children.get(i);
						if (terminal.matches(a)) {
							accumulator.addLast(a);
							//pass the filtered elements as array to the next level
							if (surfix == null) {
								result.add(accumulator.clone());
							} else {
								Vector grandChildren = a.getXmlElements();
								for (int j = 0; j < grandChildren.size(); j++) {
									matchPath(surfix, (XmlActuation) grandChildren.get(j),accumulator, result);
								}
							}
							accumulator.removeLast();
						}
					}
				} else if (terminal.matches(contextElement)) {
					//pass the same elements (as array to the next level
					if (surfix == null) {
						result.add(accumulator.clone());
					} else {
						if (terminal.isWildCard() && prefix.equals("//")) {
							logger.error("currently xpath does not support //*");
						} else {
							children = contextElement.getXmlElements();
							for (int i = 0; i < children.size(); i++) {
								matchPath(surfix, (XmlActuation) children.get(i), accumulator, result);
							}
						}
					}
				}
				//pass all descendents to the next level, below a match as well, unless the surfix
				//starts with "//" and so has searched them already
				if (prefix != null && prefix.equals("//")
						&& !(surfix != null && surfix.startsWith("//") && terminal.matches(contextElement))) {
					children = contextElement.getXmlElements();
					for (int i = 0; i < children.size(); i++) {
						matchPath(expression, (XmlActuation) children.get(i), accumulator, result);
					}
				}
			}
		}
		accumulator.removeLast();
	}

	public String toString() {
		return expression;
	}

	public java.util.Vector getPropertyNames() {
		Vector names = new Vector();
		names.add(EXPRESSION_PROPERTY);
		return names;
	}

	public com.miretra.core.converter.PropertyEditInfo getPropertyEditInfo(String propertyname) {
		PropertyEditInfo eif = PropertyEditInfo.generateDefaultEditInfo(this, propertyname);
		return eif;
	}

	public boolean equals(Object obj) {
		//only other XPath instances can be equal
		if (!(obj instanceof XPath)) {
			return false;
		}
		XPath xc = (XPath) obj;
		// Two instances are equal when both expressions are null or the strings are equal.
		if (expression == null) {
			return xc.expression == null;
		}
		return expression.equals(xc.expression);
	}

	public int hashCode() {
		return expression == null ? 0 : expression.hashCode();
	}
	
	
		public class XPathTerminal {

			private String tagName;
			private String text;
			private XPathTerminalExpression expression;
			
			public XPathTerminal(String text) {
				this.text = text;
				// For "item[@id='3']", tagName becomes "item" and the condition becomes
				// "[@id='3']".
				tagName = text.trim();
				expression = parseExpression(tagName);
				if (expression != null) {
					tagName = tagName.substring(0, tagName.indexOf(expression.getExpressionString()));
				}
			}

			public boolean isWildCard() {
				return tagName.equals("*");
			}

			private XPathTerminalExpression parseExpression(String text) {
				// Only the first bracketed condition is used.
				int indexs = text.indexOf("[");
				int indexe  = text.indexOf("]");
				if (indexs < 0) {
					return null;
				} else if (indexs > indexe) {
					//unbalanced brackets: no condition expression
				} else {
					//now we build a condition expression
					return new XPathTerminalExpression(text.substring(indexs, indexe + 1));
				}
				return null;
			}
			
			public boolean matches(XmlActuation child) {
				if (!isWildCard()) {
					if (!tagName.equals(child.getTag())) {
						return false;
					}
				}
				if (expression == null) {
					return true;
				}
				return expression.matches(child) ? true : false;
			}
			
			public String toString() {
				return text;
			}
			
		}
		
		public class XPathTerminalExpression {
			private String expressionString;
			// the conditions of the bracket, each {name, operator, value, and/or}
			private Vector conditions = new Vector();
			
			public XPathTerminalExpression(String expresion) {
				expressionString = expresion;
				parse();
			}

			public boolean matches(XmlActuation child)  {
				// The conditions are joined left to right, 'and' binding tighter than 'or'.
				boolean any = false;
				boolean all = true;
				for (int i = 0; i < conditions.size(); i++) {
					String[] condition = (String[]) conditions.get(i);
					all = all && matches(child, condition[0], condition[1], condition[2]);
					if ("or".equals(condition[3]) || i == conditions.size() - 1) {
						any = any || all;
						all = true;
					}
				}
				return any;
			}

			private boolean matches(XmlActuation child, String attributeName, String operator, String value)  {
				// A leading '@' compares an attribute, looked up without the '@'. Otherwise the
				// comparison uses the text of a child element with that tag.
				if (isAttribute(attributeName)) {
					Attribute a = child.getAttribute(attributeName.substring(1));
					if (a != null) {
						return compare(a.getValue(), operator, value);
					} else {
						return false;
					}
				} else {
					//let' try to find the specified child with that tag
					XmlActuation c = findChildByTag(child, attributeName);
					if (c == null) {
						return false;
					} else if (c.getText() == null) {
						return false;
					} else if (c.getText().getValue() == null) {
						return false;
					} else {
						return compare(c.getText().getValue(), operator, value);
					}
				}
			}

			private boolean compare(String actual, String operator, String value) {
				if (operator.equals("=")) {
					return actual.equals(value);
				} else if (operator.equals("<>")) {
					return !actual.equals(value);
				}
				// numbers compare by value, other text by its order
				int c;
				try {
					c = Long.valueOf(actual.trim()).compareTo(Long.valueOf(value.trim()));
				} catch (NumberFormatException e) {
					c = actual.compareTo(value);
				}
				return operator.equals("<") ? c < 0 : operator.equals(">") ? c > 0
						: operator.equals("<=") ? c <= 0 : c >= 0;
			}

			private XmlActuation findChildByTag(XmlActuation child, String attributeName) {
				// Only the first child with a matching tag is compared.
				Vector children = child.getXmlElements();
				for (int i = 0; i < children.size(); i++) {
					XmlActuation c = (XmlActuation) children.get(i);
					if (attributeName.equals(c.getTag())) {
						return c;
					}
				}
				return null;
			}

			private boolean isAttribute(String attributeName) {
				char c = attributeName.charAt(0);
				return (c == '@') ? true : false;
			}

			private void parse() {
				//parses the content of [name op 'value' and/or name op 'value' ...]. For
				// "[@id = 'x']" the name is "@id", the operator "=" and the value "x".
				Matcher m = CONDITION_PATTERN.matcher(expressionString);
				int from = 1;
				while (m.find(from) && m.start() == from) {
					String literal = m.group(3);
					conditions.add(new String[] { m.group(1), m.group(2),
							literal.substring(1, literal.length() - 1), m.group(4) });
					from = m.end();
				}
			}

			public String getExpressionString() {
				return expressionString;
			}
			
			public String toString() {
				return expressionString;
			}
		}
}
